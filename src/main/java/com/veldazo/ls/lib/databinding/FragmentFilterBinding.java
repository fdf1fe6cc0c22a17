/*
 * Wraps the tree inflated from fragment_filter and exposes its ConstraintLayout root and eight
 * views as final fields. inflate passes the new root to bind, which checks each required child in
 * order and constructs the binding only when all are found, so every field is non-null.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class FragmentFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button applyFiltersBtn;

  /**
   * Typed as TextView, so the view with the button_reset id may be a TextView or any subclass of
   * it, such as Button.
   */
  @NonNull
  public final TextView buttonReset;

  @NonNull
  public final CardView cardviewApply;

  /**
   * Same instance as rootView: bind assigns the root itself rather than searching for it.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final ExpandableListView expandablelistviewFilter;

  /**
   * Plain View with no cast, so a view of any class with the filter_view id satisfies the lookup.
   */
  @NonNull
  public final View filterView;

  @NonNull
  public final LinearLayout linearlayoutFilter;

  @NonNull
  public final TextView textviewFiltersHeading;

  /**
   * Only bind calls this; rootView, constraintLayout and constraintLayout4 share a type, so
   * argument order must match bind's call or views are silently swapped.
   */
  private FragmentFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button applyFiltersBtn, @NonNull TextView buttonReset,
      @NonNull CardView cardviewApply, @NonNull ConstraintLayout constraintLayout,
      @NonNull ConstraintLayout constraintLayout4,
      @NonNull ExpandableListView expandablelistviewFilter, @NonNull View filterView,
      @NonNull LinearLayout linearlayoutFilter, @NonNull TextView textviewFiltersHeading) {
    this.rootView = rootView;
    this.applyFiltersBtn = applyFiltersBtn;
    this.buttonReset = buttonReset;
    this.cardviewApply = cardviewApply;
    this.constraintLayout = constraintLayout;
    this.constraintLayout4 = constraintLayout4;
    this.expandablelistviewFilter = expandablelistviewFilter;
    this.filterView = filterView;
    this.linearlayoutFilter = linearlayoutFilter;
    this.textviewFiltersHeading = textviewFiltersHeading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false in the inflater call so the layout root is returned; when attachToParent
   * is true, parent must be non-null for addView.
   */
  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.applyFiltersBtn;
      Button applyFiltersBtn = (Button) rootView.findViewById(id);
      if (applyFiltersBtn == null) {
        break missingId;
      }

      id = R.id.button_reset;
      TextView buttonReset = (TextView) rootView.findViewById(id);
      if (buttonReset == null) {
        break missingId;
      }

      id = R.id.cardview_apply;
      CardView cardviewApply = (CardView) rootView.findViewById(id);
      if (cardviewApply == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it is never null; the cast throws
      // ClassCastException if the root is not a ConstraintLayout, before the remaining lookups
      // run.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = (ConstraintLayout) rootView.findViewById(id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.expandablelistview_filter;
      ExpandableListView expandablelistviewFilter = (ExpandableListView) rootView.findViewById(id);
      if (expandablelistviewFilter == null) {
        break missingId;
      }

      id = R.id.filter_view;
      View filterView = rootView.findViewById(id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.linearlayout_filter;
      LinearLayout linearlayoutFilter = (LinearLayout) rootView.findViewById(id);
      if (linearlayoutFilter == null) {
        break missingId;
      }

      id = R.id.textview_filters_heading;
      TextView textviewFiltersHeading = (TextView) rootView.findViewById(id);
      if (textviewFiltersHeading == null) {
        break missingId;
      }

      return new FragmentFilterBinding((ConstraintLayout) rootView, applyFiltersBtn, buttonReset,
          cardviewApply, constraintLayout, constraintLayout4, expandablelistviewFilter, filterView,
          linearlayoutFilter, textviewFiltersHeading);
    }
    // id still holds the value of the lookup that returned null, so the message names that view,
    // in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
