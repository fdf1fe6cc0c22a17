/*
 * Wraps the toc_list layout so callers reach its child views through typed final fields. Either
 * inflate overload builds the view tree and passes it to bind. bind looks up each required ID
 * once, casts the result to its declared type and keeps it in a final field. The root
 * ConstraintLayout serves both as getRoot's result and as the tocParentLayout field. Binding
 * succeeds only when all twenty-two looked-up views exist; the first absent one ends it with a
 * NullPointerException naming its resource.
 */
package com.veldazo.dsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dsw.R;

public final class TocListBinding implements ViewBinding {
  /**
   * Holds the same object as tocParentLayout, since bind fills both from the view it is given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageLessonOneReview;

  @NonNull
  public final ImageView imageLessonOneStatus;

  @NonNull
  public final ImageView imageLessonThreeReview;

  @NonNull
  public final ImageView imageLessonThreeStatus;

  @NonNull
  public final ImageView imageLessonTwoReview;

  @NonNull
  public final ImageView imageLessonTwoStatus;

  @NonNull
  public final ImageView imageUnitCompleted;

  @NonNull
  public final TextView textLessonOne;

  @NonNull
  public final TextView textLessonThree;

  @NonNull
  public final TextView textLessonTwo;

  @NonNull
  public final TextView textUnitLabel;

  @NonNull
  public final TextView textUnitProgressPercentage;

  @NonNull
  public final TextView textUnitReview;

  /**
   * Typed as a plain View, so bind looks it up without a cast and any view class carrying this ID
   * satisfies it.
   */
  @NonNull
  public final View toUnitProgressBorder;

  @NonNull
  public final ConstraintLayout tocLessonOneProgress;

  @NonNull
  public final ConstraintLayout tocLessonOneProgressDots;

  @NonNull
  public final ConstraintLayout tocLessonThreeProgress;

  @NonNull
  public final ConstraintLayout tocLessonThreeProgressDots;

  @NonNull
  public final ConstraintLayout tocLessonTwoProgress;

  @NonNull
  public final ConstraintLayout tocLessonTwoProgressDots;

  /**
   * Not found by ID: bind fills it with the root view itself, so this field can never be the cause
   * of a missing-view error.
   */
  @NonNull
  public final ConstraintLayout tocParentLayout;

  @NonNull
  public final ProgressBar tocUnitProgressBar;

