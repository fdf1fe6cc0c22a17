/*
 * Gives typed access to the views of the main player layout: a loader with its progress bar, a
 * frame, an image, a ViewPager2 and a RelativeLayout. Both inflate methods end in bind, which
 * checks each view by ID and then calls the private constructor. The root is stored twice, as
 * rootView and as activityContainer, because the container is the root rather than a child.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.veldazo.dswplayer.R;

public final class ActivityMainPlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot; refers to the same view as activityContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityContainer;

  @NonNull
  public final ConstraintLayout dswPlayerLoader;

  @NonNull
  public final ProgressBar dswPlayerLoadingBar;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ViewPager2 parentViewpager;

  @NonNull
  public final RelativeLayout referenceRootDialog;

  /**
   * Private: only bind creates instances, after proving each view exists.
   */
  private ActivityMainPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityContainer, @NonNull ConstraintLayout dswPlayerLoader,
      @NonNull ProgressBar dswPlayerLoadingBar, @NonNull FrameLayout frame, @NonNull ImageView image,
      @NonNull ViewPager2 parentViewpager, @NonNull RelativeLayout referenceRootDialog) {
    this.rootView = rootView;
    this.activityContainer = activityContainer;
    this.dswPlayerLoader = dswPlayerLoader;
    this.dswPlayerLoadingBar = dswPlayerLoadingBar;
    this.frame = frame;
    this.image = image;
    this.parentViewpager = parentViewpager;
    this.referenceRootDialog = referenceRootDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true, so inflate returns the layout root
    // rather than the parent, while parent still provides layout params. With attachToParent true,
    // parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_main_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainPlayerBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Taken from the root by cast rather than looked up, so it can never be the missing view; a
      // root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout activityContainer = (ConstraintLayout) rootView;

      id = R.id.dswPlayerLoader;
      ConstraintLayout dswPlayerLoader = rootView.findViewById(id);
      if (dswPlayerLoader == null) {
        break missingId;
      }

      id = R.id.dswPlayerLoadingBar;
      ProgressBar dswPlayerLoadingBar = rootView.findViewById(id);
      if (dswPlayerLoadingBar == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = rootView.findViewById(id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // findViewById is generic, so each assignment casts the found view; a view with this ID but
      // of another class throws ClassCastException instead of taking the missing-view path.
      id = R.id.parent_viewpager;
      ViewPager2 parentViewpager = rootView.findViewById(id);
      if (parentViewpager == null) {
        break missingId;
      }

      id = R.id.referenceRootDialog;
      RelativeLayout referenceRootDialog = rootView.findViewById(id);
      if (referenceRootDialog == null) {
        break missingId;
      }

      return new ActivityMainPlayerBinding((ConstraintLayout) rootView, activityContainer,
          dswPlayerLoader, dswPlayerLoadingBar, frame, image, parentViewpager, referenceRootDialog);
    }
    // id still holds the last ID tried. For example, if the loader views are present but frame is
    // absent, the message carries the frame's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
