/*
 * Wraps the activity_future_student_login layout, exposing a LinearLayout and a Button below a
 * ConstraintLayout root. inflate builds the tree, and bind looks up both children by id. If one is
 * absent, bind throws a NullPointerException that names the first one missing.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivityFutureStudentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout futureLogin;

  @NonNull
  public final Button futureLogout;

  private ActivityFutureStudentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout futureLogin, @NonNull Button futureLogout) {
    this.rootView = rootView;
    this.futureLogin = futureLogin;
    this.futureLogout = futureLogout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFutureStudentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFutureStudentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root; a true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_future_student_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFutureStudentLoginBinding bind(@NonNull View rootView) {
    int id;
    // futureLogin is searched first, so if both ids are missing, the message names futureLogin.
    missingId: {
      id = R.id.futureLogin;
      LinearLayout futureLogin = rootView.findViewById(id);
      if (futureLogin == null) {
        break missingId;
      }

      id = R.id.futureLogout;
      Button futureLogout = rootView.findViewById(id);
      if (futureLogout == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root and throws ClassCastException otherwise.
      return new ActivityFutureStudentLoginBinding((ConstraintLayout) rootView, futureLogin,
          futureLogout);
    }
    // The id left by the failing lookup is turned into its full resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
