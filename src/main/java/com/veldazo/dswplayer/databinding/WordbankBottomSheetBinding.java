/*
 * Binds a bottom-sheet layout rooted in a LinearLayout with two text views, a count and a text.
 * Both inflate methods lead to bind, which finds the two views by id and throws, naming the first
 * one that is absent.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;

/**
 * View binding for the wordbank_bottom_sheet layout.
 */
public final class WordbankBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView wordbankCount;

  @NonNull
  public final TextView wordbankText;

  private WordbankBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView wordbankCount, @NonNull TextView wordbankText) {
    this.rootView = rootView;
    this.wordbankCount = wordbankCount;
    this.wordbankText = wordbankText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordbankBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordbankBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the view is returned detached, and the caller must add getRoot to
    // a container itself.
    View root = inflater.inflate(R.layout.wordbank_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordbankBottomSheetBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // wordbankCount is checked before wordbankText, so when both are absent the message names
      // wordbankCount.
      id = R.id.wordbankCount;
      TextView wordbankCount = rootView.findViewById(id);
      if (wordbankCount == null) {
        break missingId;
      }

      id = R.id.wordbankText;
      TextView wordbankText = rootView.findViewById(id);
      if (wordbankText == null) {
        break missingId;
      }

      // The cast comes after both lookups; a root that is not a LinearLayout fails here with
      // ClassCastException.
      return new WordbankBottomSheetBinding((LinearLayout) rootView, wordbankCount, wordbankText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
