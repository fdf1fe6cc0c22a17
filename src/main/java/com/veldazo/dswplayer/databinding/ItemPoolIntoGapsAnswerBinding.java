/*
 * Binds item_pool_into_gaps_answer, a LinearLayout root with an answerInput TextView, a
 * correctTextView and two ConstraintLayout containers. These are the same fields as the gap fill
 * answer binding, but for a separate layout resource. inflate builds the tree and passes it to
 * bind, which resolves all four IDs or throws.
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

public final class ItemPoolIntoGapsAnswerBinding implements ViewBinding {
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

  private ItemPoolIntoGapsAnswerBinding(@NonNull LinearLayout rootView,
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
  public static ItemPoolIntoGapsAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPoolIntoGapsAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true the view is added below,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_pool_into_gaps_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPoolIntoGapsAnswerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. With answerInput present and correctTextView absent, id
    // remains R.id.correctTextView, the block is left, and the exception message is the fixed
    // prefix followed by that resource's full name.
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

      // Reached only when all four views were found; the root cast fails with ClassCastException
      // if the top view is not a LinearLayout.
      return new ItemPoolIntoGapsAnswerBinding((LinearLayout) rootView, answerInput,
          correctTextView, fullLayout, inputContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