  @NonNull
  public final ConstraintLayout tocUnitProgressHeader;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null before calling here.
   */
  private TocListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageLessonOneReview, @NonNull ImageView imageLessonOneStatus,
      @NonNull ImageView imageLessonThreeReview, @NonNull ImageView imageLessonThreeStatus,
      @NonNull ImageView imageLessonTwoReview, @NonNull ImageView imageLessonTwoStatus,
      @NonNull ImageView imageUnitCompleted, @NonNull TextView textLessonOne,
      @NonNull TextView textLessonThree, @NonNull TextView textLessonTwo,
      @NonNull TextView textUnitLabel, @NonNull TextView textUnitProgressPercentage,
      @NonNull TextView textUnitReview, @NonNull View toUnitProgressBorder,
      @NonNull ConstraintLayout tocLessonOneProgress,
      @NonNull ConstraintLayout tocLessonOneProgressDots,
      @NonNull ConstraintLayout tocLessonThreeProgress,
      @NonNull ConstraintLayout tocLessonThreeProgressDots,
      @NonNull ConstraintLayout tocLessonTwoProgress,
      @NonNull ConstraintLayout tocLessonTwoProgressDots, @NonNull ConstraintLayout tocParentLayout,
      @NonNull ProgressBar tocUnitProgressBar, @NonNull ConstraintLayout tocUnitProgressHeader) {
    this.rootView = rootView;
    this.imageLessonOneReview = imageLessonOneReview;
    this.imageLessonOneStatus = imageLessonOneStatus;
    this.imageLessonThreeReview = imageLessonThreeReview;
    this.imageLessonThreeStatus = imageLessonThreeStatus;
    this.imageLessonTwoReview = imageLessonTwoReview;
    this.imageLessonTwoStatus = imageLessonTwoStatus;
    this.imageUnitCompleted = imageUnitCompleted;
    this.textLessonOne = textLessonOne;
    this.textLessonThree = textLessonThree;
    this.textLessonTwo = textLessonTwo;
    this.textUnitLabel = textUnitLabel;
    this.textUnitProgressPercentage = textUnitProgressPercentage;
    this.textUnitReview = textUnitReview;
    this.toUnitProgressBorder = toUnitProgressBorder;
    this.tocLessonOneProgress = tocLessonOneProgress;
    this.tocLessonOneProgressDots = tocLessonOneProgressDots;
    this.tocLessonThreeProgress = tocLessonThreeProgress;
    this.tocLessonThreeProgressDots = tocLessonThreeProgressDots;
    this.tocLessonTwoProgress = tocLessonTwoProgress;
    this.tocLessonTwoProgressDots = tocLessonTwoProgressDots;
    this.tocParentLayout = tocParentLayout;
    this.tocUnitProgressBar = tocUnitProgressBar;
    this.tocUnitProgressHeader = tocUnitProgressHeader;
  }

  /**
   * Returns the inflated or bound root, the view to add to a hierarchy or hand to a list adapter,
   * not any inner child.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TocListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has no source for layout params, so the root's layout_
    // attributes are not turned into params here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TocListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // which is what bind needs to receive. Attaching is done separately below.
    View root = inflater.inflate(R.layout.toc_list, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException, so callers asking
    // to attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TocListBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when a break leaves this block it still holds the
    // ID that came back null. The message after the block relies on that.
    missingId: {
      id = R.id.imageLessonOneReview;
      // A view that has this ID but a different class passes the null check yet fails this cast
      // with a ClassCastException instead of the NullPointerException below.
      ImageView imageLessonOneReview = (ImageView) rootView.findViewById(id);
      if (imageLessonOneReview == null) {
        break missingId;
      }

      id = R.id.imageLessonOneStatus;
      ImageView imageLessonOneStatus = (ImageView) rootView.findViewById(id);
      if (imageLessonOneStatus == null) {
        break missingId;
      }

      id = R.id.imageLessonThreeReview;
      ImageView imageLessonThreeReview = (ImageView) rootView.findViewById(id);
      if (imageLessonThreeReview == null) {
        break missingId;
      }

      id = R.id.imageLessonThreeStatus;
      ImageView imageLessonThreeStatus = (ImageView) rootView.findViewById(id);
      if (imageLessonThreeStatus == null) {
        break missingId;
      }

      id = R.id.imageLessonTwoReview;
      ImageView imageLessonTwoReview = (ImageView) rootView.findViewById(id);
      if (imageLessonTwoReview == null) {
        break missingId;
      }

      id = R.id.imageLessonTwoStatus;
      ImageView imageLessonTwoStatus = (ImageView) rootView.findViewById(id);
      if (imageLessonTwoStatus == null) {
        break missingId;
      }

      id = R.id.imageUnitCompleted;
      ImageView imageUnitCompleted = (ImageView) rootView.findViewById(id);
      if (imageUnitCompleted == null) {
        break missingId;
      }

      id = R.id.textLessonOne;
      TextView textLessonOne = (TextView) rootView.findViewById(id);
      if (textLessonOne == null) {
        break missingId;
      }

      id = R.id.textLessonThree;
      TextView textLessonThree = (TextView) rootView.findViewById(id);
      if (textLessonThree == null) {
        break missingId;
      }

      id = R.id.textLessonTwo;
      TextView textLessonTwo = (TextView) rootView.findViewById(id);
      if (textLessonTwo == null) {
        break missingId;
      }

      id = R.id.textUnitLabel;
      TextView textUnitLabel = (TextView) rootView.findViewById(id);
      if (textUnitLabel == null) {
        break missingId;
      }

      id = R.id.textUnitProgressPercentage;
      TextView textUnitProgressPercentage = (TextView) rootView.findViewById(id);
      if (textUnitProgressPercentage == null) {
        break missingId;
      }

      id = R.id.textUnitReview;
      TextView textUnitReview = (TextView) rootView.findViewById(id);
      if (textUnitReview == null) {
        break missingId;
      }

      id = R.id.toUnitProgressBorder;
      // No cast here because the field is declared as View, so only absence, not class, can fail
      // this step.
      View toUnitProgressBorder = rootView.findViewById(id);
      if (toUnitProgressBorder == null) {
        break missingId;
      }

      id = R.id.tocLessonOneProgress;
      ConstraintLayout tocLessonOneProgress = (ConstraintLayout) rootView.findViewById(id);
      if (tocLessonOneProgress == null) {
        break missingId;
      }

      id = R.id.tocLessonOneProgressDots;
      ConstraintLayout tocLessonOneProgressDots = (ConstraintLayout) rootView.findViewById(id);
      if (tocLessonOneProgressDots == null) {
        break missingId;
      }

      id = R.id.tocLessonThreeProgress;
      ConstraintLayout tocLessonThreeProgress = (ConstraintLayout) rootView.findViewById(id);
      if (tocLessonThreeProgress == null) {
        break missingId;
      }

      id = R.id.tocLessonThreeProgressDots;
      ConstraintLayout tocLessonThreeProgressDots = (ConstraintLayout) rootView.findViewById(id);
      if (tocLessonThreeProgressDots == null) {
        break missingId;
      }

      id = R.id.tocLessonTwoProgress;
      ConstraintLayout tocLessonTwoProgress = (ConstraintLayout) rootView.findViewById(id);
      if (tocLessonTwoProgress == null) {
        break missingId;
      }

      id = R.id.tocLessonTwoProgressDots;
      ConstraintLayout tocLessonTwoProgressDots = (ConstraintLayout) rootView.findViewById(id);
      if (tocLessonTwoProgressDots == null) {
        break missingId;
      }

      // Taken from the root rather than searched for. Because it sits between lookups without
      // touching id, a failure in a later lookup still reports that later ID correctly.
      ConstraintLayout tocParentLayout = (ConstraintLayout) rootView;

      id = R.id.tocUnitProgressBar;
      ProgressBar tocUnitProgressBar = (ProgressBar) rootView.findViewById(id);
      if (tocUnitProgressBar == null) {
        break missingId;
      }

      id = R.id.tocUnitProgressHeader;
      ConstraintLayout tocUnitProgressHeader = (ConstraintLayout) rootView.findViewById(id);
      if (tocUnitProgressHeader == null) {
        break missingId;
      }

      // The root is cast once more for the private rootView field, so a root that is not a
      // ConstraintLayout fails with a ClassCastException after all twenty-two lookups have passed.
      return new TocListBinding((ConstraintLayout) rootView, imageLessonOneReview,
          imageLessonOneStatus, imageLessonThreeReview, imageLessonThreeStatus, imageLessonTwoReview,
          imageLessonTwoStatus, imageUnitCompleted, textLessonOne, textLessonThree, textLessonTwo,
          textUnitLabel, textUnitProgressPercentage, textUnitReview, toUnitProgressBorder,
          tocLessonOneProgress, tocLessonOneProgressDots, tocLessonThreeProgress,
          tocLessonThreeProgressDots, tocLessonTwoProgress, tocLessonTwoProgressDots,
          tocParentLayout, tocUnitProgressBar, tocUnitProgressHeader);
    }
    // getResourceName returns the package:type/entry form, so a missing textLessonTwo would be
    // reported as "Missing required view with ID: com.veldazo.dsw:id/textLessonTwo".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
