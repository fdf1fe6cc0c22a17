/*
 * Binds the views of the my-activity layout, rooted in a CoordinatorLayout, to typed final fields.
 * These are a toolbar, back and filter buttons, a header, four card headings, four duration texts,
 * two see-more texts, a scroll view, a loading frame, and a StackedBarGraphView from the project's
 * customView package. Instances come only from bind, called directly or through either inflate
 * method after it builds the layout. bind checks seventeen child ids in a fixed order and throws a
 * NullPointerException naming the first one missing. rootDashboard is the root itself, not a
 * looked-up child.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;
import com.veldazo.ls.lib.customView.StackedBarGraphView;

/**
 * Only the dsWorkBook and encounter sections have see-more text fields. The multimedia and
 * otherClasses sections have just a heading card and a duration text.
 */
public final class ActivityMyActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final TextView dsWorkBookDuration;

  @NonNull
  public final CardView dsWorkBookHeading;

  @NonNull
  public final AppCompatTextView dsWorkBookSeeMore;

  @NonNull
  public final TextView encounterDuration;

  @NonNull
  public final CardView encounterHeading;

  @NonNull
  public final AppCompatTextView encounterSeeMore;

  @NonNull
  public final AppCompatImageView filterButton;

  @NonNull
  public final FrameLayout loadingPage;

  @NonNull
  public final TextView multimediaDuration;

  @NonNull
  public final CardView multimediaHeading;

  @NonNull
  public final AppCompatTextView myActivityHeader;

  @NonNull
  public final TextView otherClassesDuration;

  @NonNull
  public final CardView otherClassesHeading;

  /**
   * Filled by bind with the root view itself rather than by an id lookup, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout rootDashboard;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Typed as the project's own StackedBarGraphView. The view under this id in the layout must be
   * that class or a subclass, because findViewById's generic result is cast to this type when
   * assigned.
   */
  @NonNull
  public final StackedBarGraphView stackedBarGraphView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameters follow the same order as the lookups in bind and the constructor call at its end.
   * That call passes arguments by position, so a new field must be inserted at the same place in
   * both lists.
   */
  private ActivityMyActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull TextView dsWorkBookDuration,
      @NonNull CardView dsWorkBookHeading, @NonNull AppCompatTextView dsWorkBookSeeMore,
      @NonNull TextView encounterDuration, @NonNull CardView encounterHeading,
      @NonNull AppCompatTextView encounterSeeMore, @NonNull AppCompatImageView filterButton,
      @NonNull FrameLayout loadingPage, @NonNull TextView multimediaDuration,
      @NonNull CardView multimediaHeading, @NonNull AppCompatTextView myActivityHeader,
      @NonNull TextView otherClassesDuration, @NonNull CardView otherClassesHeading,
      @NonNull CoordinatorLayout rootDashboard, @NonNull ScrollView scrollView,
      @NonNull StackedBarGraphView stackedBarGraphView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.dsWorkBookDuration = dsWorkBookDuration;
    this.dsWorkBookHeading = dsWorkBookHeading;
    this.dsWorkBookSeeMore = dsWorkBookSeeMore;
    this.encounterDuration = encounterDuration;
    this.encounterHeading = encounterHeading;
    this.encounterSeeMore = encounterSeeMore;
    this.filterButton = filterButton;
    this.loadingPage = loadingPage;
    this.multimediaDuration = multimediaDuration;
    this.multimediaHeading = multimediaHeading;
    this.myActivityHeader = myActivityHeader;
    this.otherClassesDuration = otherClassesDuration;
    this.otherClassesHeading = otherClassesHeading;
    this.rootDashboard = rootDashboard;
    this.scrollView = scrollView;
    this.stackedBarGraphView = stackedBarGraphView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same CoordinatorLayout object that bind received.
    return rootView;
  }

  @NonNull
  public static ActivityMyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters for the root. When attachToParent is true, addView
    // below attaches it, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_my_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The lookups run in constructor order, and id is set before each one, so the message after
    // the block names the first view that is absent.
    missingId: {
      id = R.id.backButton;
      AppCompatImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.dsWorkBookDuration;
      TextView dsWorkBookDuration = rootView.findViewById(id);
      if (dsWorkBookDuration == null) {
        break missingId;
      }

      id = R.id.dsWorkBookHeading;
      CardView dsWorkBookHeading = rootView.findViewById(id);
      if (dsWorkBookHeading == null) {
        break missingId;
      }

      id = R.id.dsWorkBookSeeMore;
      AppCompatTextView dsWorkBookSeeMore = rootView.findViewById(id);
      if (dsWorkBookSeeMore == null) {
        break missingId;
      }

      id = R.id.encounterDuration;
      TextView encounterDuration = rootView.findViewById(id);
      if (encounterDuration == null) {
        break missingId;
      }

      id = R.id.encounterHeading;
      CardView encounterHeading = rootView.findViewById(id);
      if (encounterHeading == null) {
        break missingId;
      }

      id = R.id.encounterSeeMore;
      AppCompatTextView encounterSeeMore = rootView.findViewById(id);
      if (encounterSeeMore == null) {
        break missingId;
      }

      id = R.id.filterButton;
      AppCompatImageView filterButton = rootView.findViewById(id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.loadingPage;
      FrameLayout loadingPage = rootView.findViewById(id);
      if (loadingPage == null) {
        break missingId;
      }

      id = R.id.multimediaDuration;
      TextView multimediaDuration = rootView.findViewById(id);
      if (multimediaDuration == null) {
        break missingId;
      }

      id = R.id.multimediaHeading;
      CardView multimediaHeading = rootView.findViewById(id);
      if (multimediaHeading == null) {
        break missingId;
      }

      id = R.id.myActivityHeader;
      AppCompatTextView myActivityHeader = rootView.findViewById(id);
      if (myActivityHeader == null) {
        break missingId;
      }

      id = R.id.otherClassesDuration;
      TextView otherClassesDuration = rootView.findViewById(id);
      if (otherClassesDuration == null) {
        break missingId;
      }

      id = R.id.otherClassesHeading;
      CardView otherClassesHeading = rootView.findViewById(id);
      if (otherClassesHeading == null) {
        break missingId;
      }

      // The root is cast before the scrollView, stackedBarGraphView and toolbar lookups. A
      // non-CoordinatorLayout root therefore throws ClassCastException even if one of those views
      // is also missing.
      CoordinatorLayout rootDashboard = (CoordinatorLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // If a view of some other class sits under this id, the assignment throws ClassCastException
      // rather than the missing-view exception.
      id = R.id.stackedBarGraphView;
      StackedBarGraphView stackedBarGraphView = rootView.findViewById(id);
      if (stackedBarGraphView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. Casting rootView again here cannot fail,
      // because the same cast already succeeded for rootDashboard.
      return new ActivityMyActivityBinding((CoordinatorLayout) rootView, backButton,
          dsWorkBookDuration, dsWorkBookHeading, dsWorkBookSeeMore, encounterDuration,
          encounterHeading, encounterSeeMore, filterButton, loadingPage, multimediaDuration,
          multimediaHeading, myActivityHeader, otherClassesDuration, otherClassesHeading,
          rootDashboard, scrollView, stackedBarGraphView, toolbar);
    }
    // getResourceName turns the id of the failed lookup into its package:type/entry name, so the
    // exception message identifies which layout id is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
