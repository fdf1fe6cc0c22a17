/*
 * Binds the views of the fragment_gap_fill_dsw layout to typed public fields. inflate inflates the
 * layout and passes the root to bind, and bind may also be called directly on a root inflated
 * elsewhere. bind resolves each required view by id, wraps the included next-button layout in its
 * own binding, and hands everything to the private constructor. If any view is missing, bind
 * throws with that view's resource name, so a binding that exists has every field set.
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
import com.veldazo.dswplayer.interactions.gapFill.view.GapFillView;

public final class FragmentGapFillDswBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is the same object that bind also stores as rootContainer.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BaseGenericView auxiliaryImageMedia;

    @NonNull
    public final BaseGenericView auxiliaryMedia;

    /**
     * Typed only as View, so any view class with this id is accepted without a cast failure.
     */
    @NonNull
    public final View bottomViewScroll;

    @NonNull
    public final TextView checkAnswer;

    @NonNull
    public final ConstraintLayout checkAnswerLayout;

    @NonNull
    public final TextView countNumber;

    @NonNull
    public final GapFillView gapFillView;

    @NonNull
    public final HeaderView headerView;

    /**
     * Nested binding made from the included next-button layout's root, through which that layout's
     * child views are read.
     */
    @NonNull
    public final SolutionNextButtonLayoutBinding includeNextButtonLayout;

    @NonNull
    public final NestedScrollView nestedScroll;

    @NonNull
    public final PrimaryView primaryView;

    /**
     * Assigned from a cast of the root passed to bind, not from a lookup, so it always equals
     * rootView.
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
     * Reachable only through bind, which passes sixteen non-null arguments.
     */
    private FragmentGapFillDswBinding(@NonNull ConstraintLayout rootView,
            @NonNull BaseGenericView auxiliaryImageMedia, @NonNull BaseGenericView auxiliaryMedia,
            @NonNull View bottomViewScroll, @NonNull TextView checkAnswer,
            @NonNull ConstraintLayout checkAnswerLayout, @NonNull TextView countNumber,
            @NonNull GapFillView gapFillView, @NonNull HeaderView headerView,
            @NonNull SolutionNextButtonLayoutBinding includeNextButtonLayout,
            @NonNull NestedScrollView nestedScroll, @NonNull PrimaryView primaryView,
            @NonNull ConstraintLayout rootContainer, @NonNull ScrollView scrollView,
            @NonNull SecondaryView seeMore, @NonNull TopHeaderView topHeaderView) {
        this.rootView = rootView;
        this.auxiliaryImageMedia = auxiliaryImageMedia;
        this.auxiliaryMedia = auxiliaryMedia;
        this.bottomViewScroll = bottomViewScroll;
        this.checkAnswer = checkAnswer;
        this.checkAnswerLayout = checkAnswerLayout;
        this.countNumber = countNumber;
        this.gapFillView = gapFillView;
        this.headerView = headerView;
        this.includeNextButtonLayout = includeNextButtonLayout;
        this.nestedScroll = nestedScroll;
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

    @NonNull
    public static FragmentGapFillDswBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the caller gets a detached root whose XML layout
        // parameters are not resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGapFillDswBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout parameters for
        // that parent, while attaching happens in the next step. A true attachToParent needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_gap_fill_dsw, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after any attaching, so a layout that lacks a required view throws while its root
        // may already sit in parent.
        return bind(root);
    }

    @NonNull
    public static FragmentGapFillDswBinding bind(@NonNull View rootView) {
        // Any missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.auxiliaryImageMedia;
            // findViewById searches rootView and all its descendants. If the view found under this
            // id has another class, the assignment throws a ClassCastException instead of
            // producing null.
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

            id = R.id.countNumber;
            TextView countNumber = rootView.findViewById(id);
            if (countNumber == null) {
                break missingId;
            }

            id = R.id.gapFillView;
            GapFillView gapFillView = rootView.findViewById(id);
            if (gapFillView == null) {
                break missingId;
            }

            id = R.id.headerView;
            HeaderView headerView = rootView.findViewById(id);
            if (headerView == null) {
                break missingId;
            }

            id = R.id.include_next_Button_Layout;
            // This id resolves to the included layout's root. The nested bind on the next step can
            // still throw if a view inside that layout is missing.
            View includeNextButtonLayout = rootView.findViewById(id);
            if (includeNextButtonLayout == null) {
                break missingId;
            }
            SolutionNextButtonLayoutBinding binding_includeNextButtonLayout = SolutionNextButtonLayoutBinding.bind(includeNextButtonLayout);

            id = R.id.nestedScroll;
            NestedScrollView nestedScroll = rootView.findViewById(id);
            if (nestedScroll == null) {
                break missingId;
            }

            id = R.id.primaryView;
            PrimaryView primaryView = rootView.findViewById(id);
            if (primaryView == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout. Otherwise this cast throws a
            // ClassCastException before scroll_view, seeMore and topHeaderView are looked up.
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

            // Only reached when no lookup returned null, so the constructor receives a complete
            // set of views.
            return new FragmentGapFillDswBinding((ConstraintLayout) rootView, auxiliaryImageMedia,
                    auxiliaryMedia, bottomViewScroll, checkAnswer, checkAnswerLayout, countNumber,
                    gapFillView, headerView, binding_includeNextButtonLayout, nestedScroll,
                    primaryView, rootContainer, scrollView, seeMore, topHeaderView);
        }
        // id keeps the first failed lookup. For example, if the views up to checkAnswer are found
        // but checkAnswerLayout is not, the message names checkAnswerLayout and the later lookups
        // never run.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is not caught here, so it propagates to the caller of bind or of either
        // inflate method.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
