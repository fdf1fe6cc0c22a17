/*
 * Binds the check-answer button layout: a ConstraintLayout root with two TextViews, one for the
 * button label and one for a count. bind resolves the two text views by ID and treats the root
 * itself as checkButtonLayout, while inflate builds the tree and defers to bind. An instance
 * exists only when both text views were found.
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

public final class CheckAnswerButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView checkButtonCountTextView;

  /**
   * Always the same view as rootView; bind sets it from the root.
   */
  @NonNull
  public final ConstraintLayout checkButtonLayout;

  @NonNull
  public final TextView checkButtonTextView;

  private CheckAnswerButtonLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView checkButtonCountTextView, @NonNull ConstraintLayout checkButtonLayout,
      @NonNull TextView checkButtonTextView) {
    this.rootView = rootView;
    this.checkButtonCountTextView = checkButtonCountTextView;
    this.checkButtonLayout = checkButtonLayout;
    this.checkButtonTextView = checkButtonTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckAnswerButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckAnswerButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the root is returned; if attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.check_answer_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckAnswerButtonLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The count view is checked before the root cast below, so a missing count view is reported
      // even when the root is not a ConstraintLayout.
      id = R.id.check_Button_Count_TextView;
      TextView checkButtonCountTextView = rootView.findViewById(id);
      if (checkButtonCountTextView == null) {
        break missingId;
      }

      // If the root is some other type, ClassCastException is thrown here, before the label view
      // is looked up.
      ConstraintLayout checkButtonLayout = (ConstraintLayout) rootView;

      id = R.id.check_Button_TextView;
      TextView checkButtonTextView = rootView.findViewById(id);
      if (checkButtonTextView == null) {
        break missingId;
      }

      return new CheckAnswerButtonLayoutBinding((ConstraintLayout) rootView,
          checkButtonCountTextView, checkButtonLayout, checkButtonTextView);
    }
    // id is R.id.check_Button_Count_TextView or R.id.check_Button_TextView, whichever lookup
    // failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
