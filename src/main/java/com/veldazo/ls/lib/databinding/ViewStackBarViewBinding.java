/*
 * Binds the bar chart and four text views of the view_stack_bar_view layout to typed fields of a
 * ConstraintLayout-rooted binding. inflate builds the tree and then calls bind. bind finds each
 * child by ID and builds the binding only when all five are present. Otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.veldazo.ls.lib.R;

public final class ViewStackBarViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BarChart barChart;

  @NonNull
  public final TextView monthTextView;

  @NonNull
  public final TextView noData;

  @NonNull
  public final TextView weeklyAverageLabelTextView;

  @NonNull
  public final TextView weeklyAverageTextTextView;

  private ViewStackBarViewBinding(@NonNull ConstraintLayout rootView, @NonNull BarChart barChart,
      @NonNull TextView monthTextView, @NonNull TextView noData,
      @NonNull TextView weeklyAverageLabelTextView, @NonNull TextView weeklyAverageTextTextView) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.monthTextView = monthTextView;
    this.noData = noData;
    this.weeklyAverageLabelTextView = weeklyAverageLabelTextView;
    this.weeklyAverageTextTextView = weeklyAverageTextTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStackBarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStackBarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so the returned root is always the layout's own
    // top view even when parent is given.
    View root = inflater.inflate(R.layout.view_stack_bar_view, parent, false);
    // Attaching requires a non-null parent; a null parent with true fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStackBarViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id tracks the current one. A break leaves id holding the
    // first child not found, which the message after the block uses.
    missingId: {
      id = R.id.barChart;
      // The chart is the charting library's BarChart type, so a view with this ID of another class
      // fails the assignment with a ClassCastException.
      BarChart barChart = rootView.findViewById(id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.monthTextView;
      TextView monthTextView = rootView.findViewById(id);
      if (monthTextView == null) {
        break missingId;
      }

      id = R.id.noData;
      TextView noData = rootView.findViewById(id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.weeklyAverageLabelTextView;
      TextView weeklyAverageLabelTextView = rootView.findViewById(id);
      if (weeklyAverageLabelTextView == null) {
        break missingId;
      }

      id = R.id.weeklyAverageTextTextView;
      TextView weeklyAverageTextTextView = rootView.findViewById(id);
      if (weeklyAverageTextTextView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ViewStackBarViewBinding((ConstraintLayout) rootView, barChart, monthTextView,
          noData, weeklyAverageLabelTextView, weeklyAverageTextTextView);
    }
    // This is reached only when a lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
