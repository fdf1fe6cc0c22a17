/*
 * Binds item_short_answers, whose RelativeLayout root holds a BaseGenericView media view for the
 * question part, two text views and an EditText for the typed answer. inflate creates the tree and
 * forwards it to bind, which resolves the four IDs in a fixed order and only then constructs the
 * holder.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;
import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView;

/**
 * Layout for a short answer item and its question.
 */
public final class ItemShortAnswersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Because the field is typed as BaseGenericView, bind succeeds only if the view under this ID is
   * that class or a subclass; any other type fails with ClassCastException at the lookup.
   */
  @NonNull
  public final BaseGenericView questionPartMedia;

  @NonNull
  public final TextView shortAnswer;

  @NonNull
  public final TextView shortAnswerQuestion;

  @NonNull
  public final EditText shortAnswerTyped;

  private ItemShortAnswersBinding(@NonNull RelativeLayout rootView,
      @NonNull BaseGenericView questionPartMedia, @NonNull TextView shortAnswer,
      @NonNull TextView shortAnswerQuestion, @NonNull EditText shortAnswerTyped) {
    this.rootView = rootView;
    this.questionPartMedia = questionPartMedia;
    this.shortAnswer = shortAnswer;
    this.shortAnswerQuestion = shortAnswerQuestion;
    this.shortAnswerTyped = shortAnswerTyped;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShortAnswersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShortAnswersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so parent supplies only layout params; the explicit add below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_short_answers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShortAnswersBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup, control leaves the block with id set to that view's ID. A layout
    // missing shortAnswerTyped therefore raises a NullPointerException whose message ends with the
    // resource name for shortAnswerTyped.
    missingId: {
      id = R.id.questionPartMedia;
      BaseGenericView questionPartMedia = rootView.findViewById(id);
      if (questionPartMedia == null) {
        break missingId;
      }

      id = R.id.shortAnswer;
      TextView shortAnswer = rootView.findViewById(id);
      if (shortAnswer == null) {
        break missingId;
      }

      id = R.id.shortAnswerQuestion;
      TextView shortAnswerQuestion = rootView.findViewById(id);
      if (shortAnswerQuestion == null) {
        break missingId;
      }

      id = R.id.shortAnswerTyped;
      EditText shortAnswerTyped = rootView.findViewById(id);
      if (shortAnswerTyped == null) {
        break missingId;
      }

      return new ItemShortAnswersBinding((RelativeLayout) rootView, questionPartMedia, shortAnswer,
          shortAnswerQuestion, shortAnswerTyped);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
