/*
 * Wraps the practice screen layout, either by inflating it or by taking a view tree that already
 * exists, and keeps a typed reference to each of its thirteen child views plus the
 * ConstraintLayout root. Both inflate overloads end in bind, which does every lookup once, so
 * later code reads fields instead of searching the tree. If an expected view is absent, bind
 * throws before an instance exists, so a returned binding always has every field non-null.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.veldazo.ls.lib.R;

/**
 * Instances come only from bind, because the constructor is private, and the final fields keep
 * each reference fixed to the views found at bind time.
 */
public final class FragmentPracticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field keeps the capitalized name of its resource id, R.id.PracticeSearchEditText, so code
   * that refers to it must use that exact casing.
   */
  @NonNull
  public final TextInputEditText PracticeSearchEditText;

  @NonNull
  public final TextView fragmentTitle;

  @NonNull
  public final MaterialToolbar materialToolbar;

  @NonNull
  public final TextView noDataDescriptionText;

  @NonNull
  public final TextView noDataHeaderText;

  @NonNull
  public final LinearLayout noPracticeContainer;

  @NonNull
  public final AppCompatImageView practiceFilter;

  @NonNull
  public final RecyclerView practiceListRecyclerView;

  @NonNull
  public final ProgressBar practiceProgressBar;

  @NonNull
  public final AppCompatImageView practiceSearchClear;

  @NonNull
  public final AppCompatImageView practiceSearchIcon;

  /**
   * Looked up through R.id.title_bottom_view, an id that does not match this field name.
   */
  @NonNull
  public final Guideline titleBottomView;

  @NonNull
  public final LinearLayoutCompat titleLayout;

  /**
   * Stores the references unchanged, so callers must pass views already checked for null, which
   * bind does before calling.
   */
  private FragmentPracticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText PracticeSearchEditText, @NonNull TextView fragmentTitle,
      @NonNull MaterialToolbar materialToolbar, @NonNull TextView noDataDescriptionText,
      @NonNull TextView noDataHeaderText, @NonNull LinearLayout noPracticeContainer,
      @NonNull AppCompatImageView practiceFilter, @NonNull RecyclerView practiceListRecyclerView,
      @NonNull ProgressBar practiceProgressBar, @NonNull AppCompatImageView practiceSearchClear,
      @NonNull AppCompatImageView practiceSearchIcon, @NonNull Guideline titleBottomView,
      @NonNull LinearLayoutCompat titleLayout) {
    this.rootView = rootView;
    this.PracticeSearchEditText = PracticeSearchEditText;
    this.fragmentTitle = fragmentTitle;
    this.materialToolbar = materialToolbar;
    this.noDataDescriptionText = noDataDescriptionText;
    this.noDataHeaderText = noDataHeaderText;
    this.noPracticeContainer = noPracticeContainer;
    this.practiceFilter = practiceFilter;
    this.practiceListRecyclerView = practiceListRecyclerView;
    this.practiceProgressBar = practiceProgressBar;
    this.practiceSearchClear = practiceSearchClear;
    this.practiceSearchIcon = practiceSearchIcon;
    this.titleBottomView = titleBottomView;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPracticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout root rather than the
    // parent, while a given parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_practice, parent, false);
    // Attaching here, after inflation, keeps root as the value passed to bind; a true
    // attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPracticeBinding bind(@NonNull View rootView) {
    // On the first missing view, jump out and report its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just tried,
    // which skips the return. For example, if both fragmentTitle and practiceFilter are absent,
    // the lookups stop at fragmentTitle and only that name is reported.
    missingId: {
      id = R.id.PracticeSearchEditText;
      // findViewById searches rootView and all its descendants, so the view may sit at any depth
      // of the inflated tree.
      TextInputEditText PracticeSearchEditText = rootView.findViewById(id);
      if (PracticeSearchEditText == null) {
        break missingId;
      }

      id = R.id.fragmentTitle;
      TextView fragmentTitle = rootView.findViewById(id);
      if (fragmentTitle == null) {
        break missingId;
      }

      id = R.id.materialToolbar;
      MaterialToolbar materialToolbar = rootView.findViewById(id);
      if (materialToolbar == null) {
        break missingId;
      }

      id = R.id.noDataDescriptionText;
      TextView noDataDescriptionText = rootView.findViewById(id);
      if (noDataDescriptionText == null) {
        break missingId;
      }

      id = R.id.noDataHeaderText;
      TextView noDataHeaderText = rootView.findViewById(id);
      if (noDataHeaderText == null) {
        break missingId;
      }

      id = R.id.noPracticeContainer;
      LinearLayout noPracticeContainer = rootView.findViewById(id);
      if (noPracticeContainer == null) {
        break missingId;
      }

      id = R.id.practiceFilter;
      AppCompatImageView practiceFilter = rootView.findViewById(id);
      if (practiceFilter == null) {
        break missingId;
      }

      id = R.id.practiceListRecyclerView;
      RecyclerView practiceListRecyclerView = rootView.findViewById(id);
      if (practiceListRecyclerView == null) {
        break missingId;
      }

      id = R.id.practiceProgressBar;
      ProgressBar practiceProgressBar = rootView.findViewById(id);
      if (practiceProgressBar == null) {
        break missingId;
      }

      id = R.id.practiceSearchClear;
      AppCompatImageView practiceSearchClear = rootView.findViewById(id);
      if (practiceSearchClear == null) {
        break missingId;
      }

      id = R.id.practiceSearchIcon;
      AppCompatImageView practiceSearchIcon = rootView.findViewById(id);
      if (practiceSearchIcon == null) {
        break missingId;
      }

      id = R.id.title_bottom_view;
      Guideline titleBottomView = rootView.findViewById(id);
      if (titleBottomView == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayoutCompat titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // The cast needs the passed root to be a ConstraintLayout; a root of any other type throws
      // ClassCastException here, even after every child was found.
      return new FragmentPracticeBinding((ConstraintLayout) rootView, PracticeSearchEditText,
          fragmentTitle, materialToolbar, noDataDescriptionText, noDataHeaderText,
          noPracticeContainer, practiceFilter, practiceListRecyclerView, practiceProgressBar,
          practiceSearchClear, practiceSearchIcon, titleBottomView, titleLayout);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name, so the message names the layout entry instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
