/*
 * Holds direct references to the five named views of the item_fill_in_answer_dsw layout under a
 * LinearLayout root, so callers read fields instead of repeating lookups. inflate creates the view
 * tree and forwards it to bind, which resolves every ID once and builds the holder; its fields are
 * final and never reassigned.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.veldazo.dswplayer.R;

/**
 * Layout for each fill in answer item.
 * The answer can be typed in here.
 */
public final class ItemFillInAnswerDswBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText answerInput;

  @NonNull
  public final TextView correctTextView;

  @NonNull
  public final TextView dummyView;

  @NonNull
  public final ConstraintLayout fullLayout;

  @NonNull
  public final ConstraintLayout inputContainer;

  private ItemFillInAnswerDswBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText answerInput, @NonNull TextView correctTextView,
      @NonNull TextView dummyView, @NonNull ConstraintLayout fullLayout,
      @NonNull ConstraintLayout inputContainer) {
    this.rootView = rootView;
    this.answerInput = answerInput;
    this.correctTextView = correctTextView;
    this.dummyView = dummyView;
    this.fullLayout = fullLayout;
    this.inputContainer = inputContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFillInAnswerDswBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFillInAnswerDswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here since attach is false; the view is added below,
    // so a non-null parent is a precondition when attachToParent is true.
    View root = inflater.inflate(R.layout.item_fill_in_answer_dsw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFillInAnswerDswBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when one fails and breaks out of the block, id names the
    // missing view.
    int id;
    // All five lookups must succeed before construction; any null result skips the constructor and
    // reaches the throw. For example, if answerInput and correctTextView are found but dummyView
    // is not, id stays R.id.dummyView and the message ends with its full resource name, of the
    // form package:id/dummyView.
    missingId: {
      id = R.id.answerInput;
      TextInputEditText answerInput = rootView.findViewById(id);
      if (answerInput == null) {
        break missingId;
      }

      id = R.id.correctTextView;
      TextView correctTextView = rootView.findViewById(id);
      if (correctTextView == null) {
        break missingId;
      }

      id = R.id.dummyView;
      TextView dummyView = rootView.findViewById(id);
      if (dummyView == null) {
        break missingId;
      }

      id = R.id.fullLayout;
      ConstraintLayout fullLayout = rootView.findViewById(id);
      if (fullLayout == null) {
        break missingId;
      }

      id = R.id.inputContainer;
      ConstraintLayout inputContainer = rootView.findViewById(id);
      if (inputContainer == null) {
        break missingId;
      }

      return new ItemFillInAnswerDswBinding((LinearLayout) rootView, answerInput, correctTextView,
          dummyView, fullLayout, inputContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
