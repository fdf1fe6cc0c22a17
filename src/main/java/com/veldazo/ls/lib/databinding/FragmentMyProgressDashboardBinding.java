/*
 * Wraps the dashboard layout's view tree in one object that holds a typed reference to each
 * required child view. inflate loads R.layout.fragment_my_progress_dashboard and can add it to a
 * parent, then hands the root to bind. bind looks up each child by id and passes them all to the
 * private constructor, which stores them in final fields. The resulting fields never change after
 * that. If any lookup comes back null, bind throws a NullPointerException that names the first
 * absent id, so callers never receive a partly filled binding.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;
import com.veldazo.ls.lib.customView.CircularProgressBarViewLS;
import com.veldazo.ls.lib.customView.ReadMoreTextView;
import com.veldazo.ls.lib.customView.SemiCircularProgressBarViewLS;
import com.veldazo.ls.lib.customView.StackedBarGraphView;

/**
 * Instances come only from bind, by way of the private constructor, so every public field is
 * non-null once a binding exists. Callers keep the binding for as long as they use the view tree
 * and read its fields instead of repeating findViewById.
 */
public final class FragmentMyProgressDashboardBinding implements ViewBinding {
  /**
   * Holds the root passed to bind and is what getRoot returns. It is the same object as
   * rootLayout, because bind passes the cast root for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The goal fields come in three numbered sets. Each set has a CircularProgressBarViewLS, a goals
   * text view, a completed text view and a total text view. Each of these is found under its own
   * id, so changing one set in the layout does not affect the lookups for the others.
   */
  @NonNull
  public final AppCompatTextView completedGoals1TextView;

  @NonNull
  public final AppCompatTextView completedGoals2TextView;

  @NonNull
  public final AppCompatTextView completedGoals3TextView;

  @NonNull
  public final CircularProgressBarViewLS goals1ProgressBar;

  @NonNull
  public final AppCompatTextView goals1TextView;

  @NonNull
  public final CircularProgressBarViewLS goals2ProgressBar;

  @NonNull
  public final AppCompatTextView goals2TextView;

  @NonNull
  public final CircularProgressBarViewLS goals3ProgressBar;

  @NonNull
  public final AppCompatTextView goals3TextView;

  /**
   * A StackedBarGraphView from this library's customView package; the binding only stores it and
   * passes it no data.
   */
  @NonNull
  public final StackedBarGraphView graph;

  @NonNull
  public final CardView learningGoalHeading;

  @NonNull
  public final AppCompatTextView myActivityHeaderTextView;

  @NonNull
  public final CardView myActivityHeadingCardView;

  /**
   * A semi-circular custom view, a different class from the three circular goal bars. The class
   * declared under this id in the layout must match, or the typed lookup in bind fails.
   */
  @NonNull
  public final SemiCircularProgressBarViewLS myLastEncounterCircularProgress;

  @NonNull
  public final ImageView myLastEncounterCompletedImageView;

  @NonNull
  public final LinearLayout myLastEncounterCompletedLinearLayout;

  @NonNull
  public final TextView myLastEncounterCompletedTextView;

  @NonNull
  public final TextView myLastEncounterDescriptionTextView;

  @NonNull
  public final LinearLayout myLastEncounterDetailLayout;

  @NonNull
  public final AppCompatTextView myLastEncounterHeader;

  @NonNull
  public final CardView myLastEncounterHeading;

  /**
   * bind requires this ConstraintLayout and myLastEncounterNoEncounterLayout together, so the
   * layout must contain both whatever visibility callers later give them.
   */
  @NonNull
  public final ConstraintLayout myLastEncounterLayout;

  @NonNull
  public final TextView myLastEncounterNoEncounterBook;

  @NonNull
  public final AppCompatTextView myLastEncounterNoEncounterHeader;

  @NonNull
  public final CardView myLastEncounterNoEncounterHeading;

  @NonNull
  public final ConstraintLayout myLastEncounterNoEncounterLayout;

  @NonNull
  public final AppCompatTextView myLastEncounterNoEncounterTextView;

  @NonNull
  public final TextView myLastEncounterPercentageTextView;

  @NonNull
  public final AppCompatTextView myLastEncounterRepeatTextView;

  @NonNull
  public final FrameLayout myLastEncounterScoreLayout;

  /**
   * Typed as a plain View, so any view class placed under this id satisfies the lookup in bind.
   */
  @NonNull
  public final View myLastEncounterSplit;

