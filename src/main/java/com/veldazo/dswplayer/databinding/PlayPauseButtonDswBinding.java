/*
 * Binds the play_pause_button_dsw layout, a CardView holding two TextViews, three ImageButtons, a
 * DefaultTimeBar, a ProgressBar and two LinearLayouts. inflate creates the view tree and passes
 * its root to bind. bind looks up each required child by id in a fixed order and returns a binding
 * that holds them all, or throws on the first one that is absent. The fields are final and set
 * once in the private constructor, so a binding always refers to a single view tree.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.veldazo.dswplayer.R;

public final class PlayPauseButtonDswBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoFullscreenButton;

  @NonNull
  public final ImageButton exoPauseView;

  @NonNull
  public final ImageButton exoPlayView;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final CardView overlayContainer;

  @NonNull
  public final LinearLayout playPauseContainer;

  @NonNull
  public final ProgressBar progressBarImage;

  @NonNull
  public final LinearLayout slowConnectionMsg;

  private PlayPauseButtonDswBinding(@NonNull CardView rootView, @NonNull TextView exoDuration,
      @NonNull ImageButton exoFullscreenButton, @NonNull ImageButton exoPauseView,
      @NonNull ImageButton exoPlayView, @NonNull TextView exoPosition,
      @NonNull DefaultTimeBar exoProgress, @NonNull CardView overlayContainer,
      @NonNull LinearLayout playPauseContainer, @NonNull ProgressBar progressBarImage,
      @NonNull LinearLayout slowConnectionMsg) {
    this.rootView = rootView;
    this.exoDuration = exoDuration;
    this.exoFullscreenButton = exoFullscreenButton;
    this.exoPauseView = exoPauseView;
    this.exoPlayView = exoPlayView;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.overlayContainer = overlayContainer;
    this.playPauseContainer = playPauseContainer;
    this.progressBarImage = progressBarImage;
    this.slowConnectionMsg = slowConnectionMsg;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayPauseButtonDswBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a parent and is left
    // detached; the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayPauseButtonDswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build the root's layout
    // params from it, while attaching is done separately below. When attachToParent is true the
    // parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.play_pause_button_dsw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayPauseButtonDswBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // findViewById searches the whole subtree under the root, not only its direct children, so
      // these ids may sit at any depth.
      id = R.id.exoDuration;
      TextView exoDuration = rootView.findViewById(id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_fullscreen_button;
      ImageButton exoFullscreenButton = rootView.findViewById(id);
      if (exoFullscreenButton == null) {
        break missingId;
      }

      id = R.id.exo_pause_view;
      ImageButton exoPauseView = rootView.findViewById(id);
      if (exoPauseView == null) {
        break missingId;
      }

      id = R.id.exo_play_view;
      ImageButton exoPlayView = rootView.findViewById(id);
      if (exoPlayView == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = rootView.findViewById(id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = rootView.findViewById(id);
      if (exoProgress == null) {
        break missingId;
      }

      // The root doubles as overlayContainer, so it needs no lookup and can never cause a miss.
      // The root must be a CardView, or this cast throws ClassCastException.
      CardView overlayContainer = (CardView) rootView;

      id = R.id.playPauseContainer;
      LinearLayout playPauseContainer = rootView.findViewById(id);
      if (playPauseContainer == null) {
        break missingId;
      }

      id = R.id.progressBarImage;
      ProgressBar progressBarImage = rootView.findViewById(id);
      if (progressBarImage == null) {
        break missingId;
      }

      id = R.id.slowConnectionMsg;
      LinearLayout slowConnectionMsg = rootView.findViewById(id);
      if (slowConnectionMsg == null) {
        break missingId;
      }

      return new PlayPauseButtonDswBinding((CardView) rootView, exoDuration, exoFullscreenButton,
          exoPauseView, exoPlayView, exoPosition, exoProgress, overlayContainer,
          playPauseContainer, progressBarImage, slowConnectionMsg);
    }
    // getResourceName turns the int id into its full package:type/entry name, so a missing
    // exo_pause_view gives a message ending in id/exo_pause_view. Because checks stop at the first
    // miss, a layout lacking both exoDuration and exo_pause_view reports only exoDuration.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
