/*
 * Binds the dsw_chip_choice layout, whose root is itself a Chip with no child views to look up.
 * bind only checks rootView for null and casts it, so the binding wraps the Chip alone.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.veldazo.dswplayer.R;

public final class DswChipChoiceBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  private DswChipChoiceBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static DswChipChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the Chip detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DswChipChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dsw_chip_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DswChipChoiceBinding bind(@NonNull View rootView) {
    // An explicit null check, since no id lookup touches rootView before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the inflated root to be a Chip; any other type throws ClassCastException.
    return new DswChipChoiceBinding((Chip) rootView);
  }
}
