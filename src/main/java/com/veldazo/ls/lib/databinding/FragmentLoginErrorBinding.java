/*
 * Gives typed references to the views of the login-error layout, found once. The inflate overloads
 * inflate R.layout.fragment_login_error and pass the root to bind, which checks five required ids
 * in the order written and throws NullPointerException naming the first absent one. The root must
 * be a FrameLayout, because bind casts it and stores it both as the root and as errorFragment.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class FragmentLoginErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView backToLogin;

  /**
   * Not found by id; it is the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout errorFragment;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final LinearLayout errorMessageBase;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final TextView headError;

  private FragmentLoginErrorBinding(@NonNull FrameLayout rootView, @NonNull TextView backToLogin,
      @NonNull FrameLayout errorFragment, @NonNull TextView errorMessage,
      @NonNull LinearLayout errorMessageBase, @NonNull LinearLayout footer,
      @NonNull TextView headError) {
    this.rootView = rootView;
    this.backToLogin = backToLogin;
    this.errorFragment = errorFragment;
    this.errorMessage = errorMessage;
    this.errorMessageBase = errorMessageBase;
    this.footer = footer;
    this.headError = headError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root. parent, when given, only supplies
    // LayoutParams unless attachToParent adds the root to it, and adding needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginErrorBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    // A failed check breaks out with id holding that lookup's id, and only a full pass reaches the
    // return. For example, if headError alone were missing, the message would name R.id.headError.
    missingId: {
      id = R.id.backToLogin;
      TextView backToLogin = rootView.findViewById(id);
      if (backToLogin == null) {
        break missingId;
      }

      FrameLayout errorFragment = (FrameLayout) rootView;

      id = R.id.errorMessage;
      TextView errorMessage = rootView.findViewById(id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.errorMessageBase;
      LinearLayout errorMessageBase = rootView.findViewById(id);
      if (errorMessageBase == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.headError;
      TextView headError = rootView.findViewById(id);
      if (headError == null) {
        break missingId;
      }

      return new FragmentLoginErrorBinding((FrameLayout) rootView, backToLogin, errorFragment,
          errorMessage, errorMessageBase, footer, headError);
    }
    // Reached only through a break; getResourceName converts the failed id to its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
