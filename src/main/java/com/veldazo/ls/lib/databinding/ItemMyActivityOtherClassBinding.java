/*
 * Binds item_my_activity_other_class, a CardView root whose eight required children, six TextViews
 * and two plain Views, become public final fields. inflate creates the tree and delegates to bind.
 * bind looks the ids up in field order, stops at the first one missing and reports it by resource
 * name through a NullPointerException.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ItemMyActivityOtherClassBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView attendedTextView;

  @NonNull
  public final View colorView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView levelTextView;

  @NonNull
  public final View lineView;

  @NonNull
  public final TextView teacherTextView;

  @NonNull
  public final TextView teacherTitleTextView;

  @NonNull
  public final TextView titleTextView;

  private ItemMyActivityOtherClassBinding(@NonNull CardView rootView,
      @NonNull TextView attendedTextView, @NonNull View colorView, @NonNull TextView dateTextView,
      @NonNull TextView levelTextView, @NonNull View lineView, @NonNull TextView teacherTextView,
      @NonNull TextView teacherTitleTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.attendedTextView = attendedTextView;
    this.colorView = colorView;
    this.dateTextView = dateTextView;
    this.levelTextView = levelTextView;
    this.lineView = lineView;
    this.teacherTextView = teacherTextView;
    this.teacherTitleTextView = teacherTitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyActivityOtherClassBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params are built from the XML root's layout_
    // attributes and the card is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyActivityOtherClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the view; attaching is done
    // just below. When attachToParent is true, a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_my_activity_other_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyActivityOtherClassBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing id is reported by name.
    int id;
    // Each failed lookup breaks out of this block with id left on that lookup, which is the only
    // way to reach the exception.
    missingId: {
      id = R.id.attendedTextView;
      TextView attendedTextView = rootView.findViewById(id);
      if (attendedTextView == null) {
        break missingId;
      }

      id = R.id.colorView;
      // colorView and lineView are plain Views, so any widget type with these ids passes. The six
      // TextView lookups throw a ClassCastException on a widget of another type.
      View colorView = rootView.findViewById(id);
      if (colorView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = rootView.findViewById(id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.levelTextView;
      TextView levelTextView = rootView.findViewById(id);
      if (levelTextView == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.teacherTextView;
      TextView teacherTextView = rootView.findViewById(id);
      if (teacherTextView == null) {
        break missingId;
      }

      id = R.id.teacherTitleTextView;
      TextView teacherTitleTextView = rootView.findViewById(id);
      if (teacherTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root must be a CardView for this cast to succeed.
      return new ItemMyActivityOtherClassBinding((CardView) rootView, attendedTextView, colorView,
          dateTextView, levelTextView, lineView, teacherTextView, teacherTitleTextView,
          titleTextView);
    }
    // For example, a tree holding attendedTextView, colorView and dateTextView but no
    // levelTextView leaves id at R.id.levelTextView. The four later ids are skipped, and the
    // message ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
