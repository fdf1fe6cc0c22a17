/*
 * Binds the item_level_credits layout, a ConstraintLayout root with ten required child views, to
 * public final fields. Both inflate overloads build the tree and delegate to bind. bind looks each
 * child up by id in a fixed order and calls the private constructor only after all ten are found,
 * so every binding it returns has every field non-null. A tree with an absent id fails with a
 * NullPointerException that names the first id not found.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ItemLevelCreditsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View assessmentCreditsLine;

  @NonNull
  public final TextView assessmentCreditsText;

  @NonNull
  public final View coreCreditsLine;

  @NonNull
  public final TextView coreCreditsText;

  @NonNull
  public final LinearLayout creditsLayout;

  @NonNull
  public final ImageView levelOneArrow;

  @NonNull
  public final View levelOneLine;

  @NonNull
  public final TextView levelOneText;

  @NonNull
  public final View workBookCreditsLine;

  @NonNull
  public final TextView workBookCreditsText;

  private ItemLevelCreditsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View assessmentCreditsLine, @NonNull TextView assessmentCreditsText,
      @NonNull View coreCreditsLine, @NonNull TextView coreCreditsText,
      @NonNull LinearLayout creditsLayout, @NonNull ImageView levelOneArrow,
      @NonNull View levelOneLine, @NonNull TextView levelOneText,
      @NonNull View workBookCreditsLine, @NonNull TextView workBookCreditsText) {
    this.rootView = rootView;
    this.assessmentCreditsLine = assessmentCreditsLine;
    this.assessmentCreditsText = assessmentCreditsText;
    this.coreCreditsLine = coreCreditsLine;
    this.coreCreditsText = coreCreditsText;
    this.creditsLayout = creditsLayout;
    this.levelOneArrow = levelOneArrow;
    this.levelOneLine = levelOneLine;
    this.levelOneText = levelOneText;
    this.workBookCreditsLine = workBookCreditsLine;
    this.workBookCreditsText = workBookCreditsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLevelCreditsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the layout_
    // attributes on the XML root are not applied and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLevelCreditsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here; adding to it is left to the next step.
    // If attachToParent is true with a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_level_credits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLevelCreditsBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing id is reported by name.
    int id;
    // The labeled block is left by break as soon as a lookup returns null and falls through to the
    // exception below. The only normal exit is the return inside the block.
    missingId: {
      id = R.id.assessmentCreditsLine;
      // findViewById searches rootView and its descendants. Fields typed as plain View accept any
      // widget with the id, while typed lookups such as TextView throw a ClassCastException if the
      // id belongs to another widget class.
      View assessmentCreditsLine = rootView.findViewById(id);
      if (assessmentCreditsLine == null) {
        break missingId;
      }

      id = R.id.assessmentCreditsText;
      TextView assessmentCreditsText = rootView.findViewById(id);
      if (assessmentCreditsText == null) {
        break missingId;
      }

      id = R.id.coreCreditsLine;
      View coreCreditsLine = rootView.findViewById(id);
      if (coreCreditsLine == null) {
        break missingId;
      }

      id = R.id.coreCreditsText;
      TextView coreCreditsText = rootView.findViewById(id);
      if (coreCreditsText == null) {
        break missingId;
      }

      id = R.id.creditsLayout;
      LinearLayout creditsLayout = rootView.findViewById(id);
      if (creditsLayout == null) {
        break missingId;
      }

      id = R.id.levelOneArrow;
      ImageView levelOneArrow = rootView.findViewById(id);
      if (levelOneArrow == null) {
        break missingId;
      }

      id = R.id.levelOneLine;
      View levelOneLine = rootView.findViewById(id);
      if (levelOneLine == null) {
        break missingId;
      }

      id = R.id.levelOneText;
      TextView levelOneText = rootView.findViewById(id);
      if (levelOneText == null) {
        break missingId;
      }

      id = R.id.workBookCreditsLine;
      View workBookCreditsLine = rootView.findViewById(id);
      if (workBookCreditsLine == null) {
        break missingId;
      }

      id = R.id.workBookCreditsText;
      TextView workBookCreditsText = rootView.findViewById(id);
      if (workBookCreditsText == null) {
        break missingId;
      }

      // The root of the bound tree must be a ConstraintLayout or this cast throws.
      return new ItemLevelCreditsBinding((ConstraintLayout) rootView, assessmentCreditsLine,
          assessmentCreditsText, coreCreditsLine, coreCreditsText, creditsLayout, levelOneArrow,
          levelOneLine, levelOneText, workBookCreditsLine, workBookCreditsText);
    }
    // getResourceName returns the full package:id/entry form. For example, if both assessment
    // views exist but coreCreditsLine does not, id is R.id.coreCreditsLine at this point, the
    // message ends with that entry name, and the seven later ids are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
