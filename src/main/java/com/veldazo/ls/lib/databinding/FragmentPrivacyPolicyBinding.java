/*
 * Wraps the privacy policy layout, whose CoordinatorLayout root holds a NestedScrollView and a
 * WebView. Both inflate overloads end in bind, which casts the root and looks up the two children.
 * If either child is absent, bind throws with that view's resource name.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class FragmentPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The same object as the private root, since bind fills both from one cast of the passed view.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final NestedScrollView scrollViewPolicy;

  @NonNull
  public final WebView webViewPrivacyContent;

  private FragmentPrivacyPolicyBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout rootLayout, @NonNull NestedScrollView scrollViewPolicy,
      @NonNull WebView webViewPrivacyContent) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.scrollViewPolicy = scrollViewPolicy;
    this.webViewPrivacyContent = webViewPrivacyContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the layout root because attachToParent is false here; the parent only
    // supplies layout params until the optional addView below.
    View root = inflater.inflate(R.layout.fragment_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding bind(@NonNull View rootView) {
    // On the first missing view, jump out and report its resource name.
    int id;
    missingId: {
      // Taken from the root itself without a lookup, so no null check applies; a root of another
      // type throws ClassCastException here, before any child is searched.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      // The lookup order decides which id is reported: if both children are missing, the scroll
      // view's name is the one reported.
      id = R.id.scrollView_policy;
      NestedScrollView scrollViewPolicy = rootView.findViewById(id);
      if (scrollViewPolicy == null) {
        break missingId;
      }

      id = R.id.webView_privacyContent;
      WebView webViewPrivacyContent = rootView.findViewById(id);
      if (webViewPrivacyContent == null) {
        break missingId;
      }

      return new FragmentPrivacyPolicyBinding((CoordinatorLayout) rootView, rootLayout,
          scrollViewPolicy, webViewPrivacyContent);
    }
    // id holds the id of whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
