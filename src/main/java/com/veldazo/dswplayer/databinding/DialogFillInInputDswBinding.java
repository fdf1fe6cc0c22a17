/*
 * Binds the fill-in answer dialog layout and exposes its FillInEditText and a rootDialog reference
 * under a RelativeLayout root. bind looks up only the answer input by id. rootDialog is taken from
 * the root, so rootDialog and getRoot() return the same object.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;
import com.veldazo.sdk.customView.FillInEditText;

public final class DialogFillInInputDswBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as FillInEditText, so the view under answerInput in the layout must be of that class.
   */
  @NonNull
  public final FillInEditText answerInput;

  @NonNull
  public final RelativeLayout rootDialog;

  private DialogFillInInputDswBinding(@NonNull RelativeLayout rootView,
      @NonNull FillInEditText answerInput, @NonNull RelativeLayout rootDialog) {
    this.rootView = rootView;
    this.answerInput = answerInput;
    this.rootDialog = rootDialog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFillInInputDswBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFillInInputDswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fill_in_input_dsw, parent, false);
    // If attachToParent is true, parent must be non-null, since the root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFillInInputDswBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.answerInput;
      FillInEditText answerInput = rootView.findViewById(id);
      // The answer input is the only id checked, so it is the only name this binding's exception
      // can report.
      if (answerInput == null) {
        break missingId;
      }

      // The root layout itself serves as the dialog root
      RelativeLayout rootDialog = (RelativeLayout) rootView;

      // rootView is cast again here, and both casts require the root to be a RelativeLayout.
      return new DialogFillInInputDswBinding((RelativeLayout) rootView, answerInput, rootDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
