/*
 * Binds the secondary_view layout: a RelativeLayout root with a RelativeLayout header, a
 * ScrollView body, an ImageView, two TextViews (Continue and seeMore) and a BaseGenericView. bind
 * resolves all six children by id in a fixed order and passes them to the private constructor;
 * inflate only creates the tree and delegates to bind. A child missing from the layout makes bind
 * throw NullPointerException with the full name of the first absent id.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;
import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView;

public final class SecondaryViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView Continue;

  @NonNull
  public final ScrollView secondaryContentBody;

  @NonNull
  public final RelativeLayout secondaryContentHeader;

  @NonNull
  public final ImageView secondaryExpand;

  /**
   * BaseGenericView is assigned straight from findViewById, whose generic result is bounded by
   * View, so it must be a View subclass.
   */
  @NonNull
  public final BaseGenericView secondaryMedia;

  @NonNull
  public final TextView seeMore;

  private SecondaryViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView Continue,
      @NonNull ScrollView secondaryContentBody, @NonNull RelativeLayout secondaryContentHeader,
      @NonNull ImageView secondaryExpand, @NonNull BaseGenericView secondaryMedia,
      @NonNull TextView seeMore) {
    this.rootView = rootView;
    this.Continue = Continue;
    this.secondaryContentBody = secondaryContentBody;
    this.secondaryContentHeader = secondaryContentHeader;
    this.secondaryExpand = secondaryExpand;
    this.secondaryMedia = secondaryMedia;
    this.seeMore = seeMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecondaryViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view detached; the caller adds getRoot to its own hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecondaryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params; with attachToParent true, a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.secondary_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecondaryViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.Continue;
      TextView Continue = rootView.findViewById(id);
      if (Continue == null) {
        break missingId;
      }

      // The expected types are fixed by these local declarations. If the layout puts a different
      // view type under one of these ids, the assignment throws ClassCastException rather than the
      // missing-view error.
      id = R.id.secondaryContentBody;
      ScrollView secondaryContentBody = rootView.findViewById(id);
      if (secondaryContentBody == null) {
        break missingId;
      }

      id = R.id.secondaryContentHeader;
      RelativeLayout secondaryContentHeader = rootView.findViewById(id);
      if (secondaryContentHeader == null) {
        break missingId;
      }

      id = R.id.secondaryExpand;
      ImageView secondaryExpand = rootView.findViewById(id);
      if (secondaryExpand == null) {
        break missingId;
      }

      id = R.id.secondaryMedia;
      BaseGenericView secondaryMedia = rootView.findViewById(id);
      if (secondaryMedia == null) {
        break missingId;
      }

      id = R.id.seeMore;
      TextView seeMore = rootView.findViewById(id);
      if (seeMore == null) {
        break missingId;
      }

      // The root itself is never looked up, so only its cast to RelativeLayout can fail at this
      // point.
      return new SecondaryViewBinding((RelativeLayout) rootView, Continue, secondaryContentBody,
          secondaryContentHeader, secondaryExpand, secondaryMedia, seeMore);
    }
    // For example, a layout without seeMore but with the other five views gets here with id equal
    // to seeMore, and the message gives that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
