/*
 * Holds typed, final references to the views of the single-select level filter layout. Either
 * inflate overload builds the view tree and hands its root to bind. bind looks up each required
 * child by id in a fixed order, and then either builds the binding from all of them or throws,
 * naming the first id it could not find. Every reference is assigned once in the private
 * constructor and never changes, so a binding stays tied to the one view tree it was built from.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

/**
 * Instances come only from bind, since the constructor is private, and each one wraps exactly one
 * view tree.
 */
public final class ActivitySingleSelectLevelFilterBinding implements ViewBinding {
  /**
   * This is the top of the bound tree, typed as LinearLayout because bind casts the view it is
   * given to that type; getRoot exposes it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatTextView filterHeader;

  /**
   * The twenty level buttons are declared in name order, so level10 through level19 come before
   * level1, and level20 comes before level2; the constructor and bind follow the same order.
   */
  @NonNull
  public final RadioButton level10RadioButton;

  @NonNull
  public final RadioButton level11RadioButton;

  @NonNull
  public final RadioButton level12RadioButton;

  @NonNull
  public final RadioButton level13RadioButton;

  @NonNull
  public final RadioButton level14RadioButton;

  @NonNull
  public final RadioButton level15RadioButton;

  @NonNull
  public final RadioButton level16RadioButton;

  @NonNull
  public final RadioButton level17RadioButton;

  @NonNull
  public final RadioButton level18RadioButton;

  @NonNull
  public final RadioButton level19RadioButton;

  @NonNull
  public final RadioButton level1RadioButton;

  @NonNull
  public final RadioButton level20RadioButton;

  @NonNull
  public final RadioButton level2RadioButton;

  @NonNull
  public final RadioButton level3RadioButton;

  @NonNull
  public final RadioButton level4RadioButton;

  @NonNull
  public final RadioButton level5RadioButton;

  @NonNull
  public final RadioButton level6RadioButton;

  @NonNull
  public final RadioButton level7RadioButton;

  @NonNull
  public final RadioButton level8RadioButton;

  @NonNull
  public final RadioButton level9RadioButton;

  /**
   * A plain reference like the others; bind checks only that a view with this id exists, not which
   * buttons it contains.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final AppCompatTextView resetTextView;

  @NonNull
  public final RadioButton selectAllRadioButton;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySingleSelectLevelFilterBinding(@NonNull LinearLayout rootView,
      @NonNull Button applyButton, @NonNull AppCompatImageView backButton,
      @NonNull AppCompatTextView filterHeader, @NonNull RadioButton level10RadioButton,
      @NonNull RadioButton level11RadioButton, @NonNull RadioButton level12RadioButton,
      @NonNull RadioButton level13RadioButton, @NonNull RadioButton level14RadioButton,
      @NonNull RadioButton level15RadioButton, @NonNull RadioButton level16RadioButton,
      @NonNull RadioButton level17RadioButton, @NonNull RadioButton level18RadioButton,
      @NonNull RadioButton level19RadioButton, @NonNull RadioButton level1RadioButton,
      @NonNull RadioButton level20RadioButton, @NonNull RadioButton level2RadioButton,
      @NonNull RadioButton level3RadioButton, @NonNull RadioButton level4RadioButton,
      @NonNull RadioButton level5RadioButton, @NonNull RadioButton level6RadioButton,
      @NonNull RadioButton level7RadioButton, @NonNull RadioButton level8RadioButton,
      @NonNull RadioButton level9RadioButton, @NonNull RadioGroup radioGroup,
      @NonNull AppCompatTextView resetTextView, @NonNull RadioButton selectAllRadioButton,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.backButton = backButton;
    this.filterHeader = filterHeader;
    this.level10RadioButton = level10RadioButton;
    this.level11RadioButton = level11RadioButton;
    this.level12RadioButton = level12RadioButton;
    this.level13RadioButton = level13RadioButton;
    this.level14RadioButton = level14RadioButton;
    this.level15RadioButton = level15RadioButton;
    this.level16RadioButton = level16RadioButton;
    this.level17RadioButton = level17RadioButton;
    this.level18RadioButton = level18RadioButton;
    this.level19RadioButton = level19RadioButton;
    this.level1RadioButton = level1RadioButton;
    this.level20RadioButton = level20RadioButton;
    this.level2RadioButton = level2RadioButton;
    this.level3RadioButton = level3RadioButton;
    this.level4RadioButton = level4RadioButton;
    this.level5RadioButton = level5RadioButton;
    this.level6RadioButton = level6RadioButton;
    this.level7RadioButton = level7RadioButton;
    this.level8RadioButton = level8RadioButton;
    this.level9RadioButton = level9RadioButton;
    this.radioGroup = radioGroup;
    this.resetTextView = resetTextView;
    this.selectAllRadioButton = selectAllRadioButton;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same LinearLayout that was given to bind, narrowed from View so callers get the
   * concrete type without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is built without a container's layout params and is left
   * detached; the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static ActivitySingleSelectLevelFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleSelectLevelFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attachToParent is true. The parent only supplies layout params
    // for the root, and attaching is done separately below, so root is always the layout's own top
    // view rather than the parent.
    View root = inflater.inflate(R.layout.activity_single_select_level_filter, parent, false);
    // When attaching, parent must be non-null; a null parent with true throws NullPointerException
    // on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if a view is missing, the exception is thrown with root
    // already added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds all the required ids, since findViewById searches the root
   * and its descendants. It fails with NullPointerException for a missing child, or with
   * ClassCastException if every child is found but the root is not a LinearLayout.
   */
  @NonNull
  public static ActivitySingleSelectLevelFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so a break leaves id pointing at the view that failed
    // and the code after the block can name it.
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

