/*
 * Binds the views of the pool-into-gaps fragment layout that this class lists to typed, final
 * fields. inflate creates the tree unattached, optionally adds it to the parent, and delegates to
 * bind. bind looks up each required child in turn and turns the included word-bank and next-button
 * layouts into nested binding objects. It stores the check-answer controls directly as a TextView
 * and a ConstraintLayout, unlike the sibling bindings that wrap a check-answer include. The first
 * missing ID aborts construction with a NullPointerException, so a returned instance always has
 * every field set. The root is both rootView and rootContainer.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;
import com.veldazo.dswplayer.customViews.HeaderView;
import com.veldazo.dswplayer.customViews.PrimaryView;
import com.veldazo.dswplayer.customViews.SecondaryView;
import com.veldazo.dswplayer.customViews.TopHeaderView;
import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView;
import com.veldazo.dswplayer.interactions.dnd.poolIntoGaps.view.DnDPoolIntoGapsView;

public final class FragmentPoolIntoGapsDswBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot. bind casts it to ConstraintLayout and stores the same
   * object in rootContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseGenericView auxiliaryImageMedia;

  @NonNull
  public final BaseGenericView auxiliaryMedia;

  /**
   * Despite its name, this field holds a nested binding. bind finds the view under
   * bottomSheetCoordinatorLayout and passes it to BottomsheetWordbankBinding.bind, keeping the
   * result.
   */
  @NonNull
  public final BottomsheetWordbankBinding bottomSheetCoordinatorLayout;

  /**
   * The check-answer control is a TextView found directly in this layout, not a
   * CheckAnswerButtonLayoutBinding as in the sibling bindings.
   */
  @NonNull
  public final TextView checkAnswer;

  @NonNull
  public final ConstraintLayout checkAnswerLayout;

  /**
   * A plain TextView found under countNumber. This class never sets its text; it only holds the
   * reference.
   */
  @NonNull
  public final TextView countNumber;

  @NonNull
  public final HeaderView headerView;

  @NonNull
  public final SolutionNextButtonLayoutBinding includeNextButtonLayout;

  @NonNull
  public final NestedScrollView nestedScroll;

  /**
   * The view found under pool_into_gaps_view is assigned to DnDPoolIntoGapsView. A view of another
   * class there makes bind throw ClassCastException.
   */
  @NonNull
  public final DnDPoolIntoGapsView poolIntoGapsView;

  @NonNull
  public final PrimaryView primaryView;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SecondaryView seeMore;

  @NonNull
  public final TopHeaderView topHeaderView;

  @NonNull
  public final LinearLayout wordBankAndNextLayout;

  /**
   * The constructor is private, so every instance comes from bind after its null checks. It only
   * stores the arguments.
   */
  private FragmentPoolIntoGapsDswBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseGenericView auxiliaryImageMedia, @NonNull BaseGenericView auxiliaryMedia,
      @NonNull BottomsheetWordbankBinding bottomSheetCoordinatorLayout,
      @NonNull TextView checkAnswer, @NonNull ConstraintLayout checkAnswerLayout,
      @NonNull TextView countNumber, @NonNull HeaderView headerView,
      @NonNull SolutionNextButtonLayoutBinding includeNextButtonLayout,
      @NonNull NestedScrollView nestedScroll, @NonNull DnDPoolIntoGapsView poolIntoGapsView,
      @NonNull PrimaryView primaryView, @NonNull ConstraintLayout rootContainer,
      @NonNull ScrollView scrollView, @NonNull SecondaryView seeMore,
      @NonNull TopHeaderView topHeaderView, @NonNull LinearLayout wordBankAndNextLayout) {
    this.rootView = rootView;
    this.auxiliaryImageMedia = auxiliaryImageMedia;
    this.auxiliaryMedia = auxiliaryMedia;
    this.bottomSheetCoordinatorLayout = bottomSheetCoordinatorLayout;
    this.checkAnswer = checkAnswer;
    this.checkAnswerLayout = checkAnswerLayout;
    this.countNumber = countNumber;
    this.headerView = headerView;
    this.includeNextButtonLayout = includeNextButtonLayout;
    this.nestedScroll = nestedScroll;
    this.poolIntoGapsView = poolIntoGapsView;
    this.primaryView = primaryView;
    this.rootContainer = rootContainer;
    this.scrollView = scrollView;
    this.seeMore = seeMore;
    this.topHeaderView = topHeaderView;
    this.wordBankAndNextLayout = wordBankAndNextLayout;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's XML layout params are not applied until the caller
   * attaches the view.
   */
  @NonNull
  public static FragmentPoolIntoGapsDswBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPoolIntoGapsDswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new root, which bind needs. A given parent still
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_pool_into_gaps_dsw, parent, false);
    // If the flag is true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Because lookups run under rootView, bind can wrap any tree containing these IDs. This layout's
   * R.id names mostly use camelCase, such as auxiliaryImageMedia, where the matching and ordering
   * bindings use underscores, such as auxiliary_Image_Media, so they are separate resource IDs.
   */
  @NonNull
  public static FragmentPoolIntoGapsDswBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be named in the exception.
    int id;
    // Each break jumps out of the labeled block past the constructor call to the exception, with
    // id still set to the ID that returned null.
    missingId: {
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
      View bottomSheetCoordinatorLayout = rootView.findViewById(id);
      if (bottomSheetCoordinatorLayout == null) {
        break missingId;
      }
      // The nested bind runs only once its view is known to be non-null. Any exception from inside
      // it propagates to this method's caller.
      BottomsheetWordbankBinding binding_bottomSheetCoordinatorLayout = BottomsheetWordbankBinding.bind(bottomSheetCoordinatorLayout);

      id = R.id.checkAnswer;
      TextView checkAnswer = rootView.findViewById(id);
      if (checkAnswer == null) {
        break missingId;
      }

      id = R.id.checkAnswerLayout;
      ConstraintLayout checkAnswerLayout = rootView.findViewById(id);
      if (checkAnswerLayout == null) {
        break missingId;
      }

      id = R.id.countNumber;
      TextView countNumber = rootView.findViewById(id);
      if (countNumber == null) {
        break missingId;
      }

      id = R.id.headerView;
      HeaderView headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.include_next_Button_Layout;
      View includeNextButtonLayout = rootView.findViewById(id);
      if (includeNextButtonLayout == null) {
        break missingId;
      }
      // The next-button include uses the underscored ID include_next_Button_Layout, unlike the
      // camelCase IDs around it.
      SolutionNextButtonLayoutBinding binding_includeNextButtonLayout = SolutionNextButtonLayoutBinding.bind(includeNextButtonLayout);

      id = R.id.nestedScroll;
      NestedScrollView nestedScroll = rootView.findViewById(id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.pool_into_gaps_view;
      DnDPoolIntoGapsView poolIntoGapsView = rootView.findViewById(id);
      if (poolIntoGapsView == null) {
        break missingId;
      }

      id = R.id.primaryView;
      PrimaryView primaryView = rootView.findViewById(id);
      if (primaryView == null) {
        break missingId;
      }

      // The root is cast, not looked up, to fill rootContainer. A root that is not a
      // ConstraintLayout throws ClassCastException here instead of the missing-view exception.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.seeMore;
      SecondaryView seeMore = rootView.findViewById(id);
      if (seeMore == null) {
        break missingId;
      }

      id = R.id.topHeaderView;
      TopHeaderView topHeaderView = rootView.findViewById(id);
      if (topHeaderView == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every listed view was found.
      id = R.id.wordBankAndNextLayout;
      LinearLayout wordBankAndNextLayout = rootView.findViewById(id);
      if (wordBankAndNextLayout == null) {
        break missingId;
      }

      return new FragmentPoolIntoGapsDswBinding((ConstraintLayout) rootView, auxiliaryImageMedia,
          auxiliaryMedia, binding_bottomSheetCoordinatorLayout, checkAnswer, checkAnswerLayout,
          countNumber, headerView, binding_includeNextButtonLayout, nestedScroll, poolIntoGapsView,
          primaryView, constraintLayout, scrollView, seeMore, topHeaderView, wordBankAndNextLayout);
    }
    // getResourceName maps the failed integer ID to package:id/name form. A missing count label,
    // for example, is reported with a name ending in id/countNumber.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
