/*
 * Binds the language chooser dialog layout: a RecyclerView, three TextViews and a divider view
 * under a ConstraintLayout root. The inflate overloads build it from
 * R.layout.choose_language_dialog and pass it to bind. bind checks the five children in order,
 * throws on the first one absent, and otherwise builds the binding through the private
 * constructor. The fields are final, so a new binding is needed for each inflated tree.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ChooseLanguageDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewLanguages;

  @NonNull
  public final TextView textViewCancel;

  @NonNull
  public final TextView textViewChooseLanguage;

  @NonNull
  public final TextView textViewOk;

  /**
   * Typed as plain View because the lookup below applies no cast.
   */
  @NonNull
  public final View viewDivider;

  private ChooseLanguageDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerViewLanguages, @NonNull TextView textViewCancel,
      @NonNull TextView textViewChooseLanguage, @NonNull TextView textViewOk,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.recyclerViewLanguages = recyclerViewLanguages;
    this.textViewCancel = textViewCancel;
    this.textViewChooseLanguage = textViewChooseLanguage;
    this.textViewOk = textViewOk;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseLanguageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseLanguageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is a separate addView, so a true
    // attachToParent with a null parent is not allowed.
    View root = inflater.inflate(R.layout.choose_language_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseLanguageDialogBinding bind(@NonNull View rootView) {
    // Holds the current lookup's ID so the catch-all error after the block can name the first
    // missing child.
    int id;
    missingId: {
      id = R.id.recyclerView_languages;
      RecyclerView recyclerViewLanguages = (RecyclerView) rootView.findViewById(id);
      if (recyclerViewLanguages == null) {
        break missingId;
      }

      id = R.id.textView_cancel;
      TextView textViewCancel = (TextView) rootView.findViewById(id);
      if (textViewCancel == null) {
        break missingId;
      }

      id = R.id.textView_chooseLanguage;
      TextView textViewChooseLanguage = (TextView) rootView.findViewById(id);
      if (textViewChooseLanguage == null) {
        break missingId;
      }

      id = R.id.textView_ok;
      TextView textViewOk = (TextView) rootView.findViewById(id);
      if (textViewOk == null) {
        break missingId;
      }

      id = R.id.view_divider;
      // No cast is applied, so any view type with this ID satisfies the lookup; only its absence
      // fails.
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      // Runs only when all five children were found. The root must be a ConstraintLayout or the
      // cast throws.
      return new ChooseLanguageDialogBinding((ConstraintLayout) rootView, recyclerViewLanguages,
          textViewCancel, textViewChooseLanguage, textViewOk, viewDivider);
    }
    // Turns the ID into its package:id/entry name; for example, a missing divider is reported as
    // id/view_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
