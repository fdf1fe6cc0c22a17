/*
 * Binds the item_country_code layout. Both inflate overloads build the layout and pass its root to
 * bind. bind finds the two text views by id and uses the root LinearLayout itself as
 * countrySelected. A missing text view ends bind with a NullPointerException naming its id, and a
 * root of any other type fails the cast.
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

public final class ItemCountryCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final TextView countryName;

  /**
   * Holds the root itself, so this is the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout countrySelected;

  private ItemCountryCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView countryCode,
      @NonNull TextView countryName, @NonNull LinearLayout countrySelected) {
    this.rootView = rootView;
    this.countryCode = countryCode;
    this.countryName = countryName;
    this.countrySelected = countrySelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is attached by addView below when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_country_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCountryCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // countryCode is checked before countryName, so if both are absent the message names
      // countryCode.
      id = R.id.countryCode;
      TextView countryCode = rootView.findViewById(id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.countryName;
      TextView countryName = rootView.findViewById(id);
      if (countryName == null) {
        break missingId;
      }

      // Cast from the root instead of looked up, so this field cannot fail the null check; a root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout countrySelected = (LinearLayout) rootView;

      return new ItemCountryCodeBinding((LinearLayout) rootView, countryCode, countryName,
          countrySelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
