/*
 * Binds the fragment_dnd_categorise layout. inflate inflates it and passes the root to bind, which
 * finds each required child by ID in a fixed order. The first absent child stops the lookups and
 * is reported in a NullPointerException. Two children are container views that bind wraps with
 * CheckAnswerButtonLayoutBinding.bind and SolutionNextButtonLayoutBinding.bind, so those fields
 * hold nested bindings rather than views. The root must be a ConstraintLayout and is exposed
 * through getRoot.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;
import com.veldazo.dswplayer.customViews.HeaderView;
import com.veldazo.dswplayer.customViews.PrimaryView;
import com.veldazo.dswplayer.customViews.SecondaryView;
import com.veldazo.dswplayer.customViews.TopHeaderView;
import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView;

public final class FragmentDndCategoriseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView HeaderScrollView;

  @NonNull
  public final BaseGenericView auxiliaryImageMedia;

  @NonNull
  public final BaseGenericView auxiliaryMedia;

  @NonNull
  public final CoordinatorLayout bottomSheetCoordinatorLayout;

  /**
   * Holds the binding built from the checkAnswerButtonLayout container view, so callers reach that
   * container's children through this nested binding rather than through fields of this class.
   */
  @NonNull
  public final CheckAnswerButtonLayoutBinding checkAnswerButtonLayout;

  @NonNull
  public final LinearLayout dndCategoriseLayout;

  @NonNull
  public final RecyclerView dndCategoriseRCView;

  @NonNull
  public final HeaderView headerView;

  @NonNull
  public final NestedScrollView interactionScrollView;

  @NonNull
  public final PrimaryView primaryView;

  @NonNull
  public final SecondaryView seeMore;

  /**
   * Like checkAnswerButtonLayout, a nested binding built from the container found under
   * R.id.solutionNextButtonLayout, not the container view itself.
   */
  @NonNull
  public final SolutionNextButtonLayoutBinding solutionNextButtonLayout;

  @NonNull
  public final TopHeaderView topHeaderView;

  @NonNull
  public final LinearLayout wordBankAndNextLayout;

  /**
   * Receives the two nested bindings already built by bind, so the constructor does no view
   * lookups of its own and only stores its arguments.
   */
  private FragmentDndCategoriseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView HeaderScrollView, @NonNull BaseGenericView auxiliaryImageMedia,
      @NonNull BaseGenericView auxiliaryMedia,
      @NonNull CoordinatorLayout bottomSheetCoordinatorLayout,
      @NonNull CheckAnswerButtonLayoutBinding checkAnswerButtonLayout,
      @NonNull LinearLayout dndCategoriseLayout, @NonNull RecyclerView dndCategoriseRCView,
      @NonNull HeaderView headerView, @NonNull NestedScrollView interactionScrollView,
      @NonNull PrimaryView primaryView, @NonNull SecondaryView seeMore,
      @NonNull SolutionNextButtonLayoutBinding solutionNextButtonLayout,
      @NonNull TopHeaderView topHeaderView, @NonNull LinearLayout wordBankAndNextLayout) {
    this.rootView = rootView;
    this.HeaderScrollView = HeaderScrollView;
    this.auxiliaryImageMedia = auxiliaryImageMedia;
    this.auxiliaryMedia = auxiliaryMedia;
    this.bottomSheetCoordinatorLayout = bottomSheetCoordinatorLayout;
    this.checkAnswerButtonLayout = checkAnswerButtonLayout;
    this.dndCategoriseLayout = dndCategoriseLayout;
    this.dndCategoriseRCView = dndCategoriseRCView;
    this.headerView = headerView;
    this.interactionScrollView = interactionScrollView;
    this.primaryView = primaryView;
    this.seeMore = seeMore;
    this.solutionNextButtonLayout = solutionNextButtonLayout;
    this.topHeaderView = topHeaderView;
    this.wordBankAndNextLayout = wordBankAndNextLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDndCategoriseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDndCategoriseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root for bind; a non-null parent
    // still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_dnd_categorise, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDndCategoriseBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it holds the ID whose lookup returned null.
    int id;
    missingId: {
      id = R.id.HeaderScrollView;
      ScrollView HeaderScrollView = rootView.findViewById(id);
      if (HeaderScrollView == null) {
        break missingId;
      }

      id = R.id.auxiliaryImageMedia;
      BaseGenericView auxiliaryImageMedia = rootView.findViewById(id);
      if (auxiliaryImageMedia == null) {
        break missingId;
      }

      id = R.id.auxiliaryMedia;
      BaseGenericView auxiliaryMedia = rootView.findViewById(id);
      if (auxiliaryMedia == null) {
        break missingId;
      }

      id = R.id.bottomSheetCoordinatorLayout;
      CoordinatorLayout bottomSheetCoordinatorLayout = rootView.findViewById(id);
      if (bottomSheetCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.checkAnswerButtonLayout;
      // Looked up as a plain View because its children are reached through the nested binding
      // built next.
      View checkAnswerButtonLayout = rootView.findViewById(id);
      if (checkAnswerButtonLayout == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups; if it throws for a view missing inside
      // the container, that exception leaves this method directly and the missingId path below is
      // not used.
      CheckAnswerButtonLayoutBinding binding_checkAnswerButtonLayout = CheckAnswerButtonLayoutBinding.bind(checkAnswerButtonLayout);

      id = R.id.dndCategoriseLayout;
      LinearLayout dndCategoriseLayout = rootView.findViewById(id);
      if (dndCategoriseLayout == null) {
        break missingId;
      }

      id = R.id.dnd_categorise_RCView;
      RecyclerView dndCategoriseRCView = rootView.findViewById(id);
      if (dndCategoriseRCView == null) {
        break missingId;
      }

      id = R.id.headerView;
      HeaderView headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.interaction_Scroll_view;
      NestedScrollView interactionScrollView = rootView.findViewById(id);
      if (interactionScrollView == null) {
        break missingId;
      }

      id = R.id.primaryView;
      PrimaryView primaryView = rootView.findViewById(id);
      if (primaryView == null) {
        break missingId;
      }

      id = R.id.seeMore;
      SecondaryView seeMore = rootView.findViewById(id);
      if (seeMore == null) {
        break missingId;
      }

      id = R.id.solutionNextButtonLayout;
      // The null check comes before the nested bind, so a missing container is reported under this
      // layout's own ID rather than failing inside SolutionNextButtonLayoutBinding.bind.
      View solutionNextButtonLayout = rootView.findViewById(id);
      if (solutionNextButtonLayout == null) {
        break missingId;
      }
      SolutionNextButtonLayoutBinding binding_solutionNextButtonLayout = SolutionNextButtonLayoutBinding.bind(solutionNextButtonLayout);

      id = R.id.topHeaderView;
      TopHeaderView topHeaderView = rootView.findViewById(id);
      if (topHeaderView == null) {
        break missingId;
      }

      id = R.id.wordBankAndNextLayout;
      LinearLayout wordBankAndNextLayout = rootView.findViewById(id);
      if (wordBankAndNextLayout == null) {
        break missingId;
      }

      // Passes the nested bindings, not the raw container views, into the checkAnswerButtonLayout
      // and solutionNextButtonLayout slots; the root cast still throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentDndCategoriseBinding((ConstraintLayout) rootView, HeaderScrollView,
          auxiliaryImageMedia, auxiliaryMedia, bottomSheetCoordinatorLayout,
          binding_checkAnswerButtonLayout, dndCategoriseLayout, dndCategoriseRCView, headerView,
          interactionScrollView, primaryView, seeMore, binding_solutionNextButtonLayout, topHeaderView,
          wordBankAndNextLayout);
    }
    // For example, if only wordBankAndNextLayout is absent, every earlier check passes and id
    // equals R.id.wordBankAndNextLayout here, so that is the name the exception reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
