/*
 * Gives typed access to the fourteen child views of a full-screen player layout rooted in a
 * RelativeLayout. They are the player view, close, play and preview images, a card container,
 * panels for lost and slow connection with a retry text and progress bar, a replay counter and the
 * subtitle row. The two inflate methods create the root and hand it to bind, which can also be
 * called on a view inflated elsewhere. bind resolves each child in a fixed order and returns only
 * when all fourteen exist; when one is absent, it throws with the resource name of the first
 * missing one. Each call to bind performs fresh lookups and returns a new instance.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.veldazo.dswplayer.R;

/**
 * View binding for the video_player_fs_dsw layout.
 */
public final class VideoPlayerFsDswBinding implements ViewBinding {
  /**
   * The root returned by getRoot; every public field is a view found under it by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final PlayerView exoVideoView;

  @NonNull
  public final ConstraintLayout imageCard;

  @NonNull
  public final LinearLayout internetDisconnected;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final ProgressBar progressBarRetry;

  @NonNull
  public final LinearLayout replayCountContainer;

  @NonNull
  public final TextView replayCountTv;

  @NonNull
  public final TextView replayLeft;

  @NonNull
  public final TextView retryInternet;

  @NonNull
  public final LinearLayout slowInternet;

  @NonNull
  public final LinearLayout subtitleContainer;

  @NonNull
  public final AppCompatImageView subtitleIcon;

  /**
   * Private, so instances come only from bind, after every child has been checked non-null.
   */
  private VideoPlayerFsDswBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull PlayerView exoVideoView,
      @NonNull ConstraintLayout imageCard, @NonNull LinearLayout internetDisconnected,
      @NonNull ImageView playButton, @NonNull ImageView previewImage,
      @NonNull ProgressBar progressBarRetry, @NonNull LinearLayout replayCountContainer,
      @NonNull TextView replayCountTv, @NonNull TextView replayLeft, @NonNull TextView retryInternet,
      @NonNull LinearLayout slowInternet, @NonNull LinearLayout subtitleContainer,
      @NonNull AppCompatImageView subtitleIcon) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.exoVideoView = exoVideoView;
    this.imageCard = imageCard;
    this.internetDisconnected = internetDisconnected;
    this.playButton = playButton;
    this.previewImage = previewImage;
    this.progressBarRetry = progressBarRetry;
    this.replayCountContainer = replayCountContainer;
    this.replayCountTv = replayCountTv;
    this.replayLeft = replayLeft;
    this.retryInternet = retryInternet;
    this.slowInternet = slowInternet;
    this.subtitleContainer = subtitleContainer;
    this.subtitleIcon = subtitleIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerFsDswBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerFsDswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_player_fs_dsw, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerFsDswBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.closeButton;
      // findViewById returns the view typed as the declared local. If the id matches a view of
      // another class, this assignment throws ClassCastException rather than breaking out of the
      // block.
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.exoVideoView;
      PlayerView exoVideoView = rootView.findViewById(id);
      if (exoVideoView == null) {
        break missingId;
      }

      id = R.id.imageCard;
      ConstraintLayout imageCard = rootView.findViewById(id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.internetDisconnected;
      LinearLayout internetDisconnected = rootView.findViewById(id);
      if (internetDisconnected == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = rootView.findViewById(id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.previewImage;
      ImageView previewImage = rootView.findViewById(id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.progressBarRetry;
      ProgressBar progressBarRetry = rootView.findViewById(id);
      if (progressBarRetry == null) {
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

      id = R.id.retryInternet;
      TextView retryInternet = rootView.findViewById(id);
      if (retryInternet == null) {
        break missingId;
      }

      id = R.id.slowInternet;
      LinearLayout slowInternet = rootView.findViewById(id);
      if (slowInternet == null) {
        break missingId;
      }

      id = R.id.subtitleContainer;
      LinearLayout subtitleContainer = rootView.findViewById(id);
      if (subtitleContainer == null) {
        break missingId;
      }

      // This is the last check. If it fails, id still holds R.id.subtitleIcon, the value the error
      // message resolves.
      id = R.id.subtitleIcon;
      AppCompatImageView subtitleIcon = rootView.findViewById(id);
      if (subtitleIcon == null) {
        break missingId;
      }

      // Reached only when all fourteen locals are non-null; casting the root to RelativeLayout is
      // the final step that can fail.
      return new VideoPlayerFsDswBinding((RelativeLayout) rootView, closeButton, exoVideoView,
          imageCard, internetDisconnected, playButton, previewImage, progressBarRetry,
          replayCountContainer, replayCountTv, replayLeft, retryInternet, slowInternet,
          subtitleContainer, subtitleIcon);
    }
    // Every assignment to id comes before its null check, so id here is the one whose lookup broke
    // out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
