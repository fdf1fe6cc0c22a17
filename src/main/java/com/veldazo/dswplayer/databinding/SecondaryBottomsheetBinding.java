/*
 * Binds the secondary_bottomsheet layout, a ConstraintLayout root that is also exposed as
 * bottomSheetContainer, with the children continueButton, image, line and secondary. bind first
 * takes the root as the container, then looks up the four children by id and builds the binding. A
 * missing child aborts with NullPointerException naming its id.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;

public final class SecondaryBottomsheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout bottomSheetContainer;

  /**
   * Typed as a TextView, so click handling is set through the View API rather than a Button type.
   */
  @NonNull
  public final TextView continueButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View line;

  @NonNull
  public final TextView secondary;

  private SecondaryBottomsheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomSheetContainer, @NonNull TextView continueButton,
      @NonNull ImageView image, @NonNull View line, @NonNull TextView secondary) {
    this.rootView = rootView;
    this.bottomSheetContainer = bottomSheetContainer;
    this.continueButton = continueButton;
    this.image = image;
    this.line = line;
    this.secondary = secondary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecondaryBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecondaryBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params; attaching happens via addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.secondary_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecondaryBottomsheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Taken from the root rather than looked up, so this runs before id is first assigned and
      // can never cause the block to exit. A root that is not a ConstraintLayout throws
      // ClassCastException here, before any lookup.
      ConstraintLayout bottomSheetContainer = (ConstraintLayout) rootView;

      id = R.id.continueButton;
      TextView continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.secondary;
      TextView secondary = rootView.findViewById(id);
      if (secondary == null) {
        break missingId;
      }

      return new SecondaryBottomsheetBinding((ConstraintLayout) rootView, bottomSheetContainer,
          continueButton, image, line, secondary);
    }
    // Only four ids can land here: continueButton, image, line or secondary, whichever failed
    // first in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
