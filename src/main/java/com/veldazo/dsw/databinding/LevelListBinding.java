/*
 * Wraps the level_list layout so callers reach its five child views through typed final fields
 * instead of repeated lookups. Either inflate overload builds the view tree and hands it to bind.
 * bind resolves each required ID once, casts each result and stores it alongside the
 * ConstraintLayout root that getRoot returns. A missing ID stops binding with a
 * NullPointerException naming that resource, so a binding object, once made, never holds a null
 * view.
 */
package com.veldazo.dsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dsw.R;

public final class LevelListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View levelListBottomBorder;

  @NonNull
  public final ImageView levelListCompleted;

  @NonNull
  public final TextView levelListTextView;

  @NonNull
  public final ProgressBar levelProgressBar;

  @NonNull
  public final TextView textViewProgress;

  private LevelListBinding(@NonNull ConstraintLayout rootView,
      @NonNull View levelListBottomBorder, @NonNull ImageView levelListCompleted,
      @NonNull TextView levelListTextView, @NonNull ProgressBar levelProgressBar,
      @NonNull TextView textViewProgress) {
    this.rootView = rootView;
    this.levelListBottomBorder = levelListBottomBorder;
    this.levelListCompleted = levelListCompleted;
    this.levelListTextView = levelListTextView;
    this.levelProgressBar = levelProgressBar;
    this.textViewProgress = textViewProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LevelListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LevelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Passing
    // false keeps the root detached, so the attach below happens once and only on request. When
    // attachToParent is true, parent must be non-null or addView fails with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.level_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LevelListBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID tried, so breaking out of this block lets the code after it name
    // exactly which view was absent. Checks run in field order, so when several are missing only
    // the first is reported.
    missingId: {
      id = R.id.levelListBottomBorder;
      View levelListBottomBorder = rootView.findViewById(id);
      if (levelListBottomBorder == null) {
        break missingId;
      }

      id = R.id.levelListCompleted;
      ImageView levelListCompleted = (ImageView) rootView.findViewById(id);
      if (levelListCompleted == null) {
        break missingId;
      }

      id = R.id.levelListTextView;
      TextView levelListTextView = (TextView) rootView.findViewById(id);
      if (levelListTextView == null) {
        break missingId;
      }

      id = R.id.levelProgressBar;
      ProgressBar levelProgressBar = (ProgressBar) rootView.findViewById(id);
      if (levelProgressBar == null) {
        break missingId;
      }

      id = R.id.textViewProgress;
      TextView textViewProgress = (TextView) rootView.findViewById(id);
      if (textViewProgress == null) {
        break missingId;
      }

      return new LevelListBinding((ConstraintLayout) rootView, levelListBottomBorder,
          levelListCompleted, levelListTextView, levelProgressBar, textViewProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
