/*
 * Binds the primary_view layout, a LinearLayout root with two TextViews (instructions and
 * interactionTitle), a ConstraintLayout titleBody and a View vertical_strip. inflate builds the
 * tree and bind looks up the four children in that order. bind constructs the binding only once
 * all four are found; otherwise it throws NullPointerException naming the first missing id.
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

public final class PrimaryViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView instructions;

  @NonNull
  public final TextView interactionTitle;

  @NonNull
  public final ConstraintLayout titleBody;

  @NonNull
  public final View verticalStrip;

  private PrimaryViewBinding(@NonNull LinearLayout rootView, @NonNull TextView instructions,
      @NonNull TextView interactionTitle, @NonNull ConstraintLayout titleBody,
      @NonNull View verticalStrip) {
    this.rootView = rootView;
    this.instructions = instructions;
    this.interactionTitle = interactionTitle;
    this.titleBody = titleBody;
    this.verticalStrip = verticalStrip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimaryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimaryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params to the root, while attaching is left to addView; with
    // attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.primary_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimaryViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.instructions;
      TextView instructions = rootView.findViewById(id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.interactionTitle;
      TextView interactionTitle = rootView.findViewById(id);
      if (interactionTitle == null) {
        break missingId;
      }

      id = R.id.titleBody;
      ConstraintLayout titleBody = rootView.findViewById(id);
      if (titleBody == null) {
        break missingId;
      }

      // The snake_case id vertical_strip fills the camelCase field verticalStrip.
      id = R.id.vertical_strip;
      View verticalStrip = rootView.findViewById(id);
      if (verticalStrip == null) {
        break missingId;
      }

      // The LinearLayout cast runs last, so a wrong root type shows up only after every child
      // lookup has passed.
      return new PrimaryViewBinding((LinearLayout) rootView, instructions, interactionTitle,
          titleBody, verticalStrip);
    }
    // id holds the lookup that failed; for example, it is titleBody when the first two views were
    // found and titleBody was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
