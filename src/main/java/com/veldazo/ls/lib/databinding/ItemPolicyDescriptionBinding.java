/*
 * Wraps the item_policy_description layout, whose root is itself a TextView. The single field
 * textBodyInfo and the root are therefore the same object, and bind does no id lookup.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ItemPolicyDescriptionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textBodyInfo;

  private ItemPolicyDescriptionBinding(@NonNull TextView rootView, @NonNull TextView textBodyInfo) {
    this.rootView = rootView;
    this.textBodyInfo = textBodyInfo;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPolicyDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPolicyDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_policy_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPolicyDescriptionBinding bind(@NonNull View rootView) {
    // Needed because casting null to TextView does not throw, so without this check a null root
    // would yield a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException at this cast.
    TextView textBodyInfo = (TextView) rootView;

    // Both constructor arguments are the same view, so textBodyInfo and getRoot return one object.
    return new ItemPolicyDescriptionBinding((TextView) rootView, textBodyInfo);
  }
}