      // Lookups run in field-name order. With both level15RadioButton and level3RadioButton
      // missing, the reported id is level15RadioButton, because it is checked first and the later
      // lookups never run.
      id = R.id.level10RadioButton;
      RadioButton level10RadioButton = rootView.findViewById(id);
      if (level10RadioButton == null) {
        break missingId;
      }

      id = R.id.level11RadioButton;
      RadioButton level11RadioButton = rootView.findViewById(id);
      if (level11RadioButton == null) {
        break missingId;
      }

      id = R.id.level12RadioButton;
      RadioButton level12RadioButton = rootView.findViewById(id);
      if (level12RadioButton == null) {
        break missingId;
      }

      id = R.id.level13RadioButton;
      RadioButton level13RadioButton = rootView.findViewById(id);
      if (level13RadioButton == null) {
        break missingId;
      }

      id = R.id.level14RadioButton;
      RadioButton level14RadioButton = rootView.findViewById(id);
      if (level14RadioButton == null) {
        break missingId;
      }

      id = R.id.level15RadioButton;
      RadioButton level15RadioButton = rootView.findViewById(id);
      if (level15RadioButton == null) {
        break missingId;
      }

      id = R.id.level16RadioButton;
      RadioButton level16RadioButton = rootView.findViewById(id);
      if (level16RadioButton == null) {
        break missingId;
      }

      id = R.id.level17RadioButton;
      RadioButton level17RadioButton = rootView.findViewById(id);
      if (level17RadioButton == null) {
        break missingId;
      }

      id = R.id.level18RadioButton;
      RadioButton level18RadioButton = rootView.findViewById(id);
      if (level18RadioButton == null) {
        break missingId;
      }

      id = R.id.level19RadioButton;
      RadioButton level19RadioButton = rootView.findViewById(id);
      if (level19RadioButton == null) {
        break missingId;
      }

      // Because of that ordering, level1RadioButton is checked after level19RadioButton rather
      // than first among the levels.
      id = R.id.level1RadioButton;
      RadioButton level1RadioButton = rootView.findViewById(id);
      if (level1RadioButton == null) {
        break missingId;
      }

      id = R.id.level20RadioButton;
      RadioButton level20RadioButton = rootView.findViewById(id);
      if (level20RadioButton == null) {
        break missingId;
      }

      id = R.id.level2RadioButton;
      RadioButton level2RadioButton = rootView.findViewById(id);
      if (level2RadioButton == null) {
        break missingId;
      }

      id = R.id.level3RadioButton;
      RadioButton level3RadioButton = rootView.findViewById(id);
      if (level3RadioButton == null) {
        break missingId;
      }

      id = R.id.level4RadioButton;
      RadioButton level4RadioButton = rootView.findViewById(id);
      if (level4RadioButton == null) {
        break missingId;
      }

      id = R.id.level5RadioButton;
      RadioButton level5RadioButton = rootView.findViewById(id);
      if (level5RadioButton == null) {
        break missingId;
      }

      id = R.id.level6RadioButton;
      RadioButton level6RadioButton = rootView.findViewById(id);
      if (level6RadioButton == null) {
        break missingId;
      }

      id = R.id.level7RadioButton;
      RadioButton level7RadioButton = rootView.findViewById(id);
      if (level7RadioButton == null) {
        break missingId;
      }

      id = R.id.level8RadioButton;
      RadioButton level8RadioButton = rootView.findViewById(id);
      if (level8RadioButton == null) {
        break missingId;
      }

      id = R.id.level9RadioButton;
      RadioButton level9RadioButton = rootView.findViewById(id);
      if (level9RadioButton == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.resetTextView;
      AppCompatTextView resetTextView = rootView.findViewById(id);
      if (resetTextView == null) {
        break missingId;
      }

      id = R.id.selectAllRadioButton;
      RadioButton selectAllRadioButton = rootView.findViewById(id);
      if (selectAllRadioButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all twenty-seven lookups succeeded; the LinearLayout cast of the root is
      // the last thing that can fail.
      return new ActivitySingleSelectLevelFilterBinding((LinearLayout) rootView, applyButton,
          backButton, filterHeader, level10RadioButton, level11RadioButton, level12RadioButton,
          level13RadioButton, level14RadioButton, level15RadioButton, level16RadioButton,
          level17RadioButton, level18RadioButton, level19RadioButton, level1RadioButton,
          level20RadioButton, level2RadioButton, level3RadioButton, level4RadioButton,
          level5RadioButton, level6RadioButton, level7RadioButton, level8RadioButton,
          level9RadioButton, radioGroup, resetTextView, selectAllRadioButton, toolbar);
    }
    // Turns the numeric id into its full resource name, so the message identifies the view rather
    // than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
