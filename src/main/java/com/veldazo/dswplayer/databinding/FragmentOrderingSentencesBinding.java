/*
 * Collects the views of the ordering-sentences fragment layout that this class lists into one
 * object, with a final typed field for each. The three-argument inflate builds the tree without
 * attaching it, adds it to the parent only on request, and hands the root to bind. bind checks
 * each required child in a fixed order, turns the two included layouts into their binding objects,
 * and casts the root to ConstraintLayout. It then either returns a fully populated instance or
 * throws a NullPointerException naming the first ID it could not find. Because every field is
 * final, a binding stays tied to the tree it was built from.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;
import com.veldazo.dswplayer.customViews.HeaderView;
import com.veldazo.dswplayer.customViews.PrimaryView;
import com.veldazo.dswplayer.customViews.SecondaryView;
import com.veldazo.dswplayer.customViews.TopHeaderView;
import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView;
import com.veldazo.dswplayer.interactions.orderingSentences.view.customView.OrderingSentencesItemView;

public final class FragmentOrderingSentencesBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot. It is the same object as rootContainer, because bind
   * reuses the cast root for both.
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
   * Built from the view found under incl_check_answer_button. That view is passed to
   * CheckAnswerButtonLayoutBinding.bind, and the nested binding is kept here.
   */
  @NonNull
  public final CheckAnswerButtonLayoutBinding inclCheckAnswerButton;

  @NonNull
  public final SolutionNextButtonLayoutBinding inclNextButtonLayout;

  @NonNull
  public final NestedScrollView interactionScrollView;

  /**
   * Typed as OrderingSentencesItemView, not RecyclerView, whatever the field name suggests.
   * findViewById's result is assigned to that type, so a view of another class under this ID fails
   * with ClassCastException inside bind.
   */
  @NonNull
  public final OrderingSentencesItemView orderingRecyclerView;

  @NonNull
  public final LinearLayout paragraphLayout;

  @NonNull
  public final PrimaryView primaryView;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ScrollView scrollView;

  /**
   * A SecondaryView found under the see_more ID. The matching-sentences binding holds the same
   * view type under the name secondaryView.
   */
  @NonNull
  public final SecondaryView seeMore;

  @NonNull
  public final TopHeaderView unitHeaderView;

  /**
   * The constructor is private, so every instance passes through bind's checks first. It only
   * assigns its arguments to the fields.
   */
  private FragmentOrderingSentencesBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseGenericView auxiliaryImageMedia, @NonNull BaseGenericView auxiliaryMedia,
      @NonNull HeaderView headerView, @NonNull CheckAnswerButtonLayoutBinding inclCheckAnswerButton,
      @NonNull SolutionNextButtonLayoutBinding inclNextButtonLayout,
      @NonNull NestedScrollView interactionScrollView,
      @NonNull OrderingSentencesItemView orderingRecyclerView,
      @NonNull LinearLayout paragraphLayout, @NonNull PrimaryView primaryView,
      @NonNull ConstraintLayout rootContainer, @NonNull ScrollView scrollView,
      @NonNull SecondaryView seeMore, @NonNull TopHeaderView unitHeaderView) {
    this.rootView = rootView;
    this.auxiliaryImageMedia = auxiliaryImageMedia;
    this.auxiliaryMedia = auxiliaryMedia;
    this.headerView = headerView;
    this.inclCheckAnswerButton = inclCheckAnswerButton;
    this.inclNextButtonLayout = inclNextButtonLayout;
    this.interactionScrollView = interactionScrollView;
    this.orderingRecyclerView = orderingRecyclerView;
    this.paragraphLayout = paragraphLayout;
    this.primaryView = primaryView;
    this.rootContainer = rootContainer;
    this.scrollView = scrollView;
    this.seeMore = seeMore;
    this.unitHeaderView = unitHeaderView;
  }

  /**
   * Returns the root as a ConstraintLayout, narrowing ViewBinding's return type so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The root's XML layout params go unused until the
   * caller adds the view to a container.
   */
  @NonNull
  public static FragmentOrderingSentencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderingSentencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes the inflater return the new root itself, which bind needs. A given
    // parent still lets the inflater build matching layout params.
    View root = inflater.inflate(R.layout.fragment_ordering_sentences, parent, false);
    // A true flag needs a non-null parent; otherwise this addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups search only under rootView, so bind works on any root whose subtree holds these
   * IDs. If an ID appears more than once, whichever view findViewById reaches first is bound.
   */
  @NonNull
  public static FragmentOrderingSentencesBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be named in the exception.
    int id;
    // Any break leaves this block early, skips the constructor call, and reaches the exception
    // with id set to the lookup that failed.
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

      id = R.id.incl_check_answer_button;
      View inclCheckAnswerButton = rootView.findViewById(id);
      if (inclCheckAnswerButton == null) {
        break missingId;
      }
      CheckAnswerButtonLayoutBinding binding_inclCheckAnswerButton = CheckAnswerButtonLayoutBinding.bind(inclCheckAnswerButton);

      id = R.id.incl_next_Button_Layout;
      View inclNextButtonLayout = rootView.findViewById(id);
      if (inclNextButtonLayout == null) {
        break missingId;
      }
      // The nested bind runs only after its view was found, so it never receives null. Any
      // exception it throws passes straight up to the caller.
      SolutionNextButtonLayoutBinding binding_inclNextButtonLayout = SolutionNextButtonLayoutBinding.bind(inclNextButtonLayout);

      id = R.id.interaction_Scroll_view;
      NestedScrollView interactionScrollView = rootView.findViewById(id);
      if (interactionScrollView == null) {
        break missingId;
      }

      id = R.id.orderingRecyclerView;
      OrderingSentencesItemView orderingRecyclerView = rootView.findViewById(id);
      if (orderingRecyclerView == null) {
        break missingId;
      }

      id = R.id.paragraph_Layout;
      LinearLayout paragraphLayout = rootView.findViewById(id);
      if (paragraphLayout == null) {
        break missingId;
      }

      id = R.id.primary_View;
      PrimaryView primaryView = rootView.findViewById(id);
      if (primaryView == null) {
        break missingId;
      }

      // The root is cast, not looked up, to fill rootContainer. A root of another type throws
      // ClassCastException here rather than the named-ID exception.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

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

      id = R.id.unit_Header_View;
      TopHeaderView unitHeaderView = rootView.findViewById(id);
      if (unitHeaderView == null) {
        break missingId;
      }

      return new FragmentOrderingSentencesBinding((ConstraintLayout) rootView, auxiliaryImageMedia,
          auxiliaryMedia, headerView, binding_inclCheckAnswerButton, binding_inclNextButtonLayout,
          interactionScrollView, orderingRecyclerView, paragraphLayout, primaryView,
          constraintLayout, scrollView, seeMore, unitHeaderView);
    }
    // Builds the message from the resource name in package:id/name form, so a missing paragraph
    // layout, for example, is reported by a name ending in id/paragraph_Layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
