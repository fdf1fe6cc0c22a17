/*
 * Wraps the item_default_classes_booked layout, whose binding holds only its ConstraintLayout
 * root. The inflate overloads create the view, and bind casts it without looking up any children.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ItemDefaultClassesBookedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemDefaultClassesBookedBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDefaultClassesBookedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDefaultClassesBookedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params only; addView below attaches the view when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_default_classes_booked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDefaultClassesBookedBinding bind(@NonNull View rootView) {
    // This explicit check matters because there are no child lookups. A null rootView would
    // otherwise pass through the cast, since casting null succeeds, and leave a binding with a
    // null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any view type other than ConstraintLayout fails this cast with ClassCastException.
    return new ItemDefaultClassesBookedBinding((ConstraintLayout) rootView);
  }
}
