/*
 * Gives typed access to the views of the fragment_fill_in_dsw layout. inflate inflates the layout
 * and passes its root to bind, and bind can also be called directly on an existing root. bind
 * finds each required view by id in a fixed order and turns the word-bank and next-button includes
 * into nested bindings. Only when all lookups succeed does it call the private constructor. A
 * single missing view makes bind throw, naming that view's resource, so a binding object never
 * holds a null field.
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
import com.veldazo.dswplayer.interactions.fillIn.view.customView.FillInCustomView;

public final class FragmentFillInDswBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind fills it and rootContainer with the same root object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView attemptCount;

    @NonNull
    public final BaseGenericView auxiliaryImageMedia;

    @NonNull
    public final BaseGenericView auxiliaryMedia;

    @NonNull
    public final TextView checkAnswers;

    @NonNull
    public final LinearLayout checkButtonLayout;

    @NonNull
    public final FillInCustomView fillInCustomView;

    @NonNull
    public final HeaderView headerView;

    /**
     * Nested binding for the included next-button layout. It is created from the view found under
     * include_next_Button_Layout, so that layout's children are read through it.
     */
    @NonNull
    public final SolutionNextButtonLayoutBinding includeNextButtonLayout;

    @NonNull
    public final NestedScrollView nestedScroll;

    @NonNull
    public final PrimaryView primaryView;

    @NonNull
    public final ConstraintLayout rootContainer;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final SecondaryView secondaryView;

    @NonNull
    public final TopHeaderView topHeaderView;

    /**
     * Nested binding for the included word-bank layout. It is made from the included root in the
     * same way as includeNextButtonLayout.
     */
    @NonNull
    public final WordbankLayoutBinding wordbankLayout;

    /**
     * Only bind calls this, after confirming that all sixteen arguments are non-null.
     */
    private FragmentFillInDswBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView attemptCount, @NonNull BaseGenericView auxiliaryImageMedia,
            @NonNull BaseGenericView auxiliaryMedia, @NonNull TextView checkAnswers,
            @NonNull LinearLayout checkButtonLayout, @NonNull FillInCustomView fillInCustomView,
            @NonNull HeaderView headerView,
            @NonNull SolutionNextButtonLayoutBinding includeNextButtonLayout,
            @NonNull NestedScrollView nestedScroll, @NonNull PrimaryView primaryView,
            @NonNull ConstraintLayout rootContainer, @NonNull ScrollView scrollView,
            @NonNull SecondaryView secondaryView, @NonNull TopHeaderView topHeaderView,
            @NonNull WordbankLayoutBinding wordbankLayout) {
        this.rootView = rootView;
        this.attemptCount = attemptCount;
        this.auxiliaryImageMedia = auxiliaryImageMedia;
        this.auxiliaryMedia = auxiliaryMedia;
        this.checkAnswers = checkAnswers;
        this.checkButtonLayout = checkButtonLayout;
        this.fillInCustomView = fillInCustomView;
        this.headerView = headerView;
        this.includeNextButtonLayout = includeNextButtonLayout;
        this.nestedScroll = nestedScroll;
        this.primaryView = primaryView;
        this.rootContainer = rootContainer;
        this.scrollView = scrollView;
        this.secondaryView = secondaryView;
        this.topHeaderView = topHeaderView;
        this.wordbankLayout = wordbankLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFillInDswBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is left detached, and its XML layout parameters are
        // not matched to any container type.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFillInDswBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater create layout parameters for
        // that parent type, and adding the view is left to the next step. attachToParent set to
        // true therefore requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_fill_in_dsw, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after the root may have been added to parent, so a failed lookup can
        // throw while the view is already attached.
        return bind(root);
    }

    @NonNull
    public static FragmentFillInDswBinding bind(@NonNull View rootView) {
        // Any missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.attemptCount;
            // findViewById searches the whole tree under rootView. A view with this id but a
            // different class fails with a ClassCastException at the assignment rather than
            // returning null.
            TextView attemptCount = rootView.findViewById(id);
            if (attemptCount == null) {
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

            id = R.id.checkAnswers;
            TextView checkAnswers = rootView.findViewById(id);
            if (checkAnswers == null) {
                break missingId;
            }

            id = R.id.checkButtonLayout;
            LinearLayout checkButtonLayout = rootView.findViewById(id);
            if (checkButtonLayout == null) {
                break missingId;
            }

            id = R.id.fillInCustomView;
            FillInCustomView fillInCustomView = rootView.findViewById(id);
            if (fillInCustomView == null) {
                break missingId;
            }

            id = R.id.headerView;
            HeaderView headerView = rootView.findViewById(id);
            if (headerView == null) {
                break missingId;
            }

            id = R.id.include_next_Button_Layout;
            // The include's id resolves to the included layout's root. Its nested bind can throw
            // for views missing inside that layout, even though this lookup succeeded.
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

            // Takes the root itself rather than a child, so bind requires a ConstraintLayout root.
            // Any other root type fails here with a ClassCastException.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            id = R.id.scroll_view;
            ScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.secondaryView;
            SecondaryView secondaryView = rootView.findViewById(id);
            if (secondaryView == null) {
                break missingId;
            }

            id = R.id.topHeaderView;
            TopHeaderView topHeaderView = rootView.findViewById(id);
            if (topHeaderView == null) {
                break missingId;
            }

            id = R.id.wordbankLayout;
            // Looked up as a plain View because only the nested WordbankLayoutBinding needs its
            // children.
            View wordbankLayout = rootView.findViewById(id);
            if (wordbankLayout == null) {
                break missingId;
            }
            WordbankLayoutBinding binding_wordbankLayout = WordbankLayoutBinding.bind(wordbankLayout);

            // Only reachable after the last lookup succeeds, so every value passed here is
            // non-null.
            return new FragmentFillInDswBinding((ConstraintLayout) rootView, attemptCount,
                    auxiliaryImageMedia, auxiliaryMedia, checkAnswers, checkButtonLayout,
                    fillInCustomView, headerView, binding_includeNextButtonLayout, nestedScroll,
                    primaryView, rootContainer, scrollView, secondaryView, topHeaderView,
                    binding_wordbankLayout);
        }
        // id names the first view that was not found. For example, if attemptCount through
        // checkAnswers are found but checkButtonLayout is not, the message names checkButtonLayout
        // and no later lookups run.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is not caught here, so it passes straight to the caller of bind or
        // inflate.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
