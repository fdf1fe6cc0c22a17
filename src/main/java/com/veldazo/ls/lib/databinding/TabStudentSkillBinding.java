/*
 * Binds the tab_student_skill layout, a ConstraintLayout holding three AppCompatTextView fields
 * numbered one to three. inflate builds the tree and passes it to bind, which looks up the three
 * views in numeric order and returns a holder only when all are found; the first missing one is
 * named in a NullPointerException.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class TabStudentSkillBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView goals1TextView;

  @NonNull
  public final AppCompatTextView goals2TextView;

  @NonNull
  public final AppCompatTextView goals3TextView;

  private TabStudentSkillBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView goals1TextView, @NonNull AppCompatTextView goals2TextView,
      @NonNull AppCompatTextView goals3TextView) {
    this.rootView = rootView;
    this.goals1TextView = goals1TextView;
    this.goals2TextView = goals2TextView;
    this.goals3TextView = goals3TextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabStudentSkillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabStudentSkillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; attachToParent true adds the root via addView and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.tab_student_skill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabStudentSkillBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with id set to that view's id.
    int id;
    missingId: {
      id = R.id.goals1TextView;
      AppCompatTextView goals1TextView = rootView.findViewById(id);
      if (goals1TextView == null) {
        break missingId;
      }

      // If goals1TextView exists but goals2TextView does not, id is R.id.goals2TextView at exit
      // and goals3TextView is never searched.
      id = R.id.goals2TextView;
      AppCompatTextView goals2TextView = rootView.findViewById(id);
      if (goals2TextView == null) {
        break missingId;
      }

      // Each lookup casts to AppCompatTextView, so a view of another class with this ID throws
      // ClassCastException instead of reaching the missing-ID path.
      id = R.id.goals3TextView;
      AppCompatTextView goals3TextView = rootView.findViewById(id);
      if (goals3TextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new TabStudentSkillBinding((ConstraintLayout) rootView, goals1TextView, goals2TextView,
          goals3TextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
