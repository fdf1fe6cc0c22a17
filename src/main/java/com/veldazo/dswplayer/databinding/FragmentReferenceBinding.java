/*
 * Binds the reference fragment layout, whose root is a CoordinatorLayout, to typed fields for a
 * close ImageView, a CustomTabLayout and a no-content LinearLayout. inflate builds the tree
 * unattached, adds it to the parent only on request, and calls bind. bind either returns an
 * instance with every field set or throws a NullPointerException naming the first missing ID.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;
import com.veldazo.dswplayer.customViews.CustomTabLayout;

public final class FragmentReferenceBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final CustomTabLayout customTab;

  /**
   * This field is not looked up by ID. It is the cast root itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout drawerLayout;

  @NonNull
  public final LinearLayout noContent;

  private FragmentReferenceBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView close,
      @NonNull CustomTabLayout customTab, @NonNull CoordinatorLayout drawerLayout,
      @NonNull LinearLayout noContent) {
    this.rootView = rootView;
    this.close = close;
    this.customTab = customTab;
    this.drawerLayout = drawerLayout;
    this.noContent = noContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null; otherwise addView throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentReferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes inflate return the new root for bind. Attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.fragment_reference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReferenceBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be named in the exception.
    int id;
    // Any break skips the return and reaches the exception, with id holding the failed lookup.
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.customTab;
      CustomTabLayout customTab = rootView.findViewById(id);
      if (customTab == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a CoordinatorLayout throws
      // ClassCastException here rather than the missing-view exception.
      CoordinatorLayout drawerLayout = (CoordinatorLayout) rootView;

      id = R.id.noContent;
      LinearLayout noContent = rootView.findViewById(id);
      if (noContent == null) {
        break missingId;
      }

      return new FragmentReferenceBinding((CoordinatorLayout) rootView, close, customTab,
          drawerLayout, noContent);
    }
    // The resource name in package:id/name form makes the message show which of close, customTab
    // or noContent is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
