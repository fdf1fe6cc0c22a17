/*
 * Binds the login screen: a CoordinatorLayout root holding several nested layouts, a card, a
 * FrameLayout, a logo image, a text view and a progress container. inflate creates the layout and
 * passes its root to bind, which looks up nine required views in order and throws on the first one
 * missing. One view, relativeLayout, is looked up without a check, so the binding can be built
 * with it null; every other field is certain to be non-null once construction succeeds. rootLayout
 * and getRoot both refer to the layout root itself.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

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

  @NonNull
  public final ConstraintLayout loginRoot;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final TextView needSupportLink;

  @NonNull
  public final LinearLayout progressContainerLogin;

  /**
   * Callers must check this field for null before using it, because bind stores whatever
   * findViewById returned for it.
   */
  @Nullable
  public final RelativeLayout relativeLayout;

  /**
   * Same object as rootView; bind assigns the root here instead of searching for it by ID.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  private ActivityLoginBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout footer,
      @NonNull CardView fragmentCardView, @NonNull FrameLayout loginFragment,
      @NonNull RelativeLayout loginPort, @NonNull RelativeLayout loginPortLand,
      @NonNull ConstraintLayout loginRoot, @NonNull ImageView logoImageView,
      @NonNull TextView needSupportLink, @NonNull LinearLayout progressContainerLogin,
      @Nullable RelativeLayout relativeLayout, @NonNull CoordinatorLayout rootLayout) {
    this.rootView = rootView;
    this.footer = footer;
    this.fragmentCardView = fragmentCardView;
    this.loginFragment = loginFragment;
    this.loginPort = loginPort;
    this.loginPortLand = loginPortLand;
    this.loginRoot = loginRoot;
    this.logoImageView = logoImageView;
    this.needSupportLink = needSupportLink;
    this.progressContainerLogin = progressContainerLogin;
    this.relativeLayout = relativeLayout;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root stays detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root, not the parent. The
    // parent only provides layout parameters, and the attaching is left to addView below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // A true value requires a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Tracks the ID being checked so the error code after the block can name it.
    int id;
    missingId: {
      id = R.id.footer;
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

      id = R.id.progressContainerLogin;
      LinearLayout progressContainerLogin = rootView.findViewById(id);
      if (progressContainerLogin == null) {
        break missingId;
      }

      // Optional view: present in only some layout variants
      RelativeLayout relativeLayout = rootView.findViewById(R.id.relativeLayout);

      // The cast runs only after the required lookups pass, so a root of another type throws
      // ClassCastException rather than the missing-view error.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      return new ActivityLoginBinding((CoordinatorLayout) rootView, footer, fragmentCardView,
          loginFragment, loginPort, loginPortLand, loginRoot, logoImageView, needSupportLink,
          progressContainerLogin, relativeLayout, rootLayout);
    }
    // Reached only through a break. getResourceName gives the package:type/entry name of the first
    // missing ID; for example, when footer is absent the message names the footer ID, whatever the
    // state of the later views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
