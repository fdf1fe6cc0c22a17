/*
 * Binds the fragment_end_of_lesson_incomplete layout. inflate creates the view tree, may add it to
 * a parent, and passes its root to bind. bind finds six required children by ID in the same order
 * as the fields, and stops at the first one absent with a NullPointerException naming it.
 * Otherwise it casts the root to ConstraintLayout and hands everything to the private constructor.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;

/**
 * No public field refers to the root itself; callers reach it only through getRoot.
 */
public final class FragmentEndOfLessonIncompleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView activitiesList;

  @NonNull
  public final TextView activity;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView incompleteActivites;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentEndOfLessonIncompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView activitiesList, @NonNull TextView activity,
      @NonNull TextView backButton, @NonNull ImageView imgBack,
      @NonNull TextView incompleteActivites, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.activitiesList = activitiesList;
    this.activity = activity;
    this.backButton = backButton;
    this.imgBack = imgBack;
    this.incompleteActivites = incompleteActivites;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEndOfLessonIncompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEndOfLessonIncompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attachToRoot is false; parent, if given, only
    // supplies layout parameters at this step.
    View root = inflater.inflate(R.layout.fragment_end_of_lesson_incomplete, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEndOfLessonIncompleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.activities_list;
      RecyclerView activitiesList = rootView.findViewById(id);
      if (activitiesList == null) {
        break missingId;
      }

      id = R.id.activity;
      TextView activity = rootView.findViewById(id);
      if (activity == null) {
        break missingId;
      }

      id = R.id.back_button;
      TextView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.incomplete_activites;
      TextView incompleteActivites = rootView.findViewById(id);
      if (incompleteActivites == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; a root that is not a ConstraintLayout fails on
      // this cast with a ClassCastException.
      return new FragmentEndOfLessonIncompleteBinding((ConstraintLayout) rootView, activitiesList,
          activity, backButton, imgBack, incompleteActivites, progressBar);
    }
    // id holds the ID of the lookup that returned null; for example, a missing progress_bar leaves
    // id equal to R.id.progress_bar after the five earlier checks pass.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
