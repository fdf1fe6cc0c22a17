/*
 * Holds typed references to the views of the fragment_essay layout, so callers can reach them
 * without repeated lookups. A binding comes from inflate, which inflates the layout and passes the
 * new root to bind, or from bind itself on a root that is already inflated. bind looks up every
 * required view by id and wraps the two included layouts in their own bindings. The results go to
 * the private constructor, and if any lookup fails bind throws instead of returning a partial
 * binding. Once built, every public field is final and set, and getRoot returns the same root that
 * bind was given.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class FragmentEssayBinding implements ViewBinding {
    /**
     * Private, so callers read it through getRoot. It is the same object as rootContainer.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView ModelAns;

    @NonNull
    public final SecondaryView SeeMore;

    @NonNull
    public final EditText TypedText;

    @NonNull
    public final BaseGenericView auxiliaryImageMedia;

    @NonNull
    public final BaseGenericView auxiliaryMedia;

    @NonNull
    public final HeaderView headerView;

    /**
     * Binding for the included check-answer layout. bind builds it by calling that class's own
     * bind on the included root, so the included layout's child views are reached through this
     * object.
     */
    @NonNull
    public final CheckAnswerButtonLayoutBinding inclCheckAnswerButton;

    /**
     * Built the same way as inclCheckAnswerButton, but from the included next-button layout.
     */
    @NonNull
    public final SolutionNextButtonLayoutBinding inclNextButtonLayout;

    @NonNull
    public final LinearLayout interactionLayout;

    @NonNull
    public final NestedScrollView interactionScroll;

    @NonNull
    public final PrimaryView primaryView;

    /**
     * Not found by id: bind casts the root view itself, so this field and getRoot refer to one
     * object.
     */
    @NonNull
    public final ConstraintLayout rootContainer;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TopHeaderView unitHeaderView;

    /**
     * Private, so bind is the only way to make an instance, and bind has already checked every
     * argument for null.
     */
    private FragmentEssayBinding(@NonNull ConstraintLayout rootView, @NonNull TextView ModelAns,
            @NonNull SecondaryView SeeMore, @NonNull EditText TypedText,
            @NonNull BaseGenericView auxiliaryImageMedia, @NonNull BaseGenericView auxiliaryMedia,
            @NonNull HeaderView headerView, @NonNull CheckAnswerButtonLayoutBinding inclCheckAnswerButton,
            @NonNull SolutionNextButtonLayoutBinding inclNextButtonLayout,
            @NonNull LinearLayout interactionLayout, @NonNull NestedScrollView interactionScroll,
            @NonNull PrimaryView primaryView, @NonNull ConstraintLayout rootContainer,
            @NonNull ScrollView scrollView, @NonNull TopHeaderView unitHeaderView) {
        this.rootView = rootView;
        this.ModelAns = ModelAns;
        this.SeeMore = SeeMore;
        this.TypedText = TypedText;
        this.auxiliaryImageMedia = auxiliaryImageMedia;
        this.auxiliaryMedia = auxiliaryMedia;
        this.headerView = headerView;
        this.inclCheckAnswerButton = inclCheckAnswerButton;
        this.inclNextButtonLayout = inclNextButtonLayout;
        this.interactionLayout = interactionLayout;
        this.interactionScroll = interactionScroll;
        this.primaryView = primaryView;
        this.rootContainer = rootContainer;
        this.scrollView = scrollView;
        this.unitHeaderView = unitHeaderView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEssayBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's XML layout parameters are not resolved against any
        // container, and the caller must attach the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEssayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false, so the inflater can build layout
        // parameters suited to the parent while attaching waits for the next step. A true
        // attachToParent therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_essay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching, so a layout that lacks a required view can throw while
        // its root is already inside parent.
        return bind(root);
    }

    @NonNull
    public static FragmentEssayBinding bind(@NonNull View rootView) {
        // Any missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.Model_Ans;
            // findViewById searches the root and all its descendants. If a view of another type
            // has this id, the assignment fails with a ClassCastException instead of yielding
            // null.
            TextView ModelAns = rootView.findViewById(id);
            if (ModelAns == null) {
                break missingId;
            }

            id = R.id.See_more;
            SecondaryView SeeMore = rootView.findViewById(id);
            if (SeeMore == null) {
                break missingId;
            }

            id = R.id.Typed_text;
            EditText TypedText = rootView.findViewById(id);
            if (TypedText == null) {
                break missingId;
            }

            id = R.id.auxiliary_Image_Media;
            BaseGenericView auxiliaryImageMedia = rootView.findViewById(id);
            if (auxiliaryImageMedia == null) {
                break missingId;
            }

            id = R.id.auxiliary_Media;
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
            // An include tag's id names the root of the included layout, and that root is handed
            // to the nested binding's bind. That call can throw in turn if the included layout
            // lacks one of its own views.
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
            SolutionNextButtonLayoutBinding binding_inclNextButtonLayout = SolutionNextButtonLayoutBinding.bind(inclNextButtonLayout);

            id = R.id.interaction_Layout;
            LinearLayout interactionLayout = rootView.findViewById(id);
            if (interactionLayout == null) {
                break missingId;
            }

            id = R.id.interaction_Scroll;
            NestedScrollView interactionScroll = rootView.findViewById(id);
            if (interactionScroll == null) {
                break missingId;
            }

            id = R.id.primary_View;
            PrimaryView primaryView = rootView.findViewById(id);
            if (primaryView == null) {
                break missingId;
            }

            // The inflated root must be a ConstraintLayout. Any other root type fails here with a
            // ClassCastException, before the remaining lookups run.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            id = R.id.scroll_view;
            ScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.unit_Header_View;
            TopHeaderView unitHeaderView = rootView.findViewById(id);
            if (unitHeaderView == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded, so all fifteen constructor arguments are
            // non-null.
            return new FragmentEssayBinding((ConstraintLayout) rootView, ModelAns, SeeMore,
                    TypedText, auxiliaryImageMedia, auxiliaryMedia, headerView,
                    binding_inclCheckAnswerButton, binding_inclNextButtonLayout, interactionLayout,
                    interactionScroll, primaryView, rootContainer, scrollView, unitHeaderView);
        }
        // id still holds the first lookup that returned null. For example, if Model_Ans and
        // See_more are found but Typed_text is not, the message names the Typed_text resource.
        // getResourceName gives the full package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        // Nothing here catches the exception, so it reaches whoever called bind or inflate.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
