/*
 * Gives typed access to a layout holding two text views. Both inflate methods end in bind, which
 * can also take a view inflated elsewhere. bind checks each required child by id and either builds
 * the binding or throws with the name of the first id it could not find.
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

import com.veldazo.dswplayer.R;

/**
 * View binding for the solution_next_button_layout layout.
 */
public final class SolutionNextButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nextButton;

  /**
   * Points at the same ConstraintLayout object as rootView, because bind fills it by casting the
   * root rather than by looking up an id.
   */
  @NonNull
  public final ConstraintLayout nextButtonLayout;

  @NonNull
  public final TextView solutionButton;

  private SolutionNextButtonLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView nextButton, @NonNull ConstraintLayout nextButtonLayout,
      @NonNull TextView solutionButton) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.nextButtonLayout = nextButtonLayout;
    this.solutionButton = solutionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SolutionNextButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SolutionNextButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params that fit
    // the parent without adding the view. A true attachToParent then adds it here, so that case
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.solution_next_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SolutionNextButtonLayoutBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.nextButton;
      TextView nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      // There is no lookup here, so this step cannot fail on a missing id. A root that is not a
      // ConstraintLayout throws ClassCastException instead.
      ConstraintLayout nextButtonLayout = (ConstraintLayout) rootView;

      id = R.id.solutionButton;
      TextView solutionButton = rootView.findViewById(id);
      if (solutionButton == null) {
        break missingId;
      }

      return new SolutionNextButtonLayoutBinding((ConstraintLayout) rootView, nextButton,
          nextButtonLayout, solutionButton);
    }
    // The name has the form package:type/entry, so the message states which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
