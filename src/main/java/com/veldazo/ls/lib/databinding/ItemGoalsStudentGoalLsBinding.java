/*
 * Binds the item_goals_student_goal_ls layout, whose ConstraintLayout root exposes nine
 * descendants: image views, a CircularProgressBarViewLS, frame layouts, text views and a
 * RecyclerView. The inflate overloads build the layout and hand the root to bind. bind finds each
 * view by id in a fixed order and passes them all to the private constructor. The first id not
 * found stops bind with a NullPointerException naming it, so a returned binding has every field
 * set.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;
import com.veldazo.ls.lib.customView.CircularProgressBarViewLS;

public final class ItemGoalsStudentGoalLsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView goalIconImageView;

  /**
   * Typed as CircularProgressBarViewLS, so the view with this id in the layout must be that class
   * or a subclass for bind to succeed.
   */
  @NonNull
  public final CircularProgressBarViewLS goalsProgressBar;

  @NonNull
  public final AppCompatImageView keyGoalsImageView;

  @NonNull
  public final AppCompatImageView lockIcon;

  @NonNull
  public final FrameLayout lockLayout;

  @NonNull
  public final AppCompatTextView percentageTextView;

  @NonNull
  public final FrameLayout progressBarLayout;

  @NonNull
  public final RecyclerView stageRecyclerView;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Receives the nine views in the order bind looked them up and stores them unchecked; bind is
   * what keeps them non-null.
   */
  private ItemGoalsStudentGoalLsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView goalIconImageView,
      @NonNull CircularProgressBarViewLS goalsProgressBar,
      @NonNull AppCompatImageView keyGoalsImageView, @NonNull AppCompatImageView lockIcon,
      @NonNull FrameLayout lockLayout, @NonNull AppCompatTextView percentageTextView,
      @NonNull FrameLayout progressBarLayout, @NonNull RecyclerView stageRecyclerView,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.goalIconImageView = goalIconImageView;
    this.goalsProgressBar = goalsProgressBar;
    this.keyGoalsImageView = keyGoalsImageView;
    this.lockIcon = lockIcon;
    this.lockLayout = lockLayout;
    this.percentageTextView = percentageTextView;
    this.progressBarLayout = progressBarLayout;
    this.stageRecyclerView = stageRecyclerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoalsStudentGoalLsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot() to a parent
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoalsStudentGoalLsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent so the root gets layout params, but attaching is left to addView
    // below; attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_goals_student_goal_ls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoalsStudentGoalLsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // A failed lookup breaks out of this block with id still holding its value; success returns
    // from inside, so the throw runs only on failure.
    missingId: {
      // Lookups run in this order, so if goalIconImageView and titleTextView were both absent, the
      // exception would name goalIconImageView.
      id = R.id.goalIconImageView;
      AppCompatImageView goalIconImageView = rootView.findViewById(id);
      if (goalIconImageView == null) {
        break missingId;
      }

      id = R.id.goalsProgressBar;
      // findViewById is generic, so this assignment casts the result; a view of another class
      // under this id throws ClassCastException before the null check runs.
      CircularProgressBarViewLS goalsProgressBar = rootView.findViewById(id);
      if (goalsProgressBar == null) {
        break missingId;
      }

      id = R.id.keyGoalsImageView;
      AppCompatImageView keyGoalsImageView = rootView.findViewById(id);
      if (keyGoalsImageView == null) {
        break missingId;
      }

      id = R.id.lockIcon;
      AppCompatImageView lockIcon = rootView.findViewById(id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.lockLayout;
      // lockLayout and progressBarLayout are both required, so a layout variant without either one
      // fails bind, not just one that lacks the image views.
      FrameLayout lockLayout = rootView.findViewById(id);
      if (lockLayout == null) {
        break missingId;
      }

      id = R.id.percentageTextView;
      AppCompatTextView percentageTextView = rootView.findViewById(id);
      if (percentageTextView == null) {
        break missingId;
      }

      id = R.id.progressBarLayout;
      FrameLayout progressBarLayout = rootView.findViewById(id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.stageRecyclerView;
      RecyclerView stageRecyclerView = rootView.findViewById(id);
      if (stageRecyclerView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all nine lookups have succeeded; any other
      // root type throws ClassCastException here.
      return new ItemGoalsStudentGoalLsBinding((ConstraintLayout) rootView, goalIconImageView,
          goalsProgressBar, keyGoalsImageView, lockIcon, lockLayout, percentageTextView,
          progressBarLayout, stageRecyclerView, titleTextView);
    }
    // Resolves the numeric id to a package:type/entry name so the message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, instead of returning null, ensures callers never receive a binding with an
    // unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
