/*
 * Binds the item_gap_fill_answer_dsw layout: a LinearLayout root holding an answerInput text view,
 * a correctTextView and two ConstraintLayout containers. inflate hands the new tree to bind, which
 * looks up the four IDs in field order and builds the holder only when every one is found.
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

import com.veldazo.dswplayer.R;

/**
 * Layout for a gap fill answer item.
 */
public final class ItemGapFillAnswerDswBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView answerInput;

  @NonNull
  public final TextView correctTextView;

  @NonNull
  public final ConstraintLayout fullLayout;

  @NonNull
  public final ConstraintLayout inputContainer;

  private ItemGapFillAnswerDswBinding(@NonNull LinearLayout rootView,
      @NonNull TextView answerInput, @NonNull TextView correctTextView,
      @NonNull ConstraintLayout fullLayout, @NonNull ConstraintLayout inputContainer) {
    this.rootView = rootView;
    this.answerInput = answerInput;
    this.correctTextView = correctTextView;
    this.fullLayout = fullLayout;
    this.inputContainer = inputContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGapFillAnswerDswBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGapFillAnswerDswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params while attach is false; adding happens below on
    // request, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_gap_fill_answer_dsw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGapFillAnswerDswBinding bind(@NonNull View rootView) {
    int id;
    // The first missing lookup breaks out with id still set to its ID. For example, a layout
    // lacking fullLayout yields a NullPointerException naming fullLayout, and inputContainer is
    // never searched.
    missingId: {
      id = R.id.answerInput;
      TextView answerInput = rootView.findViewById(id);
      if (answerInput == null) {
        break missingId;
      }

      id = R.id.correctTextView;
      TextView correctTextView = rootView.findViewById(id);
      if (correctTextView == null) {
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

      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new ItemGapFillAnswerDswBinding((LinearLayout) rootView, answerInput, correctTextView,
          fullLayout, inputContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
