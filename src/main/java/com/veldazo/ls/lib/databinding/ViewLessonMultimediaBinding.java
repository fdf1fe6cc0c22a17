/*
 * Binds the children of the view_lesson_multimedia layout to typed, non-null fields. The inflate
 * overloads build the view tree and hand it to bind. bind looks up nine required children by ID in
 * a fixed order and passes them, with the root, to the private constructor. If any child is
 * absent, binding stops and throws a NullPointerException that names the first missing resource
 * ID.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;
import com.veldazo.ls.lib.customView.SemiCircularProgressBarViewLS;

public final class ViewLessonMultimediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final TextView inProgressPercentageTextView;

  @NonNull
  public final TextView lessonTextView;

  @NonNull
  public final LinearLayout percentageLinearLayout;

  @NonNull
  public final TextView percentageTextView;

  @NonNull
  public final TextView scoreTextView;

  @NonNull
  public final SemiCircularProgressBarViewLS semiCircularProgress;

  @NonNull
  public final ImageView statusImageView;

  @NonNull
  public final TextView statusTextView;

  private ViewLessonMultimediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView durationTextView, @NonNull TextView inProgressPercentageTextView,
      @NonNull TextView lessonTextView, @NonNull LinearLayout percentageLinearLayout,
      @NonNull TextView percentageTextView, @NonNull TextView scoreTextView,
      @NonNull SemiCircularProgressBarViewLS semiCircularProgress,
      @NonNull ImageView statusImageView, @NonNull TextView statusTextView) {
    this.rootView = rootView;
    this.durationTextView = durationTextView;
    this.inProgressPercentageTextView = inProgressPercentageTextView;
    this.lessonTextView = lessonTextView;
    this.percentageLinearLayout = percentageLinearLayout;
    this.percentageTextView = percentageTextView;
    this.scoreTextView = scoreTextView;
    this.semiCircularProgress = semiCircularProgress;
    this.statusImageView = statusImageView;
    this.statusTextView = statusTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLessonMultimediaBinding inflate(@NonNull LayoutInflater inflater) {
    // The view comes back detached, with no parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLessonMultimediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root rather than the parent, while the
    // parent still supplies layout parameters. Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.view_lesson_multimedia, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLessonMultimediaBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block while id still holds the ID that
    // failed, so the code after the block reports that one. If several children are missing, the
    // one looked up first is reported.
    missingId: {
      id = R.id.durationTextView;
      // findViewById searches rootView and its descendants and returns null when no view has the
      // ID.
      TextView durationTextView = rootView.findViewById(id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.inProgressPercentageTextView;
      TextView inProgressPercentageTextView = rootView.findViewById(id);
      if (inProgressPercentageTextView == null) {
        break missingId;
      }

      id = R.id.lessonTextView;
      TextView lessonTextView = rootView.findViewById(id);
      if (lessonTextView == null) {
        break missingId;
      }

      id = R.id.percentageLinearLayout;
      LinearLayout percentageLinearLayout = rootView.findViewById(id);
      if (percentageLinearLayout == null) {
        break missingId;
      }

      id = R.id.percentageTextView;
      TextView percentageTextView = rootView.findViewById(id);
      if (percentageTextView == null) {
        break missingId;
      }

      id = R.id.scoreTextView;
      TextView scoreTextView = rootView.findViewById(id);
      if (scoreTextView == null) {
        break missingId;
      }

      id = R.id.semiCircularProgress;
      // The result is assigned to the custom progress bar type, so a view with this ID of another
      // class fails with a ClassCastException rather than returning null.
      SemiCircularProgressBarViewLS semiCircularProgress = rootView.findViewById(id);
      if (semiCircularProgress == null) {
        break missingId;
      }

      id = R.id.statusImageView;
      ImageView statusImageView = rootView.findViewById(id);
      if (statusImageView == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = rootView.findViewById(id);
      if (statusTextView == null) {
        break missingId;
      }

      // Binding succeeds only when rootView itself is a ConstraintLayout; any other root type
      // throws a ClassCastException here.
      return new ViewLessonMultimediaBinding((ConstraintLayout) rootView, durationTextView,
          inProgressPercentageTextView, lessonTextView, percentageLinearLayout, percentageTextView,
          scoreTextView, semiCircularProgress, statusImageView, statusTextView);
    }
    // This is reached only through a break. getResourceName turns the int ID into its readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
