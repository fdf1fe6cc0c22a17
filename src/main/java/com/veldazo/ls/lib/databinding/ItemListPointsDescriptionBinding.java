/*
 * Binds item_list_points_description, a LinearLayout root with two text views, to typed fields.
 * bind looks up listDescription and then listIndex and throws on the first one absent. inflate
 * only creates the tree and defers to bind.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ItemListPointsDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listDescription;

  @NonNull
  public final TextView listIndex;

  private ItemListPointsDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listDescription, @NonNull TextView listIndex) {
    this.rootView = rootView;
    this.listDescription = listDescription;
    this.listIndex = listIndex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListPointsDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListPointsDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here. When attachToParent is true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_list_points_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListPointsDescriptionBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing id is reported by name.
    int id;
    // The labeled block is left by break when a lookup returns null, so the code after it runs
    // only on failure.
    missingId: {
      id = R.id.listDescription;
      TextView listDescription = rootView.findViewById(id);
      if (listDescription == null) {
        break missingId;
      }

      id = R.id.listIndex;
      TextView listIndex = rootView.findViewById(id);
      if (listIndex == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. A matching id on a non-TextView child would already
      // have failed at its lookup with a ClassCastException.
      return new ItemListPointsDescriptionBinding((LinearLayout) rootView, listDescription,
          listIndex);
    }
    // If listDescription is found but listIndex is not, id is R.id.listIndex here and the message
    // ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
