/*
 * Gives typed access to the thirteen required views of the activity_toc layout. Either inflate
 * method builds the tree and passes its root to bind. bind looks up every child by ID in a fixed
 * order and either returns a fully filled binding or throws at the first missing view. No field
 * other than the private rootView refers to the root, and constraintLayout is found by ID like the
 * other children.
 */
package com.veldazo.dsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dsw.R;

public final class ActivityTocBinding implements ViewBinding {
   /**
    * Root of the bound tree, exposed through getRoot. It is taken from bind's argument by cast,
    * not looked up by ID.
    */
   private final ConstraintLayout rootView;
   @NonNull
   public final ConstraintLayout constraintLayout;
   @NonNull
   public final ConstraintLayout dswAppHeader;
   @NonNull
   public final ProgressBar dswTocLoadingBar;
   @NonNull
   public final ConstraintLayout dswTocLoadingScreen;
   @NonNull
   public final ImageView imageLevelView;
   @NonNull
   public final TextView textDswHeaderTitle;
   @NonNull
   public final TextView textLevelPercentage;
   @NonNull
   public final TextView textLevelView;
   @NonNull
   public final TextView textProgressStatus;
   @NonNull
   public final ImageView tocBackButton;
   @NonNull
   public final FrameLayout tocFragmentLayout;
   @NonNull
   public final ImageView tocLevelCompleted;
   @NonNull
   public final ProgressBar tocLevelProgressBar;

    /**
     * Private, so each instance comes from bind, and every field is non-null once construction
     * ends.
     */
    private ActivityTocBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout dswAppHeader, @NonNull ProgressBar dswTocLoadingBar, @NonNull ConstraintLayout dswTocLoadingScreen, @NonNull ImageView imageLevelView, @NonNull TextView textDswHeaderTitle, @NonNull TextView textLevelPercentage, @NonNull TextView textLevelView, @NonNull TextView textProgressStatus, @NonNull ImageView tocBackButton, @NonNull FrameLayout tocFragmentLayout, @NonNull ImageView tocLevelCompleted, @NonNull ProgressBar tocLevelProgressBar) {
      this.rootView = rootView;
      this.constraintLayout = constraintLayout;
      this.dswAppHeader = dswAppHeader;
      this.dswTocLoadingBar = dswTocLoadingBar;
      this.dswTocLoadingScreen = dswTocLoadingScreen;
      this.imageLevelView = imageLevelView;
      this.textDswHeaderTitle = textDswHeaderTitle;
      this.textLevelPercentage = textLevelPercentage;
      this.textLevelView = textLevelView;
      this.textProgressStatus = textProgressStatus;
      this.tocBackButton = tocBackButton;
      this.tocFragmentLayout = tocFragmentLayout;
      this.tocLevelCompleted = tocLevelCompleted;
      this.tocLevelProgressBar = tocLevelProgressBar;
   }

   @NonNull
   public ConstraintLayout getRoot() {
        return this.rootView;
    }

   @NonNull
   public static ActivityTocBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching. The root therefore has no layout params
    // until a caller adds it to a container.
    return inflate(inflater, null, false);
    }

   @NonNull
   public static ActivityTocBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, even when non-null, only guides how layout params are built, because the
    // inflater is always told not to attach. Attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_toc, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }

    // bind runs on the same root whether or not it was attached, so the returned binding's getRoot
    // is the view that was just inflated.
    return bind(root);
    }

   @NonNull
   public static ActivityTocBinding bind(@NonNull View rootView) {
    // Before each lookup, id is set to the ID being searched. When a lookup yields null, control
    // falls out of the nesting with id still holding that ID, and the error names it. Order
    // matters: if tocBackButton and tocLevelProgressBar are both absent, only tocBackButton is
    // reported.
    int id = R.id.constraintLayout;
        // findViewById returns a plain View, and the cast throws ClassCastException if a view with
        // this ID has an unexpected type. That surfaces before the missing-view check.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView.findViewById(id);
        if (constraintLayout != null) {
        id = R.id.dswAppHeader;
            ConstraintLayout dswAppHeader = (ConstraintLayout) rootView.findViewById(id);
            if (dswAppHeader != null) {
        id = R.id.dswTocLoadingBar;
                ProgressBar dswTocLoadingBar = (ProgressBar) rootView.findViewById(id);
                if (dswTocLoadingBar != null) {
        id = R.id.dswTocLoadingScreen;
                    ConstraintLayout dswTocLoadingScreen = (ConstraintLayout) rootView.findViewById(id);
                    if (dswTocLoadingScreen != null) {
        id = R.id.imageLevelView;
                        ImageView imageLevelView = (ImageView) rootView.findViewById(id);
                        if (imageLevelView != null) {
        id = R.id.textDswHeaderTitle;
                            TextView textDswHeaderTitle = (TextView) rootView.findViewById(id);
                            if (textDswHeaderTitle != null) {
        id = R.id.textLevelPercentage;
                                TextView textLevelPercentage = (TextView) rootView.findViewById(id);
                                if (textLevelPercentage != null) {
        id = R.id.textLevelView;
                                    TextView textLevelView = (TextView) rootView.findViewById(id);
                                    if (textLevelView != null) {
        id = R.id.textProgressStatus;
                                        TextView textProgressStatus = (TextView) rootView.findViewById(id);
                                        if (textProgressStatus != null) {
        id = R.id.tocBackButton;
                                            ImageView tocBackButton = (ImageView) rootView.findViewById(id);
                                            if (tocBackButton != null) {
        id = R.id.tocFragmentLayout;
                                                FrameLayout tocFragmentLayout = (FrameLayout) rootView.findViewById(id);
                                                if (tocFragmentLayout != null) {
        id = R.id.tocLevelCompleted;
                                                    ImageView tocLevelCompleted = (ImageView) rootView.findViewById(id);
                                                    if (tocLevelCompleted != null) {
        id = R.id.tocLevelProgressBar;
                                                        ProgressBar tocLevelProgressBar = (ProgressBar) rootView.findViewById(id);
                                                        if (tocLevelProgressBar != null) {
                     // Only reached when all thirteen lookups succeeded. The root is cast here, so
                     // a root that is not a ConstraintLayout fails only at this last step.
                     return new ActivityTocBinding((ConstraintLayout)rootView, constraintLayout, dswAppHeader, dswTocLoadingBar, dswTocLoadingScreen, imageLevelView, textDswHeaderTitle, textLevelPercentage, textLevelView, textProgressStatus, tocBackButton, tocFragmentLayout, tocLevelCompleted, tocLevelProgressBar);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    // getResourceName expands the numeric ID left in id into its resource name, and the
    // NullPointerException carries it in the message.
    String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
