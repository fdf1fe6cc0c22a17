/*
 * Binds the views of the level credits screen: a back image, a card, a RecyclerView and a title
 * text. The inflate overloads create the layout and delegate to bind. bind resolves the four IDs
 * in a fixed order and returns a holder whose fields never change, or throws naming the first ID
 * it could not find.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivityLevelCreditsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aboutBack;

  @NonNull
  public final CardView aboutHead;

  /**
   * Only the view reference is held here. The adapter and layout manager are not set in this
   * class, so the caller must attach them before any items appear.
   */
  @NonNull
  public final RecyclerView creditsPdfList;

  @NonNull
  public final TextView levelTitle;

  private ActivityLevelCreditsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView aboutBack, @NonNull CardView aboutHead,
      @NonNull RecyclerView creditsPdfList, @NonNull TextView levelTitle) {
    this.rootView = rootView;
    this.aboutBack = aboutBack;
    this.aboutHead = aboutHead;
    this.creditsPdfList = creditsPdfList;
    this.levelTitle = levelTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLevelCreditsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root keeps no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLevelCreditsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root rather than the parent;
    // addView below attaches it when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_level_credits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLevelCreditsBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a break jumps to the error code after it, with id naming the missing view.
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

      id = R.id.creditsPdfList;
      RecyclerView creditsPdfList = rootView.findViewById(id);
      if (creditsPdfList == null) {
        break missingId;
      }

      id = R.id.levelTitle;
      TextView levelTitle = rootView.findViewById(id);
      if (levelTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new ActivityLevelCreditsBinding((ConstraintLayout) rootView, aboutBack, aboutHead,
          creditsPdfList, levelTitle);
    }
    // getResourceName gives the package:type/entry name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
