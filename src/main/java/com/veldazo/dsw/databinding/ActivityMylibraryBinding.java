/*
 * Gives typed access to the views of the activity_mylibrary layout, so callers use fields instead
 * of repeated lookups. Either inflate method builds the view tree and hands its root to bind. bind
 * looks up each required child by ID, stops at the first one that is absent, and otherwise fills
 * every field through the private constructor. After that the binding only holds references: a
 * view removed from the tree later still stays in its field.
 */
package com.veldazo.dsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dsw.R;

public final class ActivityMylibraryBinding implements ViewBinding {
   /**
    * Root of the bound tree, returned by getRoot. bind passes the same root object for
    * mylibraryLayout too, so both refer to one view.
    */
   private final ConstraintLayout rootView;
   @NonNull
   public final ConstraintLayout dswAppHeader;
   @NonNull
   public final ProgressBar dswLoadingBar;
   @NonNull
   public final ConstraintLayout dswLoadingScreen;
   @NonNull
   public final View levelBookClickView;
   @NonNull
   public final View levelListClickView;
   @NonNull
   public final ImageView myLibraryBackButton;
   @NonNull
   public final ConstraintLayout myLibraryHeaderLayout;
   @NonNull
   public final FrameLayout myLibraryframeLayout;
   /**
    * Not found by ID: bind fills it with the root view itself.
    */
   @NonNull
   public final ConstraintLayout mylibraryLayout;
   @NonNull
   public final TextView textDswHeaderTitle;

    /**
     * Private, so instances come only from bind, which calls it only after every lookup has
     * returned non-null.
     */
    private ActivityMylibraryBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout dswAppHeader, @NonNull ProgressBar dswLoadingBar, @NonNull ConstraintLayout dswLoadingScreen, @NonNull View levelBookClickView, @NonNull View levelListClickView, @NonNull ImageView myLibraryBackButton, @NonNull ConstraintLayout myLibraryHeaderLayout, @NonNull FrameLayout myLibraryframeLayout, @NonNull ConstraintLayout mylibraryLayout, @NonNull TextView textDswHeaderTitle) {
      this.rootView = rootView;
      this.dswAppHeader = dswAppHeader;
      this.dswLoadingBar = dswLoadingBar;
      this.dswLoadingScreen = dswLoadingScreen;
      this.levelBookClickView = levelBookClickView;
      this.levelListClickView = levelListClickView;
      this.myLibraryBackButton = myLibraryBackButton;
      this.myLibraryHeaderLayout = myLibraryHeaderLayout;
      this.myLibraryframeLayout = myLibraryframeLayout;
      this.mylibraryLayout = mylibraryLayout;
      this.textDswHeaderTitle = textDswHeaderTitle;
   }

   @NonNull
   public ConstraintLayout getRoot() {
        return this.rootView;
    }

   @NonNull
   public static ActivityMylibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's own
    // layout_* attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
    }

   @NonNull
   public static ActivityMylibraryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can make layout params that fit it; attaching is
    // never left to the inflater and happens only through addView below. When attachToParent is
    // true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_mylibrary, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }

    return bind(root);
    }

   @NonNull
   public static ActivityMylibraryBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that, if the lookup returns null, the code after the
    // nested ifs reads the ID of the view that was missing. Lookups run in a fixed order and only
    // the first absent view is reported; for example, if both dswLoadingBar and textDswHeaderTitle
    // are missing, the message names dswLoadingBar.
    int id = R.id.dswAppHeader;
        // The cast throws ClassCastException when a view with this ID exists but has another type;
        // only a view that is truly absent reaches the NullPointerException path.
        ConstraintLayout dswAppHeader = (ConstraintLayout) rootView.findViewById(id);
        if (dswAppHeader != null) {
        id = R.id.dswLoadingBar;
            ProgressBar dswLoadingBar = (ProgressBar) rootView.findViewById(id);
            if (dswLoadingBar != null) {
        id = R.id.dswLoadingScreen;
                ConstraintLayout dswLoadingScreen = (ConstraintLayout) rootView.findViewById(id);
                if (dswLoadingScreen != null) {
        id = R.id.levelBookClickView;
                    View levelBookClickView = rootView.findViewById(id);
                    if (levelBookClickView != null) {
        id = R.id.levelListClickView;
                        View levelListClickView = rootView.findViewById(id);
                        if (levelListClickView != null) {
        id = R.id.myLibraryBackButton;
                            ImageView myLibraryBackButton = (ImageView) rootView.findViewById(id);
                            if (myLibraryBackButton != null) {
        id = R.id.myLibraryHeaderLayout;
                                ConstraintLayout myLibraryHeaderLayout = (ConstraintLayout) rootView.findViewById(id);
                                if (myLibraryHeaderLayout != null) {
        id = R.id.myLibraryframeLayout;
                                    FrameLayout myLibraryframeLayout = (FrameLayout) rootView.findViewById(id);
                                    if (myLibraryframeLayout != null) {
         // The root is cast with no null check and without updating id; the cast fails if the
         // layout's root is not a ConstraintLayout.
         ConstraintLayout mylibraryLayout = (ConstraintLayout) rootView;
        id = R.id.textDswHeaderTitle;
                                        TextView textDswHeaderTitle = (TextView) rootView.findViewById(id);
                                        if (textDswHeaderTitle != null) {
                             // Reached only when all nine ID lookups have returned non-null.
                             return new ActivityMylibraryBinding((ConstraintLayout)rootView, dswAppHeader, dswLoadingBar, dswLoadingScreen, levelBookClickView, levelListClickView, myLibraryBackButton, myLibraryHeaderLayout, myLibraryframeLayout, mylibraryLayout, textDswHeaderTitle);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

    // Reached only after a lookup returned null. getResourceName turns the numeric ID into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
