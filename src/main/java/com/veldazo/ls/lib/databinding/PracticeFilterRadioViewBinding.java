/*
 * Binds the practice_filter_radio_view layout, a ConstraintLayout holding a divider view, two
 * guidelines and a radio button. bind resolves the divider, the left guideline, the radio button
 * and the right guideline in that order, and returns a holder only when all four are present; the
 * first absent one is named in a NullPointerException.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class PracticeFilterRadioViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so a view of any class with this ID satisfies the lookup.
   */
  @NonNull
  public final View allFilterViewDivider;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final RadioButton practiceRadioView;

  @NonNull
  public final Guideline rightGuideline;

  private PracticeFilterRadioViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View allFilterViewDivider, @NonNull Guideline leftGuideline,
      @NonNull RadioButton practiceRadioView, @NonNull Guideline rightGuideline) {
    this.rootView = rootView;
    this.allFilterViewDivider = allFilterViewDivider;
    this.leftGuideline = leftGuideline;
    this.practiceRadioView = practiceRadioView;
    this.rightGuideline = rightGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PracticeFilterRadioViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PracticeFilterRadioViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach by itself; the flag leads to an explicit addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.practice_filter_radio_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PracticeFilterRadioViewBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with id set to that view's id.
    int id;
    missingId: {
      id = R.id.allFilterViewDivider;
      // No cast beyond View happens here, so this lookup can fail only by returning null, unlike
      // the typed lookups below, which throw ClassCastException on a view of the wrong class.
      View allFilterViewDivider = rootView.findViewById(id);
      if (allFilterViewDivider == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      Guideline leftGuideline = rootView.findViewById(id);
      if (leftGuideline == null) {
        break missingId;
      }

      // If the divider and left guideline exist but the radio button does not, id is
      // R.id.practiceRadioView at exit and the right guideline is never searched.
      id = R.id.practiceRadioView;
      RadioButton practiceRadioView = rootView.findViewById(id);
      if (practiceRadioView == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = rootView.findViewById(id);
      if (rightGuideline == null) {
        break missingId;
      }

      return new PracticeFilterRadioViewBinding((ConstraintLayout) rootView, allFilterViewDivider,
          leftGuideline, practiceRadioView, rightGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
