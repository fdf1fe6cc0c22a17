/*
 * Gives typed, null-checked references to the views of the forgot-password layout, so callers look
 * each one up only once. Both inflate overloads inflate R.layout.fragment_forgot_password and pass
 * the result to bind, which can also be called directly on a view inflated elsewhere. bind finds
 * each required child by id in a fixed order, builds the instance through the private constructor,
 * and throws NullPointerException naming the first id it cannot find. The layout root must be a
 * FrameLayout, because bind casts it and stores it both as the root and as rootForgotFragment.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.veldazo.ls.lib.R;

public final class FragmentForgotPasswordBinding implements ViewBinding {
  /**
   * Returned by getRoot; it holds the same object as rootForgotFragment because bind passes the
   * one root view for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout emailField;

  @NonNull
  public final TextInputEditText emailId;

  @NonNull
  public final TextInputEditText emailIdError;

  /**
   * Declared as plain View, so only View methods are available through this field without a cast.
   */
  @NonNull
  public final View errorEmailClick;

  @NonNull
  public final RelativeLayout errorEmailField;

  @NonNull
  public final TextView forgotBackToLogin;

  @NonNull
  public final LinearLayout forgotSend;

  @NonNull
  public final TextView forgotSubmit;

  /**
   * Not found by id: this is the root view itself, cast in bind.
   */
  @NonNull
  public final FrameLayout rootForgotFragment;

  @NonNull
  public final ProgressBar sendProgress;

  @NonNull
  public final TextInputLayout textEmail;

  @NonNull
  public final TextInputLayout textEmailFieldError;

  /**
   * Private so every instance comes from bind, after each argument has passed its null check
   * there.
   */
  private FragmentForgotPasswordBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout emailField, @NonNull TextInputEditText emailId,
      @NonNull TextInputEditText emailIdError, @NonNull View errorEmailClick,
      @NonNull RelativeLayout errorEmailField, @NonNull TextView forgotBackToLogin,
      @NonNull LinearLayout forgotSend, @NonNull TextView forgotSubmit,
      @NonNull FrameLayout rootForgotFragment, @NonNull ProgressBar sendProgress,
      @NonNull TextInputLayout textEmail, @NonNull TextInputLayout textEmailFieldError) {
    this.rootView = rootView;
    this.emailField = emailField;
    this.emailId = emailId;
    this.emailIdError = emailIdError;
    this.errorEmailClick = errorEmailClick;
    this.errorEmailField = errorEmailField;
    this.forgotBackToLogin = forgotBackToLogin;
    this.forgotSend = forgotSend;
    this.forgotSubmit = forgotSubmit;
    this.rootForgotFragment = rootForgotFragment;
    this.sendProgress = sendProgress;
    this.textEmail = textEmail;
    this.textEmailFieldError = textEmailFieldError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated standalone, so its root layout attributes yield no
    // LayoutParams until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attachToParent false, even when the caller asked to attach, because
    // inflating with true would return the parent rather than the layout root, and bind needs the
    // root. parent is still passed so the inflater can build LayoutParams for the root.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    // Attaching is done separately with addView; a caller that sets attachToParent must supply a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    // The labelled block ends by returning, so the statements after it run only when a lookup
    // breaks out, with id still holding the id that failed.
    missingId: {
      id = R.id.emailField;
      LinearLayout emailField = rootView.findViewById(id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.emailId;
      TextInputEditText emailId = rootView.findViewById(id);
      if (emailId == null) {
        break missingId;
      }

      id = R.id.emailIdError;
      TextInputEditText emailIdError = rootView.findViewById(id);
      if (emailIdError == null) {
        break missingId;
      }

      id = R.id.errorEmailClick;
      View errorEmailClick = rootView.findViewById(id);
      if (errorEmailClick == null) {
        break missingId;
      }

      id = R.id.errorEmailField;
      RelativeLayout errorEmailField = rootView.findViewById(id);
      if (errorEmailField == null) {
        break missingId;
      }

      id = R.id.forgotBackToLogin;
      TextView forgotBackToLogin = rootView.findViewById(id);
      if (forgotBackToLogin == null) {
        break missingId;
      }

      id = R.id.forgotSend;
      LinearLayout forgotSend = rootView.findViewById(id);
      if (forgotSend == null) {
        break missingId;
      }

      id = R.id.forgotSubmit;
      TextView forgotSubmit = rootView.findViewById(id);
      if (forgotSubmit == null) {
        break missingId;
      }

      // Cast rather than looked up; a root that is not a FrameLayout fails here with
      // ClassCastException instead of the missing-view error.
      FrameLayout rootForgotFragment = (FrameLayout) rootView;

      id = R.id.sendProgress;
      ProgressBar sendProgress = rootView.findViewById(id);
      if (sendProgress == null) {
        break missingId;
      }

      id = R.id.textEmail;
      TextInputLayout textEmail = rootView.findViewById(id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.textEmailFieldError;
      TextInputLayout textEmailFieldError = rootView.findViewById(id);
      if (textEmailFieldError == null) {
        break missingId;
      }

      return new FragmentForgotPasswordBinding((FrameLayout) rootView, emailField, emailId,
          emailIdError, errorEmailClick, errorEmailField, forgotBackToLogin, forgotSend,
          forgotSubmit, rootForgotFragment, sendProgress, textEmail, textEmailFieldError);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. For
    // example, if only sendProgress is absent, the block breaks right after id was set to
    // R.id.sendProgress, so that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
