/*
 * Binds item_matching_sentences_answer, a row with a question side, a middle section and an answer
 * side. The LinearLayout root is also exposed as matchingSentenceLayout, and nine descendants are
 * resolved by ID: the question and answer layouts with their text views and curve views, plus a
 * RelativeLayout with a circle view and a line view. The curve, circle and line fields are typed
 * only as View, so callers need a cast to use subtype methods on them. inflate produces the tree
 * and routes it through bind.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;

public final class ItemMatchingSentencesAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so bind accepts any widget class under this ID.
   */
  @NonNull
  public final View answerCurveView;

  @NonNull
  public final LinearLayout answerLayout;

  @NonNull
  public final TextView answerTextView;

  @NonNull
  public final LinearLayout matchingSentenceLayout;

  @NonNull
  public final View middleCircleView;

  @NonNull
  public final RelativeLayout middleLayout;

  @NonNull
  public final View middleLineView;

  @NonNull
  public final View questionCurveView;

  @NonNull
  public final LinearLayout questionLayout;

  @NonNull
  public final TextView questionTextView;

  private ItemMatchingSentencesAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull View answerCurveView, @NonNull LinearLayout answerLayout,
      @NonNull TextView answerTextView, @NonNull LinearLayout matchingSentenceLayout,
      @NonNull View middleCircleView, @NonNull RelativeLayout middleLayout,
      @NonNull View middleLineView, @NonNull View questionCurveView,
      @NonNull LinearLayout questionLayout, @NonNull TextView questionTextView) {
    this.rootView = rootView;
    this.answerCurveView = answerCurveView;
    this.answerLayout = answerLayout;
    this.answerTextView = answerTextView;
    this.matchingSentenceLayout = matchingSentenceLayout;
    this.middleCircleView = middleCircleView;
    this.middleLayout = middleLayout;
    this.middleLineView = middleLineView;
    this.questionCurveView = questionCurveView;
    this.questionLayout = questionLayout;
    this.questionTextView = questionTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMatchingSentencesAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMatchingSentencesAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only, as attach is false; the view is added below on request,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_matching_sentences_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMatchingSentencesAnswerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id pointing at the first absent
    // view. For example, if middleLayout is missing, the NullPointerException names middleLayout
    // and the remaining lookups are skipped.
    missingId: {
      id = R.id.answerCurveView;
      View answerCurveView = rootView.findViewById(id);
      if (answerCurveView == null) {
        break missingId;
      }

      id = R.id.answerLayout;
      LinearLayout answerLayout = rootView.findViewById(id);
      if (answerLayout == null) {
        break missingId;
      }

      id = R.id.answerTextView;
      TextView answerTextView = rootView.findViewById(id);
      if (answerTextView == null) {
        break missingId;
      }

      // The root serves as matchingSentenceLayout, so this step cannot produce a null result and
      // leaves id unchanged; the cast still throws ClassCastException for a root that is not a
      // LinearLayout.
      LinearLayout matchingSentenceLayout = (LinearLayout) rootView;

      id = R.id.middleCircleView;
      View middleCircleView = rootView.findViewById(id);
      if (middleCircleView == null) {
        break missingId;
      }

      id = R.id.middleLayout;
      RelativeLayout middleLayout = rootView.findViewById(id);
      if (middleLayout == null) {
        break missingId;
      }

      id = R.id.middleLineView;
      View middleLineView = rootView.findViewById(id);
      if (middleLineView == null) {
        break missingId;
      }

      id = R.id.questionCurveView;
      View questionCurveView = rootView.findViewById(id);
      if (questionCurveView == null) {
        break missingId;
      }

      id = R.id.questionLayout;
      LinearLayout questionLayout = rootView.findViewById(id);
      if (questionLayout == null) {
        break missingId;
      }

      id = R.id.questionTextView;
      TextView questionTextView = rootView.findViewById(id);
      if (questionTextView == null) {
        break missingId;
      }

      // rootView and matchingSentenceLayout are the same object passed twice, once as the private
      // root returned by getRoot and once as the public field.
      return new ItemMatchingSentencesAnswerBinding((LinearLayout) rootView, answerCurveView,
          answerLayout, answerTextView, matchingSentenceLayout, middleCircleView, middleLayout,
          middleLineView, questionCurveView, questionLayout, questionTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
