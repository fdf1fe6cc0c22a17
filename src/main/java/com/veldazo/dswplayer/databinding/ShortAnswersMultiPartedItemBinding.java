/*
 * Binds the short_answers_multi_parted_item layout, a RelativeLayout root holding a
 * BaseGenericView with id customMediaInstruction and a RecyclerView with id questionItems. inflate
 * creates the view and passes it to bind. bind finds both children, the media view first, and
 * returns the binding or throws naming the first one missing.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;
import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView;

public final class ShortAnswersMultiPartedItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaseGenericView customMediaInstruction;

  @NonNull
  public final RecyclerView questionItems;

  private ShortAnswersMultiPartedItemBinding(@NonNull RelativeLayout rootView,
      @NonNull BaseGenericView customMediaInstruction, @NonNull RecyclerView questionItems) {
    this.rootView = rootView;
    this.customMediaInstruction = customMediaInstruction;
    this.questionItems = questionItems;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortAnswersMultiPartedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the layout params declared on the root in the layout are dropped and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortAnswersMultiPartedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the root layout params of the parent's type; when
    // attachToParent is true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.short_answers_multi_parted_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortAnswersMultiPartedItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.customMediaInstruction;
      BaseGenericView customMediaInstruction = rootView.findViewById(id);
      if (customMediaInstruction == null) {
        break missingId;
      }

      id = R.id.questionItems;
      // bind sets no adapter or layout manager on this RecyclerView, and it shows no items until
      // the caller supplies both.
      RecyclerView questionItems = rootView.findViewById(id);
      if (questionItems == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after both lookups have succeeded.
      return new ShortAnswersMultiPartedItemBinding((RelativeLayout) rootView,
          customMediaInstruction, questionItems);
    }
    // If customMediaInstruction is found but questionItems is not, id still equals questionItems
    // and the message names it in full.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
