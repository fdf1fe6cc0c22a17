/*
 * Exposes the six child views of the activity_edit_profile layout as typed fields, with the
 * RelativeLayout root returned by getRoot. inflate builds the tree from the layout and passes it
 * to bind, and bind can also wrap a tree the caller already inflated. Lookups in bind run in a
 * fixed order and stop at the first id that is absent. A binding is therefore built only when
 * every field is non-null.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivityEditProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeEditProfile;

  @NonNull
  public final CardView editProfileCardView;

  @NonNull
  public final TextView editProfileHeading;

  /**
   * Holds the container view found by id; this class only keeps the reference and places nothing
   * in it.
   */
  @NonNull
  public final FragmentContainerView fragmentEditProfile;

  @NonNull
  public final LinearLayout loadingEditProfile;

  @NonNull
  public final Button save;

  private ActivityEditProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeEditProfile, @NonNull CardView editProfileCardView,
      @NonNull TextView editProfileHeading, @NonNull FragmentContainerView fragmentEditProfile,
      @NonNull LinearLayout loadingEditProfile, @NonNull Button save) {
    this.rootView = rootView;
    this.closeEditProfile = closeEditProfile;
    this.editProfileCardView = editProfileCardView;
    this.editProfileHeading = editProfileHeading;
    this.fragmentEditProfile = fragmentEditProfile;
    this.loadingEditProfile = loadingEditProfile;
    this.save = save;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // parent. Attaching is then done by addView only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the view that was not found,
    // and the exit path below turns it into the message.
    missingId: {
      id = R.id.close_editProfile;
      ImageView closeEditProfile = rootView.findViewById(id);
      if (closeEditProfile == null) {
        break missingId;
      }

      id = R.id.editProfile_cardView;
      CardView editProfileCardView = rootView.findViewById(id);
      if (editProfileCardView == null) {
        break missingId;
      }

      id = R.id.editProfile_heading;
      TextView editProfileHeading = rootView.findViewById(id);
      if (editProfileHeading == null) {
        break missingId;
      }

      id = R.id.fragment_editProfile;
      FragmentContainerView fragmentEditProfile = rootView.findViewById(id);
      if (fragmentEditProfile == null) {
        break missingId;
      }

      id = R.id.loading_editProfile;
      LinearLayout loadingEditProfile = rootView.findViewById(id);
      if (loadingEditProfile == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      // The cast requires the bound tree's root to be a RelativeLayout and throws
      // ClassCastException otherwise; it runs only after all six lookups succeed.
      return new ActivityEditProfileBinding((RelativeLayout) rootView, closeEditProfile,
          editProfileCardView, editProfileHeading, fragmentEditProfile, loadingEditProfile, save);
    }
    // Example: if close_editProfile and editProfile_cardView resolve but editProfile_heading does
    // not, the exception text ends with the resource name for editProfile_heading. In that case
    // fragment_editProfile, loading_editProfile and save are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
