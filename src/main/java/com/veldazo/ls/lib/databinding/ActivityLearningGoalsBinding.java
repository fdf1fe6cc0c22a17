/*
 * Holds direct references to the views of the learning goals screen so callers can reach each one
 * without repeated lookups. Either inflate overload builds the layout and passes its root to bind.
 * bind looks up each required view by ID, stops at the first one that is absent and throws, or
 * else passes all of them to the private constructor. Every field is final and set once, so the
 * object never changes after construction. There are three numbered goal groups of the same shape:
 * each has a LinearLayout, a circular progress bar and three text views.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;
import com.veldazo.ls.lib.customView.CircularProgressBarViewLS;

public final class ActivityLearningGoalsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, which bind casts to CoordinatorLayout; a root of any other type
   * fails with a ClassCastException before this field is ever set.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatTextView completedGoals1TextView;

  @NonNull
  public final AppCompatTextView completedGoals2TextView;

  @NonNull
  public final AppCompatTextView completedGoals3TextView;

  @NonNull
  public final AppCompatImageView filterButton;

  @NonNull
  public final LinearLayout goals1Layout;

  @NonNull
  public final CircularProgressBarViewLS goals1ProgressBar;

  @NonNull
  public final AppCompatTextView goals1TextView;

  @NonNull
  public final LinearLayout goals2Layout;

  @NonNull
  public final CircularProgressBarViewLS goals2ProgressBar;

  @NonNull
  public final AppCompatTextView goals2TextView;

  @NonNull
  public final LinearLayout goals3Layout;

  @NonNull
  public final CircularProgressBarViewLS goals3ProgressBar;

  @NonNull
  public final AppCompatTextView goals3TextView;

  @NonNull
  public final LinearLayout learningGoalRelativeLayout;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View learningGoalSplit;

  @NonNull
  public final FrameLayout loadingPage;

  @NonNull
  public final AppCompatTextView myLearningGoalsHeader;

  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not found by ID: bind assigns the root view itself here, so this field and getRoot return the
   * same CoordinatorLayout object.
   */
  @NonNull
  public final CoordinatorLayout rootDashboard;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView totalGoals1TextView;

  @NonNull
  public final AppCompatTextView totalGoals2TextView;

  @NonNull
  public final AppCompatTextView totalGoals3TextView;

  private ActivityLearningGoalsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatTextView completedGoals1TextView,
      @NonNull AppCompatTextView completedGoals2TextView,
      @NonNull AppCompatTextView completedGoals3TextView, @NonNull AppCompatImageView filterButton,
      @NonNull LinearLayout goals1Layout, @NonNull CircularProgressBarViewLS goals1ProgressBar,
      @NonNull AppCompatTextView goals1TextView, @NonNull LinearLayout goals2Layout,
      @NonNull CircularProgressBarViewLS goals2ProgressBar,
      @NonNull AppCompatTextView goals2TextView, @NonNull LinearLayout goals3Layout,
      @NonNull CircularProgressBarViewLS goals3ProgressBar,
      @NonNull AppCompatTextView goals3TextView, @NonNull LinearLayout learningGoalRelativeLayout,
      @NonNull View learningGoalSplit, @NonNull FrameLayout loadingPage,
      @NonNull AppCompatTextView myLearningGoalsHeader, @NonNull ConstraintLayout progressLayout,
      @NonNull RecyclerView recyclerView, @NonNull CoordinatorLayout rootDashboard,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView totalGoals1TextView,
      @NonNull AppCompatTextView totalGoals2TextView, @NonNull AppCompatTextView totalGoals3TextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.completedGoals1TextView = completedGoals1TextView;
    this.completedGoals2TextView = completedGoals2TextView;
    this.completedGoals3TextView = completedGoals3TextView;
    this.filterButton = filterButton;
    this.goals1Layout = goals1Layout;
    this.goals1ProgressBar = goals1ProgressBar;
    this.goals1TextView = goals1TextView;
    this.goals2Layout = goals2Layout;
    this.goals2ProgressBar = goals2ProgressBar;
    this.goals2TextView = goals2TextView;
    this.goals3Layout = goals3Layout;
    this.goals3ProgressBar = goals3ProgressBar;
    this.goals3TextView = goals3TextView;
    this.learningGoalRelativeLayout = learningGoalRelativeLayout;
    this.learningGoalSplit = learningGoalSplit;
    this.loadingPage = loadingPage;
    this.myLearningGoalsHeader = myLearningGoalsHeader;
    this.progressLayout = progressLayout;
    this.recyclerView = recyclerView;
    this.rootDashboard = rootDashboard;
    this.toolbar = toolbar;
    this.totalGoals1TextView = totalGoals1TextView;
    this.totalGoals2TextView = totalGoals2TextView;
    this.totalGoals3TextView = totalGoals3TextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLearningGoalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLearningGoalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when the caller asked to attach. With true, inflate
    // would return the parent instead of the layout root, and bind needs the root. The parent,
    // when given, only supplies layout parameters, and the attaching is done by the explicit
    // addView below.
    View root = inflater.inflate(R.layout.activity_learning_goals, parent, false);
    // With attachToParent true the parent must be non-null, otherwise addView is called on null
    // and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLearningGoalsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. It is set before each findViewById, so when a lookup
    // fails and control leaves the block it still names the view that was missing.
    int id;
    // Labeled block used as one failure exit: any break jumps past the return to the error code
    // after the block, so the constructor runs only if every required view was found.
    missingId: {
      id = R.id.backButton;
      // findViewById searches rootView and its descendants. Lookups run in a fixed order and only
      // the first missing ID is reported; for example, if both filterButton and toolbar are
      // absent, the error names filterButton alone.
      AppCompatImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.completedGoals1TextView;
      AppCompatTextView completedGoals1TextView = rootView.findViewById(id);
      if (completedGoals1TextView == null) {
        break missingId;
      }

      id = R.id.completedGoals2TextView;
      AppCompatTextView completedGoals2TextView = rootView.findViewById(id);
      if (completedGoals2TextView == null) {
        break missingId;
      }

      id = R.id.completedGoals3TextView;
      AppCompatTextView completedGoals3TextView = rootView.findViewById(id);
      if (completedGoals3TextView == null) {
        break missingId;
      }

      id = R.id.filterButton;
      AppCompatImageView filterButton = rootView.findViewById(id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.goals1Layout;
      LinearLayout goals1Layout = rootView.findViewById(id);
      if (goals1Layout == null) {
        break missingId;
      }

      id = R.id.goals1ProgressBar;
      CircularProgressBarViewLS goals1ProgressBar = rootView.findViewById(id);
      if (goals1ProgressBar == null) {
        break missingId;
      }

      id = R.id.goals1TextView;
      AppCompatTextView goals1TextView = rootView.findViewById(id);
      if (goals1TextView == null) {
        break missingId;
      }

      id = R.id.goals2Layout;
      LinearLayout goals2Layout = rootView.findViewById(id);
      if (goals2Layout == null) {
        break missingId;
      }

      id = R.id.goals2ProgressBar;
      CircularProgressBarViewLS goals2ProgressBar = rootView.findViewById(id);
      if (goals2ProgressBar == null) {
        break missingId;
      }

      id = R.id.goals2TextView;
      AppCompatTextView goals2TextView = rootView.findViewById(id);
      if (goals2TextView == null) {
        break missingId;
      }

      id = R.id.goals3Layout;
      LinearLayout goals3Layout = rootView.findViewById(id);
      if (goals3Layout == null) {
        break missingId;
      }

      id = R.id.goals3ProgressBar;
      CircularProgressBarViewLS goals3ProgressBar = rootView.findViewById(id);
      if (goals3ProgressBar == null) {
        break missingId;
      }

      id = R.id.goals3TextView;
      AppCompatTextView goals3TextView = rootView.findViewById(id);
      if (goals3TextView == null) {
        break missingId;
      }

      id = R.id.learningGoalRelativeLayout;
      LinearLayout learningGoalRelativeLayout = rootView.findViewById(id);
      if (learningGoalRelativeLayout == null) {
        break missingId;
      }

      id = R.id.learningGoalSplit;
      View learningGoalSplit = rootView.findViewById(id);
      if (learningGoalSplit == null) {
        break missingId;
      }

      id = R.id.loadingPage;
      FrameLayout loadingPage = rootView.findViewById(id);
      if (loadingPage == null) {
        break missingId;
      }

      id = R.id.myLearningGoalsHeader;
      AppCompatTextView myLearningGoalsHeader = rootView.findViewById(id);
      if (myLearningGoalsHeader == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      ConstraintLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast comes before toolbar and the total count views are checked, so a root that is not
      // a CoordinatorLayout throws ClassCastException even if those later views are also missing.
      CoordinatorLayout rootDashboard = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalGoals1TextView;
      AppCompatTextView totalGoals1TextView = rootView.findViewById(id);
      if (totalGoals1TextView == null) {
        break missingId;
      }

      id = R.id.totalGoals2TextView;
      AppCompatTextView totalGoals2TextView = rootView.findViewById(id);
      if (totalGoals2TextView == null) {
        break missingId;
      }

      id = R.id.totalGoals3TextView;
      AppCompatTextView totalGoals3TextView = rootView.findViewById(id);
      if (totalGoals3TextView == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so rootView and rootDashboard receive
      // the same object.
      return new ActivityLearningGoalsBinding((CoordinatorLayout) rootView, backButton,
          completedGoals1TextView, completedGoals2TextView, completedGoals3TextView, filterButton,
          goals1Layout, goals1ProgressBar, goals1TextView, goals2Layout, goals2ProgressBar,
          goals2TextView, goals3Layout, goals3ProgressBar, goals3TextView, learningGoalRelativeLayout,
          learningGoalSplit, loadingPage, myLearningGoalsHeader, progressLayout, recyclerView,
          rootDashboard, toolbar, totalGoals1TextView, totalGoals2TextView, totalGoals3TextView);
    }
    // getResourceName turns the numeric ID into its full name in the form package:type/entry, so
    // the message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly built binding is ever returned; a missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
