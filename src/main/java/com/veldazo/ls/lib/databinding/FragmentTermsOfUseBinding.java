/*
 * Wraps the terms of use layout, a CoordinatorLayout root holding a NestedScrollView and a
 * WebView. bind finds the scroll view, reuses the root as termsRoot and then finds the WebView.
 * Both inflate overloads pass their result to bind.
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

public final class FragmentTermsOfUseBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NestedScrollView scrollViewTerms;

  /**
   * Refers to the same view that getRoot returns, because bind assigns it from the cast root.
   */
  @NonNull
  public final CoordinatorLayout termsRoot;

  @NonNull
  public final WebView webViewTermsOfUseContent;

  private FragmentTermsOfUseBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NestedScrollView scrollViewTerms, @NonNull CoordinatorLayout termsRoot,
      @NonNull WebView webViewTermsOfUseContent) {
    this.rootView = rootView;
    this.scrollViewTerms = scrollViewTerms;
    this.termsRoot = termsRoot;
    this.webViewTermsOfUseContent = webViewTermsOfUseContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTermsOfUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTermsOfUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so root is the layout root; attaching happens only through
    // the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_terms_of_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermsOfUseBinding bind(@NonNull View rootView) {
    // On the first missing view, jump out and report its resource name.
    int id;
    missingId: {
      id = R.id.scrollView_terms;
      NestedScrollView scrollViewTerms = rootView.findViewById(id);
      if (scrollViewTerms == null) {
        break missingId;
      }

      // The root cast sits between the two lookups, so a missing scroll view is reported before a
      // root of the wrong type can throw ClassCastException.
      CoordinatorLayout termsRoot = (CoordinatorLayout) rootView;

      id = R.id.webView_TermsOfUseContent;
      WebView webViewTermsOfUseContent = rootView.findViewById(id);
      if (webViewTermsOfUseContent == null) {
        break missingId;
      }

      // The constructor receives the same cast root twice, once as rootView and once as termsRoot.
      return new FragmentTermsOfUseBinding((CoordinatorLayout) rootView, scrollViewTerms,
          termsRoot, webViewTermsOfUseContent);
    }
    // id still holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
