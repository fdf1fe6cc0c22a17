/*
 * Binds the survey form layout, rooted at a CoordinatorLayout, to seventeen typed references: text
 * views, an EditText, image views, linear layouts, a ScrollView and a Slider. Inflation and bind
 * follow the same path as the other bindings, with one difference. The rootSurvey field is not
 * looked up at all: bind assigns it the root itself, so rootSurvey and getRoot return the same
 * object.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.slider.Slider;
import com.veldazo.ls.lib.R;

/**
 * Holds one reference per looked-up view plus rootSurvey; all are final and set once.
 */
public final class ActivitySurveyFormBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView endCount;

  @NonNull
  public final TextView feedbackLength;

  @NonNull
  public final EditText feedbackText;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView langTitle;

  @NonNull
  public final ImageView languageSelect;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final ImageView nextPageForm;

  @NonNull
  public final TextView question1;

  @NonNull
  public final TextView question2;

  @NonNull
  public final LinearLayout ranger;

  /**
   * Same object as rootView: bind fills it with the cast root rather than a lookup, so it can
   * never be reported missing.
   */
  @NonNull
  public final CoordinatorLayout rootSurvey;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageView skipSurvey;

  /**
   * Comes from the Material Components library, the only view type here from outside the platform
   * and AndroidX.
   */
  @NonNull
  public final Slider slider;

  @NonNull
  public final TextView startCount;

  /**
   * Argument order must match the call at the end of bind; rootView and rootSurvey are passed the
   * same object.
   */
  private ActivitySurveyFormBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView endCount,
      @NonNull TextView feedbackLength, @NonNull EditText feedbackText,
      @NonNull LinearLayout footer, @NonNull LinearLayout header, @NonNull TextView langTitle,
      @NonNull ImageView languageSelect, @NonNull LinearLayout loadingView,
      @NonNull ImageView nextPageForm, @NonNull TextView question1, @NonNull TextView question2,
      @NonNull LinearLayout ranger, @NonNull CoordinatorLayout rootSurvey,
      @NonNull ScrollView scrollView, @NonNull ImageView skipSurvey, @NonNull Slider slider,
      @NonNull TextView startCount) {
    this.rootView = rootView;
    this.endCount = endCount;
    this.feedbackLength = feedbackLength;
    this.feedbackText = feedbackText;
    this.footer = footer;
    this.header = header;
    this.langTitle = langTitle;
    this.languageSelect = languageSelect;
    this.loadingView = loadingView;
    this.nextPageForm = nextPageForm;
    this.question1 = question1;
    this.question2 = question2;
    this.ranger = ranger;
    this.rootSurvey = rootSurvey;
    this.scrollView = scrollView;
    this.skipSurvey = skipSurvey;
    this.slider = slider;
    this.startCount = startCount;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySurveyFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySurveyFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the form's own top view; parent contributes only layout
    // params.
    View root = inflater.inflate(R.layout.activity_survey_form, parent, false);
    // parent must be non-null here when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks sixteen child ids in order, from endCount to startCount, failing on the first absent
   * one; the root itself needs no id.
   */
  @NonNull
  public static ActivitySurveyFormBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.endCount;
      TextView endCount = rootView.findViewById(id);
      if (endCount == null) {
        break missingId;
      }

      id = R.id.feedbackLength;
      TextView feedbackLength = rootView.findViewById(id);
      if (feedbackLength == null) {
        break missingId;
      }

      id = R.id.feedbackText;
      EditText feedbackText = rootView.findViewById(id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.langTitle;
      TextView langTitle = rootView.findViewById(id);
      if (langTitle == null) {
        break missingId;
      }

      id = R.id.languageSelect;
      ImageView languageSelect = rootView.findViewById(id);
      if (languageSelect == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LinearLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.nextPageForm;
      ImageView nextPageForm = rootView.findViewById(id);
      if (nextPageForm == null) {
        break missingId;
      }

      id = R.id.question1;
      TextView question1 = rootView.findViewById(id);
      if (question1 == null) {
        break missingId;
      }

      id = R.id.question2;
      TextView question2 = rootView.findViewById(id);
      if (question2 == null) {
        break missingId;
      }

      id = R.id.ranger;
      LinearLayout ranger = rootView.findViewById(id);
      if (ranger == null) {
        break missingId;
      }

      // Unlike the other fields, rootSurvey comes from casting the root, so id is not changed
      // here. If the root is not a CoordinatorLayout, this throws ClassCastException before
      // scrollView and the later ids are checked.
      CoordinatorLayout rootSurvey = (CoordinatorLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.skipSurvey;
      ImageView skipSurvey = rootView.findViewById(id);
      if (skipSurvey == null) {
        break missingId;
      }

      id = R.id.slider;
      Slider slider = rootView.findViewById(id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.startCount;
      TextView startCount = rootView.findViewById(id);
      if (startCount == null) {
        break missingId;
      }

      // The root is cast a second time here; this cannot fail, since the same cast already
      // succeeded above.
      return new ActivitySurveyFormBinding((CoordinatorLayout) rootView, endCount, feedbackLength,
          feedbackText, footer, header, langTitle, languageSelect, loadingView, nextPageForm,
          question1, question2, ranger, rootSurvey, scrollView, skipSurvey, slider, startCount);
    }
    // Builds the message from the last id set, which is the failed lookup and never the root cast.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
