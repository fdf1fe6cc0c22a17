/*
 * Wraps the view tree inflated from the fragment_edit_contact layout and exposes its child views
 * as typed final fields, so callers reach each input without their own findViewById calls. Either
 * inflate overload builds the tree and hands its root to bind, which can also be called directly
 * on a tree inflated elsewhere. bind looks each view up once, throws when a required one is
 * absent, and passes all results to the private constructor, so an instance is fully populated
 * before any caller sees it. Fields marked Nullable stay null for the life of the binding when
 * their view was not in the tree.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.veldazo.ls.lib.R;

public final class FragmentEditContactBinding implements ViewBinding {
  /**
   * Same object as scrollViewEditContact, because bind uses the root view itself for both; this is
   * what getRoot returns.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button addSocialNetwork;

  /**
   * Null when the tree has no view with the editContact_focusView id; bind never rejects its
   * absence, so callers must null-check before use.
   */
  @Nullable
  public final View editContactFocusView;

  @NonNull
  public final TextInputEditText homeTelephoneNum;

  @NonNull
  public final TextInputLayout homeTelephoneNumField;

  @NonNull
  public final TextInputEditText inputFieldEmail;

  @NonNull
  public final LinearLayout linearLayoutMobilePrefix;

  @NonNull
  public final TextInputLayout mobileLayout;

  @NonNull
  public final TextInputEditText mobileNumber;

  @NonNull
  public final TextView mobilePrefix;

  @NonNull
  public final LinearLayout preferContactField;

  @NonNull
  public final TextView preferContactInfo;

  /**
   * Null when the tree has no view with this id; each Nullable socialNetwork field below follows
   * the same rule on its own, so one being present says nothing about another.
   */
  @Nullable
  public final RecyclerView recyclerViewSocialNetworks;

  /**
   * Not found by a child lookup: bind assigns the root view cast to ScrollView, so this field and
   * getRoot() return the same instance.
   */
  @NonNull
  public final ScrollView scrollViewEditContact;

  @Nullable
  public final TextInputEditText socialNetworkFacebook;

  @Nullable
  public final TextInputLayout socialNetworkFacebookField;

  @Nullable
  public final TextInputEditText socialNetworkGooglePlus;

  @Nullable
  public final TextInputLayout socialNetworkGooglePlusField;

  @Nullable
  public final TextInputEditText socialNetworkLinkedIn;

  @Nullable
  public final TextInputLayout socialNetworkLinkedInField;

  @Nullable
  public final LinearLayout socialNetworkListField;

  @Nullable
  public final TextInputEditText socialNetworkPinterest;

  @Nullable
  public final TextInputLayout socialNetworkPinterestField;

  @Nullable
  public final TextInputEditText socialNetworkRenRen;

  @Nullable
  public final TextInputLayout socialNetworkRenRenField;

  @Nullable
  public final TextInputEditText socialNetworkSinaWeibo;

  @Nullable
  public final TextInputLayout socialNetworkSinaWeiboField;

  @Nullable
  public final TextInputEditText socialNetworkTwitter;

  @Nullable
  public final TextInputLayout socialNetworkTwitterField;

  @Nullable
  public final TextInputEditText socialNetworkWeChat;

  @Nullable
  public final TextInputLayout socialNetworkWeChatField;

  @NonNull
  public final TextInputLayout textEmailField;

  @NonNull
  public final TextView textViewMobileHeading;

  @NonNull
  public final TextInputEditText workTelephoneNum;

  @NonNull
  public final TextInputLayout workTelephoneNumField;

  /**
   * Only bind calls this, after checking each NonNull argument; keep the parameter order matched
   * to that single call, because any two arguments of the same type, such as two TextInputLayouts,
   * would still compile if swapped and would then bind the wrong views.
   */
  private FragmentEditContactBinding(@NonNull ScrollView rootView, @NonNull Button addSocialNetwork,
      @Nullable View editContactFocusView, @NonNull TextInputEditText homeTelephoneNum,
      @NonNull TextInputLayout homeTelephoneNumField, @NonNull TextInputEditText inputFieldEmail,
      @NonNull LinearLayout linearLayoutMobilePrefix, @NonNull TextInputLayout mobileLayout,
      @NonNull TextInputEditText mobileNumber, @NonNull TextView mobilePrefix,
      @NonNull LinearLayout preferContactField, @NonNull TextView preferContactInfo,
      @Nullable RecyclerView recyclerViewSocialNetworks, @NonNull ScrollView scrollViewEditContact,
      @Nullable TextInputEditText socialNetworkFacebook,
      @Nullable TextInputLayout socialNetworkFacebookField,
      @Nullable TextInputEditText socialNetworkGooglePlus,
      @Nullable TextInputLayout socialNetworkGooglePlusField,
      @Nullable TextInputEditText socialNetworkLinkedIn,
      @Nullable TextInputLayout socialNetworkLinkedInField,
      @Nullable LinearLayout socialNetworkListField,
      @Nullable TextInputEditText socialNetworkPinterest,
      @Nullable TextInputLayout socialNetworkPinterestField,
      @Nullable TextInputEditText socialNetworkRenRen,
      @Nullable TextInputLayout socialNetworkRenRenField,
      @Nullable TextInputEditText socialNetworkSinaWeibo,
      @Nullable TextInputLayout socialNetworkSinaWeiboField,
      @Nullable TextInputEditText socialNetworkTwitter,
      @Nullable TextInputLayout socialNetworkTwitterField,
      @Nullable TextInputEditText socialNetworkWeChat,
      @Nullable TextInputLayout socialNetworkWeChatField, @NonNull TextInputLayout textEmailField,
      @NonNull TextView textViewMobileHeading, @NonNull TextInputEditText workTelephoneNum,
      @NonNull TextInputLayout workTelephoneNumField) {
    this.rootView = rootView;
    this.addSocialNetwork = addSocialNetwork;
    this.editContactFocusView = editContactFocusView;
    this.homeTelephoneNum = homeTelephoneNum;
    this.homeTelephoneNumField = homeTelephoneNumField;
    this.inputFieldEmail = inputFieldEmail;
    this.linearLayoutMobilePrefix = linearLayoutMobilePrefix;
    this.mobileLayout = mobileLayout;
    this.mobileNumber = mobileNumber;
    this.mobilePrefix = mobilePrefix;
    this.preferContactField = preferContactField;
    this.preferContactInfo = preferContactInfo;
    this.recyclerViewSocialNetworks = recyclerViewSocialNetworks;
    this.scrollViewEditContact = scrollViewEditContact;
    this.socialNetworkFacebook = socialNetworkFacebook;
    this.socialNetworkFacebookField = socialNetworkFacebookField;
    this.socialNetworkGooglePlus = socialNetworkGooglePlus;
    this.socialNetworkGooglePlusField = socialNetworkGooglePlusField;
    this.socialNetworkLinkedIn = socialNetworkLinkedIn;
    this.socialNetworkLinkedInField = socialNetworkLinkedInField;
    this.socialNetworkListField = socialNetworkListField;
    this.socialNetworkPinterest = socialNetworkPinterest;
    this.socialNetworkPinterestField = socialNetworkPinterestField;
    this.socialNetworkRenRen = socialNetworkRenRen;
    this.socialNetworkRenRenField = socialNetworkRenRenField;
    this.socialNetworkSinaWeibo = socialNetworkSinaWeibo;
    this.socialNetworkSinaWeiboField = socialNetworkSinaWeiboField;
    this.socialNetworkTwitter = socialNetworkTwitter;
    this.socialNetworkTwitterField = socialNetworkTwitterField;
    this.socialNetworkWeChat = socialNetworkWeChat;
    this.socialNetworkWeChatField = socialNetworkWeChatField;
    this.textEmailField = textEmailField;
    this.textViewMobileHeading = textViewMobileHeading;
    this.workTelephoneNum = workTelephoneNum;
    this.workTelephoneNumField = workTelephoneNumField;
  }

  /**
   * Returns the ScrollView that bind received, which is the root of the inflated layout and the
   * view a caller adds to its hierarchy.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no LayoutParams from a container and is attached
   * nowhere; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentEditContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater only so it can build LayoutParams for the root, and
   * attachToRoot is always false there; when attachToParent is true, parent must be non-null
   * because addView is called on it.
   */
  @NonNull
  public static FragmentEditContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_contact, parent, false);
    // Attaching here rather than through the inflater keeps the returned view the layout root,
    // since the inflater with attachToRoot true returns the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing required view throws only after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * rootView must itself be the ScrollView root of this layout, otherwise the cast near the end
   * fails with ClassCastException; each child is searched for in the subtree under rootView.
   */
  @NonNull
  public static FragmentEditContactBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Required checks run in declaration order, so when several are absent only the earliest is
    // reported: with both homeTelephoneNum and textEmailField missing, the block exits at
    // homeTelephoneNum and the message names that view.
    missingId: {
      // Each required lookup sets id before calling findViewById, so a break leaves id on the view
      // that failed; a new required check added without this assignment would report the previous
      // view's name.
      id = R.id.addSocialNetwork;
      Button addSocialNetwork = (Button) rootView.findViewById(id);
      if (addSocialNetwork == null) {
        break missingId;
      }

      // Looked up without a null check and without changing id, so an absent focus view leaves the
      // field null and never triggers the exception.
      View editContactFocusView = rootView.findViewById(R.id.editContact_focusView);

      id = R.id.homeTelephoneNum;
      TextInputEditText homeTelephoneNum = (TextInputEditText) rootView.findViewById(id);
      if (homeTelephoneNum == null) {
        break missingId;
      }

      id = R.id.homeTelephoneNumField;
      TextInputLayout homeTelephoneNumField = (TextInputLayout) rootView.findViewById(id);
      if (homeTelephoneNumField == null) {
        break missingId;
      }

      id = R.id.inputField_email;
      TextInputEditText inputFieldEmail = (TextInputEditText) rootView.findViewById(id);
      if (inputFieldEmail == null) {
        break missingId;
      }

      id = R.id.linearLayout_mobilePrefix;
      LinearLayout linearLayoutMobilePrefix = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutMobilePrefix == null) {
        break missingId;
      }

      id = R.id.mobileLayout;
      TextInputLayout mobileLayout = (TextInputLayout) rootView.findViewById(id);
      if (mobileLayout == null) {
        break missingId;
      }

      id = R.id.mobileNumber;
      TextInputEditText mobileNumber = (TextInputEditText) rootView.findViewById(id);
      if (mobileNumber == null) {
        break missingId;
      }

      id = R.id.mobilePrefix;
      TextView mobilePrefix = (TextView) rootView.findViewById(id);
      if (mobilePrefix == null) {
        break missingId;
      }

      id = R.id.preferContactField;
      LinearLayout preferContactField = (LinearLayout) rootView.findViewById(id);
      if (preferContactField == null) {
        break missingId;
      }

      id = R.id.preferContactInfo;
      TextView preferContactInfo = (TextView) rootView.findViewById(id);
      if (preferContactInfo == null) {
        break missingId;
      }

      // The following views are optional and may be absent from the layout.
      RecyclerView recyclerViewSocialNetworks = (RecyclerView) rootView.findViewById(R.id.recyclerView_socialNetworks);

      // The root itself rather than a search result, so it needs no null check; this is why
      // rootView and scrollViewEditContact hold one instance.
      ScrollView scrollViewEditContact = (ScrollView) rootView;

      // Each social network edit text and its layout are fetched separately and may be present or
      // absent independently; none of these lookups changes id.
      TextInputEditText socialNetworkFacebook = (TextInputEditText) rootView.findViewById(R.id.socialNetworkFacebook);

      TextInputLayout socialNetworkFacebookField = (TextInputLayout) rootView.findViewById(R.id.socialNetworkFacebookField);

      TextInputEditText socialNetworkGooglePlus = (TextInputEditText) rootView.findViewById(R.id.socialNetworkGooglePlus);

      TextInputLayout socialNetworkGooglePlusField = (TextInputLayout) rootView.findViewById(R.id.socialNetworkGooglePlusField);

      TextInputEditText socialNetworkLinkedIn = (TextInputEditText) rootView.findViewById(R.id.socialNetworkLinkedIn);

      TextInputLayout socialNetworkLinkedInField = (TextInputLayout) rootView.findViewById(R.id.socialNetworkLinkedInField);

      LinearLayout socialNetworkListField = (LinearLayout) rootView.findViewById(R.id.socialNetworkListField);

      TextInputEditText socialNetworkPinterest = (TextInputEditText) rootView.findViewById(R.id.socialNetworkPinterest);

      TextInputLayout socialNetworkPinterestField = (TextInputLayout) rootView.findViewById(R.id.socialNetworkPinterestField);

      TextInputEditText socialNetworkRenRen = (TextInputEditText) rootView.findViewById(R.id.socialNetworkRenRen);

      TextInputLayout socialNetworkRenRenField = (TextInputLayout) rootView.findViewById(R.id.socialNetworkRenRenField);

      TextInputEditText socialNetworkSinaWeibo = (TextInputEditText) rootView.findViewById(R.id.socialNetworkSinaWeibo);

      TextInputLayout socialNetworkSinaWeiboField = (TextInputLayout) rootView.findViewById(R.id.socialNetworkSinaWeiboField);

      TextInputEditText socialNetworkTwitter = (TextInputEditText) rootView.findViewById(R.id.socialNetworkTwitter);

      TextInputLayout socialNetworkTwitterField = (TextInputLayout) rootView.findViewById(R.id.socialNetworkTwitterField);

      TextInputEditText socialNetworkWeChat = (TextInputEditText) rootView.findViewById(R.id.socialNetworkWeChat);

      TextInputLayout socialNetworkWeChatField = (TextInputLayout) rootView.findViewById(R.id.socialNetworkWeChatField);

      // Required checks resume after the optional group; id still holds the preferContactInfo id
      // here but is overwritten before the next possible break.
      id = R.id.textEmailField;
      TextInputLayout textEmailField = (TextInputLayout) rootView.findViewById(id);
      if (textEmailField == null) {
        break missingId;
      }

      id = R.id.textView_mobileHeading;
      TextView textViewMobileHeading = (TextView) rootView.findViewById(id);
      if (textViewMobileHeading == null) {
        break missingId;
      }

      id = R.id.workTelephoneNum;
      TextInputEditText workTelephoneNum = (TextInputEditText) rootView.findViewById(id);
      if (workTelephoneNum == null) {
        break missingId;
      }

      id = R.id.workTelephoneNumField;
      TextInputLayout workTelephoneNumField = (TextInputLayout) rootView.findViewById(id);
      if (workTelephoneNumField == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; the root is cast again for the rootView
      // field, the same object passed as scrollViewEditContact.
      return new FragmentEditContactBinding((ScrollView) rootView, addSocialNetwork,
          editContactFocusView, homeTelephoneNum, homeTelephoneNumField, inputFieldEmail,
          linearLayoutMobilePrefix, mobileLayout, mobileNumber, mobilePrefix, preferContactField,
          preferContactInfo, recyclerViewSocialNetworks, scrollViewEditContact, socialNetworkFacebook,
          socialNetworkFacebookField, socialNetworkGooglePlus, socialNetworkGooglePlusField,
          socialNetworkLinkedIn, socialNetworkLinkedInField, socialNetworkListField,
          socialNetworkPinterest, socialNetworkPinterestField, socialNetworkRenRen,
          socialNetworkRenRenField, socialNetworkSinaWeibo, socialNetworkSinaWeiboField,
          socialNetworkTwitter, socialNetworkTwitterField, socialNetworkWeChat,
          socialNetworkWeChatField, textEmailField, textViewMobileHeading, workTelephoneNum,
          workTelephoneNumField);
    }
    // getResourceName turns the saved integer id into its full package:id/entry name, so the
    // message names the missing view in readable form, and no partial binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