  @NonNull
  public final FrameLayout myLastEncounterTeacherFeedbackLayout;

  /**
   * A ReadMoreTextView from the customView package; if the layout declares a different class under
   * this id, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ReadMoreTextView myLastEncounterTeacherFeedbackTextView;

  @NonNull
  public final TextView myLastEncounterTeacherNameTextView;

  @NonNull
  public final TextView myLastEncounterTeacherTextView;

  @NonNull
  public final TextView myLastEncounterTitleTextView;

  @NonNull
  public final AppCompatTextView myLearningGoalsHeader;

  @NonNull
  public final ConstraintLayout myLearningGoalsLayout;

  @NonNull
  public final AppCompatTextView myProgressHeader;

  /**
   * Taken from the root itself rather than found by id; it is the same instance as rootView,
   * exposed publicly with its CoordinatorLayout type.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  /**
   * This is the AppCompat Toolbar, not android.widget.Toolbar, so the layout must declare the
   * AppCompat class for the typed lookup to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView totalGoals1TextView;

  @NonNull
  public final AppCompatTextView totalGoals2TextView;

  @NonNull
  public final AppCompatTextView totalGoals3TextView;

  /**
   * Does no checking of its own; it relies on bind having already rejected null lookups. The
   * parameter order must match the argument list at the end of bind exactly, because several
   * neighbouring parameters share a type and a swap would still compile.
   */
  private FragmentMyProgressDashboardBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatTextView completedGoals1TextView,
      @NonNull AppCompatTextView completedGoals2TextView,
      @NonNull AppCompatTextView completedGoals3TextView,
      @NonNull CircularProgressBarViewLS goals1ProgressBar,
      @NonNull AppCompatTextView goals1TextView,
      @NonNull CircularProgressBarViewLS goals2ProgressBar,
      @NonNull AppCompatTextView goals2TextView,
      @NonNull CircularProgressBarViewLS goals3ProgressBar,
      @NonNull AppCompatTextView goals3TextView, @NonNull StackedBarGraphView graph,
      @NonNull CardView learningGoalHeading,
      @NonNull AppCompatTextView myActivityHeaderTextView,
      @NonNull CardView myActivityHeadingCardView,
      @NonNull SemiCircularProgressBarViewLS myLastEncounterCircularProgress,
      @NonNull ImageView myLastEncounterCompletedImageView,
      @NonNull LinearLayout myLastEncounterCompletedLinearLayout,
      @NonNull TextView myLastEncounterCompletedTextView,
      @NonNull TextView myLastEncounterDescriptionTextView,
      @NonNull LinearLayout myLastEncounterDetailLayout,
      @NonNull AppCompatTextView myLastEncounterHeader, @NonNull CardView myLastEncounterHeading,
      @NonNull ConstraintLayout myLastEncounterLayout,
      @NonNull TextView myLastEncounterNoEncounterBook,
      @NonNull AppCompatTextView myLastEncounterNoEncounterHeader,
      @NonNull CardView myLastEncounterNoEncounterHeading,
      @NonNull ConstraintLayout myLastEncounterNoEncounterLayout,
      @NonNull AppCompatTextView myLastEncounterNoEncounterTextView,
      @NonNull TextView myLastEncounterPercentageTextView,
      @NonNull AppCompatTextView myLastEncounterRepeatTextView,
      @NonNull FrameLayout myLastEncounterScoreLayout, @NonNull View myLastEncounterSplit,
      @NonNull FrameLayout myLastEncounterTeacherFeedbackLayout,
      @NonNull ReadMoreTextView myLastEncounterTeacherFeedbackTextView,
      @NonNull TextView myLastEncounterTeacherNameTextView,
      @NonNull TextView myLastEncounterTeacherTextView,
      @NonNull TextView myLastEncounterTitleTextView,
      @NonNull AppCompatTextView myLearningGoalsHeader,
      @NonNull ConstraintLayout myLearningGoalsLayout,
      @NonNull AppCompatTextView myProgressHeader, @NonNull CoordinatorLayout rootLayout,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView totalGoals1TextView,
      @NonNull AppCompatTextView totalGoals2TextView,
      @NonNull AppCompatTextView totalGoals3TextView) {
    this.rootView = rootView;
    this.completedGoals1TextView = completedGoals1TextView;
    this.completedGoals2TextView = completedGoals2TextView;
    this.completedGoals3TextView = completedGoals3TextView;
    this.goals1ProgressBar = goals1ProgressBar;
    this.goals1TextView = goals1TextView;
    this.goals2ProgressBar = goals2ProgressBar;
    this.goals2TextView = goals2TextView;
    this.goals3ProgressBar = goals3ProgressBar;
    this.goals3TextView = goals3TextView;
    this.graph = graph;
    this.learningGoalHeading = learningGoalHeading;
    this.myActivityHeaderTextView = myActivityHeaderTextView;
    this.myActivityHeadingCardView = myActivityHeadingCardView;
    this.myLastEncounterCircularProgress = myLastEncounterCircularProgress;
    this.myLastEncounterCompletedImageView = myLastEncounterCompletedImageView;
    this.myLastEncounterCompletedLinearLayout = myLastEncounterCompletedLinearLayout;
    this.myLastEncounterCompletedTextView = myLastEncounterCompletedTextView;
    this.myLastEncounterDescriptionTextView = myLastEncounterDescriptionTextView;
    this.myLastEncounterDetailLayout = myLastEncounterDetailLayout;
    this.myLastEncounterHeader = myLastEncounterHeader;
    this.myLastEncounterHeading = myLastEncounterHeading;
    this.myLastEncounterLayout = myLastEncounterLayout;
    this.myLastEncounterNoEncounterBook = myLastEncounterNoEncounterBook;
    this.myLastEncounterNoEncounterHeader = myLastEncounterNoEncounterHeader;
    this.myLastEncounterNoEncounterHeading = myLastEncounterNoEncounterHeading;
    this.myLastEncounterNoEncounterLayout = myLastEncounterNoEncounterLayout;
    this.myLastEncounterNoEncounterTextView = myLastEncounterNoEncounterTextView;
    this.myLastEncounterPercentageTextView = myLastEncounterPercentageTextView;
    this.myLastEncounterRepeatTextView = myLastEncounterRepeatTextView;
    this.myLastEncounterScoreLayout = myLastEncounterScoreLayout;
    this.myLastEncounterSplit = myLastEncounterSplit;
    this.myLastEncounterTeacherFeedbackLayout = myLastEncounterTeacherFeedbackLayout;
    this.myLastEncounterTeacherFeedbackTextView = myLastEncounterTeacherFeedbackTextView;
    this.myLastEncounterTeacherNameTextView = myLastEncounterTeacherNameTextView;
    this.myLastEncounterTeacherTextView = myLastEncounterTeacherTextView;
    this.myLastEncounterTitleTextView = myLastEncounterTitleTextView;
    this.myLearningGoalsHeader = myLearningGoalsHeader;
    this.myLearningGoalsLayout = myLearningGoalsLayout;
    this.myProgressHeader = myProgressHeader;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.totalGoals1TextView = totalGoals1TextView;
    this.totalGoals2TextView = totalGoals2TextView;
    this.totalGoals3TextView = totalGoals3TextView;
  }

  /**
   * Required by ViewBinding. It returns the inflated layout root, not the parent it may have been
   * added to.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater has no parent to build LayoutParams from and drops the
   * root element's layout attributes. The returned root is left unattached.
   */
  @NonNull
  public static FragmentMyProgressDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is then called on it
   * directly.
   */
  @NonNull
  public static FragmentMyProgressDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes LayoutInflater return the inflated root rather than the
    // parent. Supplying parent still lets it build matching LayoutParams, and bind must receive
    // the layout root, not the parent.
    View root = inflater.inflate(R.layout.fragment_my_progress_dashboard, parent, false);
    // The view is added by hand after inflation, so the root is already inside parent before bind
    // runs its lookups.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the CoordinatorLayout root of this layout. findViewById searches it and all
   * its descendants. A root of any other class fails the CoordinatorLayout casts below with
   * ClassCastException.
   */
  @NonNull
  public static FragmentMyProgressDashboardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one aborts with its id.
    int id;
    // The labeled block has two exits. Normal completion returns the binding from inside it, and
    // any break jumps past it, so the code after the block runs only when a lookup has failed.
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that failed.
      // For example, if goals2ProgressBar is absent, the five earlier lookups succeed, id becomes
      // R.id.goals2ProgressBar, and the error message names that resource.
      id = R.id.completedGoals1TextView;
      // findViewById is generic, so the target variable's type fixes the cast. A view found under
      // this id but of another class throws ClassCastException here instead of returning null.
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

      id = R.id.graph;
      StackedBarGraphView graph = rootView.findViewById(id);
      if (graph == null) {
        break missingId;
      }

      id = R.id.learningGoalHeading;
      CardView learningGoalHeading = rootView.findViewById(id);
      if (learningGoalHeading == null) {
        break missingId;
      }

      id = R.id.myActivityHeaderTextView;
      AppCompatTextView myActivityHeaderTextView = rootView.findViewById(id);
      if (myActivityHeaderTextView == null) {
        break missingId;
      }

      id = R.id.myActivityHeadingCardView;
      CardView myActivityHeadingCardView = rootView.findViewById(id);
      if (myActivityHeadingCardView == null) {
        break missingId;
      }

      // The SemiCircularProgressBarViewLS lookup follows the same pattern: a null result stops the
      // whole bind, and a wrong class throws at assignment.
      id = R.id.myLastEncounterCircularProgress;
      SemiCircularProgressBarViewLS myLastEncounterCircularProgress = rootView.findViewById(id);
      if (myLastEncounterCircularProgress == null) {
        break missingId;
      }

      id = R.id.myLastEncounterCompletedImageView;
      ImageView myLastEncounterCompletedImageView = rootView.findViewById(id);
      if (myLastEncounterCompletedImageView == null) {
        break missingId;
      }

      id = R.id.myLastEncounterCompletedLinearLayout;
      LinearLayout myLastEncounterCompletedLinearLayout = rootView.findViewById(id);
      if (myLastEncounterCompletedLinearLayout == null) {
        break missingId;
      }

      id = R.id.myLastEncounterCompletedTextView;
      TextView myLastEncounterCompletedTextView = rootView.findViewById(id);
      if (myLastEncounterCompletedTextView == null) {
        break missingId;
      }

      id = R.id.myLastEncounterDescriptionTextView;
      TextView myLastEncounterDescriptionTextView = rootView.findViewById(id);
      if (myLastEncounterDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.myLastEncounterDetailLayout;
      LinearLayout myLastEncounterDetailLayout = rootView.findViewById(id);
      if (myLastEncounterDetailLayout == null) {
        break missingId;
      }

      id = R.id.myLastEncounterHeader;
      AppCompatTextView myLastEncounterHeader = rootView.findViewById(id);
      if (myLastEncounterHeader == null) {
        break missingId;
      }

      id = R.id.myLastEncounterHeading;
      CardView myLastEncounterHeading = rootView.findViewById(id);
      if (myLastEncounterHeading == null) {
        break missingId;
      }

      id = R.id.myLastEncounterLayout;
      ConstraintLayout myLastEncounterLayout = rootView.findViewById(id);
      if (myLastEncounterLayout == null) {
        break missingId;
      }

      id = R.id.myLastEncounterNoEncounterBook;
      TextView myLastEncounterNoEncounterBook = rootView.findViewById(id);
      if (myLastEncounterNoEncounterBook == null) {
        break missingId;
      }

      id = R.id.myLastEncounterNoEncounterHeader;
      AppCompatTextView myLastEncounterNoEncounterHeader = rootView.findViewById(id);
      if (myLastEncounterNoEncounterHeader == null) {
        break missingId;
      }

      id = R.id.myLastEncounterNoEncounterHeading;
      CardView myLastEncounterNoEncounterHeading = rootView.findViewById(id);
      if (myLastEncounterNoEncounterHeading == null) {
        break missingId;
      }

      id = R.id.myLastEncounterNoEncounterLayout;
      ConstraintLayout myLastEncounterNoEncounterLayout = rootView.findViewById(id);
      if (myLastEncounterNoEncounterLayout == null) {
        break missingId;
      }

      id = R.id.myLastEncounterNoEncounterTextView;
      AppCompatTextView myLastEncounterNoEncounterTextView = rootView.findViewById(id);
      if (myLastEncounterNoEncounterTextView == null) {
        break missingId;
      }

      id = R.id.myLastEncounterPercentageTextView;
      TextView myLastEncounterPercentageTextView = rootView.findViewById(id);
      if (myLastEncounterPercentageTextView == null) {
        break missingId;
      }

      id = R.id.myLastEncounterRepeatTextView;
      AppCompatTextView myLastEncounterRepeatTextView = rootView.findViewById(id);
      if (myLastEncounterRepeatTextView == null) {
        break missingId;
      }

      id = R.id.myLastEncounterScoreLayout;
      FrameLayout myLastEncounterScoreLayout = rootView.findViewById(id);
      if (myLastEncounterScoreLayout == null) {
        break missingId;
      }

      // Because the target type is View, this check fails only when the id is absent, never
      // because of the view's class.
      id = R.id.myLastEncounterSplit;
      View myLastEncounterSplit = rootView.findViewById(id);
      if (myLastEncounterSplit == null) {
        break missingId;
      }

      id = R.id.myLastEncounterTeacherFeedbackLayout;
      FrameLayout myLastEncounterTeacherFeedbackLayout = rootView.findViewById(id);
      if (myLastEncounterTeacherFeedbackLayout == null) {
        break missingId;
      }

      // A null result here breaks with id set to R.id.myLastEncounterTeacherFeedbackTextView, and
      // that id becomes the one the exception reports.
      id = R.id.myLastEncounterTeacherFeedbackTextView;
      ReadMoreTextView myLastEncounterTeacherFeedbackTextView = rootView.findViewById(id);
      if (myLastEncounterTeacherFeedbackTextView == null) {
        break missingId;
      }

      id = R.id.myLastEncounterTeacherNameTextView;
      TextView myLastEncounterTeacherNameTextView = rootView.findViewById(id);
      if (myLastEncounterTeacherNameTextView == null) {
        break missingId;
      }

      id = R.id.myLastEncounterTeacherTextView;
      TextView myLastEncounterTeacherTextView = rootView.findViewById(id);
      if (myLastEncounterTeacherTextView == null) {
        break missingId;
      }

      id = R.id.myLastEncounterTitleTextView;
      TextView myLastEncounterTitleTextView = rootView.findViewById(id);
      if (myLastEncounterTitleTextView == null) {
        break missingId;
      }

      id = R.id.myLearningGoalsHeader;
      AppCompatTextView myLearningGoalsHeader = rootView.findViewById(id);
      if (myLearningGoalsHeader == null) {
        break missingId;
      }

      id = R.id.myLearningGoalsLayout;
      ConstraintLayout myLearningGoalsLayout = rootView.findViewById(id);
      if (myLearningGoalsLayout == null) {
        break missingId;
      }

      id = R.id.myProgressHeader;
      AppCompatTextView myProgressHeader = rootView.findViewById(id);
      if (myProgressHeader == null) {
        break missingId;
      }

      // No lookup and no null check are needed, since the root is non-null by contract. id is left
      // at the previous value, and a wrong root class throws here before the toolbar lookup.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      // Lookups resume after the root cast. The remaining ids still follow the same set-then-check
      // order.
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

      // Last required lookup; passing it means all of the checks before it have found their views.
      id = R.id.totalGoals3TextView;
      AppCompatTextView totalGoals3TextView = rootView.findViewById(id);
      if (totalGoals3TextView == null) {
        break missingId;
      }

      // The root is cast again here; this and rootLayout are the same object, so rootView and
      // rootLayout in the binding are identical.
      return new FragmentMyProgressDashboardBinding((CoordinatorLayout) rootView,
          completedGoals1TextView, completedGoals2TextView, completedGoals3TextView,
          goals1ProgressBar, goals1TextView, goals2ProgressBar, goals2TextView, goals3ProgressBar,
          goals3TextView, graph, learningGoalHeading, myActivityHeaderTextView,
          myActivityHeadingCardView, myLastEncounterCircularProgress,
          myLastEncounterCompletedImageView, myLastEncounterCompletedLinearLayout,
          myLastEncounterCompletedTextView, myLastEncounterDescriptionTextView,
          myLastEncounterDetailLayout, myLastEncounterHeader, myLastEncounterHeading,
          myLastEncounterLayout, myLastEncounterNoEncounterBook, myLastEncounterNoEncounterHeader,
          myLastEncounterNoEncounterHeading, myLastEncounterNoEncounterLayout,
          myLastEncounterNoEncounterTextView, myLastEncounterPercentageTextView,
          myLastEncounterRepeatTextView, myLastEncounterScoreLayout, myLastEncounterSplit,
          myLastEncounterTeacherFeedbackLayout, myLastEncounterTeacherFeedbackTextView,
          myLastEncounterTeacherNameTextView, myLastEncounterTeacherTextView,
          myLastEncounterTitleTextView, myLearningGoalsHeader, myLearningGoalsLayout,
          myProgressHeader, rootLayout, toolbar, totalGoals1TextView, totalGoals2TextView,
          totalGoals3TextView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. If the id has no
    // such name, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A failed bind throws rather than returning null, so callers never see a binding with some
    // views unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
