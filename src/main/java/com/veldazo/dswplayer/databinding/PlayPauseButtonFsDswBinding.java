/*
 * Binds the play_pause_button_fs_dsw layout, a RelativeLayout root that holds a back ImageView,
 * four ImageButtons, two TextViews, a DefaultTimeBar, a ProgressBar and two LinearLayouts. Both
 * inflate overloads end in bind, which resolves the ten required children by id in declaration
 * order. It then builds the binding through the private constructor, or throws naming the first id
 * it did not find. No child is the root itself, so every field except rootView comes from a
 * lookup.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.veldazo.dswplayer.R;

public final class PlayPauseButtonFsDswBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageButton exitFullscreenButton;

  @NonNull
  public final TextView exoDurationView;

  @NonNull
  public final ImageButton exoPauseView;

  @NonNull
  public final ImageButton exoPlayView;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final LinearLayout playPauseContainer;

  @NonNull
  public final ProgressBar progressBarImage;

  @NonNull
  public final LinearLayout slowConnectionMsgFs;

  private PlayPauseButtonFsDswBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageButton exitFullscreenButton,
      @NonNull TextView exoDurationView, @NonNull ImageButton exoPauseView,
      @NonNull ImageButton exoPlayView, @NonNull TextView exoPosition,
      @NonNull DefaultTimeBar exoProgress, @NonNull LinearLayout playPauseContainer,
      @NonNull ProgressBar progressBarImage, @NonNull LinearLayout slowConnectionMsgFs) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.exitFullscreenButton = exitFullscreenButton;
    this.exoDurationView = exoDurationView;
    this.exoPauseView = exoPauseView;
    this.exoPlayView = exoPlayView;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.playPauseContainer = playPauseContainer;
    this.progressBarImage = progressBarImage;
    this.slowConnectionMsgFs = slowConnectionMsgFs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayPauseButtonFsDswBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new view detached and without parent layout params; the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayPauseButtonFsDswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than the
    // parent, while passing the parent still lets it generate the root's layout params. When
    // attachToParent is true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.play_pause_button_fs_dsw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayPauseButtonFsDswBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each found view lives only in a local until the constructor call, so a miss partway
      // through leaves no partial binding behind.
      id = R.id.backButton;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.exit_fullscreen_button;
      ImageButton exitFullscreenButton = rootView.findViewById(id);
      if (exitFullscreenButton == null) {
        break missingId;
      }

      id = R.id.exo_duration_view;
      TextView exoDurationView = rootView.findViewById(id);
      if (exoDurationView == null) {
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

      id = R.id.slowConnectionMsgFs;
      LinearLayout slowConnectionMsgFs = rootView.findViewById(id);
      if (slowConnectionMsgFs == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, so a root that is not a
      // RelativeLayout throws ClassCastException here instead of the missing-view error.
      return new PlayPauseButtonFsDswBinding((RelativeLayout) rootView, backButton,
          exitFullscreenButton, exoDurationView, exoPauseView, exoPlayView, exoPosition, exoProgress,
          playPauseContainer, progressBarImage, slowConnectionMsgFs);
    }
    // For example, a layout that lacks slowConnectionMsgFs but has the other nine views reaches
    // this line with id still set to that entry. The message then gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
