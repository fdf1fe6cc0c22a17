/*
 * Binds the item_goal_stage layout: a FrameLayout root with two image views, completedImageView
 * and imageImageView. Both inflate overloads end in bind, which finds the two views by id, throws
 * a NullPointerException naming the first one that is absent, and casts the root to FrameLayout.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ItemGoalStageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView completedImageView;

  @NonNull
  public final AppCompatImageView imageImageView;

  /**
   * Stores the root and both image views as bind found them, with no checks here.
   */
  private ItemGoalStageBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView completedImageView, @NonNull AppCompatImageView imageImageView) {
    this.rootView = rootView;
    this.completedImageView = completedImageView;
    this.imageImageView = imageImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoalStageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: nothing is attached, and no parent supplies layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoalStageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params; addView below attaches the view when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_goal_stage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoalStageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // completedImageView is looked up first, so if both image views are absent only its name
      // appears in the message.
      id = R.id.completedImageView;
      // The assignment casts the generic result, so a view under this id that is not an
      // AppCompatImageView throws ClassCastException instead of being reported missing.
      AppCompatImageView completedImageView = rootView.findViewById(id);
      if (completedImageView == null) {
        break missingId;
      }

      id = R.id.imageImageView;
      AppCompatImageView imageImageView = rootView.findViewById(id);
      if (imageImageView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, even when both children
      // were found.
      return new ItemGoalStageBinding((FrameLayout) rootView, completedImageView, imageImageView);
    }
    // Turns the failed id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
