/*
 * Holds typed references to the activity_other_classes layout: a CoordinatorLayout root with a
 * back button, a loading frame, a text view named noDataTextView, a RecyclerView and a toolbar.
 * Either inflate overload builds the tree and passes its root to bind. bind finds each child by id
 * and throws on the first one absent. Otherwise it returns a binding whose getRoot and
 * rootDashboard are the same root view.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivityOtherClassesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final FrameLayout loadingPage;

  @NonNull
  public final TextView noDataTextView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as rootView; bind passes the cast root for both parameters.
   */
  @NonNull
  public final CoordinatorLayout rootDashboard;

  @NonNull
  public final Toolbar toolbar;

  private ActivityOtherClassesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull FrameLayout loadingPage,
      @NonNull TextView noDataTextView, @NonNull RecyclerView recyclerView,
      @NonNull CoordinatorLayout rootDashboard, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.loadingPage = loadingPage;
    this.noDataTextView = noDataTextView;
    this.recyclerView = recyclerView;
    this.rootDashboard = rootDashboard;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtherClassesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtherClassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params,
    // yet still returns the layout root for bind.
    View root = inflater.inflate(R.layout.activity_other_classes, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, since addView is called on
      // it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtherClassesBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Any null lookup leaves this block early, skipping the constructor call. id then still holds
    // the failed id, and the later lookups are never made.
    missingId: {
      id = R.id.backButton;
      AppCompatImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.loadingPage;
      FrameLayout loadingPage = rootView.findViewById(id);
      if (loadingPage == null) {
        break missingId;
      }

      id = R.id.noDataTextView;
      TextView noDataTextView = rootView.findViewById(id);
      if (noDataTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast runs between the RecyclerView and toolbar lookups. A non-CoordinatorLayout root
      // throws ClassCastException here, even if the toolbar is also missing.
      CoordinatorLayout rootDashboard = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Argument order matches the constructor's parameters, with the root cast again for the
      // private rootView slot.
      return new ActivityOtherClassesBinding((CoordinatorLayout) rootView, backButton, loadingPage,
          noDataTextView, recyclerView, rootDashboard, toolbar);
    }
    // For example, a layout without the RecyclerView produces a message ending in
    // "id/recyclerView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
