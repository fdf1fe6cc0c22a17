/*
 * Binds the dnd_word_recyclerview layout, which holds a word TextView and a count TextView under a
 * ConstraintLayout root. The inflate overloads inflate the layout unattached and pass the root to
 * bind. bind resolves both ids in order and throws naming the first missing one.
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

public final class DndWordRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView wordCountTextView;

  @NonNull
  public final TextView wordTextView;

  private DndWordRecyclerviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView wordCountTextView, @NonNull TextView wordTextView) {
    this.rootView = rootView;
    this.wordCountTextView = wordCountTextView;
    this.wordTextView = wordTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DndWordRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DndWordRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dnd_word_recyclerview, parent, false);
    // If attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DndWordRecyclerviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.wordCountTextView;
      // wordCountTextView is checked before wordTextView, so when both are absent the exception
      // names wordCountTextView.
      TextView wordCountTextView = rootView.findViewById(id);
      if (wordCountTextView == null) {
        break missingId;
      }

      id = R.id.wordTextView;
      TextView wordTextView = rootView.findViewById(id);
      if (wordTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new DndWordRecyclerviewBinding((ConstraintLayout) rootView, wordCountTextView,
          wordTextView);
    }
    // Maps the id left by the failed lookup to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
