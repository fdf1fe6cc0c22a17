/*
 * Binds the activity_image_credits layout: an ImageView, a CardView and a RecyclerView beneath a
 * ConstraintLayout root. inflate creates the tree and hands it to bind, which finds the three
 * children by id in that order. The RecyclerView is returned as found, with no adapter or layout
 * manager set here.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivityImageCreditsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aboutBack;

  @NonNull
  public final CardView aboutHead;

  @NonNull
  public final RecyclerView creditsRecyclerView;

  private ActivityImageCreditsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView aboutBack, @NonNull CardView aboutHead,
      @NonNull RecyclerView creditsRecyclerView) {
    this.rootView = rootView;
    this.aboutBack = aboutBack;
    this.aboutHead = aboutHead;
    this.creditsRecyclerView = creditsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageCreditsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached, without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageCreditsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout's own root. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_image_credits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageCreditsBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id naming that view, skipping the constructor.
    missingId: {
      id = R.id.aboutBack;
      ImageView aboutBack = rootView.findViewById(id);
      if (aboutBack == null) {
        break missingId;
      }

      id = R.id.aboutHead;
      CardView aboutHead = rootView.findViewById(id);
      if (aboutHead == null) {
        break missingId;
      }

      id = R.id.creditsRecyclerView;
      RecyclerView creditsRecyclerView = rootView.findViewById(id);
      if (creditsRecyclerView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, else ClassCastException.
      return new ActivityImageCreditsBinding((ConstraintLayout) rootView, aboutBack, aboutHead,
          creditsRecyclerView);
    }
    // Example: if aboutBack is absent, the message names aboutBack's resource and the other two
    // ids are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
