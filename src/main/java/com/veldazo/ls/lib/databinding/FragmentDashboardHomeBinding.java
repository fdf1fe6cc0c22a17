/*
 * Holds typed references to every view of the dashboard home layout that this code needs, under a
 * CoordinatorLayout root. Callers get an instance from inflate, which inflates
 * R.layout.fragment_dashboard_home and passes the new root to bind, or they call bind on a view
 * tree that is already inflated. bind looks up each child by id in a fixed order. It either builds
 * the binding with every reference found, or it throws on the first id that is absent, so a
 * constructed binding never holds a null view.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;
import com.veldazo.ls.lib.utils.CustomImageView;

/**
 * Immutable once built: every field is final and set only by the private constructor, which only
 * bind calls after all lookups succeed.
 */
public final class FragmentDashboardHomeBinding implements ViewBinding {
  /**
   * This is the same object passed to bind, cast to CoordinatorLayout. If the layout root has any
   * other type, that cast throws ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout baseWidget;

  @NonNull
  public final TextView checkNow;

  @NonNull
  public final TextView classMsg;

  @NonNull
  public final LinearLayout classMsgContainer;

  @NonNull
  public final LinearLayout classWidget;

  @NonNull
  public final TextView dashboardHead;

  @NonNull
  public final TextView dashboardHeadBook;

  @NonNull
  public final LinearLayout encounterMsg;

  @NonNull
  public final LinearLayout expiredWidget;

  /**
   * Unlike the root, this ConstraintLayout is found by id among the descendants, so it is a
   * separate view from rootView.
   */
  @NonNull
  public final ConstraintLayout homeFragment;

  @NonNull
  public final TextView lessonHeading;

  @NonNull
  public final TextView levelInfo;

  @NonNull
  public final TextView levelUnitNumber;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final LinearLayout membershipWidget;

  @NonNull
  public final LinearLayout next;

  @NonNull
  public final ImageView nextIcon;

  @NonNull
  public final TextView nextStepInfo;

  @NonNull
  public final LinearLayout objectiveReach;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressBase;

  @NonNull
  public final LinearLayout progressInfo;

  @NonNull
  public final TextView subTitleMsg;

  @NonNull
  public final TextView textEncounter;

  @NonNull
  public final TextView titleMsg;

  @NonNull
  public final ConstraintLayout topHeader;

  @NonNull
  public final ImageView trialLogo;

  @NonNull
  public final TextView unitName;

  @NonNull
  public final TextView unitPercent;

  @NonNull
  public final LinearLayout widgetDetails;

  /**
   * The view at this id must be a CustomImageView, or the cast in bind throws ClassCastException
   * before any field is set.
   */
  @NonNull
  public final CustomImageView widgetImage;

  @NonNull
  public final RelativeLayout widgetInfo;

  @NonNull
  public final ImageView workbookPlayIcon;

