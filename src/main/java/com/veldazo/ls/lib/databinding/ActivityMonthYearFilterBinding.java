/*
 * Binds the month and year filter screen: two NumberPicker controls, a month label, an apply
 * button, a toolbar, a back image and a header text. inflate builds the layout and passes its root
 * to bind. bind finds seven views by ID in a fixed order and returns a holder with all of them, or
 * throws for the first one that is absent.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivityMonthYearFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatTextView filterHeader;

  /**
   * This class only holds the reference; the picker's minimum, maximum and current value are
   * whatever the layout or the caller sets.
   */
  @NonNull
  public final NumberPicker monthPicker;

  @NonNull
  public final TextView monthTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Like monthPicker, its range and value are configured outside this class through the public
   * field.
   */
  @NonNull
  public final NumberPicker yearPicker;

  private ActivityMonthYearFilterBinding(@NonNull LinearLayout rootView,
      @NonNull Button applyButton, @NonNull AppCompatImageView backButton,
      @NonNull AppCompatTextView filterHeader, @NonNull NumberPicker monthPicker,
      @NonNull TextView monthTextView, @NonNull Toolbar toolbar, @NonNull NumberPicker yearPicker) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.backButton = backButton;
    this.filterHeader = filterHeader;
    this.monthPicker = monthPicker;
    this.monthTextView = monthTextView;
    this.toolbar = toolbar;
    this.yearPicker = yearPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMonthYearFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the caller places getRoot into a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMonthYearFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind casts to
    // LinearLayout. Attaching is done below by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_month_year_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMonthYearFilterBinding bind(@NonNull View rootView) {
    int id;
    // Any break exits this block with id set to the lookup that returned null and skips the return
    // statement.
    missingId: {
      id = R.id.applyButton;
      Button applyButton = rootView.findViewById(id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.backButton;
      AppCompatImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.filterHeader;
      AppCompatTextView filterHeader = rootView.findViewById(id);
      if (filterHeader == null) {
        break missingId;
      }

      id = R.id.monthPicker;
      NumberPicker monthPicker = rootView.findViewById(id);
      if (monthPicker == null) {
        break missingId;
      }

      id = R.id.monthTextView;
      TextView monthTextView = rootView.findViewById(id);
      if (monthTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.yearPicker;
      NumberPicker yearPicker = rootView.findViewById(id);
      if (yearPicker == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here, after
      // all seven lookups have succeeded.
      return new ActivityMonthYearFilterBinding((LinearLayout) rootView, applyButton, backButton,
          filterHeader, monthPicker, monthTextView, toolbar, yearPicker);
    }
    // getResourceName yields the package:type/entry name of the missing ID, and the exception
    // message carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
