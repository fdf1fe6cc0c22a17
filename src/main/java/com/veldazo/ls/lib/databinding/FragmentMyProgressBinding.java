/*
 * Binds the views of the fragment_my_progress layout to typed final fields so callers can reach
 * each widget without their own lookups. Both inflate overloads inflate that layout and hand the
 * root to bind. bind looks up each required child by ID in a fixed order and, only if all are
 * found, builds the instance through the private constructor. The root LinearLayout is kept apart
 * from the public fields and returned by getRoot. A missing child stops binding with an exception
 * naming the first absent ID, so removing or renaming an ID in the layout fails at bind time
 * rather than later.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

/**
 * Holds no state beyond the references captured at bind time; the fields are final, so a fresh
 * instance is needed whenever the layout is inflated again.
 */
public final class FragmentMyProgressBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind fills it with the view passed in, cast to
   * LinearLayout, so the layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names follow the IDs they were found by, with underscores dropped, as progress1_image
   * becomes progress1Image; this one keeps its capital first letter because its ID has one.
   */
  @NonNull
  public final TextView LevelProgressName;

  @NonNull
  public final LinearLayout contractStatus;

  @NonNull
  public final ProgressBar currentLevelProgress;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final TextView endLevel;

  /**
   * Although it shares a prefix with the five image fields below, this is a ConstraintLayout found
   * by its own ID; each field's type comes from the cast in bind, so changing a widget's type in
   * the layout must be matched both here and there.
   */
  @NonNull
  public final ConstraintLayout imageProgress;

  @NonNull
  public final ImageView imageProgress1;

  @NonNull
  public final ImageView imageProgress2;

  @NonNull
  public final ImageView imageProgress3;

  @NonNull
  public final ImageView imageProgress4;

  @NonNull
  public final ImageView imageProgress5;

  /**
   * Each of the three lesson rows is bound as a TextView, a percent TextView and a ProgressBar;
   * the rows are separate fields, not an array, so code filling them must address each one by
   * name.
   */
  @NonNull
  public final TextView lesson1;

  @NonNull
  public final TextView lesson1Percent;

  @NonNull
  public final ProgressBar lesson1Progress;

  @NonNull
  public final TextView lesson2;

  @NonNull
  public final TextView lesson2Percent;

  @NonNull
  public final ProgressBar lesson2Progress;

  @NonNull
  public final TextView lesson3;

  @NonNull
  public final TextView lesson3Percent;

  @NonNull
  public final ProgressBar lesson3Progress;

  @NonNull
  public final LinearLayout levelCompletedCard;

  @NonNull
  public final ConstraintLayout levelContractCard;

  @NonNull
  public final ConstraintLayout levelLessonCard;

  @NonNull
  public final TextView levelPercent;

  @NonNull
  public final ProgressBar levelProgress;

  @NonNull
  public final LinearLayout levelProgressInfo;

  @NonNull
  public final LinearLayout levelStatus;

  @NonNull
  public final LinearLayout myProgressCard;

  @NonNull
  public final LinearLayout progress1Image;

  @NonNull
  public final LinearLayout progress2Image;

  @NonNull
  public final LinearLayout progress3Image;

  @NonNull
  public final LinearLayout progress4Image;

  /**
   * Found by the ID progress5, not progress5_image, so it does not follow the naming of the four
   * fields above it.
   */
  @NonNull
  public final LinearLayout progress5;

  @NonNull
  public final RelativeLayout progressBarInfo;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView startLevel;

  @NonNull
  public final ConstraintLayout unitInfo;

  /**
   * The five unitProgress fields are TextViews found by unitProgress1 to unitProgress5; like the
   * lesson rows, they share no collection.
   */
  @NonNull
  public final TextView unitProgress1;

  @NonNull
  public final TextView unitProgress2;

  @NonNull
  public final TextView unitProgress3;

  @NonNull
  public final TextView unitProgress4;

  @NonNull
  public final TextView unitProgress5;

  /**
   * Typed only as View, so bind does no cast for it and any widget carrying this ID is accepted.
   */
  @NonNull
  public final View viewDivider;

  private FragmentMyProgressBinding(@NonNull LinearLayout rootView,
      @NonNull TextView LevelProgressName, @NonNull LinearLayout contractStatus,
      @NonNull ProgressBar currentLevelProgress, @NonNull TextView endDate,
      @NonNull TextView endLevel, @NonNull ConstraintLayout imageProgress,
      @NonNull ImageView imageProgress1, @NonNull ImageView imageProgress2,
      @NonNull ImageView imageProgress3, @NonNull ImageView imageProgress4,
      @NonNull ImageView imageProgress5, @NonNull TextView lesson1,
      @NonNull TextView lesson1Percent, @NonNull ProgressBar lesson1Progress,
      @NonNull TextView lesson2, @NonNull TextView lesson2Percent,
      @NonNull ProgressBar lesson2Progress, @NonNull TextView lesson3,
      @NonNull TextView lesson3Percent, @NonNull ProgressBar lesson3Progress,
      @NonNull LinearLayout levelCompletedCard, @NonNull ConstraintLayout levelContractCard,
      @NonNull ConstraintLayout levelLessonCard, @NonNull TextView levelPercent,
      @NonNull ProgressBar levelProgress, @NonNull LinearLayout levelProgressInfo,
      @NonNull LinearLayout levelStatus, @NonNull LinearLayout myProgressCard,
      @NonNull LinearLayout progress1Image, @NonNull LinearLayout progress2Image,
      @NonNull LinearLayout progress3Image, @NonNull LinearLayout progress4Image,
      @NonNull LinearLayout progress5, @NonNull RelativeLayout progressBarInfo,
      @NonNull TextView startDate, @NonNull TextView startLevel,
      @NonNull ConstraintLayout unitInfo, @NonNull TextView unitProgress1,
      @NonNull TextView unitProgress2, @NonNull TextView unitProgress3,
      @NonNull TextView unitProgress4, @NonNull TextView unitProgress5,
      @NonNull View viewDivider) {
    // Only stores the references; no view is touched or altered here.
    this.rootView = rootView;
    this.LevelProgressName = LevelProgressName;
    this.contractStatus = contractStatus;
    this.currentLevelProgress = currentLevelProgress;
    this.endDate = endDate;
    this.endLevel = endLevel;
    this.imageProgress = imageProgress;
    this.imageProgress1 = imageProgress1;
    this.imageProgress2 = imageProgress2;
    this.imageProgress3 = imageProgress3;
    this.imageProgress4 = imageProgress4;
    this.imageProgress5 = imageProgress5;
    this.lesson1 = lesson1;
    this.lesson1Percent = lesson1Percent;
    this.lesson1Progress = lesson1Progress;
    this.lesson2 = lesson2;
    this.lesson2Percent = lesson2Percent;
    this.lesson2Progress = lesson2Progress;
    this.lesson3 = lesson3;
    this.lesson3Percent = lesson3Percent;
    this.lesson3Progress = lesson3Progress;
    this.levelCompletedCard = levelCompletedCard;
    this.levelContractCard = levelContractCard;
    this.levelLessonCard = levelLessonCard;
    this.levelPercent = levelPercent;
    this.levelProgress = levelProgress;
    this.levelProgressInfo = levelProgressInfo;
    this.levelStatus = levelStatus;
    this.myProgressCard = myProgressCard;
    this.progress1Image = progress1Image;
    this.progress2Image = progress2Image;
    this.progress3Image = progress3Image;
    this.progress4Image = progress4Image;
    this.progress5 = progress5;
    this.progressBarInfo = progressBarInfo;
    this.startDate = startDate;
    this.startLevel = startLevel;
    this.unitInfo = unitInfo;
    this.unitProgress1 = unitProgress1;
    this.unitProgress2 = unitProgress2;
    this.unitProgress3 = unitProgress3;
    this.unitProgress4 = unitProgress4;
    this.unitProgress5 = unitProgress5;
    this.viewDivider = viewDivider;
  }

  /**
   * Returns the same LinearLayout given to bind, narrowing the View return type that the
   * ViewBinding interface declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent by passing null and false, so the root's XML layout params are not
   * resolved against any container and nothing is attached.
   */
  @NonNull
  public static FragmentMyProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed to the inflater even when attaching is wanted, so the parent is used only to
    // build layout params and the add happens by hand below; the returned view is then the
    // inflated layout itself rather than the parent, which bind needs as its root.
    View root = inflater.inflate(R.layout.fragment_my_progress, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, since it is
    // dereferenced here; with parent null and attachToParent false the view is returned
    // unattached.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing ID throws with the view already added to parent.
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout, not only on one from the inflate methods;
   * rootView must be that layout's top LinearLayout.
   */
  @NonNull
  public static FragmentMyProgressBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup just failed.
    int id;
    // The labeled block replaces early returns: each failed lookup breaks out to the error path
    // below, while the all-found path returns from inside the block, so code after the block runs
    // only on failure.
    missingId: {
      id = R.id.LevelProgressName;
      // findViewById searches rootView and its descendants; if the ID exists but sits on a view of
      // another type, the cast throws ClassCastException instead of the missing-ID error.
      TextView LevelProgressName = (TextView) rootView.findViewById(id);
      if (LevelProgressName == null) {
        break missingId;
      }

      // Example: if LevelProgressName is present but contractStatus is absent, id equals
      // R.id.contractStatus when the break runs and the message names that ID; later lookups are
      // never tried, so only the first missing ID in this order is reported.
      id = R.id.contractStatus;
      LinearLayout contractStatus = (LinearLayout) rootView.findViewById(id);
      if (contractStatus == null) {
        break missingId;
      }

      id = R.id.currentLevelProgress;
      ProgressBar currentLevelProgress = (ProgressBar) rootView.findViewById(id);
      if (currentLevelProgress == null) {
        break missingId;
      }

      id = R.id.endDate;
      TextView endDate = (TextView) rootView.findViewById(id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.endLevel;
      TextView endLevel = (TextView) rootView.findViewById(id);
      if (endLevel == null) {
        break missingId;
      }

      id = R.id.imageProgress;
      ConstraintLayout imageProgress = (ConstraintLayout) rootView.findViewById(id);
      if (imageProgress == null) {
        break missingId;
      }

      id = R.id.imageProgress1;
      ImageView imageProgress1 = (ImageView) rootView.findViewById(id);
      if (imageProgress1 == null) {
        break missingId;
      }

      id = R.id.imageProgress2;
      ImageView imageProgress2 = (ImageView) rootView.findViewById(id);
      if (imageProgress2 == null) {
        break missingId;
      }

      id = R.id.imageProgress3;
      ImageView imageProgress3 = (ImageView) rootView.findViewById(id);
      if (imageProgress3 == null) {
        break missingId;
      }

      id = R.id.imageProgress4;
      ImageView imageProgress4 = (ImageView) rootView.findViewById(id);
      if (imageProgress4 == null) {
        break missingId;
      }

      id = R.id.imageProgress5;
      ImageView imageProgress5 = (ImageView) rootView.findViewById(id);
      if (imageProgress5 == null) {
        break missingId;
      }

      id = R.id.lesson1;
      TextView lesson1 = (TextView) rootView.findViewById(id);
      if (lesson1 == null) {
        break missingId;
      }

      id = R.id.lesson1Percent;
      TextView lesson1Percent = (TextView) rootView.findViewById(id);
      if (lesson1Percent == null) {
        break missingId;
      }

      id = R.id.lesson1Progress;
      ProgressBar lesson1Progress = (ProgressBar) rootView.findViewById(id);
      if (lesson1Progress == null) {
        break missingId;
      }

      id = R.id.lesson2;
      TextView lesson2 = (TextView) rootView.findViewById(id);
      if (lesson2 == null) {
        break missingId;
      }

      id = R.id.lesson2Percent;
      TextView lesson2Percent = (TextView) rootView.findViewById(id);
      if (lesson2Percent == null) {
        break missingId;
      }

      id = R.id.lesson2Progress;
      ProgressBar lesson2Progress = (ProgressBar) rootView.findViewById(id);
      if (lesson2Progress == null) {
        break missingId;
      }

      id = R.id.lesson3;
      TextView lesson3 = (TextView) rootView.findViewById(id);
      if (lesson3 == null) {
        break missingId;
      }

      id = R.id.lesson3Percent;
      TextView lesson3Percent = (TextView) rootView.findViewById(id);
      if (lesson3Percent == null) {
        break missingId;
      }

      id = R.id.lesson3Progress;
      ProgressBar lesson3Progress = (ProgressBar) rootView.findViewById(id);
      if (lesson3Progress == null) {
        break missingId;
      }

      id = R.id.levelCompletedCard;
      LinearLayout levelCompletedCard = (LinearLayout) rootView.findViewById(id);
      if (levelCompletedCard == null) {
        break missingId;
      }

      id = R.id.levelContractCard;
      ConstraintLayout levelContractCard = (ConstraintLayout) rootView.findViewById(id);
      if (levelContractCard == null) {
        break missingId;
      }

      id = R.id.levelLessonCard;
      ConstraintLayout levelLessonCard = (ConstraintLayout) rootView.findViewById(id);
      if (levelLessonCard == null) {
        break missingId;
      }

      id = R.id.levelPercent;
      TextView levelPercent = (TextView) rootView.findViewById(id);
      if (levelPercent == null) {
        break missingId;
      }

      id = R.id.levelProgress;
      ProgressBar levelProgress = (ProgressBar) rootView.findViewById(id);
      if (levelProgress == null) {
        break missingId;
      }

      id = R.id.levelProgressInfo;
      LinearLayout levelProgressInfo = (LinearLayout) rootView.findViewById(id);
      if (levelProgressInfo == null) {
        break missingId;
      }

      id = R.id.levelStatus;
      LinearLayout levelStatus = (LinearLayout) rootView.findViewById(id);
      if (levelStatus == null) {
        break missingId;
      }

      id = R.id.myProgressCard;
      LinearLayout myProgressCard = (LinearLayout) rootView.findViewById(id);
      if (myProgressCard == null) {
        break missingId;
      }

      // The resource ID keeps its underscore while the local and the field drop it; renaming the
      // ID in the layout means editing this R.id reference as well.
      id = R.id.progress1_image;
      LinearLayout progress1Image = (LinearLayout) rootView.findViewById(id);
      if (progress1Image == null) {
        break missingId;
      }

      id = R.id.progress2_image;
      LinearLayout progress2Image = (LinearLayout) rootView.findViewById(id);
      if (progress2Image == null) {
        break missingId;
      }

      id = R.id.progress3_image;
      LinearLayout progress3Image = (LinearLayout) rootView.findViewById(id);
      if (progress3Image == null) {
        break missingId;
      }

      id = R.id.progress4_image;
      LinearLayout progress4Image = (LinearLayout) rootView.findViewById(id);
      if (progress4Image == null) {
        break missingId;
      }

      id = R.id.progress5;
      LinearLayout progress5 = (LinearLayout) rootView.findViewById(id);
      if (progress5 == null) {
        break missingId;
      }

      id = R.id.progressBarInfo;
      RelativeLayout progressBarInfo = (RelativeLayout) rootView.findViewById(id);
      if (progressBarInfo == null) {
        break missingId;
      }

      id = R.id.startDate;
      TextView startDate = (TextView) rootView.findViewById(id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.startLevel;
      TextView startLevel = (TextView) rootView.findViewById(id);
      if (startLevel == null) {
        break missingId;
      }

      id = R.id.unitInfo;
      ConstraintLayout unitInfo = (ConstraintLayout) rootView.findViewById(id);
      if (unitInfo == null) {
        break missingId;
      }

      id = R.id.unitProgress1;
      TextView unitProgress1 = (TextView) rootView.findViewById(id);
      if (unitProgress1 == null) {
        break missingId;
      }

      id = R.id.unitProgress2;
      TextView unitProgress2 = (TextView) rootView.findViewById(id);
      if (unitProgress2 == null) {
        break missingId;
      }

      id = R.id.unitProgress3;
      TextView unitProgress3 = (TextView) rootView.findViewById(id);
      if (unitProgress3 == null) {
        break missingId;
      }

      id = R.id.unitProgress4;
      TextView unitProgress4 = (TextView) rootView.findViewById(id);
      if (unitProgress4 == null) {
        break missingId;
      }

      id = R.id.unitProgress5;
      TextView unitProgress5 = (TextView) rootView.findViewById(id);
      if (unitProgress5 == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      // No cast is needed because the field is a plain View, so only the null check below applies.
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; the cast of rootView throws
      // ClassCastException if bind receives a view whose top element is not a LinearLayout.
      return new FragmentMyProgressBinding((LinearLayout) rootView, LevelProgressName,
          contractStatus, currentLevelProgress, endDate, endLevel, imageProgress, imageProgress1,
          imageProgress2, imageProgress3, imageProgress4, imageProgress5, lesson1, lesson1Percent,
          lesson1Progress, lesson2, lesson2Percent, lesson2Progress, lesson3, lesson3Percent,
          lesson3Progress, levelCompletedCard, levelContractCard, levelLessonCard, levelPercent,
          levelProgress, levelProgressInfo, levelStatus, myProgressCard, progress1Image,
          progress2Image, progress3Image, progress4Image, progress5, progressBarInfo, startDate,
          startLevel, unitInfo, unitProgress1, unitProgress2, unitProgress3, unitProgress4,
          unitProgress5, viewDivider);
    }
    // getResourceName turns the numeric ID into its full name, with package, type and entry, so
    // the message points to the layout entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no instance is ever built with a null field, which keeps the @NonNull
    // marks on every field true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
