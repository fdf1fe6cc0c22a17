/*
 * Binds an image item layout whose root view is itself a CustomImageView. inflate builds the tree
 * from R.layout.item_custom_media_image_dsw and calls bind. bind throws a NullPointerException for
 * a null root, and otherwise casts the root and stores that one object as both rootView and
 * customImageView.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;
import com.veldazo.dswplayer.customViews.customMedia.components.CustomImageView;

public final class ItemCustomMediaImageDswBinding implements ViewBinding {
  @NonNull
  private final CustomImageView rootView;

  /**
   * Refers to the same object that getRoot returns. No separate child is looked up.
   */
  @NonNull
  public final CustomImageView customImageView;

  private ItemCustomMediaImageDswBinding(@NonNull CustomImageView rootView,
      @NonNull CustomImageView customImageView) {
    this.rootView = rootView;
    this.customImageView = customImageView;
  }

  @Override
  @NonNull
  public CustomImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomMediaImageDswBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomMediaImageDswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_custom_media_image_dsw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomMediaImageDswBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a CustomImageView, or this cast throws a ClassCastException. No id is
    // checked, so no missing-view message can occur.
    CustomImageView customImageView = (CustomImageView) rootView;

    return new ItemCustomMediaImageDswBinding((CustomImageView) rootView, customImageView);
  }
}
