/*
 * Wraps the inflated item_custom_view_paragraph_dsw layout, whose root is itself a
 * CustomViewParagraph, so getRoot and customView return the same object. Callers either inflate,
 * which routes to bind, or pass an existing view straight to bind; a root of any other type fails
 * the cast with ClassCastException.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;
import com.veldazo.dswplayer.customViews.customMedia.CustomViewParagraph;

/**
 * Layout for each custom view paragraph item.
 */
public final class ItemCustomViewParagraphDswBinding implements ViewBinding {
  @NonNull
  private final CustomViewParagraph rootView;

  @NonNull
  public final CustomViewParagraph customView;

  private ItemCustomViewParagraphDswBinding(@NonNull CustomViewParagraph rootView,
      @NonNull CustomViewParagraph customView) {
    this.rootView = rootView;
    this.customView = customView;
  }

  @Override
  @NonNull
  public CustomViewParagraph getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomViewParagraphDswBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomViewParagraphDswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attach is false here; the view is added below
    // when requested, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_custom_view_paragraph_dsw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomViewParagraphDswBinding bind(@NonNull View rootView) {
    // Checked explicitly because casting null succeeds in Java and would store null in both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CustomViewParagraph customView = (CustomViewParagraph) rootView;

    return new ItemCustomViewParagraphDswBinding((CustomViewParagraph) rootView, customView);
  }
}
