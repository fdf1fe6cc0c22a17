/*
 * Gives typed access to six views of a header layout: two title texts, two images, a plain view
 * and a page number text. Both inflate paths end in bind, which looks up every child by id in a
 * fixed order and stops at the first one that is absent. The root itself is cast to
 * ConstraintLayout and kept for getRoot; unlike the other fields, it is not found by id.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;

/**
 * View binding for the top_header_view layout.
 */
public final class TopHeaderViewBinding implements ViewBinding {
  /**
   * The inflated top view, which getRoot hands back so the caller can add it to a hierarchy or set
   * it as content.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ReviewLessonTitle;

  @NonNull
  public final TextView UnitLessonTitle;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView eraseIcon;

  @NonNull
  public final View line;

  @NonNull
  public final TextView pageNumber;

  private TopHeaderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ReviewLessonTitle, @NonNull TextView UnitLessonTitle,
      @NonNull ImageView back, @NonNull ImageView eraseIcon, @NonNull View line,
      @NonNull TextView pageNumber) {
    this.rootView = rootView;
    this.ReviewLessonTitle = ReviewLessonTitle;
    this.UnitLessonTitle = UnitLessonTitle;
    this.back = back;
    this.eraseIcon = eraseIcon;
    this.line = line;
    this.pageNumber = pageNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the view is built detached, and any layout params must come
    // from the container it is later added to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.top_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopHeaderViewBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookups follow the field order. If both back and page_number are missing, for example, the
      // exception names back, because back is checked first.
      id = R.id.ReviewLessonTitle;
      TextView ReviewLessonTitle = rootView.findViewById(id);
      if (ReviewLessonTitle == null) {
        break missingId;
      }

      id = R.id.UnitLessonTitle;
      TextView UnitLessonTitle = rootView.findViewById(id);
      if (UnitLessonTitle == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.erase_icon;
      ImageView eraseIcon = rootView.findViewById(id);
      if (eraseIcon == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.page_number;
      TextView pageNumber = rootView.findViewById(id);
      if (pageNumber == null) {
        break missingId;
      }

      // The cast happens only after all six lookups succeed, so a root of another type fails here
      // with ClassCastException rather than the missing-view message.
      return new TopHeaderViewBinding((ConstraintLayout) rootView, ReviewLessonTitle,
          UnitLessonTitle, back, eraseIcon, line, pageNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
