/*
 * Binds a completion-status item layout that has a single required child, an image with id
 * activity_image. inflate builds the tree from R.layout.item_activity_completion_status and can
 * attach it to a parent. bind either returns a binding holding the root ConstraintLayout and that
 * image, or throws a NullPointerException naming the missing id.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;

public final class ItemActivityCompletionStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the only child that bind requires. Other views in the layout are not exposed.
   */
  @NonNull
  public final ImageView activityImage;

  private ItemActivityCompletionStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView activityImage) {
    this.rootView = rootView;
    this.activityImage = activityImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityCompletionStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityCompletionStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params. The attach step below runs only when
    // attachToParent is true, and in that case the parent must be non-null.
    View root = inflater.inflate(R.layout.item_activity_completion_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityCompletionStatusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.activity_image;
      ImageView activityImage = rootView.findViewById(id);
      if (activityImage == null) {
        break missingId;
      }

      // This line is reached only when activity_image was found. The cast requires the root of the
      // layout to be a ConstraintLayout.
      return new ItemActivityCompletionStatusBinding((ConstraintLayout) rootView, activityImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
