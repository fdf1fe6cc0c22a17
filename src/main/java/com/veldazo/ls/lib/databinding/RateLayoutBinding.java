/*
 * Binds the rate_layout layout, a CoordinatorLayout holding a message text view and a rating bar.
 * bind resolves rateMsg, then ratingBars, and either returns a holder with both or throws a
 * NullPointerException naming the first absent one.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class RateLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView rateMsg;

  @NonNull
  public final RatingBar ratingBars;

  private RateLayoutBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView rateMsg,
      @NonNull RatingBar ratingBars) {
    this.rootView = rootView;
    this.rateMsg = rateMsg;
    this.ratingBars = ratingBars;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * The one-argument form passes a null parent, so layout_ attributes on the root element are not
   * applied as LayoutParams.
   */
  @NonNull
  public static RateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rate_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateLayoutBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with id set to that view's id.
    int id;
    missingId: {
      id = R.id.rateMsg;
      TextView rateMsg = rootView.findViewById(id);
      if (rateMsg == null) {
        break missingId;
      }

      // Reached only when rateMsg was found; if ratingBars is missing, id holds R.id.ratingBars
      // and the message names it.
      id = R.id.ratingBars;
      RatingBar ratingBars = rootView.findViewById(id);
      if (ratingBars == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout for the cast; any other root type throws
      // ClassCastException.
      return new RateLayoutBinding((CoordinatorLayout) rootView, rateMsg, ratingBars);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
