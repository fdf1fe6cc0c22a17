/*
 * Gives typed access to a layout whose root ConstraintLayout also serves as bottomSheet, and which
 * holds a LinearLayout, a plain view and two WordbankBottomView children. inflate builds the root
 * and passes it to bind. bind casts the root first and then resolves four ids in order, stopping
 * at the first one not found. The binding only keeps references; it does not configure the views.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;
import com.veldazo.dswplayer.customViews.WordbankBottomView;

/**
 * View binding for the wordbank_layout layout.
 */
public final class WordbankLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, filled by casting the root in bind.
   */
  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final LinearLayout controlBackground;

  @NonNull
  public final View line;

  /**
   * Two fields share the WordbankBottomView type and differ only in the id each is found under, so
   * mixing up the ids would give no type error.
   */
  @NonNull
  public final WordbankBottomView recyclerView;

  @NonNull
  public final WordbankBottomView wordbankFlexBoxRecyclerView;

  private WordbankLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomSheet, @NonNull LinearLayout controlBackground,
      @NonNull View line, @NonNull WordbankBottomView recyclerView,
      @NonNull WordbankBottomView wordbankFlexBoxRecyclerView) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.controlBackground = controlBackground;
    this.line = line;
    this.recyclerView = recyclerView;
    this.wordbankFlexBoxRecyclerView = wordbankFlexBoxRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordbankLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordbankLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wordbank_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordbankLayoutBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // This cast comes before any id is assigned, so a root of the wrong type throws
      // ClassCastException and never reaches the missing-id message.
      ConstraintLayout bottomSheet = (ConstraintLayout) rootView;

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

      id = R.id.recyclerView;
      WordbankBottomView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.wordbankFlexBoxRecyclerView;
      WordbankBottomView wordbankFlexBoxRecyclerView = rootView.findViewById(id);
      if (wordbankFlexBoxRecyclerView == null) {
        break missingId;
      }

      return new WordbankLayoutBinding((ConstraintLayout) rootView, bottomSheet, controlBackground,
          line, recyclerView, wordbankFlexBoxRecyclerView);
    }
    // Reached only through a break, and every break follows an assignment to id, so id here always
    // names a lookup that actually failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
