/*
 * Binds the activity_booking_types layout, whose root is a CoordinatorLayout, to fields for a
 * toolbar with back and info icons, a count display, a GridView and a progress container. Both
 * inflate overloads end in bind, which finds each child by id in a fixed order and aborts at the
 * first one that is absent. The root is exposed both through getRoot and through the rootTypes
 * field, which is the same object taken from the argument without a lookup.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.veldazo.ls.lib.R;

public final class ActivityBookingTypesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView backArrow;

  @NonNull
  public final RelativeLayout classCountContainer;

  @NonNull
  public final TextView countTv;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final AppCompatImageView infoIcon;

  @NonNull
  public final MaterialToolbar materialToolbar;

  @NonNull
  public final LinearLayout progressContainer;

  /**
   * Always the same reference as rootView, because bind assigns both from its argument.
   */
  @NonNull
  public final CoordinatorLayout rootTypes;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * Private, so bind is the only source of instances and all fields are set exactly once with
   * non-null values.
   */
  private ActivityBookingTypesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView backArrow, @NonNull RelativeLayout classCountContainer,
      @NonNull TextView countTv, @NonNull GridView gridView, @NonNull AppCompatImageView infoIcon,
      @NonNull MaterialToolbar materialToolbar, @NonNull LinearLayout progressContainer,
      @NonNull CoordinatorLayout rootTypes, @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.classCountContainer = classCountContainer;
    this.countTv = countTv;
    this.gridView = gridView;
    this.infoIcon = infoIcon;
    this.materialToolbar = materialToolbar;
    this.progressContainer = progressContainer;
    this.rootTypes = rootTypes;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookingTypesBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root receives no container-derived layout parameters and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookingTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, while the parent still determines the root's layout
    // parameters. addView attaches only when requested and requires a non-null parent then.
    View root = inflater.inflate(R.layout.activity_booking_types, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookingTypesBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Setting id before every lookup is what lets the code after the labeled block report which
      // view was absent.
      id = R.id.backArrow;
      // The typed assignment checks the found view's class, so a view under this id that is not an
      // AppCompatImageView raises ClassCastException, not the missing-view error.
      AppCompatImageView backArrow = rootView.findViewById(id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.classCountContainer;
      RelativeLayout classCountContainer = rootView.findViewById(id);
      if (classCountContainer == null) {
        break missingId;
      }

      id = R.id.countTv;
      TextView countTv = rootView.findViewById(id);
      if (countTv == null) {
        break missingId;
      }

      id = R.id.gridView;
      GridView gridView = rootView.findViewById(id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.infoIcon;
      AppCompatImageView infoIcon = rootView.findViewById(id);
      if (infoIcon == null) {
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

      // rootTypes needs no null check because it is the root. Because this cast sits before the
      // titleLayout lookup, a non-CoordinatorLayout root throws ClassCastException even when
      // titleLayout is also missing.
      CoordinatorLayout rootTypes = (CoordinatorLayout) rootView;

      id = R.id.titleLayout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      return new ActivityBookingTypesBinding((CoordinatorLayout) rootView, backArrow,
          classCountContainer, countTv, gridView, infoIcon, materialToolbar, progressContainer,
          rootTypes, titleLayout);
    }
    // getResourceName returns package:type/entry; a missing gridView gives a message ending in
    // id/gridView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
