/*
 * Gives typed access to the item_social_network_list layout: a ConstraintLayout root holding an
 * ImageView and a Material TextInputLayout with its TextInputEditText. inflate creates the tree
 * and calls bind. bind looks up the three children by id in order and throws for the first one
 * missing.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.veldazo.ls.lib.R;

public final class ItemSocialNetworkListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from id clear_socialNetwork, whose spelling differs from the field name, so a search of
   * the layout for the field name will not match it.
   */
  @NonNull
  public final ImageView clearSocialNetwork;

  @NonNull
  public final TextInputEditText socialNetworkAddress;

  @NonNull
  public final TextInputLayout socialNetworkLayout;

  private ItemSocialNetworkListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView clearSocialNetwork,
      @NonNull TextInputEditText socialNetworkAddress,
      @NonNull TextInputLayout socialNetworkLayout) {
    this.rootView = rootView;
    this.clearSocialNetwork = clearSocialNetwork;
    this.socialNetworkAddress = socialNetworkAddress;
    this.socialNetworkLayout = socialNetworkLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSocialNetworkListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSocialNetworkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is then called on it; the
    // view is added before bind checks its ids.
    View root = inflater.inflate(R.layout.item_social_network_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSocialNetworkListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // First lookup; if it fails, neither of the other two ids is checked.
      id = R.id.clear_socialNetwork;
      ImageView clearSocialNetwork = rootView.findViewById(id);
      if (clearSocialNetwork == null) {
        break missingId;
      }

      id = R.id.socialNetworkAddress;
      TextInputEditText socialNetworkAddress = rootView.findViewById(id);
      if (socialNetworkAddress == null) {
        break missingId;
      }

      id = R.id.socialNetworkLayout;
      TextInputLayout socialNetworkLayout = rootView.findViewById(id);
      if (socialNetworkLayout == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after the three lookups succeed, so a root of another
      // type that has them throws ClassCastException here.
      return new ItemSocialNetworkListBinding((ConstraintLayout) rootView, clearSocialNetwork,
          socialNetworkAddress, socialNetworkLayout);
    }
    // Example: without socialNetworkLayout, id is R.id.socialNetworkLayout, and its
    // package-qualified resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
