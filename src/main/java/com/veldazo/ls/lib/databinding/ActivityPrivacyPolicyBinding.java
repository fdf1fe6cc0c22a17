/*
 * Binds the privacy policy layout, rooted in a LinearLayout, to one final field per required view,
 * including a WebView, a RecyclerView, a NestedScrollView and eight individually named policy
 * TextViews. Callers obtain an instance through the inflate overloads, which inflate the layout
 * and delegate to bind, or through bind on a view they already have. Bind checks the children in a
 * fixed order and stops at the first missing id, so every field of a returned instance refers to a
 * view that is present. The root is both the private rootView returned by getRoot and the public
 * rootLayout field.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivityPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout agreePrivacyPolicy;

  @NonNull
  public final ImageView changeLanguagePrivacy;

  @NonNull
  public final RelativeLayout contents;

  @NonNull
  public final LinearLayout loadingPrivacyPolicyOld;

  /**
   * This and the seven following TextView fields through policyR4C2Old are all required; removing
   * any one of them from the layout makes bind throw rather than leave the field null.
   */
  @NonNull
  public final TextView policyR1C1Old;

  @NonNull
  public final TextView policyR1C2Old;

  @NonNull
  public final TextView policyR2C1Old;

  @NonNull
  public final TextView policyR2C2Old;

  @NonNull
  public final TextView policyR3C1Old;

  @NonNull
  public final TextView policyR3C2Old;

  @NonNull
  public final TextView policyR4C1Old;

  @NonNull
  public final TextView policyR4C2Old;

  @NonNull
  public final LinearLayout policyTable;

  @NonNull
  public final TextView policyTableHeadOld;

  @NonNull
  public final ImageView privacyBack;

  @NonNull
  public final CardView privacyHead;

  @NonNull
  public final TextView privacyPolicyTitle;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not a separate view: bind assigns the root itself here, so rootLayout and getRoot return the
   * same object.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout scrollPolicy;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final WebView webViewOld;

  /**
   * All twenty-three arguments are positional and many share a type, such as the ten TextViews and
   * the three LinearLayouts besides the root, so the order here and in the call at the end of bind
   * must match field by field; a swap would compile and silently bind the wrong views.
   */
  private ActivityPrivacyPolicyBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout agreePrivacyPolicy, @NonNull ImageView changeLanguagePrivacy,
      @NonNull RelativeLayout contents, @NonNull LinearLayout loadingPrivacyPolicyOld,
      @NonNull TextView policyR1C1Old, @NonNull TextView policyR1C2Old,
      @NonNull TextView policyR2C1Old, @NonNull TextView policyR2C2Old,
      @NonNull TextView policyR3C1Old, @NonNull TextView policyR3C2Old,
      @NonNull TextView policyR4C1Old, @NonNull TextView policyR4C2Old,
      @NonNull LinearLayout policyTable, @NonNull TextView policyTableHeadOld,
      @NonNull ImageView privacyBack, @NonNull CardView privacyHead,
      @NonNull TextView privacyPolicyTitle, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout rootLayout, @NonNull LinearLayout scrollPolicy,
      @NonNull NestedScrollView scrollView, @NonNull WebView webViewOld) {
    this.rootView = rootView;
    this.agreePrivacyPolicy = agreePrivacyPolicy;
    this.changeLanguagePrivacy = changeLanguagePrivacy;
    this.contents = contents;
    this.loadingPrivacyPolicyOld = loadingPrivacyPolicyOld;
    this.policyR1C1Old = policyR1C1Old;
    this.policyR1C2Old = policyR1C2Old;
    this.policyR2C1Old = policyR2C1Old;
    this.policyR2C2Old = policyR2C2Old;
    this.policyR3C1Old = policyR3C1Old;
    this.policyR3C2Old = policyR3C2Old;
    this.policyR4C1Old = policyR4C1Old;
    this.policyR4C2Old = policyR4C2Old;
    this.policyTable = policyTable;
    this.policyTableHeadOld = policyTableHeadOld;
    this.privacyBack = privacyBack;
    this.privacyHead = privacyHead;
    this.privacyPolicyTitle = privacyPolicyTitle;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.scrollPolicy = scrollPolicy;
    this.scrollView = scrollView;
    this.webViewOld = webViewOld;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout params from the layout's root element are not applied,
    // and the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the inflated root and not the parent; the
    // parent only shapes layout params, and addView attaches it when asked.
    View root = inflater.inflate(R.layout.activity_privacy_policy, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming exactly the view
    // that was not found.
    missingId: {
      id = R.id.agree_privacy_policy;
      RelativeLayout agreePrivacyPolicy = (RelativeLayout) rootView.findViewById(id);
      if (agreePrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.changeLanguage_privacy;
      ImageView changeLanguagePrivacy = (ImageView) rootView.findViewById(id);
      if (changeLanguagePrivacy == null) {
        break missingId;
      }

      id = R.id.contents;
      RelativeLayout contents = (RelativeLayout) rootView.findViewById(id);
      if (contents == null) {
        break missingId;
      }

      id = R.id.loadingPrivacyPolicyOld;
      LinearLayout loadingPrivacyPolicyOld = (LinearLayout) rootView.findViewById(id);
      if (loadingPrivacyPolicyOld == null) {
        break missingId;
      }

      // The eight cell lookups run in order from policy_r1_c1_old to policy_r4_c2_old, so when
      // several are missing the one reported is the earliest in that sequence.
      id = R.id.policy_r1_c1_old;
      TextView policyR1C1Old = (TextView) rootView.findViewById(id);
      if (policyR1C1Old == null) {
        break missingId;
      }

      id = R.id.policy_r1_c2_old;
      TextView policyR1C2Old = (TextView) rootView.findViewById(id);
      if (policyR1C2Old == null) {
        break missingId;
      }

      id = R.id.policy_r2_c1_old;
      TextView policyR2C1Old = (TextView) rootView.findViewById(id);
      if (policyR2C1Old == null) {
        break missingId;
      }

      id = R.id.policy_r2_c2_old;
      TextView policyR2C2Old = (TextView) rootView.findViewById(id);
      if (policyR2C2Old == null) {
        break missingId;
      }

      id = R.id.policy_r3_c1_old;
      TextView policyR3C1Old = (TextView) rootView.findViewById(id);
      if (policyR3C1Old == null) {
        break missingId;
      }

      id = R.id.policy_r3_c2_old;
      TextView policyR3C2Old = (TextView) rootView.findViewById(id);
      if (policyR3C2Old == null) {
        break missingId;
      }

      id = R.id.policy_r4_c1_old;
      TextView policyR4C1Old = (TextView) rootView.findViewById(id);
      if (policyR4C1Old == null) {
        break missingId;
      }

      id = R.id.policy_r4_c2_old;
      TextView policyR4C2Old = (TextView) rootView.findViewById(id);
      if (policyR4C2Old == null) {
        break missingId;
      }

      id = R.id.policyTable;
      LinearLayout policyTable = (LinearLayout) rootView.findViewById(id);
      if (policyTable == null) {
        break missingId;
      }

      id = R.id.policyTableHead_old;
      TextView policyTableHeadOld = (TextView) rootView.findViewById(id);
      if (policyTableHeadOld == null) {
        break missingId;
      }

      id = R.id.privacyBack;
      ImageView privacyBack = (ImageView) rootView.findViewById(id);
      if (privacyBack == null) {
        break missingId;
      }

      id = R.id.privacyHead;
      CardView privacyHead = (CardView) rootView.findViewById(id);
      if (privacyHead == null) {
        break missingId;
      }

      id = R.id.privacyPolicyTitle;
      TextView privacyPolicyTitle = (TextView) rootView.findViewById(id);
      if (privacyPolicyTitle == null) {
        break missingId;
      }

      // Only checked for presence here; this lookup sets no adapter or layout manager.
      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root stands in for rootLayout without a search, and the cast throws ClassCastException
      // if the layout's root is not a LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.scrollPolicy;
      LinearLayout scrollPolicy = (LinearLayout) rootView.findViewById(id);
      if (scrollPolicy == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // The WebView is required like the other children; a layout without it makes bind fail even
      // when every other view is present.
      id = R.id.webView_old;
      WebView webViewOld = (WebView) rootView.findViewById(id);
      if (webViewOld == null) {
        break missingId;
      }

      // The root is cast again for the private rootView, so the same object fills both rootView
      // and rootLayout.
      return new ActivityPrivacyPolicyBinding((LinearLayout) rootView, agreePrivacyPolicy,
          changeLanguagePrivacy, contents, loadingPrivacyPolicyOld, policyR1C1Old, policyR1C2Old,
          policyR2C1Old, policyR2C2Old, policyR3C1Old, policyR3C2Old, policyR4C1Old, policyR4C2Old,
          policyTable, policyTableHeadOld, privacyBack, privacyHead, privacyPolicyTitle,
          recyclerView, rootLayout, scrollPolicy, scrollView, webViewOld);
    }
    // getResourceName converts the failed numeric id into a readable name for the exception
    // message, for example the webView_old id if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
