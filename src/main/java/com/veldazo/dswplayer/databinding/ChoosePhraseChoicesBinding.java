/*
 * Binds a small layout whose ConstraintLayout root holds one CheckedTextView, exposed as answers.
 * inflate creates the tree and calls bind, which fails with a NullPointerException naming the ID
 * when answers is absent.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;

public final class ChoosePhraseChoicesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A CheckedTextView keeps its own checked state, which callers can read or set through this
   * field.
   */
  @NonNull
  public final CheckedTextView answers;

  private ChoosePhraseChoicesBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckedTextView answers) {
    this.rootView = rootView;
    this.answers = answers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoosePhraseChoicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoosePhraseChoicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the root itself; a non-null parent is needed when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.choose_phrase_choices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoosePhraseChoicesBinding bind(@NonNull View rootView) {
    // Looks up the required view; if it is missing, it is reported by its ID.
    int id;
    missingId: {
      id = R.id.answers;
      CheckedTextView answers = rootView.findViewById(id);
      if (answers == null) {
        break missingId;
      }

      // The root is cast only after answers is found, so a wrong root type throws
      // ClassCastException here rather than the missing-view error.
      return new ChoosePhraseChoicesBinding((ConstraintLayout) rootView, answers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
