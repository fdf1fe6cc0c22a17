/*
 * Builds and holds the view tree for the short-answers screen. inflate creates the tree from
 * R.layout.fragment_short_answers, optionally attaches it to a parent, and then passes the root to
 * bind. bind finds each required child by id and keeps it in a public final field, so callers
 * reach views without calling findViewById again. The two included sub-layouts are wrapped in
 * their own binding objects instead of being kept as plain views. If any required id is not found,
 * bind throws a NullPointerException that names the first missing id, and no binding is created.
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
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;
import com.veldazo.dswplayer.customViews.HeaderView;
import com.veldazo.dswplayer.customViews.PrimaryView;
import com.veldazo.dswplayer.customViews.SecondaryView;
import com.veldazo.dswplayer.customViews.TopHeaderView;
import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView;
import com.veldazo.dswplayer.interactions.shortAnswers.view.customView.ShortAnswerItemView;

public final class FragmentShortAnswersBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming view to ConstraintLayout, so a layout whose root
   * has any other type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseGenericView auxiliaryImageMedia;

  @NonNull
  public final BaseGenericView auxiliaryMedia;

  @NonNull
  public final View bottomViewScroll;

  @NonNull
  public final HeaderView headerView;

  /**
   * Holds a binding object rather than the raw view. bind creates it from the view found under
   * incl_check_answer_button, and the next field's binding is created the same way.
   */
  @NonNull
  public final CheckAnswerButtonLayoutBinding inclCheckAnswerButton;

  @NonNull
  public final SolutionNextButtonLayoutBinding inclNextButtonLayout;

  @NonNull
  public final NestedScrollView interactionScrollView;

  @NonNull
  public final PrimaryView primaryView;

  /**
   * Refers to the same object as the root view. bind takes it by casting the root, not by looking
   * it up by id.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SecondaryView seeMore;

  @NonNull
  public final ShortAnswerItemView shortAnswersMultiPartView;

  @NonNull
  public final TopHeaderView unitHeaderView;

  private FragmentShortAnswersBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseGenericView auxiliaryImageMedia, @NonNull BaseGenericView auxiliaryMedia,
      @NonNull View bottomViewScroll, @NonNull HeaderView headerView,
      @NonNull CheckAnswerButtonLayoutBinding inclCheckAnswerButton,
      @NonNull SolutionNextButtonLayoutBinding inclNextButtonLayout,
      @NonNull NestedScrollView interactionScrollView, @NonNull PrimaryView primaryView,
      @NonNull ConstraintLayout rootContainer, @NonNull ScrollView scrollView,
      @NonNull SecondaryView seeMore, @NonNull ShortAnswerItemView shortAnswersMultiPartView,
      @NonNull TopHeaderView unitHeaderView) {
    this.rootView = rootView;
    this.auxiliaryImageMedia = auxiliaryImageMedia;
    this.auxiliaryMedia = auxiliaryMedia;
    this.bottomViewScroll = bottomViewScroll;
    this.headerView = headerView;
    this.inclCheckAnswerButton = inclCheckAnswerButton;
    this.inclNextButtonLayout = inclNextButtonLayout;
    this.interactionScrollView = interactionScrollView;
    this.primaryView = primaryView;
    this.rootContainer = rootContainer;
    this.scrollView = scrollView;
    this.seeMore = seeMore;
    this.shortAnswersMultiPartView = shortAnswersMultiPartView;
    this.unitHeaderView = unitHeaderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShortAnswersBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShortAnswersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root instead of the parent. The parent is
    // still passed so the root gets layout params for it, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_short_answers, parent, false);
    // Setting attachToParent to true requires a non-null parent. With a null parent, addView
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShortAnswersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before every lookup, so after a break it holds the id that failed. Because the
    // lookups run in this fixed order, if both header_View and see_more are missing, the message
    // names header_View.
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

      id = R.id.bottom_View_Scroll;
      View bottomViewScroll = rootView.findViewById(id);
      if (bottomViewScroll == null) {
        break missingId;
      }

      id = R.id.header_View;
      HeaderView headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.incl_check_answer_button;
      View inclCheckAnswerButton = rootView.findViewById(id);
      if (inclCheckAnswerButton == null) {
        break missingId;
      }
      // The wrap happens only after the null check has passed, so bind is never called with null.
      CheckAnswerButtonLayoutBinding binding_inclCheckAnswerButton = CheckAnswerButtonLayoutBinding.bind(inclCheckAnswerButton);

      id = R.id.incl_next_Button_Layout;
      View inclNextButtonLayout = rootView.findViewById(id);
      if (inclNextButtonLayout == null) {
        break missingId;
      }
      SolutionNextButtonLayoutBinding binding_inclNextButtonLayout = SolutionNextButtonLayoutBinding.bind(inclNextButtonLayout);

      id = R.id.interaction_Scroll_view;
      NestedScrollView interactionScrollView = rootView.findViewById(id);
      if (interactionScrollView == null) {
        break missingId;
      }

      id = R.id.primary_View;
      PrimaryView primaryView = rootView.findViewById(id);
      if (primaryView == null) {
        break missingId;
      }

      // No id is assigned here. A wrong root type shows up as a ClassCastException, not as the
      // missing-view message.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.see_more;
      SecondaryView seeMore = rootView.findViewById(id);
      if (seeMore == null) {
        break missingId;
      }

      id = R.id.shortAnswersMultiPartView;
      ShortAnswerItemView shortAnswersMultiPartView = rootView.findViewById(id);
      if (shortAnswersMultiPartView == null) {
        break missingId;
      }

      id = R.id.unit_Header_View;
      TopHeaderView unitHeaderView = rootView.findViewById(id);
      if (unitHeaderView == null) {
        break missingId;
      }

      // This line is reached only when all twelve lookups have succeeded.
      return new FragmentShortAnswersBinding((ConstraintLayout) rootView, auxiliaryImageMedia,
          auxiliaryMedia, bottomViewScroll, headerView, binding_inclCheckAnswerButton,
          binding_inclNextButtonLayout, interactionScrollView, primaryView, rootContainer,
          scrollView, seeMore, shortAnswersMultiPartView, unitHeaderView);
    }
    // getResourceName turns the numeric id into its full package:type/name form. For example, a
    // missing see_more produces a name that ends in id/see_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
