/*
 * Gives typed references to the views of the login layout, found once so callers need not repeat
 * lookups. The inflate overloads inflate R.layout.fragment_login and pass the root to bind, and
 * bind may also be called on a view inflated elsewhere. bind checks thirty required ids in the
 * order written and throws NullPointerException naming the first absent one, while errorSpace3 and
 * errorSpace31 are fetched with no check and may be null. The root must be a FrameLayout, since it
 * is cast and stored both as the root and as rootLoginFragment.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as rootLoginFragment.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout errorMessage;

  @NonNull
  public final View errorSpace1;

  @NonNull
  public final View errorSpace2;

  /**
   * May be null: bind stores its lookup result without a check, so callers must test it before
   * use.
   */
  @Nullable
  public final View errorSpace3;

  /**
   * Also nullable, filled by an unchecked lookup in bind; callers must null-check it just like
   * errorSpace3.
   */
  @Nullable
  public final View errorSpace31;

  @NonNull
  public final View errorSpace4;

  @NonNull
  public final View errorSpace5;

  @NonNull
  public final TextView forgotLink;

  /**
   * Separate from logout below: it is bound from R.id.logOut, a different id that differs only in
   * letter case, and both are required.
   */
  @NonNull
  public final TextView logOut;

  @NonNull
  public final LinearLayout loginBtn;

  @NonNull
  public final LinearLayout loginContainer;

  @NonNull
  public final TextView loginErrorMsg;

  @NonNull
  public final ProgressBar loginProgress;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final TextView logout;

  @NonNull
  public final TextView notWseStudent;

  @NonNull
  public final TextView oUserName;

  @NonNull
  public final RelativeLayout onboardingContainer;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final LinearLayout progressContainer;

  /**
   * Not found by id; this is the root view itself, cast in bind.
   */
  @NonNull
  public final FrameLayout rootLoginFragment;

  @NonNull
  public final Button startOnboarding;

  @NonNull
  public final Button startTrialButton;

  @NonNull
  public final TextView tUserName;

  @NonNull
  public final TextInputLayout textPasswordField;

  @NonNull
  public final TextInputLayout textUsernameField;

  /**
   * textView3 through textView7 are all required, so a layout without any one of them fails in
   * bind.
   */
  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final RelativeLayout trailWelcomeContainer;

  @NonNull
  public final TextInputEditText username;

  /**
   * Private so instances only come from bind; errorSpace3 and errorSpace31 are the only parameters
   * that can arrive null.
   */
  private FragmentLoginBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout errorMessage,
      @NonNull View errorSpace1, @NonNull View errorSpace2, @Nullable View errorSpace3,
      @Nullable View errorSpace31, @NonNull View errorSpace4, @NonNull View errorSpace5,
      @NonNull TextView forgotLink, @NonNull TextView logOut, @NonNull LinearLayout loginBtn,
      @NonNull LinearLayout loginContainer, @NonNull TextView loginErrorMsg,
      @NonNull ProgressBar loginProgress, @NonNull TextView loginText, @NonNull TextView logout,
      @NonNull TextView notWseStudent, @NonNull TextView oUserName,
      @NonNull RelativeLayout onboardingContainer, @NonNull TextInputEditText password,
      @NonNull LinearLayout progressContainer, @NonNull FrameLayout rootLoginFragment,
      @NonNull Button startOnboarding, @NonNull Button startTrialButton,
      @NonNull TextView tUserName, @NonNull TextInputLayout textPasswordField,
      @NonNull TextInputLayout textUsernameField, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull RelativeLayout trailWelcomeContainer,
      @NonNull TextInputEditText username) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.errorSpace1 = errorSpace1;
    this.errorSpace2 = errorSpace2;
    this.errorSpace3 = errorSpace3;
    this.errorSpace31 = errorSpace31;
    this.errorSpace4 = errorSpace4;
    this.errorSpace5 = errorSpace5;
    this.forgotLink = forgotLink;
    this.logOut = logOut;
    this.loginBtn = loginBtn;
    this.loginContainer = loginContainer;
    this.loginErrorMsg = loginErrorMsg;
    this.loginProgress = loginProgress;
    this.loginText = loginText;
    this.logout = logout;
    this.notWseStudent = notWseStudent;
    this.oUserName = oUserName;
    this.onboardingContainer = onboardingContainer;
    this.password = password;
    this.progressContainer = progressContainer;
    this.rootLoginFragment = rootLoginFragment;
    this.startOnboarding = startOnboarding;
    this.startTrialButton = startTrialButton;
    this.tUserName = tUserName;
    this.textPasswordField = textPasswordField;
    this.textUsernameField = textUsernameField;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.trailWelcomeContainer = trailWelcomeContainer;
    this.username = username;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated standalone and left unattached, with no LayoutParams
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false: passing true would make the inflater return the
    // parent, and bind must receive the layout root. parent still supplies LayoutParams for the
    // root.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // When attachToParent is true, parent must be non-null, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    // Breaking out of the labelled block skips the return, so control reaches the throw with id
    // set to the failed lookup. Example: if both password and username were absent, the password
    // check runs first and breaks, so password is the id named.
    missingId: {
      id = R.id.errorMessage;
      LinearLayout errorMessage = rootView.findViewById(id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.errorSpace1;
      View errorSpace1 = rootView.findViewById(id);
      if (errorSpace1 == null) {
        break missingId;
      }

      id = R.id.errorSpace2;
      View errorSpace2 = rootView.findViewById(id);
      if (errorSpace2 == null) {
        break missingId;
      }

      // Optional views: not present in every layout variant.
      View errorSpace3 = rootView.findViewById(R.id.errorSpace3);

      // Like the lookup above, no id is assigned and no check is made, so a null result passes
      // straight to the constructor and can never be the id reported.
      View errorSpace31 = rootView.findViewById(R.id.errorSpace3);

      id = R.id.errorSpace4;
      View errorSpace4 = rootView.findViewById(id);
      if (errorSpace4 == null) {
        break missingId;
      }

      id = R.id.errorSpace5;
      View errorSpace5 = rootView.findViewById(id);
      if (errorSpace5 == null) {
        break missingId;
      }

      id = R.id.forgotLink;
      TextView forgotLink = rootView.findViewById(id);
      if (forgotLink == null) {
        break missingId;
      }

      id = R.id.logOut;
      TextView logOut = rootView.findViewById(id);
      if (logOut == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      LinearLayout loginBtn = rootView.findViewById(id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.loginContainer;
      LinearLayout loginContainer = rootView.findViewById(id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.loginErrorMsg;
      TextView loginErrorMsg = rootView.findViewById(id);
      if (loginErrorMsg == null) {
        break missingId;
      }

      id = R.id.loginProgress;
      ProgressBar loginProgress = rootView.findViewById(id);
      if (loginProgress == null) {
        break missingId;
      }

      id = R.id.loginText;
      TextView loginText = rootView.findViewById(id);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = rootView.findViewById(id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.notWseStudent;
      TextView notWseStudent = rootView.findViewById(id);
      if (notWseStudent == null) {
        break missingId;
      }

      id = R.id.oUserName;
      TextView oUserName = rootView.findViewById(id);
      if (oUserName == null) {
        break missingId;
      }

      id = R.id.onboardingContainer;
      RelativeLayout onboardingContainer = rootView.findViewById(id);
      if (onboardingContainer == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.progressContainer;
      LinearLayout progressContainer = rootView.findViewById(id);
      if (progressContainer == null) {
        break missingId;
      }

      // Cast rather than looked up; a root that is not a FrameLayout throws ClassCastException
      // here, not the missing-view exception.
      FrameLayout rootLoginFragment = (FrameLayout) rootView;

      id = R.id.startOnboarding;
      Button startOnboarding = rootView.findViewById(id);
      if (startOnboarding == null) {
        break missingId;
      }

      id = R.id.startTrialButton;
      Button startTrialButton = rootView.findViewById(id);
      if (startTrialButton == null) {
        break missingId;
      }

      id = R.id.tUserName;
      TextView tUserName = rootView.findViewById(id);
      if (tUserName == null) {
        break missingId;
      }

      id = R.id.textPasswordField;
      TextInputLayout textPasswordField = rootView.findViewById(id);
      if (textPasswordField == null) {
        break missingId;
      }

      id = R.id.textUsernameField;
      TextInputLayout textUsernameField = rootView.findViewById(id);
      if (textUsernameField == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.trailWelcomeContainer;
      RelativeLayout trailWelcomeContainer = rootView.findViewById(id);
      if (trailWelcomeContainer == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputEditText username = rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so rootView and rootLoginFragment end up
      // holding the same object.
      return new FragmentLoginBinding((FrameLayout) rootView, errorMessage, errorSpace1, errorSpace2,
          errorSpace3, errorSpace31, errorSpace4, errorSpace5, forgotLink, logOut, loginBtn,
          loginContainer, loginErrorMsg, loginProgress, loginText, logout, notWseStudent, oUserName,
          onboardingContainer, password, progressContainer, rootLoginFragment, startOnboarding,
          startTrialButton, tUserName, textPasswordField, textUsernameField, textView3, textView4,
          textView5, textView6, textView7, trailWelcomeContainer, username);
    }
    // getResourceName gives the package:type/entry form of the failed id, which is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
