/*
 * Binds the tab layout and exposes a TabLayout header, a NonSwipeablePager and a title TextView
 * under a LinearLayout root. The layout is inflated unattached and then passed to bind. bind
 * resolves the three ids and throws naming the first one it cannot find.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.veldazo.dswplayer.R;
import com.veldazo.dswplayer.customViews.NonSwipeablePager;

public final class CustomTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout headerTab;

  /**
   * Declared with the NonSwipeablePager type, so the view under reference_pager in the layout must
   * be of that class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final NonSwipeablePager referencePager;

  @NonNull
  public final TextView title;

  private CustomTabBinding(@NonNull LinearLayout rootView, @NonNull TabLayout headerTab,
      @NonNull NonSwipeablePager referencePager, @NonNull TextView title) {
    this.rootView = rootView;
    this.headerTab = headerTab;
    this.referencePager = referencePager;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from the parent here. addView below attaches the root when asked,
    // and that needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order is header_tab, reference_pager, title. It decides which id the exception
      // names when more than one is absent.
      id = R.id.header_tab;
      TabLayout headerTab = rootView.findViewById(id);
      if (headerTab == null) {
        break missingId;
      }

      id = R.id.reference_pager;
      NonSwipeablePager referencePager = rootView.findViewById(id);
      if (referencePager == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new CustomTabBinding((LinearLayout) rootView, headerTab, referencePager, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
