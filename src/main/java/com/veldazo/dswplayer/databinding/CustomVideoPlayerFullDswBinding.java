/*
 * Binds the full video player layout, whose FrameLayout root holds eleven referenced views. These
 * are the CustomVideoPlayer, image and video card views, play and play/pause image views, a
 * preview image with its progress bar, the replay count container with two text views, and a slow
 * internet layout. Either inflate overload inflates the layout without attaching it and passes the
 * root to bind. bind looks up all eleven ids in a fixed order, stops at the first missing one and
 * throws with its resource name, so a returned binding has every field set.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;
import com.veldazo.dswplayer.customViews.CustomVideoPlayer;

public final class CustomVideoPlayerFullDswBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as CustomVideoPlayer, so the layout view under this id must be that class or a subclass.
   */
  @NonNull
  public final CustomVideoPlayer customVideoPlayer;

  @NonNull
  public final CardView imageCard;

  /**
   * An ImageView here, while the audio player binding binds a FloatingActionButton under the same
   * id name. Each binding resolves the id against its own layout.
   */
  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final ProgressBar progressBarImage;

  @NonNull
  public final LinearLayout replayCountContainer;

  @NonNull
  public final TextView replayCountTv;

  @NonNull
  public final TextView replayLeft;

  @NonNull
  public final LinearLayout slowInternetLinearLayout;

  @NonNull
  public final CardView videoCard;

  private CustomVideoPlayerFullDswBinding(@NonNull FrameLayout rootView,
      @NonNull CustomVideoPlayer customVideoPlayer, @NonNull CardView imageCard,
      @NonNull ImageView playButton, @NonNull ImageView playPauseButton,
      @NonNull ImageView previewImage, @NonNull ProgressBar progressBarImage,
      @NonNull LinearLayout replayCountContainer, @NonNull TextView replayCountTv,
      @NonNull TextView replayLeft, @NonNull LinearLayout slowInternetLinearLayout,
      @NonNull CardView videoCard) {
    this.rootView = rootView;
    this.customVideoPlayer = customVideoPlayer;
    this.imageCard = imageCard;
    this.playButton = playButton;
    this.playPauseButton = playPauseButton;
    this.previewImage = previewImage;
    this.progressBarImage = progressBarImage;
    this.replayCountContainer = replayCountContainer;
    this.replayCountTv = replayCountTv;
    this.replayLeft = replayLeft;
    this.slowInternetLinearLayout = slowInternetLinearLayout;
    this.videoCard = videoCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomVideoPlayerFullDswBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomVideoPlayerFullDswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_video_player_full_dsw, parent, false);
    // The root is added to the parent only here, and only when attachToParent is true. That case
    // needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomVideoPlayerFullDswBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup. After a break, it still holds the id of the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.customVideoPlayer;
      // findViewById searches the root and its descendants, and any null result below breaks
      // straight to the error path. For example, a layout lacking replayLeft yields an exception
      // naming that id after eight successful lookups.
      CustomVideoPlayer customVideoPlayer = rootView.findViewById(id);
      if (customVideoPlayer == null) {
        break missingId;
      }

      id = R.id.imageCard;
      CardView imageCard = rootView.findViewById(id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = rootView.findViewById(id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playPauseButton;
      ImageView playPauseButton = rootView.findViewById(id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.previewImage;
      ImageView previewImage = rootView.findViewById(id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.progressBarImage;
      ProgressBar progressBarImage = rootView.findViewById(id);
      if (progressBarImage == null) {
        break missingId;
      }

      id = R.id.replayCountContainer;
      LinearLayout replayCountContainer = rootView.findViewById(id);
      if (replayCountContainer == null) {
        break missingId;
      }

      id = R.id.replayCountTv;
      TextView replayCountTv = rootView.findViewById(id);
      if (replayCountTv == null) {
        break missingId;
      }

      id = R.id.replayLeft;
      TextView replayLeft = rootView.findViewById(id);
      if (replayLeft == null) {
        break missingId;
      }

      id = R.id.slowInternetLinearLayout;
      LinearLayout slowInternetLinearLayout = rootView.findViewById(id);
      if (slowInternetLinearLayout == null) {
        break missingId;
      }

      id = R.id.videoCard;
      CardView videoCard = rootView.findViewById(id);
      if (videoCard == null) {
        break missingId;
      }

      // Reached only after all eleven views were found. The cast requires the layout root to be a
      // FrameLayout.
      return new CustomVideoPlayerFullDswBinding((FrameLayout) rootView, customVideoPlayer,
          imageCard, playButton, playPauseButton, previewImage, progressBarImage,
          replayCountContainer, replayCountTv, replayLeft, slowInternetLinearLayout, videoCard);
    }
    // Maps the failing id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
