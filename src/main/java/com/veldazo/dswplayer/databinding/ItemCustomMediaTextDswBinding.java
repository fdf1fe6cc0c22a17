/*
 * Binds a text item layout with a LinearLayout root and one required TextView whose id is
 * textView. inflate builds the tree from R.layout.item_custom_media_text_dsw, can attach it to a
 * parent, and then calls bind. bind returns the binding when the TextView is found. If it is not
 * found, bind throws a NullPointerException naming the missing id.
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

public final class ItemCustomMediaTextDswBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  private ItemCustomMediaTextDswBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomMediaTextDswBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomMediaTextDswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here. The attach step below requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_custom_media_text_dsw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomMediaTextDswBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This is the only required id. If it is missing, id still holds textView when the break
      // happens, and that name goes into the exception message.
      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // Only a root that is a LinearLayout passes this cast. Any other root type throws a
      // ClassCastException even when the TextView was found.
      return new ItemCustomMediaTextDswBinding((LinearLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
