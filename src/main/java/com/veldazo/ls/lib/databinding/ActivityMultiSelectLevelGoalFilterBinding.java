/*
 * Binds the views of the level and key-goal filter layout to typed final fields. Callers then
 * reach the apply button, back button, header, key-goal switch, twenty level check boxes,
 * select-all check box, reset text and toolbar without their own lookups. A caller gets an
 * instance either from one of the inflate methods, which build the layout and pass its root to
 * bind, or by handing an existing view straight to bind. bind looks up all twenty-seven children
 * by id and throws a NullPointerException naming the first one it cannot find. So an instance
 * exists only when every one of them was found.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

/**
 * Holds one final reference per required view, fixed at construction. getRoot exposes the
 * LinearLayout that bind received, so the fields and the root always belong to the same view tree.
 */
public final class ActivityMultiSelectLevelGoalFilterBinding implements ViewBinding {
  /**
   * bind casts the view it is given to LinearLayout. So if every child is found but the root is
   * some other type, binding fails there with a ClassCastException instead of the missing-view
   * exception.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatTextView filterHeader;

  @NonNull
  public final Switch keyGoalSwitch;

  /**
   * The level fields run in text order of their names: level10 to level19, then level1, level20,
   * and level2 to level9. The constructor parameters, the assignments, the lookups in bind and the
   * constructor call all use this order. A new level box must go in at matching positions in each
   * of them.
   */
  @NonNull
  public final CheckBox level10CheckBox;

  @NonNull
  public final CheckBox level11CheckBox;

  @NonNull
  public final CheckBox level12CheckBox;

  @NonNull
  public final CheckBox level13CheckBox;

  @NonNull
  public final CheckBox level14CheckBox;

  @NonNull
  public final CheckBox level15CheckBox;

  @NonNull
  public final CheckBox level16CheckBox;

  @NonNull
  public final CheckBox level17CheckBox;

  @NonNull
  public final CheckBox level18CheckBox;

  @NonNull
  public final CheckBox level19CheckBox;

  @NonNull
  public final CheckBox level1CheckBox;

  @NonNull
  public final CheckBox level20CheckBox;

  @NonNull
  public final CheckBox level2CheckBox;

  @NonNull
  public final CheckBox level3CheckBox;

  @NonNull
  public final CheckBox level4CheckBox;

  @NonNull
  public final CheckBox level5CheckBox;

  @NonNull
  public final CheckBox level6CheckBox;

  @NonNull
  public final CheckBox level7CheckBox;

  @NonNull
  public final CheckBox level8CheckBox;

  @NonNull
  public final CheckBox level9CheckBox;

  @NonNull
  public final AppCompatTextView resetTextView;

  @NonNull
  public final CheckBox selectAllCheckBox;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   * Arguments are positional and twenty of them share the type CheckBox. Swapping two level
   * arguments would still compile and tie each field to the other box.
   */
  private ActivityMultiSelectLevelGoalFilterBinding(@NonNull LinearLayout rootView,
      @NonNull Button applyButton, @NonNull AppCompatImageView backButton,
      @NonNull AppCompatTextView filterHeader, @NonNull Switch keyGoalSwitch,
      @NonNull CheckBox level10CheckBox, @NonNull CheckBox level11CheckBox,
      @NonNull CheckBox level12CheckBox, @NonNull CheckBox level13CheckBox,
      @NonNull CheckBox level14CheckBox, @NonNull CheckBox level15CheckBox,
      @NonNull CheckBox level16CheckBox, @NonNull CheckBox level17CheckBox,
      @NonNull CheckBox level18CheckBox, @NonNull CheckBox level19CheckBox,
      @NonNull CheckBox level1CheckBox, @NonNull CheckBox level20CheckBox,
      @NonNull CheckBox level2CheckBox, @NonNull CheckBox level3CheckBox,
      @NonNull CheckBox level4CheckBox, @NonNull CheckBox level5CheckBox,
      @NonNull CheckBox level6CheckBox, @NonNull CheckBox level7CheckBox,
      @NonNull CheckBox level8CheckBox, @NonNull CheckBox level9CheckBox,
      @NonNull AppCompatTextView resetTextView, @NonNull CheckBox selectAllCheckBox,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.backButton = backButton;
    this.filterHeader = filterHeader;
    this.keyGoalSwitch = keyGoalSwitch;
    this.level10CheckBox = level10CheckBox;
    this.level11CheckBox = level11CheckBox;
    this.level12CheckBox = level12CheckBox;
    this.level13CheckBox = level13CheckBox;
    this.level14CheckBox = level14CheckBox;
    this.level15CheckBox = level15CheckBox;
    this.level16CheckBox = level16CheckBox;
    this.level17CheckBox = level17CheckBox;
    this.level18CheckBox = level18CheckBox;
    this.level19CheckBox = level19CheckBox;
    this.level1CheckBox = level1CheckBox;
    this.level20CheckBox = level20CheckBox;
    this.level2CheckBox = level2CheckBox;
    this.level3CheckBox = level3CheckBox;
    this.level4CheckBox = level4CheckBox;
    this.level5CheckBox = level5CheckBox;
    this.level6CheckBox = level6CheckBox;
    this.level7CheckBox = level7CheckBox;
    this.level8CheckBox = level8CheckBox;
    this.level9CheckBox = level9CheckBox;
    this.resetTextView = resetTextView;
    this.selectAllCheckBox = selectAllCheckBox;
    this.toolbar = toolbar;
  }

