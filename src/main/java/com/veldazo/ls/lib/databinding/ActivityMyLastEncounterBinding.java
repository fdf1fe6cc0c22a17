/*
 * Holds typed references to the views of the activity_my_last_encounter layout so callers reach
 * them without repeated lookups. Either inflate overload builds the view tree and passes its root
 * to bind. bind finds each required child by id, stops at the first one that is absent, and
 * otherwise hands every view to the private constructor. The root CoordinatorLayout is held twice:
 * in the private rootView_ that getRoot returns and in the public rootView field.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivityMyLastEncounterBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView_;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView filterButton;

  @NonNull
  public final FrameLayout loadingPage;

  @NonNull
  public final AppCompatTextView myLastEncounterHeader;

  @NonNull
  public final RecyclerView myLastEncounterRecyclerView;

  /**
   * The same CoordinatorLayout object as rootView_, because bind passes the cast root view for
   * both parameters.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMyLastEncounterBinding(@NonNull CoordinatorLayout rootView_,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatImageView filterButton,
      @NonNull FrameLayout loadingPage, @NonNull AppCompatTextView myLastEncounterHeader,
      @NonNull RecyclerView myLastEncounterRecyclerView, @NonNull CoordinatorLayout rootView,
      @NonNull Toolbar toolbar) {
    this.rootView_ = rootView_;
    this.backButton = backButton;
    this.filterButton = filterButton;
    this.loadingPage = loadingPage;
    this.myLastEncounterHeader = myLastEncounterHeader;
    this.myLastEncounterRecyclerView = myLastEncounterRecyclerView;
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityMyLastEncounterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyLastEncounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below so that bind receives the layout root rather than the parent, which
    // inflate returns when asked to attach.
    View root = inflater.inflate(R.layout.activity_my_last_encounter, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, since addView is called on
      // it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyLastEncounterBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block, skipping the return and reaching the throw with id
    // still holding that view's id. Only the first missing view in this order is reported.
    missingId: {
      id = R.id.backButton;
      AppCompatImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.filterButton;
      AppCompatImageView filterButton = rootView.findViewById(id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.loadingPage;
      FrameLayout loadingPage = rootView.findViewById(id);
      if (loadingPage == null) {
        break missingId;
      }

      id = R.id.myLastEncounterHeader;
      AppCompatTextView myLastEncounterHeader = rootView.findViewById(id);
      if (myLastEncounterHeader == null) {
        break missingId;
      }

      id = R.id.myLastEncounterRecyclerView;
      RecyclerView myLastEncounterRecyclerView = rootView.findViewById(id);
      if (myLastEncounterRecyclerView == null) {
        break missingId;
      }

      // The root itself is the CoordinatorLayout. A root of another class throws
      // ClassCastException here, before the toolbar is looked up.
      CoordinatorLayout rootView_ = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMyLastEncounterBinding((CoordinatorLayout) rootView, backButton,
          filterButton, loadingPage, myLastEncounterHeader, myLastEncounterRecyclerView, rootView_,
          toolbar);
    }
    // getResourceName gives the package:type/entry form, so an absent toolbar yields a message
    // ending in "id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
