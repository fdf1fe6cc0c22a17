/*
 * Binds the item_default_popular_values layout: a NestedScrollView root under which bind expects a
 * heading, a RecyclerView, a noneSelected text and a divider. The inflate overloads build the
 * layout and pass the root to bind. bind looks up those four views by id in order and hands them
 * to the private constructor. The first id not found ends bind with a NullPointerException
 * carrying its resource name, so no binding exists with a missing view.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ItemDefaultPopularValuesBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView headingPopular;

  @NonNull
  public final RecyclerView listPopularValues;

  @NonNull
  public final TextView noneSelected;

  @NonNull
  public final View viewDivider1;

  /**
   * Stores the four views and the root as bind passes them, without checks of its own.
   */
  private ItemDefaultPopularValuesBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView headingPopular, @NonNull RecyclerView listPopularValues,
      @NonNull TextView noneSelected, @NonNull View viewDivider1) {
    this.rootView = rootView;
    this.headingPopular = headingPopular;
    this.listPopularValues = listPopularValues;
    this.noneSelected = noneSelected;
    this.viewDivider1 = viewDivider1;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDefaultPopularValuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDefaultPopularValuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params; addView below attaches it when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_default_popular_values, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDefaultPopularValuesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The lookups run in this order, so if both heading_popular and view_divider_1 were absent,
      // the exception would name heading_popular.
      id = R.id.heading_popular;
      TextView headingPopular = rootView.findViewById(id);
      if (headingPopular == null) {
        break missingId;
      }

      id = R.id.list_popularValues;
      // The generic findViewById casts on assignment, so a view under this id that is not a
      // RecyclerView throws ClassCastException instead of being reported as missing.
      RecyclerView listPopularValues = rootView.findViewById(id);
      if (listPopularValues == null) {
        break missingId;
      }

      id = R.id.noneSelected;
      TextView noneSelected = rootView.findViewById(id);
      if (noneSelected == null) {
        break missingId;
      }

      // Declared as a plain View, so a view of any type with this id satisfies the lookup.
      id = R.id.view_divider_1;
      View viewDivider1 = rootView.findViewById(id);
      if (viewDivider1 == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView only after all four lookups have succeeded; any other
      // root type throws ClassCastException here.
      return new ItemDefaultPopularValuesBinding((NestedScrollView) rootView, headingPopular,
          listPopularValues, noneSelected, viewDivider1);
    }
    // Converts the failed id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
