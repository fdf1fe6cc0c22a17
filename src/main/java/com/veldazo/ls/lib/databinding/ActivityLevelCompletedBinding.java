/*
 * Gives typed access to the three views of the level completed screen: two text views and an image
 * view. inflate builds the layout and passes its root to bind. bind finds each view by ID in
 * order, then either returns a binding that holds all three or throws for the first ID that is
 * absent.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivityLevelCompletedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView completedLevel;

  @NonNull
  public final ImageView nextPage;

  @NonNull
  public final TextView studentName;

  private ActivityLevelCompletedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView completedLevel, @NonNull ImageView nextPage,
      @NonNull TextView studentName) {
    this.rootView = rootView;
    this.completedLevel = completedLevel;
    this.nextPage = nextPage;
    this.studentName = studentName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLevelCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLevelCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root, which bind expects. When
    // attaching is asked for, it is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_level_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLevelCompletedBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves the block with id still set to the failed lookup and skips the return.
    missingId: {
      id = R.id.completedLevel;
      TextView completedLevel = rootView.findViewById(id);
      if (completedLevel == null) {
        break missingId;
      }

      id = R.id.nextPage;
      ImageView nextPage = rootView.findViewById(id);
      if (nextPage == null) {
        break missingId;
      }

      id = R.id.studentName;
      TextView studentName = rootView.findViewById(id);
      if (studentName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException here, after
      // all three lookups have passed.
      return new ActivityLevelCompletedBinding((ConstraintLayout) rootView, completedLevel,
          nextPage, studentName);
    }
    // getResourceName expands the failed ID to package:type/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
