/*
 * Binds item_gap_fill_each_answer, whose ConstraintLayout root doubles as answerOptionLayout and
 * contains a single answerOption text view. With only one lookup, bind checks it inline instead of
 * using a labelled block.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;

public final class ItemGapFillEachAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView answerOption;

  @NonNull
  public final ConstraintLayout answerOptionLayout;

  private ItemGapFillEachAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView answerOption, @NonNull ConstraintLayout answerOptionLayout) {
    this.rootView = rootView;
    this.answerOption = answerOption;
    this.answerOptionLayout = answerOptionLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGapFillEachAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGapFillEachAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent without attaching; attaching is done explicitly afterwards
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_gap_fill_each_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGapFillEachAnswerBinding bind(@NonNull View rootView) {
    // findViewById searches the root and its descendants; a missing answerOption is reported by
    // its resource name through a NullPointerException, before any cast of the root happens.
    int id = R.id.answerOption;
    TextView answerOption = rootView.findViewById(id);
    if (answerOption == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // No lookup is needed for the layout field: it is the root view cast once more, so both fields
    // reference the same ConstraintLayout.
    ConstraintLayout answerOptionLayout = (ConstraintLayout) rootView;

    return new ItemGapFillEachAnswerBinding((ConstraintLayout) rootView, answerOption,
        answerOptionLayout);
  }
}
