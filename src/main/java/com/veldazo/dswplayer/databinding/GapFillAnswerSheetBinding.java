/*
 * Inflates the gap-fill answer sheet layout and binds its two required children, answerList and
 * line, which are looked up in that order. If either child is missing, bind throws a
 * NullPointerException that names the id of the first one not found. Otherwise it returns a
 * binding whose root is the inflated ConstraintLayout.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;

public final class GapFillAnswerSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView answerList;

  @NonNull
  public final View line;

  private GapFillAnswerSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView answerList, @NonNull View line) {
    this.rootView = rootView;
    this.answerList = answerList;
    this.line = line;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GapFillAnswerSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GapFillAnswerSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params. Attaching happens on the next
    // lines, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.gap_fill_answer_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GapFillAnswerSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If answer_list is missing, id still holds answer_list when the break happens, and line is
    // never looked up.
    missingId: {
      id = R.id.answer_list;
      RecyclerView answerList = rootView.findViewById(id);
      if (answerList == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new GapFillAnswerSheetBinding((ConstraintLayout) rootView, answerList, line);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
