/*
 * Holds typed references to the views of the practice level-and-unit filter layout, so callers
 * avoid repeated view lookups. Both inflate overloads end in bind, and a caller can also pass an
 * already inflated view straight to bind. Bind looks up each required child in a fixed order and
 * either returns a fully populated instance or throws, so no field of a returned object is null.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivityPracticeLevelUnitFilterBinding implements ViewBinding {
  /**
   * Same object as rootLayout; it is private and reached only through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatTextView levelUnitHeader;

  @NonNull
  public final Button practiceApplyButton;

  @NonNull
  public final RecyclerView practiceLevelUnitRecyclerView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPracticeLevelUnitFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatTextView levelUnitHeader,
      @NonNull Button practiceApplyButton, @NonNull RecyclerView practiceLevelUnitRecyclerView,
      @NonNull ConstraintLayout rootLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.levelUnitHeader = levelUnitHeader;
    this.practiceApplyButton = practiceApplyButton;
    this.practiceLevelUnitRecyclerView = practiceLevelUnitRecyclerView;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPracticeLevelUnitFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root gets no layout params from a parent and
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPracticeLevelUnitFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params and the addView below does the attaching; attachToParent true with a null parent
    // fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_practice_level_unit_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPracticeLevelUnitFilterBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block with id still set to the id that
    // failed, so the exception below names the first missing view in lookup order.
    missingId: {
      id = R.id.backButton;
      AppCompatImageView backButton = (AppCompatImageView) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.levelUnitHeader;
      AppCompatTextView levelUnitHeader = (AppCompatTextView) rootView.findViewById(id);
      if (levelUnitHeader == null) {
        break missingId;
      }

      id = R.id.practiceApplyButton;
      Button practiceApplyButton = (Button) rootView.findViewById(id);
      if (practiceApplyButton == null) {
        break missingId;
      }

      id = R.id.practiceLevelUnitRecyclerView;
      RecyclerView practiceLevelUnitRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (practiceLevelUnitRecyclerView == null) {
        break missingId;
      }

      // The root itself serves as rootLayout, so it is cast instead of searched for; a root of
      // another type throws ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityPracticeLevelUnitFilterBinding((ConstraintLayout) rootView, backButton,
          levelUnitHeader, practiceApplyButton, practiceLevelUnitRecyclerView, rootLayout, toolbar);
    }
    // Turns the numeric id into its full resource name so the message is readable, e.g. a missing
    // toolbar reports the toolbar id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
