/*
 * Binds the category list layout, whose ConstraintLayout root holds a Material ChipGroup and a
 * TextView. inflate produces the root, and bind looks up the two children by ID. bind throws if
 * either is absent, before the private constructor stores them.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;
import com.veldazo.dswplayer.R;

public final class CategoryListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup categoryChipGroup;

  @NonNull
  public final TextView categoryText;

  private CategoryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroup categoryChipGroup, @NonNull TextView categoryText) {
    this.rootView = rootView;
    this.categoryChipGroup = categoryChipGroup;
    this.categoryText = categoryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call so that the layout root comes back. When attachToParent
    // is true, the caller's parent, which must be non-null, receives the root through addView.
    View root = inflater.inflate(R.layout.category_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryListBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // If categoryChipGroup is missing, id is R.id.categoryChipGroup when the block ends and the
    // text view is never looked up. The root is kept only through getRoot, not as a named field.
    missingId: {
      id = R.id.categoryChipGroup;
      ChipGroup categoryChipGroup = rootView.findViewById(id);
      if (categoryChipGroup == null) {
        break missingId;
      }

      id = R.id.categoryText;
      TextView categoryText = rootView.findViewById(id);
      if (categoryText == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups, so a root of the wrong type fails with
      // ClassCastException only when both children exist.
      return new CategoryListBinding((ConstraintLayout) rootView, categoryChipGroup, categoryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
