/*
 * Holds typed references to the activity_my_profile layout: thirteen child views plus the root
 * CoordinatorLayout. The inflate overloads create the tree and hand its root to bind. bind looks
 * up each child by id in alphabetical order of field name and stops at the first one it cannot
 * find, reporting it by resource name. Otherwise bind passes everything to the private
 * constructor. The root is kept in the private rootView returned by getRoot and is also exposed as
 * rootProfile.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.veldazo.ls.lib.R;
import com.veldazo.ls.lib.utils.CustomRoundImage;

public final class ActivityMyProfileBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout myProfilePage;

  @NonNull
  public final ImageView profileBack;

  @NonNull
  public final ConstraintLayout profileCard;

  @NonNull
  public final FrameLayout profileFragment;

  @NonNull
  public final CardView profileHead;

  /**
   * Typed as the project's CustomRoundImage, so the view at this id must be of that class or the
   * assignment in bind fails.
   */
  @NonNull
  public final CustomRoundImage profileImage;

  @NonNull
  public final ImageView profileImageEdit;

  @NonNull
  public final LinearLayout profileLoading;

  @NonNull
  public final LinearLayout profileTabs;

  /**
   * Refers to the same object as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final CoordinatorLayout rootProfile;

  @NonNull
  public final TabItem tabAbout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TabItem tabProgress;

  @NonNull
  public final TextView userName;

  private ActivityMyProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout myProfilePage, @NonNull ImageView profileBack,
      @NonNull ConstraintLayout profileCard, @NonNull FrameLayout profileFragment,
      @NonNull CardView profileHead, @NonNull CustomRoundImage profileImage,
      @NonNull ImageView profileImageEdit, @NonNull LinearLayout profileLoading,
      @NonNull LinearLayout profileTabs, @NonNull CoordinatorLayout rootProfile,
      @NonNull TabItem tabAbout, @NonNull TabLayout tabLayout, @NonNull TabItem tabProgress,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.myProfilePage = myProfilePage;
    this.profileBack = profileBack;
    this.profileCard = profileCard;
    this.profileFragment = profileFragment;
    this.profileHead = profileHead;
    this.profileImage = profileImage;
    this.profileImageEdit = profileImageEdit;
    this.profileLoading = profileLoading;
    this.profileTabs = profileTabs;
    this.rootProfile = rootProfile;
    this.tabAbout = tabAbout;
    this.tabLayout = tabLayout;
    this.tabProgress = tabProgress;
    this.userName = userName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater apply the parent's layout
    // params while still returning the layout root, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_my_profile, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyProfileBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Each null result breaks out of this block to the throw below, skipping the constructor call.
    // Lookups after the first missing view are never made, so only that one is named.
    missingId: {
      id = R.id.myProfilePage;
      // findViewById is generic, so each assignment casts the found view. A view of another class
      // at this id throws ClassCastException instead of reaching the null check.
      ConstraintLayout myProfilePage = rootView.findViewById(id);
      if (myProfilePage == null) {
        break missingId;
      }

      id = R.id.profileBack;
      ImageView profileBack = rootView.findViewById(id);
      if (profileBack == null) {
        break missingId;
      }

      id = R.id.profileCard;
      ConstraintLayout profileCard = rootView.findViewById(id);
      if (profileCard == null) {
        break missingId;
      }

      id = R.id.profileFragment;
      FrameLayout profileFragment = rootView.findViewById(id);
      if (profileFragment == null) {
        break missingId;
      }

      id = R.id.profileHead;
      CardView profileHead = rootView.findViewById(id);
      if (profileHead == null) {
        break missingId;
      }

      id = R.id.profileImage;
      CustomRoundImage profileImage = rootView.findViewById(id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileImageEdit;
      ImageView profileImageEdit = rootView.findViewById(id);
      if (profileImageEdit == null) {
        break missingId;
      }

      id = R.id.profileLoading;
      LinearLayout profileLoading = rootView.findViewById(id);
      if (profileLoading == null) {
        break missingId;
      }

      id = R.id.profileTabs;
      LinearLayout profileTabs = rootView.findViewById(id);
      if (profileTabs == null) {
        break missingId;
      }

      // The root must itself be a CoordinatorLayout. This cast runs after the nine lookups above
      // and before the tab lookups, so a wrong root class fails here only if those nine views
      // exist.
      CoordinatorLayout rootProfile = (CoordinatorLayout) rootView;

      id = R.id.tabAbout;
      TabItem tabAbout = rootView.findViewById(id);
      if (tabAbout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabProgress;
      TabItem tabProgress = rootView.findViewById(id);
      if (tabProgress == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // Arguments follow the constructor's alphabetical parameter order, with the root cast a
      // second time for the rootView slot.
      return new ActivityMyProfileBinding((CoordinatorLayout) rootView, myProfilePage, profileBack,
          profileCard, profileFragment, profileHead, profileImage, profileImageEdit, profileLoading,
          profileTabs, rootProfile, tabAbout, tabLayout, tabProgress, userName);
    }
    // For example, if userName is absent, every earlier lookup has succeeded and the message ends
    // in "id/userName".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
