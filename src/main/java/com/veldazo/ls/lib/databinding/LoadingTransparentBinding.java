/*
 * Wraps the loading_transparent layout, whose root is a lone ProgressBar with no child lookups, so
 * bind only checks for null and casts.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class LoadingTransparentBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  private LoadingTransparentBinding(@NonNull ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through the addView below, so the inflater never attaches on its own;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.loading_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingTransparentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself must be a ProgressBar; passing a container view throws ClassCastException.
    return new LoadingTransparentBinding((ProgressBar) rootView);
  }
}
