/*
 * Gives typed access to the item_values layout: a LinearLayout root, a TextView and a divider View
 * found by id, and selectedValue, which is the root itself. inflate builds the tree and passes it
 * to bind, which fills all three public fields or throws.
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

public final class ItemValuesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemValue;

  /**
   * Same object as the private root; bind sets it from rootView without a lookup.
   */
  @NonNull
  public final LinearLayout selectedValue;

  @NonNull
  public final View viewDividerItemValue;

  private ItemValuesBinding(@NonNull LinearLayout rootView, @NonNull TextView itemValue,
      @NonNull LinearLayout selectedValue, @NonNull View viewDividerItemValue) {
    this.rootView = rootView;
    this.itemValue = itemValue;
    this.selectedValue = selectedValue;
    this.viewDividerItemValue = viewDividerItemValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemValuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemValuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_values, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemValuesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.item_value;
      TextView itemValue = rootView.findViewById(id);
      if (itemValue == null) {
        break missingId;
      }

      // The cast runs after item_value is found and before the divider is looked up, so a
      // non-LinearLayout root throws ClassCastException here. id still holds item_value, but no
      // break follows this step.
      LinearLayout selectedValue = (LinearLayout) rootView;

      id = R.id.view_divider_item_value;
      View viewDividerItemValue = rootView.findViewById(id);
      if (viewDividerItemValue == null) {
        break missingId;
      }

      // rootView is passed both as the root and as selectedValue; the repeated cast cannot fail
      // after the one above.
      return new ItemValuesBinding((LinearLayout) rootView, itemValue, selectedValue,
          viewDividerItemValue);
    }
    // Reached only by a break; id then names item_value or view_divider_item_value, whichever
    // lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
