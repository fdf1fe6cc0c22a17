/*
 * Binds ordering_paragraph_question_answers, a RelativeLayout root that is also exposed as
 * conversationLayout and holds three text views: answers, answersBelow and questions. inflate
 * builds the tree and passes it to bind, which resolves the three IDs and fails on the first one
 * that is absent.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;

/**
 * Layout for the questions and answers of an ordering paragraph item.
 */
public final class OrderingParagraphQuestionAnswersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView answers;

  @NonNull
  public final TextView answersBelow;

  @NonNull
  public final RelativeLayout conversationLayout;

  @NonNull
  public final TextView questions;

  private OrderingParagraphQuestionAnswersBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView answers, @NonNull TextView answersBelow,
      @NonNull RelativeLayout conversationLayout, @NonNull TextView questions) {
    this.rootView = rootView;
    this.answers = answers;
    this.answersBelow = answersBelow;
    this.conversationLayout = conversationLayout;
    this.questions = questions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderingParagraphQuestionAnswersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderingParagraphQuestionAnswersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent provides layout params only; the view is attached below when requested, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.ordering_paragraph_question_answers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderingParagraphQuestionAnswersBinding bind(@NonNull View rootView) {
    int id;
    // The id variable tracks the current lookup, so for a layout that has answers but lacks
    // answersBelow, the exception names answersBelow and questions is never searched.
    missingId: {
      id = R.id.answers;
      TextView answers = rootView.findViewById(id);
      if (answers == null) {
        break missingId;
      }

      id = R.id.answersBelow;
      TextView answersBelow = rootView.findViewById(id);
      if (answersBelow == null) {
        break missingId;
      }

      // conversationLayout needs no lookup because it is the root itself; this cast between
      // lookups leaves id unchanged and fails only for a root that is not a RelativeLayout.
      RelativeLayout conversationLayout = (RelativeLayout) rootView;

      id = R.id.questions;
      TextView questions = rootView.findViewById(id);
      if (questions == null) {
        break missingId;
      }

      // rootView and conversationLayout arrive as the same object, one kept private for getRoot
      // and one exposed as a public field.
      return new OrderingParagraphQuestionAnswersBinding((RelativeLayout) rootView, answers,
          answersBelow, conversationLayout, questions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
