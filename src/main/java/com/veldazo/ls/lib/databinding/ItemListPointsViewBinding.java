/*
 * Binds item_list_points_view, whose LinearLayout root holds one required RecyclerView, so callers
 * get listDetails without a lookup of their own. inflate creates the tree and bind checks that
 * single id.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ItemListPointsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listDetails;

  private ItemListPointsViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView listDetails) {
    this.rootView = rootView;
    this.listDetails = listDetails;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListPointsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListPointsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params only. attachToParent true with a null parent makes
    // addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.item_list_points_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListPointsViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing id is reported by name.
    int id;
    missingId: {
      id = R.id.listDetails;
      // The search covers rootView and all its descendants. A view with this id that is not a
      // RecyclerView throws a ClassCastException.
      RecyclerView listDetails = rootView.findViewById(id);
      if (listDetails == null) {
        break missingId;
      }

      // Reached only when listDetails was found. The root must be a LinearLayout for the cast to
      // succeed.
      return new ItemListPointsViewBinding((LinearLayout) rootView, listDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
