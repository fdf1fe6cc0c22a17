/*
 * Binds the activity_english_any_time_congratulation layout: a root CoordinatorLayout and sixteen
 * child views. Among these are three numbered pairs of progress bar and tick image, a checkpoint
 * pair, two buttons and three text views. inflate creates the tree, and bind resolves each child
 * by id in a fixed order, giving up with a NullPointerException at the first one absent. The root
 * is stored twice, as the private field returned by getRoot and as the public rootView field, both
 * set from the same view. The class holds no state beyond these final references.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivityEnglishAnyTimeCongratulationBinding implements ViewBinding {
  /**
   * Returned by getRoot; it holds the same object as the public rootView field.
   */
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final Button backToDashboardButton;

  @NonNull
  public final RelativeLayout checkoutLayout;

  @NonNull
  public final ProgressBar checkpointProgressBar;

  @NonNull
  public final ImageView checkpointTickImageView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final ProgressBar miniCycle1ProgressBar;

  @NonNull
  public final ImageView miniCycle1TickImageView;

  @NonNull
  public final ProgressBar miniCycle2ProgressBar;

  @NonNull
  public final ImageView miniCycle2TickImageView;

  @NonNull
  public final ProgressBar miniCycle3ProgressBar;

  @NonNull
  public final ImageView miniCycle3TickImageView;

  @NonNull
  public final RelativeLayout miniCycleLayout;

  /**
   * Public alias of the root, so callers can reach it as a field without getRoot. bind passes the
   * same view for this field and for root.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Assigns every argument without checks. The constructor is private and is reached only from
   * bind, which has already found each view.
   */
  private ActivityEnglishAnyTimeCongratulationBinding(@NonNull CoordinatorLayout root,
      @NonNull Button backToDashboardButton, @NonNull RelativeLayout checkoutLayout,
      @NonNull ProgressBar checkpointProgressBar, @NonNull ImageView checkpointTickImageView,
      @NonNull Button continueButton, @NonNull TextView descriptionTextView,
      @NonNull FrameLayout loading, @NonNull ProgressBar miniCycle1ProgressBar,
      @NonNull ImageView miniCycle1TickImageView, @NonNull ProgressBar miniCycle2ProgressBar,
      @NonNull ImageView miniCycle2TickImageView, @NonNull ProgressBar miniCycle3ProgressBar,
      @NonNull ImageView miniCycle3TickImageView, @NonNull RelativeLayout miniCycleLayout,
      @NonNull CoordinatorLayout rootView, @NonNull TextView subTitleTextView,
      @NonNull TextView titleTextView) {
    this.root = root;
    this.backToDashboardButton = backToDashboardButton;
    this.checkoutLayout = checkoutLayout;
    this.checkpointProgressBar = checkpointProgressBar;
    this.checkpointTickImageView = checkpointTickImageView;
    this.continueButton = continueButton;
    this.descriptionTextView = descriptionTextView;
    this.loading = loading;
    this.miniCycle1ProgressBar = miniCycle1ProgressBar;
    this.miniCycle1TickImageView = miniCycle1TickImageView;
    this.miniCycle2ProgressBar = miniCycle2ProgressBar;
    this.miniCycle2TickImageView = miniCycle2TickImageView;
    this.miniCycle3ProgressBar = miniCycle3ProgressBar;
    this.miniCycle3TickImageView = miniCycle3TickImageView;
    this.miniCycleLayout = miniCycleLayout;
    this.rootView = rootView;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityEnglishAnyTimeCongratulationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the returned root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnglishAnyTimeCongratulationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's own root for bind. A true
    // attachToParent then needs a non-null parent for addView, or a NullPointerException is
    // thrown.
    View root = inflater.inflate(R.layout.activity_english_any_time_congratulation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnglishAnyTimeCongratulationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, and a null result jumps past the return to the exit path with id
    // naming the view that was not found. The order of lookups decides which id is reported when
    // several are absent.
    missingId: {
      id = R.id.backToDashboardButton;
      Button backToDashboardButton = rootView.findViewById(id);
      if (backToDashboardButton == null) {
        break missingId;
      }

      id = R.id.checkoutLayout;
      RelativeLayout checkoutLayout = rootView.findViewById(id);
      if (checkoutLayout == null) {
        break missingId;
      }

      id = R.id.checkpointProgressBar;
      ProgressBar checkpointProgressBar = rootView.findViewById(id);
      if (checkpointProgressBar == null) {
        break missingId;
      }

      id = R.id.checkpointTickImageView;
      ImageView checkpointTickImageView = rootView.findViewById(id);
      if (checkpointTickImageView == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.loading;
      FrameLayout loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.miniCycle1ProgressBar;
      ProgressBar miniCycle1ProgressBar = rootView.findViewById(id);
      if (miniCycle1ProgressBar == null) {
        break missingId;
      }

      id = R.id.miniCycle1TickImageView;
      ImageView miniCycle1TickImageView = rootView.findViewById(id);
      if (miniCycle1TickImageView == null) {
        break missingId;
      }

      id = R.id.miniCycle2ProgressBar;
      ProgressBar miniCycle2ProgressBar = rootView.findViewById(id);
      if (miniCycle2ProgressBar == null) {
        break missingId;
      }

      id = R.id.miniCycle2TickImageView;
      ImageView miniCycle2TickImageView = rootView.findViewById(id);
      if (miniCycle2TickImageView == null) {
        break missingId;
      }

      id = R.id.miniCycle3ProgressBar;
      ProgressBar miniCycle3ProgressBar = rootView.findViewById(id);
      if (miniCycle3ProgressBar == null) {
        break missingId;
      }

      id = R.id.miniCycle3TickImageView;
      ImageView miniCycle3TickImageView = rootView.findViewById(id);
      if (miniCycle3TickImageView == null) {
        break missingId;
      }

      id = R.id.miniCycleLayout;
      RelativeLayout miniCycleLayout = rootView.findViewById(id);
      if (miniCycleLayout == null) {
        break missingId;
      }

      // The root is cast between the miniCycleLayout and subTitleTextView lookups. A root that is
      // not a CoordinatorLayout throws ClassCastException before the two title views are searched.
      // A missing view earlier in the order is still reported first, as a NullPointerException.
      CoordinatorLayout rootView2 = (CoordinatorLayout) rootView;

      id = R.id.subTitleTextView;
      TextView subTitleTextView = rootView.findViewById(id);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast again for the root argument. Both casts act on the same object, so
      // getRoot() and rootView return the same view.
      return new ActivityEnglishAnyTimeCongratulationBinding((CoordinatorLayout) rootView,
          backToDashboardButton, checkoutLayout, checkpointProgressBar, checkpointTickImageView,
          continueButton, descriptionTextView, loading, miniCycle1ProgressBar,
          miniCycle1TickImageView, miniCycle2ProgressBar, miniCycle2TickImageView,
          miniCycle3ProgressBar, miniCycle3TickImageView, miniCycleLayout, rootView2,
          subTitleTextView, titleTextView);
    }
    // Example: with the thirteen lookups up to miniCycle3TickImageView passing and miniCycleLayout
    // absent, id holds R.id.miniCycleLayout, and the message ends in that id's full resource name.
    // Neither the cast nor the two title lookups run in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
