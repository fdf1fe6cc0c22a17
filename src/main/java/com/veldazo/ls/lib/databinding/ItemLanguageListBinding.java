/*
 * Wraps the item_language_list layout so callers reach its radio button and its root row through
 * typed fields instead of repeated lookups. Either inflate overload builds the view tree and hands
 * it to bind, which checks the one child it needs and casts the root. bind can also be called on
 * its own for a tree inflated elsewhere, such as a recycled row.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ItemLanguageListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioButtonSelectedLanguage;

  @NonNull
  public final LinearLayout radioGroupSelectedLanguage;

  private ItemLanguageListBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioButtonSelectedLanguage,
      @NonNull LinearLayout radioGroupSelectedLanguage) {
    this.rootView = rootView;
    this.radioButtonSelectedLanguage = radioButtonSelectedLanguage;
    this.radioGroupSelectedLanguage = radioGroupSelectedLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent supply layout params for the root without attaching it;
    // attaching is done below. When attachToParent is true, parent must be non-null, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_language_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageListBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing id is reported by name.
    int id;
    missingId: {
      id = R.id.radioButton_selectedLanguage;
      RadioButton radioButtonSelectedLanguage = rootView.findViewById(id);
      if (radioButtonSelectedLanguage == null) {
        break missingId;
      }

      // No lookup is made here: the root itself is used as radioGroupSelectedLanguage, so that
      // field and getRoot() return the same LinearLayout. A root of any other type fails with a
      // ClassCastException.
      LinearLayout radioGroupSelectedLanguage = (LinearLayout) rootView;

      return new ItemLanguageListBinding((LinearLayout) rootView, radioButtonSelectedLanguage,
          radioGroupSelectedLanguage);
    }
    // id still holds the lookup that returned null, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
