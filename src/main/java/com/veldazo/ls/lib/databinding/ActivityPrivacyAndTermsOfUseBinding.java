/*
 * Binds the views of the privacy-and-terms layout, whose root is a CoordinatorLayout, to final
 * typed fields. Callers get an instance from one of the two inflate overloads, which inflate the
 * layout and pass the result to bind, or from bind directly on an existing view. Bind checks every
 * required child id in a set order and throws on the first missing one, so a returned binding
 * always has all of its views present.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivityPrivacyAndTermsOfUseBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CardView cardViewHead;

  @NonNull
  public final ImageView changeLanguage;

  @NonNull
  public final FragmentContainerView fragmentPrivacyAndTermsOfUse;

  @NonNull
  public final ImageView imageViewPrivacyTermsBack;

  @NonNull
  public final LinearLayout loadingPrivacyAndTerms;

  @NonNull
  public final RelativeLayout relativeLayoutAgree;

  @NonNull
  public final CoordinatorLayout rootLayoutPrivacyAndTerms;

  @NonNull
  public final TextView textViewTermsAndPrivacy;

  /**
   * Arguments are positional and two share the ImageView type, so swapping changeLanguage and
   * imageViewPrivacyTermsBack here or at the call in bind would still compile but bind the wrong
   * views.
   */
  private ActivityPrivacyAndTermsOfUseBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CardView cardViewHead, @NonNull ImageView changeLanguage,
      @NonNull FragmentContainerView fragmentPrivacyAndTermsOfUse,
      @NonNull ImageView imageViewPrivacyTermsBack, @NonNull LinearLayout loadingPrivacyAndTerms,
      @NonNull RelativeLayout relativeLayoutAgree, @NonNull CoordinatorLayout rootLayoutPrivacyAndTerms,
      @NonNull TextView textViewTermsAndPrivacy) {
    this.rootView = rootView;
    this.cardViewHead = cardViewHead;
    this.changeLanguage = changeLanguage;
    this.fragmentPrivacyAndTermsOfUse = fragmentPrivacyAndTermsOfUse;
    this.imageViewPrivacyTermsBack = imageViewPrivacyTermsBack;
    this.loadingPrivacyAndTerms = loadingPrivacyAndTerms;
    this.relativeLayoutAgree = relativeLayoutAgree;
    this.rootLayoutPrivacyAndTerms = rootLayoutPrivacyAndTerms;
    this.textViewTermsAndPrivacy = textViewTermsAndPrivacy;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyAndTermsOfUseBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root receives no parent layout params and is left for the
    // caller to place, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyAndTermsOfUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens through the explicit addView,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_privacy_and_terms_of_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyAndTermsOfUseBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup jumps to the end of this labeled block with id holding the id that was not
    // found, which the code after the block uses for the message.
    missingId: {
      id = R.id.cardView_head;
      CardView cardViewHead = (CardView) rootView.findViewById(id);
      if (cardViewHead == null) {
        break missingId;
      }

      id = R.id.changeLanguage;
      ImageView changeLanguage = (ImageView) rootView.findViewById(id);
      if (changeLanguage == null) {
        break missingId;
      }

      // FragmentContainerView is found like any other view here; whatever fragment it hosts is not
      // touched by this lookup.
      id = R.id.fragment_privacyAndTermsOfUse;
      FragmentContainerView fragmentPrivacyAndTermsOfUse = (FragmentContainerView) rootView.findViewById(id);
      if (fragmentPrivacyAndTermsOfUse == null) {
        break missingId;
      }

      id = R.id.imageView_privacyTermsBack;
      ImageView imageViewPrivacyTermsBack = (ImageView) rootView.findViewById(id);
      if (imageViewPrivacyTermsBack == null) {
        break missingId;
      }

      id = R.id.loadingPrivacyAndTerms;
      LinearLayout loadingPrivacyAndTerms = (LinearLayout) rootView.findViewById(id);
      if (loadingPrivacyAndTerms == null) {
        break missingId;
      }

      id = R.id.relativeLayout_agree;
      RelativeLayout relativeLayoutAgree = (RelativeLayout) rootView.findViewById(id);
      if (relativeLayoutAgree == null) {
        break missingId;
      }

      // No lookup is needed because this field is the root view itself, cast to CoordinatorLayout;
      // a root of any other type throws ClassCastException before the remaining check runs.
      CoordinatorLayout rootLayoutPrivacyAndTerms = (CoordinatorLayout) rootView;

      id = R.id.textView_termsAndPrivacy;
      TextView textViewTermsAndPrivacy = (TextView) rootView.findViewById(id);
      if (textViewTermsAndPrivacy == null) {
        break missingId;
      }

      // The root is passed twice, once as the private rootView returned by getRoot and once as the
      // public rootLayoutPrivacyAndTerms field.
      return new ActivityPrivacyAndTermsOfUseBinding((CoordinatorLayout) rootView, cardViewHead,
          changeLanguage, fragmentPrivacyAndTermsOfUse, imageViewPrivacyTermsBack,
          loadingPrivacyAndTerms, relativeLayoutAgree, rootLayoutPrivacyAndTerms,
          textViewTermsAndPrivacy);
    }
    // Reached only through a break, so id is always one of the looked-up ids and never the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
