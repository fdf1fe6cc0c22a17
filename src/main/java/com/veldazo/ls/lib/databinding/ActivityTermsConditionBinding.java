/*
 * Binds the terms-and-conditions layout to typed, final view references so callers can reach its
 * views without doing their own lookups. Both inflate overloads build the tree from
 * R.layout.activity_terms_condition and pass it to bind. bind finds each required child by ID in a
 * fixed order, stops at the first one that is absent and throws, and otherwise hands every view to
 * the private constructor. Because the fields are final and set once, the object always describes
 * the tree it was bound to.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivityTermsConditionBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. It is the same object as termsRoot, since bind
   * casts the one root view for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout agreeTermsMessage;

  @NonNull
  public final ImageView changeLanguageTerms;

  @NonNull
  public final LinearLayout loadingTermsPolicy;

  @NonNull
  public final RecyclerView recyclerViewTermsOfUse;

  @NonNull
  public final NestedScrollView scrollViewTerms;

  @NonNull
  public final ImageView termsBack;

  @NonNull
  public final CardView termsHead;

  /**
   * Not looked up by ID: bind assigns the root view itself here, so this field and getRoot()
   * always refer to the same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout termsRoot;

  @NonNull
  public final LinearLayout termsScrollView;

  @NonNull
  public final TextView textViewTermsOfUse;

  @NonNull
  public final WebView webViewTermsOfUseContent;

  /**
   * Private, so instances come only from bind, which makes sure every argument was found and is
   * non-null before it calls this constructor.
   */
  private ActivityTermsConditionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout agreeTermsMessage, @NonNull ImageView changeLanguageTerms,
      @NonNull LinearLayout loadingTermsPolicy, @NonNull RecyclerView recyclerViewTermsOfUse,
      @NonNull NestedScrollView scrollViewTerms, @NonNull ImageView termsBack,
      @NonNull CardView termsHead, @NonNull CoordinatorLayout termsRoot,
      @NonNull LinearLayout termsScrollView, @NonNull TextView textViewTermsOfUse,
      @NonNull WebView webViewTermsOfUseContent) {
    this.rootView = rootView;
    this.agreeTermsMessage = agreeTermsMessage;
    this.changeLanguageTerms = changeLanguageTerms;
    this.loadingTermsPolicy = loadingTermsPolicy;
    this.recyclerViewTermsOfUse = recyclerViewTermsOfUse;
    this.scrollViewTerms = scrollViewTerms;
    this.termsBack = termsBack;
    this.termsHead = termsHead;
    this.termsRoot = termsRoot;
    this.termsScrollView = termsScrollView;
    this.textViewTermsOfUse = textViewTermsOfUse;
    this.webViewTermsOfUseContent = webViewTermsOfUseContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsConditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params that suit it, but attachment is always
    // left false here and done by addView below, so one path serves both cases. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_terms_condition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsConditionBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. When a lookup returns null, the break leaves the
    // block with id still naming that view, so the error below reports the first missing view in
    // lookup order.
    int id;
    missingId: {
      id = R.id.agreeTermsMessage;
      RelativeLayout agreeTermsMessage = (RelativeLayout) rootView.findViewById(id);
      if (agreeTermsMessage == null) {
        break missingId;
      }

      id = R.id.changeLanguage_terms;
      ImageView changeLanguageTerms = (ImageView) rootView.findViewById(id);
      if (changeLanguageTerms == null) {
        break missingId;
      }

      id = R.id.loadingTermsPolicy;
      LinearLayout loadingTermsPolicy = (LinearLayout) rootView.findViewById(id);
      if (loadingTermsPolicy == null) {
        break missingId;
      }

      id = R.id.recyclerView_termsOfUse;
      RecyclerView recyclerViewTermsOfUse = (RecyclerView) rootView.findViewById(id);
      if (recyclerViewTermsOfUse == null) {
        break missingId;
      }

      id = R.id.scrollViewTerms;
      NestedScrollView scrollViewTerms = (NestedScrollView) rootView.findViewById(id);
      if (scrollViewTerms == null) {
        break missingId;
      }

      id = R.id.termsBack;
      ImageView termsBack = (ImageView) rootView.findViewById(id);
      if (termsBack == null) {
        break missingId;
      }

      id = R.id.termsHead;
      CardView termsHead = (CardView) rootView.findViewById(id);
      if (termsHead == null) {
        break missingId;
      }

      // Cast rather than found by ID: the root is expected to be a CoordinatorLayout. A root of
      // another type throws ClassCastException here instead of the missing-view error.
      CoordinatorLayout termsRoot = (CoordinatorLayout) rootView;

      id = R.id.termsScrollView;
      LinearLayout termsScrollView = (LinearLayout) rootView.findViewById(id);
      if (termsScrollView == null) {
        break missingId;
      }

      id = R.id.textView_termsOfUse;
      TextView textViewTermsOfUse = (TextView) rootView.findViewById(id);
      if (textViewTermsOfUse == null) {
        break missingId;
      }

      id = R.id.webView_TermsOfUseContent;
      WebView webViewTermsOfUseContent = (WebView) rootView.findViewById(id);
      if (webViewTermsOfUseContent == null) {
        break missingId;
      }

      return new ActivityTermsConditionBinding((CoordinatorLayout) rootView, agreeTermsMessage,
          changeLanguageTerms, loadingTermsPolicy, recyclerViewTermsOfUse, scrollViewTerms,
          termsBack, termsHead, termsRoot, termsScrollView, textViewTermsOfUse,
          webViewTermsOfUseContent);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/entry. For example,
    // if changeLanguage_terms is absent, the exception message ends with id/changeLanguage_terms.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
