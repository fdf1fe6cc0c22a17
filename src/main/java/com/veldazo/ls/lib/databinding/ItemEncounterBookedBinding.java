/*
 * Binds the item_encounter_booked layout, whose RelativeLayout root exposes eleven descendants
 * such as title, date, time, joinButton and cancel. The inflate overloads create the layout and
 * pass the root to bind. bind looks up each view by id in a fixed order and keeps the id of the
 * current lookup in a local variable. On the first null it jumps past the return and builds an
 * error message from that id. A binding therefore exists only when all eleven views were found,
 * and a root that is not a RelativeLayout fails at the final cast.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ItemEncounterBookedBinding implements ViewBinding {
  /**
   * Set from the cast rootView in bind and returned unchanged by getRoot; unlike some other
   * layouts here, no public field repeats it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final RelativeLayout cancelContainer;

  @NonNull
  public final TextView classType;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView date;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final TextView joinButton;

  @NonNull
  public final TextView standBy;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * Takes the views in the order bind found them and checks nothing, so bind alone guarantees that
   * every field is non-null.
   */
  private ItemEncounterBookedBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancel,
      @NonNull RelativeLayout cancelContainer, @NonNull TextView classType,
      @NonNull LinearLayout contentContainer, @NonNull TextView date,
      @NonNull RelativeLayout imageContainer, @NonNull TextView joinButton,
      @NonNull TextView standBy, @NonNull TextView subTitle, @NonNull TextView time,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.cancelContainer = cancelContainer;
    this.classType = classType;
    this.contentContainer = contentContainer;
    this.date = date;
    this.imageContainer = imageContainer;
    this.joinButton = joinButton;
    this.standBy = standBy;
    this.subTitle = subTitle;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEncounterBookedBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent, layout params that depend on a
    // parent are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEncounterBookedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but never attaches it here; the addView below does
    // that only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_encounter_booked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Sends the freshly inflated root through the same checks as a root the caller supplies.
    return bind(root);
  }

  @NonNull
  public static ItemEncounterBookedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Leaving this block is the only route to the throw below; finding all eleven views returns
    // from inside it.
    missingId: {
      // id is assigned before each lookup so it always names the view being searched for. If
      // cancel and title were both absent, the message would name cancel, because it comes first.
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cancelContainer;
      // The generic findViewById casts on assignment, so a view of another class under this id
      // throws ClassCastException instead of reaching the null check.
      RelativeLayout cancelContainer = rootView.findViewById(id);
      if (cancelContainer == null) {
        break missingId;
      }

      id = R.id.classType;
      TextView classType = rootView.findViewById(id);
      if (classType == null) {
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

      id = R.id.joinButton;
      TextView joinButton = rootView.findViewById(id);
      if (joinButton == null) {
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

      // Every field comes from a lookup, and the root is cast only after all of them have
      // succeeded.
      return new ItemEncounterBookedBinding((RelativeLayout) rootView, cancel, cancelContainer,
          classType, contentContainer, date, imageContainer, joinButton, standBy, subTitle, time,
          title);
    }
    // Resolves the failed numeric id to a package:type/entry name so the message shows which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps callers from receiving a binding with empty fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
