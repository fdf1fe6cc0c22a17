/*
 * Binds a video item layout made of a LinearLayout root that contains one required
 * CustomVideoPlayerFull with id video. inflate builds the tree from
 * R.layout.item_custom_media_video_dsw, can attach it to a parent, and calls bind. bind looks up
 * the player and, if found, returns a binding holding it and the root. If the player is missing,
 * bind throws a NullPointerException naming the id.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;
import com.veldazo.dswplayer.customViews.customMedia.components.CustomVideoPlayerFull;

public final class ItemCustomMediaVideoDswBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the audio, image and PDF bindings, the player here is a child found by id, not the root
   * itself.
   */
  @NonNull
  public final CustomVideoPlayerFull video;

  private ItemCustomMediaVideoDswBinding(@NonNull LinearLayout rootView,
      @NonNull CustomVideoPlayerFull video) {
    this.rootView = rootView;
    this.video = video;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomMediaVideoDswBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomMediaVideoDswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned root is always the inflated LinearLayout. The parent is never returned, even
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_custom_media_video_dsw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomMediaVideoDswBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // A view with this id that is not a CustomVideoPlayerFull causes a ClassCastException at
      // this assignment. It is not treated as missing.
      id = R.id.video;
      CustomVideoPlayerFull video = rootView.findViewById(id);
      if (video == null) {
        break missingId;
      }

      // This line is reached only after the player lookup has succeeded. The cast requires the
      // root of the layout to be a LinearLayout.
      return new ItemCustomMediaVideoDswBinding((LinearLayout) rootView, video);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
