/*
 * Wraps the ordering_sentence_textview layout, whose root is itself a TextView, so the same view
 * serves as both the root and the questions field. inflate builds the view and passes it to bind,
 * which only wraps the view it is given and searches for no children.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;

public final class OrderingSentenceTextviewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView questions;

  private OrderingSentenceTextviewBinding(@NonNull TextView rootView, @NonNull TextView questions) {
    this.rootView = rootView;
    this.questions = questions;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    // Returns the same TextView instance that is held in questions.
    return rootView;
  }

  @NonNull
  public static OrderingSentenceTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderingSentenceTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ordering_sentence_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderingSentenceTextviewBinding bind(@NonNull View rootView) {
    // The null check is explicit even though the parameter is annotated, so a caller that ignores
    // the annotation fails here with the message rootView instead of getting a binding that holds
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a TextView; any other view type throws ClassCastException here.
    TextView questions = (TextView) rootView;

    return new OrderingSentenceTextviewBinding((TextView) rootView, questions);
  }
}