  /**
   * Arguments are matched by position, not by name. Swapping two arguments of the same type, such
   * as two TextViews, would compile but wire the fields to the wrong views.
   */
  private FragmentDashboardHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout baseWidget, @NonNull TextView checkNow, @NonNull TextView classMsg,
      @NonNull LinearLayout classMsgContainer, @NonNull LinearLayout classWidget,
      @NonNull TextView dashboardHead, @NonNull TextView dashboardHeadBook,
      @NonNull LinearLayout encounterMsg, @NonNull LinearLayout expiredWidget,
      @NonNull ConstraintLayout homeFragment, @NonNull TextView lessonHeading,
      @NonNull TextView levelInfo, @NonNull TextView levelUnitNumber, @NonNull ImageView lockIcon,
      @NonNull LinearLayout membershipWidget, @NonNull LinearLayout next,
      @NonNull ImageView nextIcon, @NonNull TextView nextStepInfo,
      @NonNull LinearLayout objectiveReach, @NonNull ImageView playIcon,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout progressBase,
      @NonNull LinearLayout progressInfo, @NonNull TextView subTitleMsg,
      @NonNull TextView textEncounter, @NonNull TextView titleMsg,
      @NonNull ConstraintLayout topHeader, @NonNull ImageView trialLogo, @NonNull TextView unitName,
      @NonNull TextView unitPercent, @NonNull LinearLayout widgetDetails,
      @NonNull CustomImageView widgetImage, @NonNull RelativeLayout widgetInfo,
      @NonNull ImageView workbookPlayIcon) {
    this.rootView = rootView;
    this.baseWidget = baseWidget;
    this.checkNow = checkNow;
    this.classMsg = classMsg;
    this.classMsgContainer = classMsgContainer;
    this.classWidget = classWidget;
    this.dashboardHead = dashboardHead;
    this.dashboardHeadBook = dashboardHeadBook;
    this.encounterMsg = encounterMsg;
    this.expiredWidget = expiredWidget;
    this.homeFragment = homeFragment;
    this.lessonHeading = lessonHeading;
    this.levelInfo = levelInfo;
    this.levelUnitNumber = levelUnitNumber;
    this.lockIcon = lockIcon;
    this.membershipWidget = membershipWidget;
    this.next = next;
    this.nextIcon = nextIcon;
    this.nextStepInfo = nextStepInfo;
    this.objectiveReach = objectiveReach;
    this.playIcon = playIcon;
    this.progressBar = progressBar;
    this.progressBase = progressBase;
    this.progressInfo = progressInfo;
    this.subTitleMsg = subTitleMsg;
    this.textEncounter = textEncounter;
    this.titleMsg = titleMsg;
    this.topHeader = topHeader;
    this.trialLogo = trialLogo;
    this.unitName = unitName;
    this.unitPercent = unitPercent;
    this.widgetDetails = widgetDetails;
    this.widgetImage = widgetImage;
    this.widgetInfo = widgetInfo;
    this.workbookPlayIcon = workbookPlayIcon;
  }

  /**
   * Returns the root that the caller should show, such as the view a fragment returns as its
   * content.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater ignores the layout_ attributes on the layout's root element, so
   * the root gets default layout params.
   */
  @NonNull
  public static FragmentDashboardHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the call returns the layout's own root
    // rather than the parent. The parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_dashboard_home, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true needs a non-null parent; with null this line throws
      // NullPointerException.
      parent.addView(root);
    }
    // The new root goes through the same lookups as an outside call to bind, so a missing id fails
    // here too.
    return bind(root);
  }

  /**
   * Builds the binding from an inflated tree. It records each id before its lookup, so after a
   * failed lookup id still names the view that was absent.
   */
  @NonNull
  public static FragmentDashboardHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each break missingId jumps past the return to the throw after the block. Only the return
    // inside the block leaves the method normally.
    missingId: {
      id = R.id.baseWidget;
      // findViewById searches rootView and its descendants. The cast is unchecked here, so a view
      // of another type at this id throws ClassCastException, which is not caught.
      LinearLayout baseWidget = (LinearLayout) rootView.findViewById(id);
      if (baseWidget == null) {
        break missingId;
      }

      id = R.id.checkNow;
      TextView checkNow = (TextView) rootView.findViewById(id);
      if (checkNow == null) {
        break missingId;
      }

      id = R.id.classMsg;
      TextView classMsg = (TextView) rootView.findViewById(id);
      if (classMsg == null) {
        break missingId;
      }

      id = R.id.classMsgContainer;
      LinearLayout classMsgContainer = (LinearLayout) rootView.findViewById(id);
      if (classMsgContainer == null) {
        break missingId;
      }

      id = R.id.classWidget;
      LinearLayout classWidget = (LinearLayout) rootView.findViewById(id);
      if (classWidget == null) {
        break missingId;
      }

      id = R.id.dashboardHead;
      TextView dashboardHead = (TextView) rootView.findViewById(id);
      if (dashboardHead == null) {
        break missingId;
      }

      id = R.id.dashboardHeadBook;
      TextView dashboardHeadBook = (TextView) rootView.findViewById(id);
      if (dashboardHeadBook == null) {
        break missingId;
      }

      id = R.id.encounterMsg;
      LinearLayout encounterMsg = (LinearLayout) rootView.findViewById(id);
      if (encounterMsg == null) {
        break missingId;
      }

      id = R.id.expiredWidget;
      LinearLayout expiredWidget = (LinearLayout) rootView.findViewById(id);
      if (expiredWidget == null) {
        break missingId;
      }

      id = R.id.homeFragment;
      ConstraintLayout homeFragment = (ConstraintLayout) rootView.findViewById(id);
      if (homeFragment == null) {
        break missingId;
      }

      id = R.id.lessonHeading;
      TextView lessonHeading = (TextView) rootView.findViewById(id);
      if (lessonHeading == null) {
        break missingId;
      }

      id = R.id.levelInfo;
      TextView levelInfo = (TextView) rootView.findViewById(id);
      if (levelInfo == null) {
        break missingId;
      }

      id = R.id.levelUnitNumber;
      TextView levelUnitNumber = (TextView) rootView.findViewById(id);
      if (levelUnitNumber == null) {
        break missingId;
      }

      id = R.id.lockIcon;
      ImageView lockIcon = (ImageView) rootView.findViewById(id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.membershipWidget;
      LinearLayout membershipWidget = (LinearLayout) rootView.findViewById(id);
      if (membershipWidget == null) {
        break missingId;
      }

      id = R.id.next;
      LinearLayout next = (LinearLayout) rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      id = R.id.nextIcon;
      ImageView nextIcon = (ImageView) rootView.findViewById(id);
      if (nextIcon == null) {
        break missingId;
      }

      id = R.id.nextStepInfo;
      TextView nextStepInfo = (TextView) rootView.findViewById(id);
      if (nextStepInfo == null) {
        break missingId;
      }

      id = R.id.objectiveReach;
      LinearLayout objectiveReach = (LinearLayout) rootView.findViewById(id);
      if (objectiveReach == null) {
        break missingId;
      }

      id = R.id.playIcon;
      ImageView playIcon = (ImageView) rootView.findViewById(id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBase;
      LinearLayout progressBase = (LinearLayout) rootView.findViewById(id);
      if (progressBase == null) {
        break missingId;
      }

      id = R.id.progressInfo;
      LinearLayout progressInfo = (LinearLayout) rootView.findViewById(id);
      if (progressInfo == null) {
        break missingId;
      }

      id = R.id.subTitleMsg;
      TextView subTitleMsg = (TextView) rootView.findViewById(id);
      if (subTitleMsg == null) {
        break missingId;
      }

      id = R.id.textEncounter;
      TextView textEncounter = (TextView) rootView.findViewById(id);
      if (textEncounter == null) {
        break missingId;
      }

      id = R.id.titleMsg;
      TextView titleMsg = (TextView) rootView.findViewById(id);
      if (titleMsg == null) {
        break missingId;
      }

      id = R.id.topHeader;
      ConstraintLayout topHeader = (ConstraintLayout) rootView.findViewById(id);
      if (topHeader == null) {
        break missingId;
      }

      id = R.id.trialLogo;
      ImageView trialLogo = (ImageView) rootView.findViewById(id);
      if (trialLogo == null) {
        break missingId;
      }

      id = R.id.unitName;
      TextView unitName = (TextView) rootView.findViewById(id);
      if (unitName == null) {
        break missingId;
      }

      id = R.id.unitPercent;
      TextView unitPercent = (TextView) rootView.findViewById(id);
      if (unitPercent == null) {
        break missingId;
      }

      id = R.id.widgetDetails;
      LinearLayout widgetDetails = (LinearLayout) rootView.findViewById(id);
      if (widgetDetails == null) {
        break missingId;
      }

      id = R.id.widgetImage;
      CustomImageView widgetImage = (CustomImageView) rootView.findViewById(id);
      if (widgetImage == null) {
        break missingId;
      }

      id = R.id.widgetInfo;
      RelativeLayout widgetInfo = (RelativeLayout) rootView.findViewById(id);
      if (widgetInfo == null) {
        break missingId;
      }

      id = R.id.workbookPlayIcon;
      ImageView workbookPlayIcon = (ImageView) rootView.findViewById(id);
      if (workbookPlayIcon == null) {
        break missingId;
      }

      // Reached only when all lookups above were non-null. The root is cast here and not looked up
      // by id.
      return new FragmentDashboardHomeBinding((CoordinatorLayout) rootView, baseWidget, checkNow,
          classMsg, classMsgContainer, classWidget, dashboardHead, dashboardHeadBook, encounterMsg,
          expiredWidget, homeFragment, lessonHeading, levelInfo, levelUnitNumber, lockIcon,
          membershipWidget, next, nextIcon, nextStepInfo, objectiveReach, playIcon, progressBar,
          progressBase, progressInfo, subTitleMsg, textEncounter, titleMsg, topHeader, trialLogo,
          unitName, unitPercent, widgetDetails, widgetImage, widgetInfo, workbookPlayIcon);
    }
    // Because id was set just before the failed lookup, it names the missing view. For example, if
    // checkNow is absent, id is R.id.checkNow and getResourceName yields a name of the form
    // "<package>:id/checkNow".
    String missingId = rootView.getResources().getResourceName(id);
    // The binding fails fast instead of returning null, so callers never get a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
