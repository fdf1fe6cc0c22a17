/*
 * Binds a choose-phrase choices item layout that has no child views looked up by id. The binding
 * holds only the root ConstraintLayout. inflate builds the tree from
 * R.layout.item_choose_phrase_choices and then calls bind. Since bind checks no ids, its only
 * failure cases are a null root and a root of the wrong type.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;

public final class ItemChoosePhraseChoicesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemChoosePhraseChoicesBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChoosePhraseChoicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChoosePhraseChoicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_choose_phrase_choices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChoosePhraseChoicesBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only guard. It throws a NullPointerException
    // whose message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
    return new ItemChoosePhraseChoicesBinding((ConstraintLayout) rootView);
  }
}
