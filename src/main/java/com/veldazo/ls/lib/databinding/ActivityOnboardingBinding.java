/*
 * Holds typed references to the activity_onboarding layout, whose root must be a CoordinatorLayout
 * holding a LinearLayout with id progressContainerLogin. The inflate overloads build the tree and
 * pass its root to bind. bind throws, naming that id, if the view is absent. Otherwise it returns
 * a binding in which getRoot and rootLayout give the same root view.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout progressContainerLogin;

  @NonNull
  public final CoordinatorLayout rootLayout;

  private ActivityOnboardingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout progressContainerLogin, @NonNull CoordinatorLayout rootLayout) {
    this.rootView = rootView;
    this.progressContainerLogin = progressContainerLogin;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the step below so bind
    // always gets the layout root.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.progressContainerLogin;
      LinearLayout progressContainerLogin = rootView.findViewById(id);
      if (progressContainerLogin == null) {
        break missingId;
      }

      // No lookup follows, so a root of the wrong class fails here only after the progress
      // container was found.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      return new ActivityOnboardingBinding((CoordinatorLayout) rootView, progressContainerLogin,
          rootLayout);
    }
    // The message carries the full resource name of progressContainerLogin, the only id that can
    // be missing here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
