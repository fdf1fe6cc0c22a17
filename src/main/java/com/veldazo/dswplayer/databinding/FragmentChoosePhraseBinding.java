/*
 * Binds the fragment_choose_phrase layout to typed view references. inflate creates the view tree
 * and may add it to a parent, then passes its root to bind. bind finds each required child by ID
 * and passes them all to the private constructor, which stores them in final fields. The first
 * absent ID ends the lookups and is reported in a NullPointerException, so no field is left null.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.veldazo.dswplayer.interactions.choosePhrase.view.ChoosePhraseView;

/**
 * Each public field holds a view that bind found under the root, and none can be null once the
 * constructor has run, because bind returns only after every lookup succeeds.
 */
public final class FragmentChoosePhraseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView Solution;

  @NonNull
  public final BaseGenericView auxiliaryImageMedia;

  @NonNull
  public final BaseGenericView auxiliaryMedia;

  /**
   * Typed as a plain View, so callers get only View methods on it unless they cast.
   */
  @NonNull
  public final View bottomViewScroll;

  @NonNull
  public final TextView checkAnswer;

  @NonNull
  public final ConstraintLayout checkAnswerLayout;

  @NonNull
  public final ChoosePhraseView choosePhraseView;

  @NonNull
  public final TextView countNumber;

  @NonNull
  public final HeaderView headerView;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final TextView next;

  @NonNull
  public final ConstraintLayout nextButtonLayout;

  @NonNull
  public final PrimaryView primaryView;

  /**
   * Not looked up by ID: bind fills it by casting the root view itself, so it and getRoot() refer
   * to the same object.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SecondaryView seeMore;

  @NonNull
  public final TopHeaderView topHeaderView;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null;
   * the constructor stores its arguments without checking them again.
   */
  private FragmentChoosePhraseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView Solution, @NonNull BaseGenericView auxiliaryImageMedia,
      @NonNull BaseGenericView auxiliaryMedia, @NonNull View bottomViewScroll,
      @NonNull TextView checkAnswer, @NonNull ConstraintLayout checkAnswerLayout,
      @NonNull ChoosePhraseView choosePhraseView, @NonNull TextView countNumber,
      @NonNull HeaderView headerView, @NonNull NestedScrollView nestedScroll,
      @NonNull TextView next, @NonNull ConstraintLayout nextButtonLayout,
      @NonNull PrimaryView primaryView, @NonNull ConstraintLayout rootContainer,
      @NonNull ScrollView scrollView, @NonNull SecondaryView seeMore,
      @NonNull TopHeaderView topHeaderView) {
    this.rootView = rootView;
    this.Solution = Solution;
    this.auxiliaryImageMedia = auxiliaryImageMedia;
    this.auxiliaryMedia = auxiliaryMedia;
    this.bottomViewScroll = bottomViewScroll;
    this.checkAnswer = checkAnswer;
    this.checkAnswerLayout = checkAnswerLayout;
    this.choosePhraseView = choosePhraseView;
    this.countNumber = countNumber;
    this.headerView = headerView;
    this.nestedScroll = nestedScroll;
    this.next = next;
    this.nextButtonLayout = nextButtonLayout;
    this.primaryView = primaryView;
    this.rootContainer = rootContainer;
    this.scrollView = scrollView;
    this.seeMore = seeMore;
    this.topHeaderView = topHeaderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater ignores the root's layout_ attributes and leaves the view
   * unattached, so the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentChoosePhraseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChoosePhraseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root rather than parent,
    // which is what bind needs; passing parent still lets the root's layout parameters be built
    // for that container.
    View root = inflater.inflate(R.layout.fragment_choose_phrase, parent, false);
    // Attachment is done by hand after inflation; parent must be non-null whenever attachToParent
    // is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChoosePhraseBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block and set just before each lookup, so after a break it
    // still holds the ID of the view that was not found.
    int id;
    // Lookups run in a fixed order and the first absent view ends the block; if both seeMore and
    // topHeaderView were missing, only seeMore's ID would be reported.
    missingId: {
      id = R.id.Solution;
      TextView Solution = rootView.findViewById(id);
      if (Solution == null) {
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

      id = R.id.bottomViewScroll;
      View bottomViewScroll = rootView.findViewById(id);
      if (bottomViewScroll == null) {
        break missingId;
      }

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

      id = R.id.choosePhraseView;
      ChoosePhraseView choosePhraseView = rootView.findViewById(id);
      if (choosePhraseView == null) {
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

      id = R.id.nestedScroll;
      NestedScrollView nestedScroll = rootView.findViewById(id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      id = R.id.nextButtonLayout;
      ConstraintLayout nextButtonLayout = rootView.findViewById(id);
      if (nextButtonLayout == null) {
        break missingId;
      }

      id = R.id.primaryView;
      PrimaryView primaryView = rootView.findViewById(id);
      if (primaryView == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root of another type fails here with a
      // ClassCastException, not with the missing-view exception below.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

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

      // Reached only when every lookup returned non-null, which is what allows the fields to be
      // declared @NonNull.
      return new FragmentChoosePhraseBinding((ConstraintLayout) rootView, Solution,
          auxiliaryImageMedia, auxiliaryMedia, bottomViewScroll, checkAnswer, checkAnswerLayout,
          choosePhraseView, countNumber, headerView, nestedScroll, next, nextButtonLayout,
          primaryView, rootContainer, scrollView, seeMore, topHeaderView);
    }
    // Turns the numeric ID into its resource name, such as "com.veldazo.dswplayer:id/next", so the
    // exception names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
