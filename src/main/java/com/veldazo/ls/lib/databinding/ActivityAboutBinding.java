/*
 * Exposes the eleven child views of the activity_about layout as public final fields on a binding
 * whose root is a ConstraintLayout. The inflate overloads turn the layout resource into a view
 * tree and hand it to bind. bind resolves each id in a fixed order and calls the private
 * constructor only after all eleven lookups succeed. Callers therefore get either a binding with
 * every field set or an exception naming the first absent id.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with the narrower
   * ConstraintLayout type instead of plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aboutBack;

  @NonNull
  public final CardView aboutHead;

  /**
   * Declared as plain View, so the lookup accepts any widget class under this id as long as it is
   * present.
   */
  @NonNull
  public final View imageCreditsLine;

  @NonNull
  public final TextView imageCreditsText;

  @NonNull
  public final LinearLayout privacyLayout;

  @NonNull
  public final View privacyLine;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final LinearLayout termsLayout;

  @NonNull
  public final View termsLine;

  @NonNull
  public final TextView termsText;

  @NonNull
  public final TextView workBookNoticeText;

  private ActivityAboutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView aboutBack,
      @NonNull CardView aboutHead, @NonNull View imageCreditsLine,
      @NonNull TextView imageCreditsText, @NonNull LinearLayout privacyLayout,
      @NonNull View privacyLine, @NonNull TextView privacyText, @NonNull LinearLayout termsLayout,
      @NonNull View termsLine, @NonNull TextView termsText, @NonNull TextView workBookNoticeText) {
    this.rootView = rootView;
    this.aboutBack = aboutBack;
    this.aboutHead = aboutHead;
    this.imageCreditsLine = imageCreditsLine;
    this.imageCreditsText = imageCreditsText;
    this.privacyLayout = privacyLayout;
    this.privacyLine = privacyLine;
    this.privacyText = privacyText;
    this.termsLayout = termsLayout;
    this.termsLine = termsLine;
    this.termsText = termsText;
    this.workBookNoticeText = workBookNoticeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout parameters for the root, and the
    // returned root is not attached anywhere; the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, yet still receives the parent so the root's layout
    // parameters fit it. Attaching happens separately through addView, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the id that was not
      // found. For example, with aboutBack present and aboutHead absent, id equals R.id.aboutHead
      // when control reaches the message.
      id = R.id.aboutBack;
      // findViewById searches rootView itself and then its descendants, returning the first match.
      // The assignment to a typed local checks the view's class, so an id on the wrong widget type
      // throws ClassCastException rather than being reported as missing.
      ImageView aboutBack = rootView.findViewById(id);
      if (aboutBack == null) {
        break missingId;
      }

      id = R.id.aboutHead;
      CardView aboutHead = rootView.findViewById(id);
      if (aboutHead == null) {
        break missingId;
      }

      id = R.id.imageCreditsLine;
      View imageCreditsLine = rootView.findViewById(id);
      if (imageCreditsLine == null) {
        break missingId;
      }

      id = R.id.imageCreditsText;
      TextView imageCreditsText = rootView.findViewById(id);
      if (imageCreditsText == null) {
        break missingId;
      }

      id = R.id.privacyLayout;
      LinearLayout privacyLayout = rootView.findViewById(id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.privacyLine;
      View privacyLine = rootView.findViewById(id);
      if (privacyLine == null) {
        break missingId;
      }

      id = R.id.privacyText;
      TextView privacyText = rootView.findViewById(id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.termsLayout;
      LinearLayout termsLayout = rootView.findViewById(id);
      if (termsLayout == null) {
        break missingId;
      }

      id = R.id.termsLine;
      View termsLine = rootView.findViewById(id);
      if (termsLine == null) {
        break missingId;
      }

      id = R.id.termsText;
      TextView termsText = rootView.findViewById(id);
      if (termsText == null) {
        break missingId;
      }

      id = R.id.workBookNoticeText;
      TextView workBookNoticeText = rootView.findViewById(id);
      if (workBookNoticeText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new ActivityAboutBinding((ConstraintLayout) rootView, aboutBack, aboutHead,
          imageCreditsLine, imageCreditsText, privacyLayout, privacyLine, privacyText, termsLayout,
          termsLine, termsText, workBookNoticeText);
    }
    // getResourceName returns the name as package:type/entry, so a missing termsLine gives a
    // message ending in id/termsLine.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
