/*
 * Holds typed references to the activity_practice_filter layout, whose root is a ConstraintLayout
 * rather than the CoordinatorLayout used by neighbouring layouts. The twenty public fields cover
 * nineteen child views plus the root. Either inflate overload builds the view tree and passes its
 * root to bind. bind looks up each child by id, casting it to the field's type, and stops at the
 * first absent one, naming it in a NullPointerException. Only when all are present does it call
 * the private constructor. The root is kept in the private rootView returned by getRoot and also
 * exposed as rootLayout.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivityPracticeFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatTextView filterHeader;

  @NonNull
  public final ImageView levelNextImage;

  /**
   * Declared as plain View, so a view of any class at this id is accepted; bind checks only that
   * the id is present.
   */
  @NonNull
  public final View levelSeparator;

  @NonNull
  public final RelativeLayout levelView;

  @NonNull
  public final Button practiceApplyButton;

  @NonNull
  public final AppCompatTextView practiceFilterClear;

  /**
   * The three guideline fields are found through snake_case ids such as
   * practice_filter_left_guideline, so a search for the field name will not locate the id in the
   * layout.
   */
  @NonNull
  public final Guideline practiceFilterLeftGuideline;

  @NonNull
  public final Guideline practiceFilterRightGuideline;

  @NonNull
  public final Guideline practiceFilterTopGuideline;

  @NonNull
  public final FrameLayout practiceLoadingPage;

  @NonNull
  public final RecyclerView practiceTypeRecyclerView;

  /**
   * The same object as rootView; bind passes the cast root for both parameters.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView selectedLevelTextView;

  @NonNull
  public final AppCompatTextView selectedUnitTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView typeHeader;

  /**
   * Like levelSeparator, held as plain View, so only its presence is enforced.
   */
  @NonNull
  public final View typeSeparator;

  @NonNull
  public final ImageView unitNextImage;

  @NonNull
  public final RelativeLayout unitsView;

  /**
   * Parameters are in alphabetical order of field name, the same order bind uses for its lookups.
   * Because the constructor is private, bind is the only way to obtain an instance.
   */
  private ActivityPracticeFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatTextView filterHeader,
      @NonNull ImageView levelNextImage, @NonNull View levelSeparator,
      @NonNull RelativeLayout levelView, @NonNull Button practiceApplyButton,
      @NonNull AppCompatTextView practiceFilterClear,
      @NonNull Guideline practiceFilterLeftGuideline,
      @NonNull Guideline practiceFilterRightGuideline,
      @NonNull Guideline practiceFilterTopGuideline, @NonNull FrameLayout practiceLoadingPage,
      @NonNull RecyclerView practiceTypeRecyclerView, @NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatTextView selectedLevelTextView,
      @NonNull AppCompatTextView selectedUnitTextView, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView typeHeader, @NonNull View typeSeparator,
      @NonNull ImageView unitNextImage, @NonNull RelativeLayout unitsView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.filterHeader = filterHeader;
    this.levelNextImage = levelNextImage;
    this.levelSeparator = levelSeparator;
    this.levelView = levelView;
    this.practiceApplyButton = practiceApplyButton;
    this.practiceFilterClear = practiceFilterClear;
    this.practiceFilterLeftGuideline = practiceFilterLeftGuideline;
    this.practiceFilterRightGuideline = practiceFilterRightGuideline;
    this.practiceFilterTopGuideline = practiceFilterTopGuideline;
    this.practiceLoadingPage = practiceLoadingPage;
    this.practiceTypeRecyclerView = practiceTypeRecyclerView;
    this.rootLayout = rootLayout;
    this.selectedLevelTextView = selectedLevelTextView;
    this.selectedUnitTextView = selectedUnitTextView;
    this.toolbar = toolbar;
    this.typeHeader = typeHeader;
    this.typeSeparator = typeSeparator;
    this.unitNextImage = unitNextImage;
    this.unitsView = unitsView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPracticeFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPracticeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params. Attaching happens below so bind
    // receives the ConstraintLayout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_practice_filter, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPracticeFilterBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block, skipping every later lookup and the constructor
    // call. The throw below then reports the id of the first missing view.
    missingId: {
      id = R.id.backButton;
      // findViewById is generic, so each assignment casts. A view of another class at a looked-up
      // id throws ClassCastException instead of reaching the null check, except for the View-typed
      // separators.
      AppCompatImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.filterHeader;
      AppCompatTextView filterHeader = rootView.findViewById(id);
      if (filterHeader == null) {
        break missingId;
      }

      id = R.id.levelNextImage;
      ImageView levelNextImage = rootView.findViewById(id);
      if (levelNextImage == null) {
        break missingId;
      }

      id = R.id.levelSeparator;
      View levelSeparator = rootView.findViewById(id);
      if (levelSeparator == null) {
        break missingId;
      }

      id = R.id.levelView;
      RelativeLayout levelView = rootView.findViewById(id);
      if (levelView == null) {
        break missingId;
      }

      id = R.id.practiceApplyButton;
      // Typed as Button, so the view at this id must be a Button or a subclass of it.
      Button practiceApplyButton = rootView.findViewById(id);
      if (practiceApplyButton == null) {
        break missingId;
      }

      id = R.id.practiceFilterClear;
      AppCompatTextView practiceFilterClear = rootView.findViewById(id);
      if (practiceFilterClear == null) {
        break missingId;
      }

      // The resource ids for the guidelines are snake_case while the local variables and fields
      // are camelCase.
      id = R.id.practice_filter_left_guideline;
      Guideline practiceFilterLeftGuideline = rootView.findViewById(id);
      if (practiceFilterLeftGuideline == null) {
        break missingId;
      }

      id = R.id.practice_filter_right_guideline;
      Guideline practiceFilterRightGuideline = rootView.findViewById(id);
      if (practiceFilterRightGuideline == null) {
        break missingId;
      }

      id = R.id.practice_filter_top_guideline;
      Guideline practiceFilterTopGuideline = rootView.findViewById(id);
      if (practiceFilterTopGuideline == null) {
        break missingId;
      }

      id = R.id.practiceLoadingPage;
      FrameLayout practiceLoadingPage = rootView.findViewById(id);
      if (practiceLoadingPage == null) {
        break missingId;
      }

      id = R.id.practiceTypeRecyclerView;
      RecyclerView practiceTypeRecyclerView = rootView.findViewById(id);
      if (practiceTypeRecyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. This cast runs after the twelve lookups above and
      // before the remaining seven. A root of another class therefore throws ClassCastException
      // only when those twelve views exist.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.selectedLevelTextView;
      AppCompatTextView selectedLevelTextView = rootView.findViewById(id);
      if (selectedLevelTextView == null) {
        break missingId;
      }

      id = R.id.selectedUnitTextView;
      AppCompatTextView selectedUnitTextView = rootView.findViewById(id);
      if (selectedUnitTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.typeHeader;
      AppCompatTextView typeHeader = rootView.findViewById(id);
      if (typeHeader == null) {
        break missingId;
      }

      id = R.id.typeSeparator;
      View typeSeparator = rootView.findViewById(id);
      if (typeSeparator == null) {
        break missingId;
      }

      id = R.id.unitNextImage;
      ImageView unitNextImage = rootView.findViewById(id);
      if (unitNextImage == null) {
        break missingId;
      }

      id = R.id.unitsView;
      RelativeLayout unitsView = rootView.findViewById(id);
      if (unitsView == null) {
        break missingId;
      }

      // Arguments follow the constructor's alphabetical order, with the root cast a second time
      // for the private rootView slot.
      return new ActivityPracticeFilterBinding((ConstraintLayout) rootView, backButton, filterHeader,
          levelNextImage, levelSeparator, levelView, practiceApplyButton, practiceFilterClear,
          practiceFilterLeftGuideline, practiceFilterRightGuideline, practiceFilterTopGuideline,
          practiceLoadingPage, practiceTypeRecyclerView, rootLayout, selectedLevelTextView,
          selectedUnitTextView, toolbar, typeHeader, typeSeparator, unitNextImage, unitsView);
    }
    // The message uses the resource name, not the field name. For example, a missing top guideline
    // gives a message ending in "id/practice_filter_top_guideline".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
