/*
 * Binds the disclaimer dialog layout, a LinearLayout root with four TextViews for title, message,
 * accept and cancel, to final fields. The inflate overloads build the tree from
 * R.layout.dialog_disclaimer and call bind. bind looks up the four views in a fixed order and
 * throws on the first one absent, so a returned binding always holds every view.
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

public final class DialogDisclaimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView acceptTv;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final TextView titleTv;

  private DialogDisclaimerBinding(@NonNull LinearLayout rootView, @NonNull TextView acceptTv,
      @NonNull TextView cancelTv, @NonNull TextView messageTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.acceptTv = acceptTv;
    this.cancelTv = cancelTv;
    this.messageTv = messageTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; the caller must attach it, for example by setting it as a dialog's
    // content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, which assumes a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_disclaimer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDisclaimerBinding bind(@NonNull View rootView) {
    // Keeps the ID of the lookup in progress. If cancelTv is absent, for instance, id still holds
    // R.id.cancelTv when the block is left.
    int id;
    missingId: {
      id = R.id.acceptTv;
      TextView acceptTv = (TextView) rootView.findViewById(id);
      if (acceptTv == null) {
        break missingId;
      }

      id = R.id.cancelTv;
      TextView cancelTv = (TextView) rootView.findViewById(id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.messageTv;
      TextView messageTv = (TextView) rootView.findViewById(id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = (TextView) rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root must be a LinearLayout or the cast
      // throws.
      return new DialogDisclaimerBinding((LinearLayout) rootView, acceptTv, cancelTv, messageTv,
          titleTv);
    }
    // Converts the ID to its package:id/entry name so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
