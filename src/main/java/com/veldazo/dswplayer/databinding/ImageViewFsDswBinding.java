/*
 * Binds the full-screen image layout, whose root is a RelativeLayout, by finding the collapse
 * button and the zoomable image preview by id. inflate builds the tree from
 * R.layout.image_view_fs_dsw, can attach it to a parent, and then calls bind. bind checks
 * collapseButton first and imagePreviewFs second. It throws a NullPointerException naming the
 * first id it cannot find, and otherwise returns a binding holding both views.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;
import com.veldazo.sdk.customView.ZoomableImageView;

public final class ImageViewFsDswBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView collapseButton;

  /**
   * Its type comes from the sdk customView package, so the view with id imagePreviewFs must be
   * that class, or the assignment inside bind fails with a ClassCastException.
   */
  @NonNull
  public final ZoomableImageView imagePreviewFs;

  private ImageViewFsDswBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView collapseButton, @NonNull ZoomableImageView imagePreviewFs) {
    this.rootView = rootView;
    this.collapseButton = collapseButton;
    this.imagePreviewFs = imagePreviewFs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewFsDswBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageViewFsDswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so the returned root is the inflated RelativeLayout and
    // never the parent.
    View root = inflater.inflate(R.layout.image_view_fs_dsw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageViewFsDswBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.collapseButton;
      ImageView collapseButton = rootView.findViewById(id);
      if (collapseButton == null) {
        break missingId;
      }

      id = R.id.imagePreviewFs;
      ZoomableImageView imagePreviewFs = rootView.findViewById(id);
      if (imagePreviewFs == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, unlike the ConstraintLayout roots of the other
      // bindings. A layout with any other root type throws a ClassCastException here.
      return new ImageViewFsDswBinding((RelativeLayout) rootView, collapseButton, imagePreviewFs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
