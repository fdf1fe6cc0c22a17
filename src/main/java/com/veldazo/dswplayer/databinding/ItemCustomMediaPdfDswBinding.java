/*
 * Binds a PDF item layout whose root view is itself a CustomPdf. inflate builds the tree from
 * R.layout.item_custom_media_pdf_dsw and calls bind. bind rejects a null root and casts the root
 * once. It stores the result as both rootView and customPdf, so getRoot and customPdf return the
 * same object.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;
import com.veldazo.dswplayer.customViews.customMedia.components.CustomPdf;

public final class ItemCustomMediaPdfDswBinding implements ViewBinding {
  @NonNull
  private final CustomPdf rootView;

  /**
   * Refers to the same object as rootView. This field is just a typed name for the root.
   */
  @NonNull
  public final CustomPdf customPdf;

  private ItemCustomMediaPdfDswBinding(@NonNull CustomPdf rootView, @NonNull CustomPdf customPdf) {
    this.rootView = rootView;
    this.customPdf = customPdf;
  }

  @Override
  @NonNull
  public CustomPdf getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomMediaPdfDswBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomMediaPdfDswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_custom_media_pdf_dsw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomMediaPdfDswBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CustomPdf fails here with a ClassCastException. No id lookup takes
    // place.
    CustomPdf customPdf = (CustomPdf) rootView;

    return new ItemCustomMediaPdfDswBinding((CustomPdf) rootView, customPdf);
  }
}
