/*
 * Holds typed references to the edit basic information layout, whose root is a ScrollView. inflate
 * inflates R.layout.fragment_edit_basic_information and hands the root to bind. bind casts the
 * root, looks up six row containers and six text views by id, and throws on the first id that is
 * absent. A built binding therefore holds only non-null, final references.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

/**
 * Only bind creates instances, through the private constructor, after all twelve lookups succeed.
 */
public final class FragmentEditBasicInformationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * This holds the same object as rootView: bind fills it by casting the root, not by an id
   * lookup, so it can never be the missing view.
   */
  @NonNull
  public final ScrollView editBasicLayout;

  @NonNull
  public final LinearLayout linearLayoutDateOfBirth;

  @NonNull
  public final LinearLayout linearLayoutGender;

  @NonNull
  public final LinearLayout linearLayoutNativeLanguage;

  @NonNull
  public final LinearLayout linearLayoutProfession;

  @NonNull
  public final LinearLayout linearLayoutSecondaryLanguage;

  @NonNull
  public final LinearLayout linearLayoutTerritory;

  @NonNull
  public final TextView textViewDateOfBirth;

  @NonNull
  public final TextView textViewGender;

  @NonNull
  public final TextView textViewNativeLanguage;

  @NonNull
  public final TextView textViewProfession;

  @NonNull
  public final TextView textViewSecondaryLanguage;

  @NonNull
  public final TextView textViewTerritory;

  /**
   * Arguments are positional. Six LinearLayouts and six TextViews share their types, so a swapped
   * pair would compile but bind the wrong rows.
   */
  private FragmentEditBasicInformationBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView editBasicLayout, @NonNull LinearLayout linearLayoutDateOfBirth,
      @NonNull LinearLayout linearLayoutGender, @NonNull LinearLayout linearLayoutNativeLanguage,
      @NonNull LinearLayout linearLayoutProfession,
      @NonNull LinearLayout linearLayoutSecondaryLanguage,
      @NonNull LinearLayout linearLayoutTerritory, @NonNull TextView textViewDateOfBirth,
      @NonNull TextView textViewGender, @NonNull TextView textViewNativeLanguage,
      @NonNull TextView textViewProfession, @NonNull TextView textViewSecondaryLanguage,
      @NonNull TextView textViewTerritory) {
    this.rootView = rootView;
    this.editBasicLayout = editBasicLayout;
    this.linearLayoutDateOfBirth = linearLayoutDateOfBirth;
    this.linearLayoutGender = linearLayoutGender;
    this.linearLayoutNativeLanguage = linearLayoutNativeLanguage;
    this.linearLayoutProfession = linearLayoutProfession;
    this.linearLayoutSecondaryLanguage = linearLayoutSecondaryLanguage;
    this.linearLayoutTerritory = linearLayoutTerritory;
    this.textViewDateOfBirth = textViewDateOfBirth;
    this.textViewGender = textViewGender;
    this.textViewNativeLanguage = textViewNativeLanguage;
    this.textViewProfession = textViewProfession;
    this.textViewSecondaryLanguage = textViewSecondaryLanguage;
    this.textViewTerritory = textViewTerritory;
  }

  /**
   * Returns the ScrollView root, which is also editBasicLayout.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditBasicInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditBasicInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the result is the layout's root. The parent only supplies
    // its layout params.
    View root = inflater.inflate(R.layout.fragment_edit_basic_information, parent, false);
    if (attachToParent) {
      // Setting attachToParent to true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditBasicInformationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // The root is cast directly and no id is recorded. A root that is not a ScrollView throws
      // ClassCastException, not the missing-view error.
      ScrollView editBasicLayout = (ScrollView) rootView;

      // The R.id names keep the layout's underscores, such as linearLayout_dateOfBirth, while the
      // fields use camel case. Renaming an id in the layout breaks this reference at compile time.
      id = R.id.linearLayout_dateOfBirth;
      LinearLayout linearLayoutDateOfBirth = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutDateOfBirth == null) {
        break missingId;
      }

      id = R.id.linearLayout_gender;
      LinearLayout linearLayoutGender = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutGender == null) {
        break missingId;
      }

      id = R.id.linearLayout_nativeLanguage;
      LinearLayout linearLayoutNativeLanguage = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutNativeLanguage == null) {
        break missingId;
      }

      id = R.id.linearLayout_profession;
      LinearLayout linearLayoutProfession = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutProfession == null) {
        break missingId;
      }

      id = R.id.linearLayout_secondaryLanguage;
      LinearLayout linearLayoutSecondaryLanguage = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutSecondaryLanguage == null) {
        break missingId;
      }

      id = R.id.linearLayout_territory;
      LinearLayout linearLayoutTerritory = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutTerritory == null) {
        break missingId;
      }

      id = R.id.textView_dateOfBirth;
      TextView textViewDateOfBirth = (TextView) rootView.findViewById(id);
      if (textViewDateOfBirth == null) {
        break missingId;
      }

      id = R.id.textView_gender;
      TextView textViewGender = (TextView) rootView.findViewById(id);
      if (textViewGender == null) {
        break missingId;
      }

      id = R.id.textView_nativeLanguage;
      TextView textViewNativeLanguage = (TextView) rootView.findViewById(id);
      if (textViewNativeLanguage == null) {
        break missingId;
      }

      id = R.id.textView_profession;
      TextView textViewProfession = (TextView) rootView.findViewById(id);
      if (textViewProfession == null) {
        break missingId;
      }

      id = R.id.textView_secondaryLanguage;
      TextView textViewSecondaryLanguage = (TextView) rootView.findViewById(id);
      if (textViewSecondaryLanguage == null) {
        break missingId;
      }

      id = R.id.textView_territory;
      TextView textViewTerritory = (TextView) rootView.findViewById(id);
      if (textViewTerritory == null) {
        break missingId;
      }

      // rootView is cast again here, so the binding's root and editBasicLayout are the same
      // ScrollView.
      return new FragmentEditBasicInformationBinding((ScrollView) rootView, editBasicLayout,
          linearLayoutDateOfBirth, linearLayoutGender, linearLayoutNativeLanguage,
          linearLayoutProfession, linearLayoutSecondaryLanguage, linearLayoutTerritory,
          textViewDateOfBirth, textViewGender, textViewNativeLanguage, textViewProfession,
          textViewSecondaryLanguage, textViewTerritory);
    }
    // id still holds the failed lookup's id. For example, if textView_gender is absent, the
    // message names id/textView_gender.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
