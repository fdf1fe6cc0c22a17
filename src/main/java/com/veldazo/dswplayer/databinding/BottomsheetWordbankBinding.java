/*
 * Binds the word bank bottom sheet layout: a LinearLayout background, a plain View named line, and
 * two RecyclerViews. inflate builds the tree and passes its root to bind, which can also be called
 * on an existing tree. bind finds the children by ID and hands them to the private constructor.
 * bottomSheetLayout is the root itself, so getRoot and that field return the same view.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;

public final class BottomsheetWordbankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomSheetLayout;

  @NonNull
  public final LinearLayout controlBackground;

  /**
   * Typed only as View, so a view of any class with this ID satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView wordbankFlexBoxRecyclerView;

  @NonNull
  public final RecyclerView wordbankRecyclerView;

  private BottomsheetWordbankBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomSheetLayout, @NonNull LinearLayout controlBackground,
      @NonNull View line, @NonNull RecyclerView wordbankFlexBoxRecyclerView,
      @NonNull RecyclerView wordbankRecyclerView) {
    this.rootView = rootView;
    this.bottomSheetLayout = bottomSheetLayout;
    this.controlBackground = controlBackground;
    this.line = line;
    this.wordbankFlexBoxRecyclerView = wordbankFlexBoxRecyclerView;
    this.wordbankRecyclerView = wordbankRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetWordbankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetWordbankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the layout root; attaching, when
    // asked for, is done by hand just after. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.bottomsheet_wordbank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetWordbankBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The root doubles as bottomSheetLayout; since it is not looked up, it cannot cause the
      // missing-view error.
      ConstraintLayout bottomSheetLayout = (ConstraintLayout) rootView;

      id = R.id.control_background;
      LinearLayout controlBackground = rootView.findViewById(id);
      if (controlBackground == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      // Both RecyclerViews must be present. The flex-box one is checked first, so it is the one
      // reported if both are absent.
      id = R.id.wordbankFlexBoxRecyclerView;
      RecyclerView wordbankFlexBoxRecyclerView = rootView.findViewById(id);
      if (wordbankFlexBoxRecyclerView == null) {
        break missingId;
      }

      id = R.id.wordbankRecyclerView;
      RecyclerView wordbankRecyclerView = rootView.findViewById(id);
      if (wordbankRecyclerView == null) {
        break missingId;
      }

      return new BottomsheetWordbankBinding((ConstraintLayout) rootView, bottomSheetLayout,
          controlBackground, line, wordbankFlexBoxRecyclerView, wordbankRecyclerView);
    }
    // Reached only by a break, with id set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
