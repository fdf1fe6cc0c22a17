/*
 * Wraps the tree inflated from fragment_edit_my_story and exposes three text inputs and three
 * linear layouts as final fields. inflate builds the tree and passes its root to bind, which looks
 * up all six children, throws if any is missing, and only then calls the private constructor, so
 * no field of this binding is ever null.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.veldazo.ls.lib.R;

public final class FragmentEditMyStoryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText inputFieldAboutMe;

  @NonNull
  public final TextInputEditText inputFieldInterests;

  @NonNull
  public final TextInputEditText inputFieldWhyStudyEnglish;

  @NonNull
  public final LinearLayout linearLayoutAboutMe;

  @NonNull
  public final LinearLayout linearLayoutInterests;

  @NonNull
  public final LinearLayout linearLayoutWhyEnglish;

  /**
   * Only bind calls this; the three TextInputEditText and three LinearLayout parameters share
   * types, so their order must match bind's call or views are silently swapped.
   */
  private FragmentEditMyStoryBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText inputFieldAboutMe, @NonNull TextInputEditText inputFieldInterests,
      @NonNull TextInputEditText inputFieldWhyStudyEnglish,
      @NonNull LinearLayout linearLayoutAboutMe, @NonNull LinearLayout linearLayoutInterests,
      @NonNull LinearLayout linearLayoutWhyEnglish) {
    this.rootView = rootView;
    this.inputFieldAboutMe = inputFieldAboutMe;
    this.inputFieldInterests = inputFieldInterests;
    this.inputFieldWhyStudyEnglish = inputFieldWhyStudyEnglish;
    this.linearLayoutAboutMe = linearLayoutAboutMe;
    this.linearLayoutInterests = linearLayoutInterests;
    this.linearLayoutWhyEnglish = linearLayoutWhyEnglish;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditMyStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the layout root is what gets returned, then adds it to
   * parent when asked; parent must be non-null in that case.
   */
  @NonNull
  public static FragmentEditMyStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_my_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditMyStoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // All six lookups are required and run in field order, so with both inputField_interests and
    // linearLayout_aboutMe absent, the message names inputField_interests.
    missingId: {
      id = R.id.inputField_aboutMe;
      TextInputEditText inputFieldAboutMe = (TextInputEditText) rootView.findViewById(id);
      if (inputFieldAboutMe == null) {
        break missingId;
      }

      id = R.id.inputField_interests;
      TextInputEditText inputFieldInterests = (TextInputEditText) rootView.findViewById(id);
      if (inputFieldInterests == null) {
        break missingId;
      }

      id = R.id.inputField_whyStudyEnglish;
      TextInputEditText inputFieldWhyStudyEnglish = (TextInputEditText) rootView.findViewById(id);
      if (inputFieldWhyStudyEnglish == null) {
        break missingId;
      }

      id = R.id.linearLayout_aboutMe;
      LinearLayout linearLayoutAboutMe = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutAboutMe == null) {
        break missingId;
      }

      id = R.id.linearLayout_interests;
      LinearLayout linearLayoutInterests = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutInterests == null) {
        break missingId;
      }

      id = R.id.linearLayout_whyEnglish;
      LinearLayout linearLayoutWhyEnglish = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutWhyEnglish == null) {
        break missingId;
      }

      // The root is cast to ScrollView only here, so a tree whose root is another view type fails
      // with ClassCastException even when all six children exist.
      return new FragmentEditMyStoryBinding((ScrollView) rootView, inputFieldAboutMe,
          inputFieldInterests, inputFieldWhyStudyEnglish, linearLayoutAboutMe, linearLayoutInterests,
          linearLayoutWhyEnglish);
    }
    // id holds the value set just before the failed lookup, so its resource name identifies
    // exactly the view that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
