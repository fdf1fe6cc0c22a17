/*
 * Binds the credits layout to its two required children, an ImageView and a CardView, under a
 * ConstraintLayout root. The inflate overloads create the tree from
 * R.layout.activity_worksbooks_credits and call bind. bind throws, naming the first absent ID,
 * before any instance is built.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivityWorksbooksCreditsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aboutBack;

  @NonNull
  public final CardView aboutHead;

  private ActivityWorksbooksCreditsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView aboutBack, @NonNull CardView aboutHead) {
    this.rootView = rootView;
    this.aboutBack = aboutBack;
    this.aboutHead = aboutHead;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorksbooksCreditsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorksbooksCreditsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below. attachToParent true assumes parent is non-null.
    View root = inflater.inflate(R.layout.activity_worksbooks_credits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorksbooksCreditsBinding bind(@NonNull View rootView) {
    // Records which lookup is running; if aboutBack is absent, id still holds R.id.aboutBack when
    // the error is built.
    int id;
    missingId: {
      id = R.id.aboutBack;
      ImageView aboutBack = (ImageView) rootView.findViewById(id);
      if (aboutBack == null) {
        break missingId;
      }

      id = R.id.aboutHead;
      CardView aboutHead = (CardView) rootView.findViewById(id);
      if (aboutHead == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The cast requires the root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityWorksbooksCreditsBinding((ConstraintLayout) rootView, aboutBack, aboutHead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
