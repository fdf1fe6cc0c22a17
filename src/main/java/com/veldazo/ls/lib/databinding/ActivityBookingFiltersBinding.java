/*
 * Wraps the activity_booking_filters layout, rooted in a ConstraintLayout, in a binding with ten
 * public fields covering a toolbar, heading, title, clear and apply controls, an
 * ExpandableListView and a ScrollView. The two inflate overloads build the view tree from the
 * layout resource and delegate to bind. bind finds each child by id in alphabetical field order
 * and constructs the binding only when every lookup returned a view. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.veldazo.ls.lib.R;

public final class ActivityBookingFiltersBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout applyButtonFilter;

  @NonNull
  public final AppCompatImageView backArrowFilter;

  @NonNull
  public final TextView buttonFilter;

  @NonNull
  public final TextView clearFilter;

  @NonNull
  public final LinearLayout expandView;

  @NonNull
  public final ExpandableListView expandableListView;

  @NonNull
  public final TextView filterTitle;

  @NonNull
  public final LinearLayout headingLayout;

  @NonNull
  public final MaterialToolbar materialToolbars;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Only bind calls this constructor, after every argument has been found, so none of the final
   * fields is ever null.
   */
  private ActivityBookingFiltersBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout applyButtonFilter, @NonNull AppCompatImageView backArrowFilter,
      @NonNull TextView buttonFilter, @NonNull TextView clearFilter,
      @NonNull LinearLayout expandView, @NonNull ExpandableListView expandableListView,
      @NonNull TextView filterTitle, @NonNull LinearLayout headingLayout,
      @NonNull MaterialToolbar materialToolbars, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.applyButtonFilter = applyButtonFilter;
    this.backArrowFilter = backArrowFilter;
    this.buttonFilter = buttonFilter;
    this.clearFilter = clearFilter;
    this.expandView = expandView;
    this.expandableListView = expandableListView;
    this.filterTitle = filterTitle;
    this.headingLayout = headingLayout;
    this.materialToolbars = materialToolbars;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookingFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookingFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent only informs the root's layout parameters.
    // addView attaches when attachToParent is true, and a null parent in that case ends in a
    // NullPointerException from addView.
    View root = inflater.inflate(R.layout.activity_booking_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookingFiltersBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id always holds the id of the lookup in progress. When applyButtonFilter and
      // backArrowFilter are found but buttonFilter is not, the break leaves id equal to
      // R.id.buttonFilter for the message below.
      id = R.id.applyButtonFilter;
      // findViewById checks rootView and then its descendants. If the view found under this id is
      // not a LinearLayout, the typed assignment throws ClassCastException instead of treating it
      // as missing.
      LinearLayout applyButtonFilter = rootView.findViewById(id);
      if (applyButtonFilter == null) {
        break missingId;
      }

      id = R.id.backArrowFilter;
      AppCompatImageView backArrowFilter = rootView.findViewById(id);
      if (backArrowFilter == null) {
        break missingId;
      }

      id = R.id.buttonFilter;
      TextView buttonFilter = rootView.findViewById(id);
      if (buttonFilter == null) {
        break missingId;
      }

      id = R.id.clearFilter;
      TextView clearFilter = rootView.findViewById(id);
      if (clearFilter == null) {
        break missingId;
      }

      id = R.id.expandView;
      LinearLayout expandView = rootView.findViewById(id);
      if (expandView == null) {
        break missingId;
      }

      id = R.id.expandableListView;
      ExpandableListView expandableListView = rootView.findViewById(id);
      if (expandableListView == null) {
        break missingId;
      }

      id = R.id.filterTitle;
      TextView filterTitle = rootView.findViewById(id);
      if (filterTitle == null) {
        break missingId;
      }

      id = R.id.headingLayout;
      LinearLayout headingLayout = rootView.findViewById(id);
      if (headingLayout == null) {
        break missingId;
      }

      id = R.id.materialToolbars;
      MaterialToolbar materialToolbars = rootView.findViewById(id);
      if (materialToolbars == null) {
        break missingId;
      }

      // Last lookup; reaching the return means all ten ids resolved to views of the expected
      // types.
      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // The root cast is checked only after every child lookup succeeds, and throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new ActivityBookingFiltersBinding((ConstraintLayout) rootView, applyButtonFilter,
          backArrowFilter, buttonFilter, clearFilter, expandView, expandableListView, filterTitle,
          headingLayout, materialToolbars, scrollView);
    }
    // getResourceName yields package:type/entry, so the message for a missing scrollView ends in
    // id/scrollView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
