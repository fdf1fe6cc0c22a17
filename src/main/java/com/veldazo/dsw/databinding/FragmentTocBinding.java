/*
 * Gives typed access to the fragment_toc layout: a CoordinatorLayout root holding one required
 * RecyclerView. bind casts the root, looks up the list, and either builds the binding or throws if
 * the list is absent.
 */
package com.veldazo.dsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dsw.R;

public final class FragmentTocBinding implements ViewBinding {
   private final CoordinatorLayout rootView;
   @NonNull
   public final CoordinatorLayout tocListLayout;
   @NonNull
   public final RecyclerView tocListRecyclerView;

    private FragmentTocBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout tocListLayout, @NonNull RecyclerView tocListRecyclerView) {
      this.rootView = rootView;
      this.tocListLayout = tocListLayout;
      this.tocListRecyclerView = tocListRecyclerView;
    }

   @NonNull
   public CoordinatorLayout getRoot() {
        return this.rootView;
    }

   @NonNull
   public static FragmentTocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
    }

   @NonNull
   public static FragmentTocBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only through addView below, which needs a non-null parent when
    // attachToParent is true. The parent passed here only guides layout params.
    View root = inflater.inflate(R.layout.fragment_toc, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }

    return bind(root);
    }

   @NonNull
   public static FragmentTocBinding bind(@NonNull View rootView) {
      // The root view doubles as the tocListLayout view
      CoordinatorLayout tocListLayout = (CoordinatorLayout)rootView;
      // Only one required view, so any failure names tocListRecyclerView.
      int id = R.id.tocListRecyclerView;
      RecyclerView tocListRecyclerView = (RecyclerView)rootView.findViewById(id);
      if (tocListRecyclerView != null) {
         // The root goes in twice, making getRoot and tocListLayout the same object.
         return new FragmentTocBinding(tocListLayout, tocListLayout, tocListRecyclerView);
      } else {
         // Reached when the RecyclerView is absent; the numeric ID becomes its resource name for
         // the message.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
}
