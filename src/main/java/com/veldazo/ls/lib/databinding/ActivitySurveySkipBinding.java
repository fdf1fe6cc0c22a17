/*
 * Binds the survey skip layout, a ConstraintLayout root with one required skipMessage image. With
 * a single child, bind checks it directly and throws at once instead of using a labeled block.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivitySurveySkipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView skipMessage;

  private ActivitySurveySkipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView skipMessage) {
    this.rootView = rootView;
    this.skipMessage = skipMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySurveySkipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySurveySkipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so root is the layout's own top view; addView below attaches it
    // only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_survey_skip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySurveySkipBinding bind(@NonNull View rootView) {
    int id = R.id.skipMessage;
    ImageView skipMessage = rootView.findViewById(id);
    if (skipMessage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast happens after the lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException only once skipMessage is found.
    return new ActivitySurveySkipBinding((ConstraintLayout) rootView, skipMessage);
  }
}
