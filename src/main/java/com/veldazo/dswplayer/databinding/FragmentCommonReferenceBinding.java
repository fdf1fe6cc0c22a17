/*
 * Binds the fragment_common_reference layout, whose root is a ScrollView holding a chip group and
 * a content text view. inflate hands the inflated root to bind, which finds the two children by ID
 * and builds the binding. If either is absent, bind throws a NullPointerException naming the first
 * one missing.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;
import com.veldazo.dswplayer.R;

public final class FragmentCommonReferenceBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final TextView contentText;

  /**
   * Same object as the private root: bind casts the root for it rather than looking it up by ID.
   */
  @NonNull
  public final ScrollView scrollView;

  private FragmentCommonReferenceBinding(@NonNull ScrollView rootView,
      @NonNull ChipGroup chipGroup, @NonNull TextView contentText, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.contentText = contentText;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonReferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommonReferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the ScrollView itself for bind; when
    // attachToParent is true, attachment happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_common_reference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommonReferenceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chipGroup;
      ChipGroup chipGroup = rootView.findViewById(id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.content_text;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      // A root that is not a ScrollView fails here with a ClassCastException.
      ScrollView scrollView = (ScrollView) rootView;

      return new FragmentCommonReferenceBinding((ScrollView) rootView, chipGroup, contentText,
          scrollView);
    }
    // id still holds the ID of whichever lookup returned null, because each check assigns it just
    // before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
