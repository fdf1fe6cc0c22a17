/*
 * Binds the survey-completed layout to its ConstraintLayout root, a doneNext image and a
 * successMessage text view. Both inflate overloads end in bind, which requires both children and
 * reports the first missing id, checking doneNext before successMessage.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivitySurveyCompletedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView doneNext;

  @NonNull
  public final TextView successMessage;

  private ActivitySurveyCompletedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView doneNext, @NonNull TextView successMessage) {
    this.rootView = rootView;
    this.doneNext = doneNext;
    this.successMessage = successMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySurveyCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySurveyCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params only; attaching is done by addView below when
    // asked.
    View root = inflater.inflate(R.layout.activity_survey_completed, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySurveyCompletedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.doneNext;
      ImageView doneNext = rootView.findViewById(id);
      if (doneNext == null) {
        break missingId;
      }

      id = R.id.successMessage;
      TextView successMessage = rootView.findViewById(id);
      if (successMessage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both lookups succeed; a different root
      // type throws ClassCastException.
      return new ActivitySurveyCompletedBinding((ConstraintLayout) rootView, doneNext,
          successMessage);
    }
    // id still holds the value set just before the failed lookup, so the name matches the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
