/*
 * Binds a video player layout whose root is a FrameLayout holding a player view, a slow-connection
 * panel and a subtitle row. Both inflate variants produce the root view and then defer to bind.
 * bind finds four children by id and reuses the root itself as rootLayout. Any absent child ends
 * in a NullPointerException naming its id, so the ids looked up here must stay in step with the
 * layout resource.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.veldazo.dswplayer.R;

/**
 * View binding for the video_player_dsw layout.
 */
public final class VideoPlayerDswBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlayerView exoVideoView;

  /**
   * Same object as rootView; it has no id lookup of its own.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final LinearLayout slowInternet;

  @NonNull
  public final LinearLayout subtitleContainer;

  @NonNull
  public final AppCompatImageView subtitleIcon;

  private VideoPlayerDswBinding(@NonNull FrameLayout rootView, @NonNull PlayerView exoVideoView,
      @NonNull FrameLayout rootLayout, @NonNull LinearLayout slowInternet,
      @NonNull LinearLayout subtitleContainer, @NonNull AppCompatImageView subtitleIcon) {
    this.rootView = rootView;
    this.exoVideoView = exoVideoView;
    this.rootLayout = rootLayout;
    this.slowInternet = slowInternet;
    this.subtitleContainer = subtitleContainer;
    this.subtitleIcon = subtitleIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerDswBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerDswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_player_dsw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerDswBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.exoVideoView;
      // findViewById searches the root and its descendants, so the player view may sit at any
      // depth under the root.
      PlayerView exoVideoView = rootView.findViewById(id);
      if (exoVideoView == null) {
        break missingId;
      }

      // This cast sits between the first and second lookups. If the root is not a FrameLayout it
      // throws ClassCastException, and the later ids are never checked.
      FrameLayout rootLayout = (FrameLayout) rootView;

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

      id = R.id.subtitleIcon;
      AppCompatImageView subtitleIcon = rootView.findViewById(id);
      if (subtitleIcon == null) {
        break missingId;
      }

      return new VideoPlayerDswBinding((FrameLayout) rootView, exoVideoView, rootLayout,
          slowInternet, subtitleContainer, subtitleIcon);
    }
    // id still holds the value assigned just before the failing check, so the message names
    // exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
