/*
 * Holds one typed field for each view of the matching-sentences fragment layout that this class
 * lists, so callers do not repeat view lookups. Both inflate overloads build the layout's view
 * tree and pass its root to bind. A caller that already has such a root can call bind directly.
 * bind resolves each required child by ID, wraps the two included layouts in their own binding
 * objects, and returns an instance whose fields are all non-null. If any child is missing it
 * throws instead, so no partly filled binding is ever returned.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;
import com.veldazo.dswplayer.customViews.HeaderView;
import com.veldazo.dswplayer.customViews.PrimaryView;
import com.veldazo.dswplayer.customViews.SecondaryView;
import com.veldazo.dswplayer.customViews.TopHeaderView;
import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView;

public final class FragmentMatchingSentencesBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot. bind casts the root to ConstraintLayout, and the same
   * object is also stored in rootContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseGenericView auxiliaryImageMedia;

  @NonNull
  public final BaseGenericView auxiliaryMedia;

  @NonNull
  public final HeaderView headerView;

  /**
   * Holds a nested binding, not a bare View: bind passes the root view found under
   * include_check_answer_button to CheckAnswerButtonLayoutBinding.bind and keeps the result.
   */
  @NonNull
  public final CheckAnswerButtonLayoutBinding includeCheckAnswerButton;

  @NonNull
  public final SolutionNextButtonLayoutBinding includeNextButtonLayout;

  @NonNull
  public final NestedScrollView interactionScrollView;

  @NonNull
  public final RecyclerView matchingSentencesRecyclerView;

  @NonNull
  public final PrimaryView primaryView;

  /**
   * This field is not looked up by ID. bind stores the cast root here, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SecondaryView secondaryView;

  @NonNull
  public final TopHeaderView unitHeaderView;

  /**
   * The constructor is private, so instances come only from bind, after every reference has passed
   * its null check. It only copies its arguments into the final fields.
   */
  private FragmentMatchingSentencesBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseGenericView auxiliaryImageMedia, @NonNull BaseGenericView auxiliaryMedia,
      @NonNull HeaderView headerView, @NonNull CheckAnswerButtonLayoutBinding includeCheckAnswerButton,
      @NonNull SolutionNextButtonLayoutBinding includeNextButtonLayout,
      @NonNull NestedScrollView interactionScrollView,
      @NonNull RecyclerView matchingSentencesRecyclerView, @NonNull PrimaryView primaryView,
      @NonNull ConstraintLayout rootContainer, @NonNull ScrollView scrollView,
      @NonNull SecondaryView secondaryView, @NonNull TopHeaderView unitHeaderView) {
    this.rootView = rootView;
    this.auxiliaryImageMedia = auxiliaryImageMedia;
    this.auxiliaryMedia = auxiliaryMedia;
    this.headerView = headerView;
    this.includeCheckAnswerButton = includeCheckAnswerButton;
    this.includeNextButtonLayout = includeNextButtonLayout;
    this.interactionScrollView = interactionScrollView;
    this.matchingSentencesRecyclerView = matchingSentencesRecyclerView;
    this.primaryView = primaryView;
    this.rootContainer = rootContainer;
    this.scrollView = scrollView;
    this.secondaryView = secondaryView;
    this.unitHeaderView = unitHeaderView;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent. With no parent, LayoutInflater applies none of the
   * root's XML layout parameters, and the caller must attach the returned root itself.
   */
  @NonNull
  public static FragmentMatchingSentencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMatchingSentencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so that it returns the new root rather than the parent, which
    // bind needs. A non-null parent still lets the inflater build layout params for the root, and
    // attaching happens separately just below.
    View root = inflater.inflate(R.layout.fragment_matching_sentences, parent, false);
    // If the flag is true and parent is null, addView is called on null and throws
    // NullPointerException. Callers that ask to attach must therefore supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findViewById searches the subtree under rootView, so bind accepts any root that contains
   * these IDs, not only one made by inflate.
   */
  @NonNull
  public static FragmentMatchingSentencesBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be named in the exception.
    int id;
    // The labeled block gives bind a single failure exit. Any break skips the return and falls
    // through to the exception below, and id still holds the ID whose lookup returned null.
    missingId: {
      id = R.id.auxiliary_Image_Media;
      BaseGenericView auxiliaryImageMedia = rootView.findViewById(id);
      if (auxiliaryImageMedia == null) {
        break missingId;
      }

      id = R.id.auxiliaryMedia;
      BaseGenericView auxiliaryMedia = rootView.findViewById(id);
      if (auxiliaryMedia == null) {
        break missingId;
      }

      id = R.id.header_View;
      HeaderView headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.include_check_answer_button;
      View includeCheckAnswerButton = rootView.findViewById(id);
      if (includeCheckAnswerButton == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it never receives null. Any exception
      // it throws propagates out of this method unchanged.
      CheckAnswerButtonLayoutBinding binding_includeCheckAnswerButton = CheckAnswerButtonLayoutBinding.bind(includeCheckAnswerButton);

      id = R.id.include_next_Button_Layout;
      View includeNextButtonLayout = rootView.findViewById(id);
      if (includeNextButtonLayout == null) {
        break missingId;
      }
      SolutionNextButtonLayoutBinding binding_includeNextButtonLayout = SolutionNextButtonLayoutBinding.bind(includeNextButtonLayout);

      id = R.id.interaction_Scroll_view;
      NestedScrollView interactionScrollView = rootView.findViewById(id);
      if (interactionScrollView == null) {
        break missingId;
      }

      id = R.id.matching_sentences_recyclerView;
      RecyclerView matchingSentencesRecyclerView = rootView.findViewById(id);
      if (matchingSentencesRecyclerView == null) {
        break missingId;
      }

      id = R.id.primary_View;
      PrimaryView primaryView = rootView.findViewById(id);
      if (primaryView == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a ConstraintLayout fails here
      // with ClassCastException instead of the missing-view exception.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.secondary_view;
      SecondaryView secondaryView = rootView.findViewById(id);
      if (secondaryView == null) {
        break missingId;
      }

      id = R.id.unit_Header_View;
      TopHeaderView unitHeaderView = rootView.findViewById(id);
      if (unitHeaderView == null) {
        break missingId;
      }

      return new FragmentMatchingSentencesBinding((ConstraintLayout) rootView, auxiliaryImageMedia,
          auxiliaryMedia, headerView, binding_includeCheckAnswerButton, binding_includeNextButtonLayout,
          interactionScrollView, matchingSentencesRecyclerView, primaryView, constraintLayout,
          scrollView, secondaryView, unitHeaderView);
    }
    // getResourceName turns the failed integer into Android's package:type/name form. For example,
    // if the header is missing, the message ends in id/header_View.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
