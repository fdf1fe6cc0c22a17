/*
 * Gives typed access to the views of the fragment_more layout, a screen of profile, menu rows and
 * footer texts under a FrameLayout root. The inflate overloads build the view tree and hand its
 * root to bind, which looks up each expected child ID in a fixed order and passes the found views
 * to the private constructor. The fields are final, set once there, and read directly by callers
 * afterwards. A layout missing any of these IDs makes bind throw instead of returning a binding
 * with empty fields.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;
import com.veldazo.ls.lib.utils.CustomRoundImage;

/**
 * Every public field holds a view found inside rootView, so a binding stays tied to the one view
 * tree it was built from.
 */
public final class FragmentMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView about;

  @NonNull
  public final ImageView aboutIcon;

  @NonNull
  public final View aboutLine;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView copyRight;

  @NonNull
  public final RelativeLayout dsw;

  @NonNull
  public final ImageView dswIcon;

  @NonNull
  public final View dswLine;

  @NonNull
  public final TextView dswText;

  @NonNull
  public final LinearLayout footers;

  @NonNull
  public final TextView icpNumber;

  @NonNull
  public final LinearLayout logOut;

  @NonNull
  public final ImageView logoutIcon;

  @NonNull
  public final View logoutLine;

  @NonNull
  public final RelativeLayout myProfile;

  @NonNull
  public final ImageView myProfileIcon;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final ImageView privacyPolicyIcon;

  @NonNull
  public final View privacyPolicyLine;

  @NonNull
  public final View profileLine;

  @NonNull
  public final ImageView profileNext;

  @NonNull
  public final LinearLayout profilePic;

  @NonNull
  public final TextView rightReserved;

  @NonNull
  public final TextView settings;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final View settingsLine;

  @NonNull
  public final TextView support;

  @NonNull
  public final ImageView supportIcon;

  @NonNull
  public final View supportLine;

  @NonNull
  public final TextView termsAndConditions;

  @NonNull
  public final ImageView termsAndConditionsIcon;

  @NonNull
  public final View termsAndConditionsLine;

  @NonNull
  public final LinearLayout userInfo;

  @NonNull
  public final TextView userName;

  @NonNull
  public final CustomRoundImage userProfileImage;

  @NonNull
  public final TextView version;

  private FragmentMoreBinding(@NonNull FrameLayout rootView, @NonNull TextView about,
      @NonNull ImageView aboutIcon, @NonNull View aboutLine, @NonNull View bottomLine,
      @NonNull TextView copyRight, @NonNull RelativeLayout dsw, @NonNull ImageView dswIcon,
      @NonNull View dswLine, @NonNull TextView dswText, @NonNull LinearLayout footers,
      @NonNull TextView icpNumber, @NonNull LinearLayout logOut, @NonNull ImageView logoutIcon,
      @NonNull View logoutLine, @NonNull RelativeLayout myProfile, @NonNull ImageView myProfileIcon,
      @NonNull TextView privacyPolicy, @NonNull ImageView privacyPolicyIcon,
      @NonNull View privacyPolicyLine, @NonNull View profileLine, @NonNull ImageView profileNext,
      @NonNull LinearLayout profilePic, @NonNull TextView rightReserved, @NonNull TextView settings,
      @NonNull ImageView settingsIcon, @NonNull View settingsLine, @NonNull TextView support,
      @NonNull ImageView supportIcon, @NonNull View supportLine,
      @NonNull TextView termsAndConditions, @NonNull ImageView termsAndConditionsIcon,
      @NonNull View termsAndConditionsLine, @NonNull LinearLayout userInfo,
      @NonNull TextView userName, @NonNull CustomRoundImage userProfileImage,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.about = about;
    this.aboutIcon = aboutIcon;
    this.aboutLine = aboutLine;
    this.bottomLine = bottomLine;
    this.copyRight = copyRight;
    this.dsw = dsw;
    this.dswIcon = dswIcon;
    this.dswLine = dswLine;
    this.dswText = dswText;
    this.footers = footers;
    this.icpNumber = icpNumber;
    this.logOut = logOut;
    this.logoutIcon = logoutIcon;
    this.logoutLine = logoutLine;
    this.myProfile = myProfile;
    this.myProfileIcon = myProfileIcon;
    this.privacyPolicy = privacyPolicy;
    this.privacyPolicyIcon = privacyPolicyIcon;
    this.privacyPolicyLine = privacyPolicyLine;
    this.profileLine = profileLine;
    this.profileNext = profileNext;
    this.profilePic = profilePic;
    this.rightReserved = rightReserved;
    this.settings = settings;
    this.settingsIcon = settingsIcon;
    this.settingsLine = settingsLine;
    this.support = support;
    this.supportIcon = supportIcon;
    this.supportLine = supportLine;
    this.termsAndConditions = termsAndConditions;
    this.termsAndConditionsIcon = termsAndConditionsIcon;
    this.termsAndConditionsLine = termsAndConditionsLine;
    this.userInfo = userInfo;
    this.userName = userName;
    this.userProfileImage = userProfileImage;
    this.version = version;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same instance on every call, the root of the inflated or bound tree, not the
    // parent it may have been attached to.
    return rootView;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the inflater has no container to build layout params from, so layout
    // attributes on the XML root are not applied until some caller adds the view to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asks for attachment. The
    // parent is still passed so the root gets layout params fitting that container, and the return
    // value is the layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    // Attachment happens here by hand instead; attachToParent set to true requires a non-null
    // parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the layout root whether or not it was attached, so the view lookups cover
    // exactly this inflated tree.
    return bind(root);
  }

  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report that view's ID.
    int id;
    // The local id is assigned before each lookup, so when a break leaves the block it still holds
    // the ID that failed. For example, if about and aboutIcon are found but aboutLine is not, the
    // break happens with id equal to R.id.aboutLine and the error below names that view. The
    // checks run top to bottom, so only the first missing view is reported even if several are
    // absent.
    missingId: {
      id = R.id.about;
      // findViewById searches rootView and its descendants and infers the target type from the
      // variable; a view whose class does not fit, such as a plain View under this ID, fails with
      // ClassCastException at this assignment rather than reaching the null check.
      TextView about = rootView.findViewById(id);
      if (about == null) {
        break missingId;
      }

      id = R.id.aboutIcon;
      ImageView aboutIcon = rootView.findViewById(id);
      if (aboutIcon == null) {
        break missingId;
      }

      id = R.id.aboutLine;
      View aboutLine = rootView.findViewById(id);
      if (aboutLine == null) {
        break missingId;
      }

      id = R.id.bottomLine;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.copyRight;
      TextView copyRight = rootView.findViewById(id);
      if (copyRight == null) {
        break missingId;
      }

      id = R.id.dsw;
      RelativeLayout dsw = rootView.findViewById(id);
      if (dsw == null) {
        break missingId;
      }

      id = R.id.dswIcon;
      ImageView dswIcon = rootView.findViewById(id);
      if (dswIcon == null) {
        break missingId;
      }

      id = R.id.dswLine;
      View dswLine = rootView.findViewById(id);
      if (dswLine == null) {
        break missingId;
      }

      id = R.id.dswText;
      TextView dswText = rootView.findViewById(id);
      if (dswText == null) {
        break missingId;
      }

      id = R.id.footers;
      LinearLayout footers = rootView.findViewById(id);
      if (footers == null) {
        break missingId;
      }

      id = R.id.icpNumber;
      TextView icpNumber = rootView.findViewById(id);
      if (icpNumber == null) {
        break missingId;
      }

      id = R.id.logOut;
      LinearLayout logOut = rootView.findViewById(id);
      if (logOut == null) {
        break missingId;
      }

      id = R.id.logoutIcon;
      ImageView logoutIcon = rootView.findViewById(id);
      if (logoutIcon == null) {
        break missingId;
      }

      id = R.id.logoutLine;
      View logoutLine = rootView.findViewById(id);
      if (logoutLine == null) {
        break missingId;
      }

      id = R.id.myProfile;
      RelativeLayout myProfile = rootView.findViewById(id);
      if (myProfile == null) {
        break missingId;
      }

      id = R.id.myProfileIcon;
      ImageView myProfileIcon = rootView.findViewById(id);
      if (myProfileIcon == null) {
        break missingId;
      }

      id = R.id.privacyPolicy;
      TextView privacyPolicy = rootView.findViewById(id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.privacyPolicyIcon;
      ImageView privacyPolicyIcon = rootView.findViewById(id);
      if (privacyPolicyIcon == null) {
        break missingId;
      }

      id = R.id.privacyPolicyLine;
      View privacyPolicyLine = rootView.findViewById(id);
      if (privacyPolicyLine == null) {
        break missingId;
      }

      id = R.id.profileLine;
      View profileLine = rootView.findViewById(id);
      if (profileLine == null) {
        break missingId;
      }

      id = R.id.profileNext;
      ImageView profileNext = rootView.findViewById(id);
      if (profileNext == null) {
        break missingId;
      }

      // The resource ID here is profile_pic while the field is profilePic; a rename on either side
      // must keep this pairing.
      id = R.id.profile_pic;
      LinearLayout profilePic = rootView.findViewById(id);
      if (profilePic == null) {
        break missingId;
      }

      id = R.id.rightReserved;
      TextView rightReserved = rootView.findViewById(id);
      if (rightReserved == null) {
        break missingId;
      }

      id = R.id.settings;
      TextView settings = rootView.findViewById(id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.settingsIcon;
      ImageView settingsIcon = rootView.findViewById(id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = R.id.settingsLine;
      View settingsLine = rootView.findViewById(id);
      if (settingsLine == null) {
        break missingId;
      }

      id = R.id.support;
      TextView support = rootView.findViewById(id);
      if (support == null) {
        break missingId;
      }

      id = R.id.supportIcon;
      ImageView supportIcon = rootView.findViewById(id);
      if (supportIcon == null) {
        break missingId;
      }

      id = R.id.supportLine;
      View supportLine = rootView.findViewById(id);
      if (supportLine == null) {
        break missingId;
      }

      id = R.id.termsAndConditions;
      TextView termsAndConditions = rootView.findViewById(id);
      if (termsAndConditions == null) {
        break missingId;
      }

      id = R.id.termsAndConditionsIcon;
      ImageView termsAndConditionsIcon = rootView.findViewById(id);
      if (termsAndConditionsIcon == null) {
        break missingId;
      }

      id = R.id.termsAndConditionsLine;
      View termsAndConditionsLine = rootView.findViewById(id);
      if (termsAndConditionsLine == null) {
        break missingId;
      }

      id = R.id.userInfo;
      LinearLayout userInfo = rootView.findViewById(id);
      if (userInfo == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userProfileImage;
      // The view under this ID must be a CustomRoundImage or a subclass of it, unlike the other
      // image rows, which only need to be an ImageView.
      CustomRoundImage userProfileImage = rootView.findViewById(id);
      if (userProfileImage == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      // Reached only when no check broke out of the block, so every argument is non-null at this
      // point; the cast then requires the root itself to be a FrameLayout.
      return new FragmentMoreBinding((FrameLayout) rootView, about, aboutIcon, aboutLine,
          bottomLine, copyRight, dsw, dswIcon, dswLine, dswText, footers, icpNumber, logOut,
          logoutIcon, logoutLine, myProfile, myProfileIcon, privacyPolicy, privacyPolicyIcon,
          privacyPolicyLine, profileLine, profileNext, profilePic, rightReserved, settings,
          settingsIcon, settingsLine, support, supportIcon, supportLine, termsAndConditions,
          termsAndConditionsIcon, termsAndConditionsLine, userInfo, userName, userProfileImage,
          version);
    }
    // getResourceName turns the numeric ID back into its full resource name, with package, type
    // and entry, so the message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException is thrown on purpose and carries the resource name, so a layout
    // that lacks one of these views fails at bind time with that name instead of failing later at
    // some field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
