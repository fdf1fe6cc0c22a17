/*
 * Gives typed access to the fragment_level_list layout: a FrameLayout root holding one required
 * RecyclerView. bind checks for that list and throws if it is absent.
 */
package com.veldazo.dsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dsw.R;

public final class FragmentLevelListBinding implements ViewBinding {
   private final FrameLayout rootView;
   @NonNull
   public final RecyclerView levelListRecyclerView;

    private FragmentLevelListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView levelListRecyclerView) {
      this.rootView = rootView;
      this.levelListRecyclerView = levelListRecyclerView;
    }

   @NonNull
   public FrameLayout getRoot() {
        return this.rootView;
    }

   @NonNull
   public static FragmentLevelListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
    }

   @NonNull
   public static FragmentLevelListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only shapes layout params; addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_level_list, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }

    return bind(root);
    }

   @NonNull
   public static FragmentLevelListBinding bind(@NonNull View rootView) {
      // There is one required view, so any failure names levelListRecyclerView.
      int id = R.id.levelListRecyclerView;
      RecyclerView levelListRecyclerView = (RecyclerView)rootView.findViewById(id);
      if (levelListRecyclerView != null) {
         // The root is cast only after the lookup succeeds, so a root that is not a FrameLayout
         // fails here with ClassCastException.
         return new FragmentLevelListBinding((FrameLayout)rootView, levelListRecyclerView);
      } else {
         // Reached when the RecyclerView is absent; getResourceName gives the readable ID used in
         // the message.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
}
