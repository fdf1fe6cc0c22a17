/*
 * Binds the activity_booking layout, whose root is a CoordinatorLayout, to typed fields for
 * toolbar, title, filter and back icons, a progress container and a content FrameLayout. The
 * inflate overloads produce the view tree and pass it to bind. bind finds each child by id in a
 * fixed order and stops at the first absent one. The root itself is also exposed a second time as
 * rootBooking, taken straight from the argument rather than searched for.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.veldazo.ls.lib.R;

public final class ActivityBookingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView backArrow;

  @NonNull
  public final AppCompatImageView bookingFilter;

  @NonNull
  public final TextView fragmentTitle;

  @NonNull
  public final MaterialToolbar materialToolbar;

  @NonNull
  public final LinearLayout progressContainer;

  /**
   * Holds the same object as rootView, so getRoot and this field are interchangeable.
   */
  @NonNull
  public final CoordinatorLayout rootBooking;

  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final LinearLayout titleLayout;

  private ActivityBookingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView backArrow, @NonNull AppCompatImageView bookingFilter,
      @NonNull TextView fragmentTitle, @NonNull MaterialToolbar materialToolbar,
      @NonNull LinearLayout progressContainer, @NonNull CoordinatorLayout rootBooking,
      @NonNull FrameLayout rootContainer, @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.bookingFilter = bookingFilter;
    this.fragmentTitle = fragmentTitle;
    this.materialToolbar = materialToolbar;
    this.progressContainer = progressContainer;
    this.rootBooking = rootBooking;
    this.rootContainer = rootContainer;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent no layout parameters are created for the root, and the result is left
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. The parent is still used to size the root's layout
    // parameters, and addView attaches it only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookingBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Each id is stored before its lookup so that, once the labeled block is left by a break, id
      // names the view that was not found.
      id = R.id.backArrow;
      // The assignment to AppCompatImageView checks the found view's class, so a different widget
      // under this id throws ClassCastException instead of the missing-view error.
      AppCompatImageView backArrow = rootView.findViewById(id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.bookingFilter;
      AppCompatImageView bookingFilter = rootView.findViewById(id);
      if (bookingFilter == null) {
        break missingId;
      }

      id = R.id.fragmentTitle;
      TextView fragmentTitle = rootView.findViewById(id);
      if (fragmentTitle == null) {
        break missingId;
      }

      id = R.id.materialToolbar;
      MaterialToolbar materialToolbar = rootView.findViewById(id);
      if (materialToolbar == null) {
        break missingId;
      }

      id = R.id.progressContainer;
      LinearLayout progressContainer = rootView.findViewById(id);
      if (progressContainer == null) {
        break missingId;
      }

      // rootBooking needs no lookup or null check because it is the root. Since this cast comes
      // mid-sequence, a root that is not a CoordinatorLayout throws ClassCastException here,
      // before rootContainer or titleLayout are searched, even if one of them is also absent.
      CoordinatorLayout rootBooking = (CoordinatorLayout) rootView;

      id = R.id.rootContainer;
      FrameLayout rootContainer = rootView.findViewById(id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      return new ActivityBookingBinding((CoordinatorLayout) rootView, backArrow, bookingFilter,
          fragmentTitle, materialToolbar, progressContainer, rootBooking, rootContainer,
          titleLayout);
    }
    // The name has the form package:type/entry, so a missing titleLayout produces a message ending
    // in id/titleLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
