/*
 * Binds the survey layout, whose root is a ConstraintLayout, to five typed child references: a
 * header, a language selector, a level survey container and two next-page images. Inflation builds
 * the tree detached from any parent and optionally attaches it. bind then looks up each child in
 * order and throws on the first absent id.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivitySurveyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ImageView languageSelect;

  @NonNull
  public final FrameLayout levelSurvey;

  @NonNull
  public final ImageView nextPage;

  @NonNull
  public final ImageView nextPage1;

  private ActivitySurveyBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout header,
      @NonNull ImageView languageSelect, @NonNull FrameLayout levelSurvey,
      @NonNull ImageView nextPage, @NonNull ImageView nextPage1) {
    this.rootView = rootView;
    this.header = header;
    this.languageSelect = languageSelect;
    this.levelSurvey = levelSurvey;
    this.nextPage = nextPage;
    this.nextPage1 = nextPage1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root; parent only lends
    // its layout params.
    View root = inflater.inflate(R.layout.activity_survey, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySurveyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookup order (header, languageSelect, levelSurvey, nextPage, nextPage1) decides which id
    // is reported when more than one is missing.
    missingId: {
      id = R.id.header;
      LinearLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.languageSelect;
      ImageView languageSelect = rootView.findViewById(id);
      if (languageSelect == null) {
        break missingId;
      }

      id = R.id.levelSurvey;
      FrameLayout levelSurvey = rootView.findViewById(id);
      if (levelSurvey == null) {
        break missingId;
      }

      id = R.id.nextPage;
      ImageView nextPage = rootView.findViewById(id);
      if (nextPage == null) {
        break missingId;
      }

      id = R.id.nextPage1;
      ImageView nextPage1 = rootView.findViewById(id);
      if (nextPage1 == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all five children are found, so a root of
      // another type fails here with ClassCastException.
      return new ActivitySurveyBinding((ConstraintLayout) rootView, header, languageSelect,
          levelSurvey, nextPage, nextPage1);
    }
    // Converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
