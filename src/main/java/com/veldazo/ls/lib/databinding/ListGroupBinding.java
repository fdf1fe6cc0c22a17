/*
 * Gives typed access to the list_group layout: a LinearLayout root with two TextViews, listTitle
 * and numberList. inflate builds the tree and passes it to bind. bind finds the two children by
 * id, in that order, and returns a binding or throws naming the first missing id.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ListGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listTitle;

  @NonNull
  public final TextView numberList;

  private ListGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView listTitle,
      @NonNull TextView numberList) {
    this.rootView = rootView;
    this.listTitle = listTitle;
    this.numberList = numberList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the attach below happens only when attachToParent is true,
    // and then only with a non-null parent.
    View root = inflater.inflate(R.layout.list_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListGroupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from this block skips the return and leaves id on the failed lookup.
    missingId: {
      id = R.id.listTitle;
      TextView listTitle = rootView.findViewById(id);
      if (listTitle == null) {
        break missingId;
      }

      id = R.id.numberList;
      TextView numberList = rootView.findViewById(id);
      if (numberList == null) {
        break missingId;
      }

      // The LinearLayout cast follows both lookups, so a root of another type holding both ids
      // throws ClassCastException here rather than the missing-view error.
      return new ListGroupBinding((LinearLayout) rootView, listTitle, numberList);
    }
    // Example: if only numberList is absent, listTitle is found, id becomes R.id.numberList, and
    // the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
