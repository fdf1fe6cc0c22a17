/*
 * Binds the choose-phrase question layout: an instruction view of class BaseGenericView, a
 * RecyclerView for choices and a TextView for the question. All three sit inside a
 * ConstraintLayout root that is also exposed as parentLayout. inflate builds the tree and passes
 * its root to bind. bind finds each child by ID and calls the private constructor only when all
 * are present.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;
import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView;

public final class ChoosePhraseQuestionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by ID like the platform views, so the layout must declare a view of this class, or a
   * subclass, with this ID.
   */
  @NonNull
  public final BaseGenericView customMediaInstruction;

  @NonNull
  public final RecyclerView mcChoices;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final TextView questions;

  private ChoosePhraseQuestionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseGenericView customMediaInstruction, @NonNull RecyclerView mcChoices,
      @NonNull ConstraintLayout parentLayout, @NonNull TextView questions) {
    this.rootView = rootView;
    this.customMediaInstruction = customMediaInstruction;
    this.mcChoices = mcChoices;
    this.parentLayout = parentLayout;
    this.questions = questions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoosePhraseQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoosePhraseQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the layout root, not parent, is returned; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.choose_phrase_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoosePhraseQuestionsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in the order instruction, choices, question. If both customMediaInstruction
      // and questions are missing, only customMediaInstruction is named.
      id = R.id.customMediaInstruction;
      BaseGenericView customMediaInstruction = rootView.findViewById(id);
      if (customMediaInstruction == null) {
        break missingId;
      }

      id = R.id.mc_choices;
      RecyclerView mcChoices = rootView.findViewById(id);
      if (mcChoices == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only after the first two children are found.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.questions;
      TextView questions = rootView.findViewById(id);
      if (questions == null) {
        break missingId;
      }

      return new ChoosePhraseQuestionsBinding((ConstraintLayout) rootView, customMediaInstruction,
          mcChoices, parentLayout, questions);
    }
    // Reached only by a break; id is the ID of the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
