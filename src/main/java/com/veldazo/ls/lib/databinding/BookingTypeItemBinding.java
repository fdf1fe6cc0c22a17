/*
 * Binds a booking type item layout whose root is a CardView holding a TextView and an
 * AppCompatImageView. The inflate overloads create it from R.layout.booking_type_item. bind finds
 * the two children by ID, reuses the root for itemView, and throws naming the first missing ID.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class BookingTypeItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView classType;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * Same object as the root, not a separate child, so it is always present once bind succeeds.
   */
  @NonNull
  public final CardView itemView;

  private BookingTypeItemBinding(@NonNull CardView rootView, @NonNull TextView classType,
      @NonNull AppCompatImageView imageView, @NonNull CardView itemView) {
    this.rootView = rootView;
    this.classType = classType;
    this.imageView = imageView;
    this.itemView = itemView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the card the parent's layout params without attaching it. Attaching
    // happens only through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.booking_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingTypeItemBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a failed lookup can be named in the exception.
    int id;
    missingId: {
      id = R.id.classType;
      TextView classType = (TextView) rootView.findViewById(id);
      if (classType == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = (AppCompatImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // Taken from the root by cast instead of findViewById, so it can never cause the
      // missing-view error. A non-CardView root fails here with ClassCastException.
      CardView itemView = (CardView) rootView;

      return new BookingTypeItemBinding((CardView) rootView, classType, imageView, itemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
