/*
 * Gives typed access to the views of the end-of-lesson completion layout. Both inflate methods end
 * in bind. bind finds each child by ID and passes them all to the private constructor. The root
 * must be a ConstraintLayout and every looked-up view must exist, or bind throws before any
 * instance is made. All fields are final, so a binding stays tied to the view tree it was made
 * from.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;

public final class ActivityEndOfLessonCompletionBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind stores the same object as
   * completedContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView backToWorkbook;

  /**
   * Not found by ID: bind assigns the root itself here, so this field and getRoot give the same
   * view.
   */
  @NonNull
  public final ConstraintLayout completedContainer;

  @NonNull
  public final TextView congratulationsMessage;

  @NonNull
  public final TextView continueButton;

  @NonNull
  public final ConstraintLayout dswPlayerLoader;

  @NonNull
  public final ProgressBar dswPlayerLoadingBar;

  @NonNull
  public final ConstraintLayout grammarLayout;

  @NonNull
  public final ProgressBar grammarProgress;

  @NonNull
  public final TextView grammarScore;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView score;

  @NonNull
  public final ConstraintLayout skillsLayout;

  @NonNull
  public final ProgressBar skillsProgress;

  @NonNull
  public final TextView skillsScore;

  @NonNull
  public final ConstraintLayout vocabularyLayout;

  /**
   * Private, so instances come only from bind, which has already checked every view for null; the
   * constructor only stores them.
   */
  private ActivityEndOfLessonCompletionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView backToWorkbook, @NonNull ConstraintLayout completedContainer,
      @NonNull TextView congratulationsMessage, @NonNull TextView continueButton,
      @NonNull ConstraintLayout dswPlayerLoader, @NonNull ProgressBar dswPlayerLoadingBar,
      @NonNull ConstraintLayout grammarLayout, @NonNull ProgressBar grammarProgress,
      @NonNull TextView grammarScore, @NonNull ImageView imgBack, @NonNull ProgressBar progressBar,
      @NonNull TextView score, @NonNull ConstraintLayout skillsLayout,
      @NonNull ProgressBar skillsProgress, @NonNull TextView skillsScore,
      @NonNull ConstraintLayout vocabularyLayout) {
    this.rootView = rootView;
    this.backToWorkbook = backToWorkbook;
    this.completedContainer = completedContainer;
    this.congratulationsMessage = congratulationsMessage;
    this.continueButton = continueButton;
    this.dswPlayerLoader = dswPlayerLoader;
    this.dswPlayerLoadingBar = dswPlayerLoadingBar;
    this.grammarLayout = grammarLayout;
    this.grammarProgress = grammarProgress;
    this.grammarScore = grammarScore;
    this.imgBack = imgBack;
    this.progressBar = progressBar;
    this.score = score;
    this.skillsLayout = skillsLayout;
    this.skillsProgress = skillsProgress;
    this.skillsScore = skillsScore;
    this.vocabularyLayout = vocabularyLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent supplies layout params for the root and
   * nothing is attached.
   */
  @NonNull
  public static ActivityEndOfLessonCompletionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEndOfLessonCompletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when attachToParent is true, because inflate with attach set
    // to true returns the parent rather than the layout root, and bind needs the root. The parent
    // still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_end_of_lesson_completion, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds these IDs, not only one inflated here, because findViewById
   * searches rootView and all its descendants.
   */
  @NonNull
  public static ActivityEndOfLessonCompletionBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this labelled block and skips the return. id still holds the
    // ID tried last, which is the missing one; for example, if congratulations_message is absent,
    // id equals R.id.congratulations_message when the block exits.
    missingId: {
      id = R.id.back_to_workbook;
      TextView backToWorkbook = rootView.findViewById(id);
      if (backToWorkbook == null) {
        break missingId;
      }

      // The container is the root itself, so it needs no lookup or null check; the cast throws
      // ClassCastException if the root is another type.
      ConstraintLayout completedContainer = (ConstraintLayout) rootView;

      id = R.id.congratulations_message;
      TextView congratulationsMessage = rootView.findViewById(id);
      if (congratulationsMessage == null) {
        break missingId;
      }

      id = R.id.continue_button;
      TextView continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.dswPlayerLoader;
      ConstraintLayout dswPlayerLoader = rootView.findViewById(id);
      if (dswPlayerLoader == null) {
        break missingId;
      }

      id = R.id.dswPlayerLoadingBar;
      ProgressBar dswPlayerLoadingBar = rootView.findViewById(id);
      if (dswPlayerLoadingBar == null) {
        break missingId;
      }

      id = R.id.grammar_layout;
      ConstraintLayout grammarLayout = rootView.findViewById(id);
      if (grammarLayout == null) {
        break missingId;
      }

      id = R.id.grammar_progress;
      ProgressBar grammarProgress = rootView.findViewById(id);
      if (grammarProgress == null) {
        break missingId;
      }

      id = R.id.grammar_score;
      TextView grammarScore = rootView.findViewById(id);
      if (grammarScore == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = rootView.findViewById(id);
      if (score == null) {
        break missingId;
      }

      id = R.id.skills_layout;
      ConstraintLayout skillsLayout = rootView.findViewById(id);
      if (skillsLayout == null) {
        break missingId;
      }

      id = R.id.skills_progress;
      ProgressBar skillsProgress = rootView.findViewById(id);
      if (skillsProgress == null) {
        break missingId;
      }

      id = R.id.skills_score;
      TextView skillsScore = rootView.findViewById(id);
      if (skillsScore == null) {
        break missingId;
      }

      id = R.id.vocabulary_layout;
      ConstraintLayout vocabularyLayout = rootView.findViewById(id);
      if (vocabularyLayout == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded, so no constructor argument is null.
      return new ActivityEndOfLessonCompletionBinding((ConstraintLayout) rootView, backToWorkbook,
          completedContainer, congratulationsMessage, continueButton, dswPlayerLoader,
          dswPlayerLoadingBar, grammarLayout, grammarProgress, grammarScore, imgBack, progressBar,
          score, skillsLayout, skillsProgress, skillsScore, vocabularyLayout);
    }
    // Turns the numeric ID into its full resource name, in package:type/entry form, so the message
    // names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // bind ends here without returning, so a caller never holds a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