  /**
   * Returns the very LinearLayout that bind was given, not a new view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent. The root's own layout attributes then get no container to turn them into
   * layout parameters, and the caller must place the returned root into a view tree itself.
   */
  @NonNull
  public static ActivityMultiSelectLevelGoalFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so parent only supplies layout
   * parameters for the root. Attachment happens here through addView, and only when attachToParent
   * is true; in that case parent must be non-null or addView throws. The root is attached before
   * bind runs.
   */
  @NonNull
  public static ActivityMultiSelectLevelGoalFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_multi_select_level_goal_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView itself and all its descendants. The lookups run in the fixed
   * order below, and each stores its id before searching. On a null result, the code after the
   * block therefore reads the id of the lookup that failed.
   */
  @NonNull
  public static ActivityMultiSelectLevelGoalFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // id must be set before each lookup, because break carries no value and the message after
      // the block uses whatever id held last.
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

      id = R.id.keyGoalSwitch;
      Switch keyGoalSwitch = rootView.findViewById(id);
      if (keyGoalSwitch == null) {
        break missingId;
      }

      id = R.id.level10CheckBox;
      CheckBox level10CheckBox = rootView.findViewById(id);
      if (level10CheckBox == null) {
        break missingId;
      }

      id = R.id.level11CheckBox;
      CheckBox level11CheckBox = rootView.findViewById(id);
      if (level11CheckBox == null) {
        break missingId;
      }

      id = R.id.level12CheckBox;
      CheckBox level12CheckBox = rootView.findViewById(id);
      if (level12CheckBox == null) {
        break missingId;
      }

      id = R.id.level13CheckBox;
      CheckBox level13CheckBox = rootView.findViewById(id);
      if (level13CheckBox == null) {
        break missingId;
      }

      id = R.id.level14CheckBox;
      CheckBox level14CheckBox = rootView.findViewById(id);
      if (level14CheckBox == null) {
        break missingId;
      }

      id = R.id.level15CheckBox;
      CheckBox level15CheckBox = rootView.findViewById(id);
      if (level15CheckBox == null) {
        break missingId;
      }

      id = R.id.level16CheckBox;
      CheckBox level16CheckBox = rootView.findViewById(id);
      if (level16CheckBox == null) {
        break missingId;
      }

      id = R.id.level17CheckBox;
      CheckBox level17CheckBox = rootView.findViewById(id);
      if (level17CheckBox == null) {
        break missingId;
      }

      id = R.id.level18CheckBox;
      CheckBox level18CheckBox = rootView.findViewById(id);
      if (level18CheckBox == null) {
        break missingId;
      }

      id = R.id.level19CheckBox;
      CheckBox level19CheckBox = rootView.findViewById(id);
      if (level19CheckBox == null) {
        break missingId;
      }

      // Because lookups follow text order, a layout missing both level1CheckBox and
      // level10CheckBox reports level10CheckBox, which is checked earlier.
      id = R.id.level1CheckBox;
      CheckBox level1CheckBox = rootView.findViewById(id);
      if (level1CheckBox == null) {
        break missingId;
      }

      id = R.id.level20CheckBox;
      CheckBox level20CheckBox = rootView.findViewById(id);
      if (level20CheckBox == null) {
        break missingId;
      }

      id = R.id.level2CheckBox;
      CheckBox level2CheckBox = rootView.findViewById(id);
      if (level2CheckBox == null) {
        break missingId;
      }

      id = R.id.level3CheckBox;
      CheckBox level3CheckBox = rootView.findViewById(id);
      if (level3CheckBox == null) {
        break missingId;
      }

      id = R.id.level4CheckBox;
      CheckBox level4CheckBox = rootView.findViewById(id);
      if (level4CheckBox == null) {
        break missingId;
      }

      id = R.id.level5CheckBox;
      CheckBox level5CheckBox = rootView.findViewById(id);
      if (level5CheckBox == null) {
        break missingId;
      }

      id = R.id.level6CheckBox;
      CheckBox level6CheckBox = rootView.findViewById(id);
      if (level6CheckBox == null) {
        break missingId;
      }

      id = R.id.level7CheckBox;
      CheckBox level7CheckBox = rootView.findViewById(id);
      if (level7CheckBox == null) {
        break missingId;
      }

      id = R.id.level8CheckBox;
      CheckBox level8CheckBox = rootView.findViewById(id);
      if (level8CheckBox == null) {
        break missingId;
      }

      id = R.id.level9CheckBox;
      CheckBox level9CheckBox = rootView.findViewById(id);
      if (level9CheckBox == null) {
        break missingId;
      }

      id = R.id.resetTextView;
      AppCompatTextView resetTextView = rootView.findViewById(id);
      if (resetTextView == null) {
        break missingId;
      }

      id = R.id.selectAllCheckBox;
      CheckBox selectAllCheckBox = rootView.findViewById(id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all twenty-seven lookups returned non-null. The root cast is the last
      // check that can fail. The arguments must line up by position with the constructor's
      // parameter list.
      return new ActivityMultiSelectLevelGoalFilterBinding((LinearLayout) rootView, applyButton,
          backButton, filterHeader, keyGoalSwitch, level10CheckBox, level11CheckBox, level12CheckBox,
          level13CheckBox, level14CheckBox, level15CheckBox, level16CheckBox, level17CheckBox,
          level18CheckBox, level19CheckBox, level1CheckBox, level20CheckBox, level2CheckBox,
          level3CheckBox, level4CheckBox, level5CheckBox, level6CheckBox, level7CheckBox,
          level8CheckBox, level9CheckBox, resetTextView, selectAllCheckBox, toolbar);
    }
    // Resources.getResourceName turns the numeric id into its full name in package:type/entry
    // form. The message therefore names the view by its layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Every failed lookup ends here, so no instance is ever returned with a null field. Callers
    // see this exception from bind and from both inflate methods alike.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
