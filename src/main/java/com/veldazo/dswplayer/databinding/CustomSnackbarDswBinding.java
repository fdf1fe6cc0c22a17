/*
 * Binds the snackbar layout: a message TextView, a retry progress bar, a TextView named
 * retryButton and the RelativeLayout holding the right-side content, all under a LinearLayout
 * root. The layout is inflated unattached and optionally added to a parent. bind then resolves
 * each of the four ids in order and throws with the name of the first missing id.
 */
package com.veldazo.dswplayer.databinding;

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

import com.veldazo.dswplayer.R;

public final class CustomSnackbarDswBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressBar progressBarRetry;

  /**
   * Typed as TextView, not Button, so callers get only TextView methods through this field.
   */
  @NonNull
  public final TextView retryButton;

  @NonNull
  public final RelativeLayout rightContent;

  private CustomSnackbarDswBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull ProgressBar progressBarRetry, @NonNull TextView retryButton,
      @NonNull RelativeLayout rightContent) {
    this.rootView = rootView;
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
  public static CustomSnackbarDswBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSnackbarDswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_snackbar_dsw, parent, false);
    // If attachToParent is true, parent must be non-null, since the root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSnackbarDswBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are missing: the first absent
      // one in this sequence is named.
      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progressBarRetry;
      ProgressBar progressBarRetry = rootView.findViewById(id);
      if (progressBarRetry == null) {
        break missingId;
      }

      id = R.id.retryButton;
      TextView retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.rightContent;
      RelativeLayout rightContent = rootView.findViewById(id);
      if (rightContent == null) {
        break missingId;
      }

      // Reached only when all four views were found. The root must be a LinearLayout for this cast
      // to succeed.
      return new CustomSnackbarDswBinding((LinearLayout) rootView, message, progressBarRetry,
          retryButton, rightContent);
    }
    // Converts the id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
