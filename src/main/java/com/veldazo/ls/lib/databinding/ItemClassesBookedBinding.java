/*
 * Binds the item_classes_booked layout to typed fields, so callers can reach its views without
 * looking each one up again. Both inflate overloads build the layout and pass its root to bind.
 * bind finds each required descendant by id in a fixed order and passes them all to the private
 * constructor; callers who inflated the layout themselves may call bind directly. The first id
 * that is not found ends bind with a NullPointerException carrying that id's name, so a returned
 * binding has every field set. The root must be a ConstraintLayout, or the casts in bind throw
 * ClassCastException.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

/**
 * Only bind creates instances, because the constructor is private, and every field is final and
 * assigned once.
 */
public final class ItemClassesBookedBinding implements ViewBinding {
  /**
   * The layout's root as returned by getRoot; bind also stores the same object in itemContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final RelativeLayout cancelContainer;

  @NonNull
  public final TextView classStartedMsg;

  @NonNull
  public final TextView classType;

  @NonNull
  public final View classTypeColor;

  @NonNull
  public final AppCompatImageView classTypeImage;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView date;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final ImageView imageViewViewMaterials;

  /**
   * bind does not look this up; it stores the root view here, so this field and getRoot() refer to
   * one object.
   */
  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final TextView joinButton;

  @NonNull
  public final LinearLayout linearLayoutViewMaterials;

  @NonNull
  public final RelativeLayout relativeLayoutClass;

  @NonNull
  public final TextView standBy;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final View viewDividerMaterials1;

  @NonNull
  public final View viewDividerMaterials2;

  @NonNull
  public final TextView viewMaterials;

  /**
   * Stores the views exactly as bind found them and checks nothing itself, so bind is what
   * guarantees that no field is null.
   */
  private ItemClassesBookedBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull RelativeLayout cancelContainer, @NonNull TextView classStartedMsg,
      @NonNull TextView classType, @NonNull View classTypeColor,
      @NonNull AppCompatImageView classTypeImage, @NonNull LinearLayout contentContainer,
      @NonNull TextView date, @NonNull RelativeLayout imageContainer,
      @NonNull ImageView imageViewViewMaterials, @NonNull ConstraintLayout itemContainer,
      @NonNull TextView joinButton, @NonNull LinearLayout linearLayoutViewMaterials,
      @NonNull RelativeLayout relativeLayoutClass, @NonNull TextView standBy,
      @NonNull TextView subTitle, @NonNull TextView time, @NonNull TextView title,
      @NonNull View viewDividerMaterials1, @NonNull View viewDividerMaterials2,
      @NonNull TextView viewMaterials) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.cancelContainer = cancelContainer;
    this.classStartedMsg = classStartedMsg;
    this.classType = classType;
    this.classTypeColor = classTypeColor;
    this.classTypeImage = classTypeImage;
    this.contentContainer = contentContainer;
    this.date = date;
    this.imageContainer = imageContainer;
    this.imageViewViewMaterials = imageViewViewMaterials;
    this.itemContainer = itemContainer;
    this.joinButton = joinButton;
    this.linearLayoutViewMaterials = linearLayoutViewMaterials;
    this.relativeLayoutClass = relativeLayoutClass;
    this.standBy = standBy;
    this.subTitle = subTitle;
    this.time = time;
    this.title = title;
    this.viewDividerMaterials1 = viewDividerMaterials1;
    this.viewDividerMaterials2 = viewDividerMaterials2;
    this.viewMaterials = viewMaterials;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root gets no layout params from a
   * parent and is attached nowhere.
   */
  @NonNull
  public static ItemClassesBookedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClassesBookedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from the parent
    // without attaching it; attaching is left to addView below, so attachToParent set to true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_classes_booked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The new root goes through the same lookups as a view a caller inflated elsewhere.
    return bind(root);
  }

  @NonNull
  public static ItemClassesBookedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The labeled block is the only exit to the error path: any failed lookup breaks out with id
    // still set, while full success returns from inside the block and never reaches the throw.
    missingId: {
      // Each step sets id before its lookup, and findViewById searches rootView and all its
      // descendants. If both cancel and date were absent, the message would name cancel, because
      // cancel is checked first.
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cancelContainer;
      RelativeLayout cancelContainer = rootView.findViewById(id);
      if (cancelContainer == null) {
        break missingId;
      }

      id = R.id.classStartedMsg;
      TextView classStartedMsg = rootView.findViewById(id);
      if (classStartedMsg == null) {
        break missingId;
      }

      id = R.id.classType;
      TextView classType = rootView.findViewById(id);
      if (classType == null) {
        break missingId;
      }

      id = R.id.classTypeColor;
      View classTypeColor = rootView.findViewById(id);
      if (classTypeColor == null) {
        break missingId;
      }

      id = R.id.classTypeImage;
      // findViewById is generic, so this assignment casts the result; a view of another class
      // under this id throws ClassCastException instead of reaching the null check.
      AppCompatImageView classTypeImage = rootView.findViewById(id);
      if (classTypeImage == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      RelativeLayout imageContainer = rootView.findViewById(id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.imageView_view_materials;
      ImageView imageViewViewMaterials = rootView.findViewById(id);
      if (imageViewViewMaterials == null) {
        break missingId;
      }

      // The root is cast here instead of searched for, so this step has no null check. A root that
      // is not a ConstraintLayout throws ClassCastException at this point, before joinButton and
      // the later ids are checked.
      ConstraintLayout itemContainer = (ConstraintLayout) rootView;

      id = R.id.joinButton;
      TextView joinButton = rootView.findViewById(id);
      if (joinButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_viewMaterials;
      LinearLayout linearLayoutViewMaterials = rootView.findViewById(id);
      if (linearLayoutViewMaterials == null) {
        break missingId;
      }

      id = R.id.relativeLayout_class;
      RelativeLayout relativeLayoutClass = rootView.findViewById(id);
      if (relativeLayoutClass == null) {
        break missingId;
      }

      id = R.id.standBy;
      TextView standBy = rootView.findViewById(id);
      if (standBy == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_divider_materials_1;
      View viewDividerMaterials1 = rootView.findViewById(id);
      if (viewDividerMaterials1 == null) {
        break missingId;
      }

      id = R.id.view_divider_materials_2;
      View viewDividerMaterials2 = rootView.findViewById(id);
      if (viewDividerMaterials2 == null) {
        break missingId;
      }

      id = R.id.view_materials;
      TextView viewMaterials = rootView.findViewById(id);
      if (viewMaterials == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and itemContainer end up as the
      // same object.
      return new ItemClassesBookedBinding((ConstraintLayout) rootView, cancel, cancelContainer,
          classStartedMsg, classType, classTypeColor, classTypeImage, contentContainer, date,
          imageContainer, imageViewViewMaterials, itemContainer, joinButton,
          linearLayoutViewMaterials, relativeLayoutClass, standBy, subTitle, time, title,
          viewDividerMaterials1, viewDividerMaterials2, viewMaterials);
    }
    // getResourceName turns the numeric id into a readable name of the form package:type/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
