/*
 * Binds the practice_type_view layout, whose RelativeLayout root holds a check box, an
 * AppCompatTextView and a LinearLayoutCompat. bind looks the three up in that order, returns a
 * holder when all exist, and otherwise throws a NullPointerException naming the first one missing.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class PracticeTypeViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox typeCheckBox;

  /**
   * Declared as AppCompatTextView rather than TextView, so the view with this ID must actually be
   * an AppCompatTextView or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView typeTextView;

  @NonNull
  public final LinearLayoutCompat typeViewLayout;

  private PracticeTypeViewBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox typeCheckBox,
      @NonNull AppCompatTextView typeTextView, @NonNull LinearLayoutCompat typeViewLayout) {
    this.rootView = rootView;
    this.typeCheckBox = typeCheckBox;
    this.typeTextView = typeTextView;
    this.typeViewLayout = typeViewLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PracticeTypeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PracticeTypeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through the addView below; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.practice_type_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PracticeTypeViewBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with id set to that view's id.
    int id;
    missingId: {
      id = R.id.typeCheckBox;
      CheckBox typeCheckBox = rootView.findViewById(id);
      if (typeCheckBox == null) {
        break missingId;
      }

      id = R.id.typeTextView;
      AppCompatTextView typeTextView = rootView.findViewById(id);
      if (typeTextView == null) {
        break missingId;
      }

      // Reached only after both earlier views were found; a missing typeViewLayout leaves id at
      // R.id.typeViewLayout for the message.
      id = R.id.typeViewLayout;
      LinearLayoutCompat typeViewLayout = rootView.findViewById(id);
      if (typeViewLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new PracticeTypeViewBinding((RelativeLayout) rootView, typeCheckBox, typeTextView,
          typeViewLayout);
    }
    // getResourceName maps the numeric ID to its full resource name, so the message shows a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
