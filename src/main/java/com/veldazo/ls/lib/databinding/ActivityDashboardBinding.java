/*
 * Wraps the views of the activity_dashboard layout so callers reach them through typed fields
 * instead of repeated lookups. Callers either inflate the layout, which hands the new tree to
 * bind, or pass an already inflated tree to bind directly. bind resolves four child views by id
 * and casts the root itself to CoordinatorLayout. The same view object therefore backs both
 * getRoot and rootDashboard.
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

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.veldazo.ls.lib.R;

public final class ActivityDashboardBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final LinearLayout loadHome;

  @NonNull
  public final LinearLayout loadingPage;

  @NonNull
  public final LinearLayout loadingWhitePage;

  @NonNull
  public final CoordinatorLayout rootDashboard;

  private ActivityDashboardBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomNavigationView bottomNav, @NonNull LinearLayout loadHome,
      @NonNull LinearLayout loadingPage, @NonNull LinearLayout loadingWhitePage,
      @NonNull CoordinatorLayout rootDashboard) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.loadHome = loadHome;
    this.loadingPage = loadingPage;
    this.loadingWhitePage = loadingWhitePage;
    this.rootDashboard = rootDashboard;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false still lets the inflater build layout params
    // from parent, and it returns the layout's own root, which bind needs. When attachToParent is
    // true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDashboardBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left on the first lookup that returns null, with id still set to that
    // view's id. The constructor runs only when all four lookups succeed.
    missingId: {
      id = R.id.bottomNav;
      BottomNavigationView bottomNav = rootView.findViewById(id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.loadHome;
      LinearLayout loadHome = rootView.findViewById(id);
      if (loadHome == null) {
        break missingId;
      }

      id = R.id.loadingPage;
      LinearLayout loadingPage = rootView.findViewById(id);
      if (loadingPage == null) {
        break missingId;
      }

      id = R.id.loadingWhitePage;
      LinearLayout loadingWhitePage = rootView.findViewById(id);
      if (loadingWhitePage == null) {
        break missingId;
      }

      // The root itself is exposed as rootDashboard. The cast throws ClassCastException if the
      // bound tree's root is not a CoordinatorLayout.
      CoordinatorLayout rootDashboard = (CoordinatorLayout) rootView;

      return new ActivityDashboardBinding((CoordinatorLayout) rootView, bottomNav, loadHome,
          loadingPage, loadingWhitePage, rootDashboard);
    }
    // Example: if bottomNav is found but loadHome is not, id still holds R.id.loadHome, so the
    // message ends in that id's full resource name, in package:id/loadHome form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
