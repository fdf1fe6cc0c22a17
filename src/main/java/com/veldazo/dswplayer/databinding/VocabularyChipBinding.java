/*
 * Wraps a layout whose root is itself a Chip, with no child views to look up. bind only checks for
 * null and casts, so it throws NullPointerException for a null view and ClassCastException for any
 * view that is not a Chip.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.veldazo.dswplayer.R;

/**
 * View binding for the vocabulary_chip layout.
 */
public final class VocabularyChipBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  private VocabularyChipBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static VocabularyChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VocabularyChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vocabulary_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VocabularyChipBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only check of the view's type, so a view from another source must be a Chip.
    return new VocabularyChipBinding((Chip) rootView);
  }
}
