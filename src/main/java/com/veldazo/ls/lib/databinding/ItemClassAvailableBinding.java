/*
 * Wraps one list item layout for a class entry, with typed references to its text views, action
 * buttons, containers and a plain View, and with the ConstraintLayout root also exposed as
 * itemContainer. Both inflate overloads hand their result to bind. bind looks up fifteen children
 * in a fixed order and throws on the first one missing, so a built binding has every field set.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

/**
 * The private constructor and final fields tie each instance to the one view tree found at bind
 * time; a new tree needs a new call to bind.
 */
public final class ItemClassAvailableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addToStandby;

  @NonNull
  public final TextView bookBtn;

  @NonNull
  public final RelativeLayout bookContainer;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout dateContainer;

  @NonNull
  public final TextView day;

  @NonNull
  public final TextView description;

  /**
   * Not looked up: bind assigns it from the cast root, so this field and getRoot return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final TextView joinBtn;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView timingTv;

  @NonNull
  public final TextView title;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View view;

  /**
   * The argument order must match the call in bind; swapping two TextView arguments would still
   * compile but exchange the fields.
   */
  private ItemClassAvailableBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addToStandby, @NonNull TextView bookBtn,
      @NonNull RelativeLayout bookContainer, @NonNull TextView cancelBtn,
      @NonNull LinearLayout contentContainer, @NonNull TextView date,
      @NonNull LinearLayout dateContainer, @NonNull TextView day, @NonNull TextView description,
      @NonNull ConstraintLayout itemContainer, @NonNull TextView joinBtn,
      @NonNull TextView message, @NonNull TextView subTitle, @NonNull TextView timingTv,
      @NonNull TextView title, @NonNull View view) {
    this.rootView = rootView;
    this.addToStandby = addToStandby;
    this.bookBtn = bookBtn;
    this.bookContainer = bookContainer;
    this.cancelBtn = cancelBtn;
    this.contentContainer = contentContainer;
    this.date = date;
    this.dateContainer = dateContainer;
    this.day = day;
    this.description = description;
    this.itemContainer = itemContainer;
    this.joinBtn = joinBtn;
    this.message = message;
    this.subTitle = subTitle;
    this.timingTv = timingTv;
    this.title = title;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClassAvailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClassAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the item root rather than the parent because attach is false; the parent only
    // provides layout params.
    View root = inflater.inflate(R.layout.item_class_available, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClassAvailableBinding bind(@NonNull View rootView) {
    // On the first missing view, jump out and report its resource name.
    int id;
    // A null lookup breaks out of this labeled block and skips the return, leaving id at the
    // failing resource. For instance, if joinBtn and title are both missing, joinBtn is reported
    // because it is searched first.
    missingId: {
      id = R.id.addToStandby;
      // findViewById searches the whole subtree below rootView, so how deeply the view is nested
      // in the layout does not matter.
      TextView addToStandby = rootView.findViewById(id);
      if (addToStandby == null) {
        break missingId;
      }

      id = R.id.bookBtn;
      TextView bookBtn = rootView.findViewById(id);
      if (bookBtn == null) {
        break missingId;
      }

      id = R.id.bookContainer;
      RelativeLayout bookContainer = rootView.findViewById(id);
      if (bookContainer == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.dateContainer;
      LinearLayout dateContainer = rootView.findViewById(id);
      if (dateContainer == null) {
        break missingId;
      }

      id = R.id.day;
      TextView day = rootView.findViewById(id);
      if (day == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      // The cast comes after the description lookup, so a missing view among the first nine
      // lookups is reported before a root of the wrong type throws ClassCastException.
      ConstraintLayout itemContainer = (ConstraintLayout) rootView;

      id = R.id.joinBtn;
      TextView joinBtn = rootView.findViewById(id);
      if (joinBtn == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.timingTv;
      TextView timingTv = rootView.findViewById(id);
      if (timingTv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // This result is assigned to a plain View, so this id is checked only for presence, never
      // for a particular widget type.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The first argument and itemContainer are the same cast root.
      return new ItemClassAvailableBinding((ConstraintLayout) rootView, addToStandby, bookBtn,
          bookContainer, cancelBtn, contentContainer, date, dateContainer, day, description,
          itemContainer, joinBtn, message, subTitle, timingTv, title, view);
    }
    // Reached only through a break; the resource name puts the package, type and entry of the
    // failing id into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
