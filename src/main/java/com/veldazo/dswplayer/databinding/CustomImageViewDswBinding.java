/*
 * Binds the image view layout and keeps references to two image views, a landscape and a portrait
 * card view, and a progress bar, all beneath a root of plain View type. Both inflate overloads
 * inflate the layout and pass it to bind. bind checks each id in turn and throws naming the first
 * one absent, so every field of a returned binding is non-null.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;

public final class CustomImageViewDswBinding implements ViewBinding {
  /**
   * Kept as View rather than a specific layout class, so bind accepts any root without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imagePortraitView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CardView landscapeCardView;

  @NonNull
  public final CardView portraitCardView;

  @NonNull
  public final ProgressBar progressBar;

  private CustomImageViewDswBinding(@NonNull View rootView,
      @NonNull ImageView imagePortraitView, @NonNull ImageView imageView,
      @NonNull CardView landscapeCardView, @NonNull CardView portraitCardView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.imagePortraitView = imagePortraitView;
    this.imageView = imageView;
    this.landscapeCardView = landscapeCardView;
    this.portraitCardView = portraitCardView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomImageViewDswBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating unattached with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomImageViewDswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params here. The root is added to it below,
    // and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_image_view_dsw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomImageViewDswBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imagePortraitView;
      // Lookups run in a fixed order. The first one that returns null breaks to the error path,
      // with id still set to that view's id.
      ImageView imagePortraitView = rootView.findViewById(id);
      if (imagePortraitView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.landscapeCardView;
      CardView landscapeCardView = rootView.findViewById(id);
      if (landscapeCardView == null) {
        break missingId;
      }

      id = R.id.portraitCardView;
      CardView portraitCardView = rootView.findViewById(id);
      if (portraitCardView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // No cast is applied here, unlike most bindings in this package, because rootView is stored
      // as View.
      return new CustomImageViewDswBinding(rootView, imagePortraitView, imageView, landscapeCardView,
          portraitCardView, progressBar);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
