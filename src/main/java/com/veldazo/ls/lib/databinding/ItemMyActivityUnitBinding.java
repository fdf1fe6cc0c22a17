/*
 * Gives typed access to the views of the item_my_activity_unit layout: a CardView root and twelve
 * descendants held in public final fields. Either inflate builds the view tree and hands it to
 * bind, or a caller passes an existing tree to bind directly. bind finds every child by id in a
 * fixed order and either returns a complete binding or throws. A returned instance therefore never
 * holds a null field, and no field is reassigned afterwards.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;
import com.veldazo.ls.lib.features.myActivity.view.LessonMultimediaView;

public final class ItemMyActivityUnitBinding implements ViewBinding {
  /**
   * The layout's top-level view, reachable only through getRoot; it is the same object bind
   * received, cast to CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final View lesson12LineView;

  @NonNull
  public final LessonMultimediaView lesson1MultimediaView;

  @NonNull
  public final View lesson23LineView;

  @NonNull
  public final LessonMultimediaView lesson2MultimediaView;

  @NonNull
  public final LessonMultimediaView lesson3MultimediaView;

  @NonNull
  public final LinearLayout lessonLinearLayout;

  @NonNull
  public final LinearLayout noDataLinearLayout;

  @NonNull
  public final ImageView statusImageView;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final LinearLayout unitHeader;

  @NonNull
  public final TextView unitLevelTextView;

  /**
   * Private, so bind is the only way to get an instance; it stores the given references and checks
   * nothing itself.
   */
  private ItemMyActivityUnitBinding(@NonNull CardView rootView, @NonNull ImageView arrowImage,
      @NonNull View lesson12LineView, @NonNull LessonMultimediaView lesson1MultimediaView,
      @NonNull View lesson23LineView, @NonNull LessonMultimediaView lesson2MultimediaView,
      @NonNull LessonMultimediaView lesson3MultimediaView, @NonNull LinearLayout lessonLinearLayout,
      @NonNull LinearLayout noDataLinearLayout, @NonNull ImageView statusImageView,
      @NonNull TextView statusTextView, @NonNull LinearLayout unitHeader,
      @NonNull TextView unitLevelTextView) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.lesson12LineView = lesson12LineView;
    this.lesson1MultimediaView = lesson1MultimediaView;
    this.lesson23LineView = lesson23LineView;
    this.lesson2MultimediaView = lesson2MultimediaView;
    this.lesson3MultimediaView = lesson3MultimediaView;
    this.lessonLinearLayout = lessonLinearLayout;
    this.noDataLinearLayout = noDataLinearLayout;
    this.statusImageView = statusImageView;
    this.statusTextView = statusTextView;
    this.unitHeader = unitHeader;
    this.unitLevelTextView = unitLevelTextView;
  }

  /**
   * Narrows the ViewBinding return type to CardView, so callers need no cast to use the root.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyActivityUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since parent.addView is then called on
   * it.
   */
  @NonNull
  public static ItemMyActivityUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can create layout parameters suited to that
    // parent without adding the view; adding is done separately below, and only when
    // attachToParent is set.
    View root = inflater.inflate(R.layout.item_my_activity_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a required id is missing, the exception comes after the
    // view was already added to parent.
    return bind(root);
  }

  /**
   * Checks the twelve ids under rootView with findViewById in field order. The first null result
   * ends the search, so later ids are not checked and the message names only that first missing
   * one.
   */
  @NonNull
  public static ItemMyActivityUnitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block, skipping the constructor, while id still holds
    // the id that just failed.
    missingId: {
      id = R.id.arrowImage;
      ImageView arrowImage = rootView.findViewById(id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.lesson12LineView;
      View lesson12LineView = rootView.findViewById(id);
      if (lesson12LineView == null) {
        break missingId;
      }

      id = R.id.lesson1MultimediaView;
      LessonMultimediaView lesson1MultimediaView = rootView.findViewById(id);
      if (lesson1MultimediaView == null) {
        break missingId;
      }

      id = R.id.lesson23LineView;
      View lesson23LineView = rootView.findViewById(id);
      if (lesson23LineView == null) {
        break missingId;
      }

      id = R.id.lesson2MultimediaView;
      LessonMultimediaView lesson2MultimediaView = rootView.findViewById(id);
      if (lesson2MultimediaView == null) {
        break missingId;
      }

      id = R.id.lesson3MultimediaView;
      LessonMultimediaView lesson3MultimediaView = rootView.findViewById(id);
      if (lesson3MultimediaView == null) {
        break missingId;
      }

      id = R.id.lessonLinearLayout;
      LinearLayout lessonLinearLayout = rootView.findViewById(id);
      if (lessonLinearLayout == null) {
        break missingId;
      }

      id = R.id.noDataLinearLayout;
      LinearLayout noDataLinearLayout = rootView.findViewById(id);
      if (noDataLinearLayout == null) {
        break missingId;
      }

      id = R.id.statusImageView;
      ImageView statusImageView = rootView.findViewById(id);
      if (statusImageView == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = rootView.findViewById(id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.unitHeader;
      LinearLayout unitHeader = rootView.findViewById(id);
      if (unitHeader == null) {
        break missingId;
      }

      id = R.id.unitLevelTextView;
      TextView unitLevelTextView = rootView.findViewById(id);
      if (unitLevelTextView == null) {
        break missingId;
      }

      // The CardView cast comes only after all lookups succeed; a root of another type that still
      // contains the twelve ids passes them and then throws ClassCastException here.
      return new ItemMyActivityUnitBinding((CardView) rootView, arrowImage, lesson12LineView,
          lesson1MultimediaView, lesson23LineView, lesson2MultimediaView, lesson3MultimediaView,
          lessonLinearLayout, noDataLinearLayout, statusImageView, statusTextView, unitHeader,
          unitLevelTextView);
    }
    // Example: with statusImageView absent, id equals R.id.statusImageView, and getResourceName
    // gives its package-qualified form ending in id/statusImageView, which the message below
    // appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
