/*
 * Binds an audio item layout whose root view is itself a CustomAudioPlayer, so no lookup by id is
 * needed. inflate builds the tree from R.layout.item_custom_media_audio_dsw and calls bind. bind
 * rejects a null root and casts the root to CustomAudioPlayer. The resulting binding exposes the
 * same player object through both getRoot and customAudioPlayer.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;
import com.veldazo.dswplayer.customViews.customMedia.components.CustomAudioPlayer;

public final class ItemCustomMediaAudioDswBinding implements ViewBinding {
  @NonNull
  private final CustomAudioPlayer rootView;

  /**
   * Refers to the same object as rootView. Both are set from a single cast in bind.
   */
  @NonNull
  public final CustomAudioPlayer customAudioPlayer;

  private ItemCustomMediaAudioDswBinding(@NonNull CustomAudioPlayer rootView,
      @NonNull CustomAudioPlayer customAudioPlayer) {
    this.rootView = rootView;
    this.customAudioPlayer = customAudioPlayer;
  }

  @Override
  @NonNull
  public CustomAudioPlayer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomMediaAudioDswBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomMediaAudioDswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_custom_media_audio_dsw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomMediaAudioDswBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A cast, not findViewById. A root of any other type fails with a ClassCastException here,
    // before the binding is created.
    CustomAudioPlayer customAudioPlayer = (CustomAudioPlayer) rootView;

    return new ItemCustomMediaAudioDswBinding((CustomAudioPlayer) rootView, customAudioPlayer);
  }
}
