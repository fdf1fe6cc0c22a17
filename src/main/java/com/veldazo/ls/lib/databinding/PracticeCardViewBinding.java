/*
 * Binds the practice_card_view layout, a ConstraintLayout whose guidelines, text views, icons and
 * two LinearLayoutCompat containers are exposed as fields. inflate creates the tree and passes it
 * to bind, which resolves each required child by ID in a fixed sequence and throws on the first
 * one absent. titleEndGuideline is the one lookup outside that sequence: it is read without
 * touching id and may be stored as null, which is why its field and constructor parameter are
 * nullable. Every other field is non-null once construction succeeds.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class PracticeCardViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final Guideline cardViewBottomGuideline;

  @NonNull
  public final TextView categoryView;

  @NonNull
  public final Guideline descriptionEndGuideline;

  @NonNull
  public final LinearLayoutCompat durationContainer;

  @NonNull
  public final ImageView durationIcon;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final TextView levelUnitView;

  @NonNull
  public final TextView practiceDescription;

  @NonNull
  public final TextView practiceDurationView;

  @NonNull
  public final LinearLayoutCompat practiceLayoutView;

  @NonNull
  public final ImageView practiceStatusIcon;

  @NonNull
  public final TextView practiceTitle;

  @NonNull
  public final Guideline rightGuideline;

  /**
   * Callers must null-check this field before use, since bind stores whatever findViewById
   * returned for it.
   */
  @Nullable
  public final Guideline titleEndGuideline;

  @NonNull
  public final Guideline topGuideline;

  /**
   * Parameters follow the same order as the lookups in bind; the optional guideline sits between
   * rightGuideline and topGuideline.
   */
  private PracticeCardViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bottomGuideline, @NonNull Guideline cardViewBottomGuideline,
      @NonNull TextView categoryView, @NonNull Guideline descriptionEndGuideline,
      @NonNull LinearLayoutCompat durationContainer, @NonNull ImageView durationIcon,
      @NonNull Guideline leftGuideline, @NonNull TextView levelUnitView,
      @NonNull TextView practiceDescription, @NonNull TextView practiceDurationView,
      @NonNull LinearLayoutCompat practiceLayoutView, @NonNull ImageView practiceStatusIcon,
      @NonNull TextView practiceTitle, @NonNull Guideline rightGuideline,
      @Nullable Guideline titleEndGuideline, @NonNull Guideline topGuideline) {
    this.rootView = rootView;
    this.bottomGuideline = bottomGuideline;
    this.cardViewBottomGuideline = cardViewBottomGuideline;
    this.categoryView = categoryView;
    this.descriptionEndGuideline = descriptionEndGuideline;
    this.durationContainer = durationContainer;
    this.durationIcon = durationIcon;
    this.leftGuideline = leftGuideline;
    this.levelUnitView = levelUnitView;
    this.practiceDescription = practiceDescription;
    this.practiceDurationView = practiceDurationView;
    this.practiceLayoutView = practiceLayoutView;
    this.practiceStatusIcon = practiceStatusIcon;
    this.practiceTitle = practiceTitle;
    this.rightGuideline = rightGuideline;
    this.titleEndGuideline = titleEndGuideline;
    this.topGuideline = topGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PracticeCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the root element are not turned into LayoutParams; the
    // three-argument form with a container keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PracticeCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; attachToParent true adds the root via addView and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.practice_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PracticeCardViewBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with id set to that view's id.
    int id;
    missingId: {
      // Required lookups run top to bottom from bottom_guideline to top_guideline, and each one
      // assigns id before searching, so the exit path reports the view that just failed. Example:
      // if categoryView is missing, both guidelines above it were found, id equals
      // R.id.categoryView and nothing after it is searched.
      id = R.id.bottom_guideline;
      Guideline bottomGuideline = rootView.findViewById(id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.card_view_bottom_guideline;
      Guideline cardViewBottomGuideline = rootView.findViewById(id);
      if (cardViewBottomGuideline == null) {
        break missingId;
      }

      id = R.id.categoryView;
      TextView categoryView = rootView.findViewById(id);
      if (categoryView == null) {
        break missingId;
      }

      id = R.id.description_end_guideline;
      Guideline descriptionEndGuideline = rootView.findViewById(id);
      if (descriptionEndGuideline == null) {
        break missingId;
      }

      // Typed lookups rely on the generic return of findViewById; a view found with this ID but of
      // another class fails with ClassCastException here rather than with the missing-ID
      // exception.
      id = R.id.durationContainer;
      LinearLayoutCompat durationContainer = rootView.findViewById(id);
      if (durationContainer == null) {
        break missingId;
      }

      id = R.id.durationIcon;
      ImageView durationIcon = rootView.findViewById(id);
      if (durationIcon == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      Guideline leftGuideline = rootView.findViewById(id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.levelUnitView;
      TextView levelUnitView = rootView.findViewById(id);
      if (levelUnitView == null) {
        break missingId;
      }

      id = R.id.practiceDescription;
      TextView practiceDescription = rootView.findViewById(id);
      if (practiceDescription == null) {
        break missingId;
      }

      id = R.id.practiceDurationView;
      TextView practiceDurationView = rootView.findViewById(id);
      if (practiceDurationView == null) {
        break missingId;
      }

      id = R.id.practiceLayoutView;
      LinearLayoutCompat practiceLayoutView = rootView.findViewById(id);
      if (practiceLayoutView == null) {
        break missingId;
      }

      id = R.id.practiceStatusIcon;
      ImageView practiceStatusIcon = rootView.findViewById(id);
      if (practiceStatusIcon == null) {
        break missingId;
      }

      id = R.id.practiceTitle;
      TextView practiceTitle = rootView.findViewById(id);
      if (practiceTitle == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = rootView.findViewById(id);
      if (rightGuideline == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      Guideline titleEndGuideline = rootView.findViewById(R.id.title_end_guideline);

      // Because the optional lookup just above leaves id unchanged, id is assigned here again
      // before the last required check, so a missing top_guideline is reported by its own name and
      // not by right_guideline's.
      id = R.id.top_guideline;
      Guideline topGuideline = rootView.findViewById(id);
      if (topGuideline == null) {
        break missingId;
      }

      // At this point every required view is non-null and titleEndGuideline alone may be null; the
      // root must be a ConstraintLayout for the cast.
      return new PracticeCardViewBinding((ConstraintLayout) rootView, bottomGuideline,
          cardViewBottomGuideline, categoryView, descriptionEndGuideline, durationContainer,
          durationIcon, leftGuideline, levelUnitView, practiceDescription, practiceDurationView,
          practiceLayoutView, practiceStatusIcon, practiceTitle, rightGuideline, titleEndGuideline,
          topGuideline);
    }
    // The name comes from whichever id was last assigned before the break, never from
    // title_end_guideline, since that lookup cannot break out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
