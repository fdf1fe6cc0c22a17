/*
 * Binds the activity_certificate layout, whose root is a ConstraintLayout, to fields for a logo, a
 * support link, a footer, a CardView holding a FrameLayout, and several nested layouts. The
 * inflate overloads create the tree and pass it to bind. bind resolves the nine children by id in
 * a fixed order and constructs the binding only if all are present. loginPort and loginPortLand
 * are both required, so any layout variant lacking either one makes bind throw.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivityCertificateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final CardView fragmentCardView;

  @NonNull
  public final FrameLayout loginFragment;

  @NonNull
  public final RelativeLayout loginPort;

  @NonNull
  public final RelativeLayout loginPortLand;

  /**
   * Found through findViewById like the other children. Because that search checks the root first,
   * this field refers to the root itself if the root carries this id.
   */
  @NonNull
  public final ConstraintLayout loginRoot;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final TextView needSupportLink;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Only bind calls this, after every view has been found, so every final field is non-null for
   * the life of the binding.
   */
  private ActivityCertificateBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout footer, @NonNull CardView fragmentCardView,
      @NonNull FrameLayout loginFragment, @NonNull RelativeLayout loginPort,
      @NonNull RelativeLayout loginPortLand, @NonNull ConstraintLayout loginRoot,
      @NonNull ImageView logoImageView, @NonNull TextView needSupportLink,
      @NonNull RelativeLayout relativeLayout) {
    this.rootView = rootView;
    this.footer = footer;
    this.fragmentCardView = fragmentCardView;
    this.loginFragment = loginFragment;
    this.loginPort = loginPort;
    this.loginPortLand = loginPortLand;
    this.loginRoot = loginRoot;
    this.logoImageView = logoImageView;
    this.needSupportLink = needSupportLink;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    // A parentless inflate leaves the root without container-derived layout parameters and
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent is passed only so the root's layout parameters match
    // it. addView then attaches on request, and needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_certificate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCertificateBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Assigning id before each lookup keeps the id of the failed search available after the
      // break. For example, if footer is found but fragmentCardView is not, the message names
      // fragmentCardView.
      id = R.id.footer;
      // The typed assignment checks the class of the found view, so a non-LinearLayout under this
      // id throws ClassCastException rather than the missing-view error.
      LinearLayout footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.fragmentCardView;
      CardView fragmentCardView = rootView.findViewById(id);
      if (fragmentCardView == null) {
        break missingId;
      }

      id = R.id.loginFragment;
      FrameLayout loginFragment = rootView.findViewById(id);
      if (loginFragment == null) {
        break missingId;
      }

      id = R.id.loginPort;
      RelativeLayout loginPort = rootView.findViewById(id);
      if (loginPort == null) {
        break missingId;
      }

      id = R.id.loginPortLand;
      RelativeLayout loginPortLand = rootView.findViewById(id);
      if (loginPortLand == null) {
        break missingId;
      }

      id = R.id.loginRoot;
      ConstraintLayout loginRoot = rootView.findViewById(id);
      if (loginRoot == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = rootView.findViewById(id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.needSupportLink;
      TextView needSupportLink = rootView.findViewById(id);
      if (needSupportLink == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      // This cast runs only after all nine lookups succeed, and throws ClassCastException when the
      // root is not a ConstraintLayout.
      return new ActivityCertificateBinding((ConstraintLayout) rootView, footer, fragmentCardView,
          loginFragment, loginPort, loginPortLand, loginRoot, logoImageView, needSupportLink,
          relativeLayout);
    }
    // getResourceName yields package:type/entry, so a missing needSupportLink produces a message
    // ending in id/needSupportLink.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
