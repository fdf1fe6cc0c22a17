/*
 * Binds the custom snackbar layout, a LinearLayout root holding a message TextView, a retry
 * TextView, a ProgressBar and a RelativeLayout. The inflate overloads build it from
 * R.layout.custom_snackbar and hand it to bind. bind takes the root for Snackbarview, then looks
 * up the four children in order and throws naming the first one absent.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class CustomSnackbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root: bind assigns the cast root here instead of looking it up by ID.
   */
  @NonNull
  public final LinearLayout Snackbarview;

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressBar progressBarRetry;

  @NonNull
  public final TextView retryButton;

  @NonNull
  public final RelativeLayout rightContent;

  private CustomSnackbarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout Snackbarview, @NonNull TextView message,
      @NonNull ProgressBar progressBarRetry, @NonNull TextView retryButton,
      @NonNull RelativeLayout rightContent) {
    this.rootView = rootView;
    this.Snackbarview = Snackbarview;
    this.message = message;
    this.progressBarRetry = progressBarRetry;
    this.retryButton = retryButton;
    this.rightContent = rightContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_snackbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSnackbarBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress so a break leaves it naming the missing view.
    int id;
    missingId: {
      // Cast from the root before any lookup, so it can never trigger the missing-view path; bind
      // checks only the four children below.
      LinearLayout Snackbarview = (LinearLayout) rootView;

      id = R.id.message;
      TextView message = (TextView) rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progressBarRetry;
      ProgressBar progressBarRetry = (ProgressBar) rootView.findViewById(id);
      if (progressBarRetry == null) {
        break missingId;
      }

      id = R.id.retryButton;
      TextView retryButton = (TextView) rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.rightContent;
      RelativeLayout rightContent = (RelativeLayout) rootView.findViewById(id);
      if (rightContent == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, so both fields end up holding the
      // same LinearLayout.
      return new CustomSnackbarBinding((LinearLayout) rootView, Snackbarview, message,
          progressBarRetry, retryButton, rightContent);
    }
    // Builds the message from the package:id/entry name; for example, a missing retryButton is
    // reported as id/retryButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
