/*
 * Binds the policy_agree layout, a ConstraintLayout holding accept and decline buttons. bind
 * resolves acceptPolicy, then declinePolicy; either both are found and a holder is returned, or
 * the first missing one is named in a NullPointerException.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class PolicyAgreeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button acceptPolicy;

  @NonNull
  public final Button declinePolicy;

  private PolicyAgreeBinding(@NonNull ConstraintLayout rootView, @NonNull Button acceptPolicy,
      @NonNull Button declinePolicy) {
    this.rootView = rootView;
    this.acceptPolicy = acceptPolicy;
    this.declinePolicy = declinePolicy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, layout_ attributes on the root element are not applied as LayoutParams until
   * the view is added to a container.
   */
  @NonNull
  public static PolicyAgreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PolicyAgreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.policy_agree, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PolicyAgreeBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with id set to that view's id.
    int id;
    missingId: {
      id = R.id.acceptPolicy;
      Button acceptPolicy = rootView.findViewById(id);
      if (acceptPolicy == null) {
        break missingId;
      }

      // Reached only when acceptPolicy was found; a missing declinePolicy leaves id at
      // R.id.declinePolicy, and the exception names it.
      id = R.id.declinePolicy;
      Button declinePolicy = rootView.findViewById(id);
      if (declinePolicy == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new PolicyAgreeBinding((ConstraintLayout) rootView, acceptPolicy, declinePolicy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
