/*
 * Gives typed access to the views of the item_my_last_encounter layout: a ConstraintLayout root
 * and seventeen public final fields, one of which is the root itself. inflate builds the tree and
 * calls bind, and bind can also be called on a tree the caller already has. bind finds sixteen
 * children by id in a fixed order and takes the root as the seventeenth. It then either returns a
 * binding with every field set or throws, naming the first id it could not find. Nothing is
 * reassigned after construction.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;
import com.veldazo.ls.lib.customView.SemiCircularProgressBarViewLS;

public final class ItemMyLastEncounterBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; it is the same object as myLastEncounterLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView myLastEncounterArrowImageView;

  /**
   * bind assigns the result of findViewById straight to this type, so a view under this id of
   * another class throws ClassCastException at that assignment instead of giving null.
   */
  @NonNull
  public final SemiCircularProgressBarViewLS myLastEncounterCircularProgress;

  @NonNull
  public final TextView myLastEncounterDataTextView;

  @NonNull
  public final LinearLayout myLastEncounterDetailLayout;

  @NonNull
  public final TextView myLastEncounterFeedbackTextView;

  /**
   * Not looked up by id: bind fills it with rootView cast to ConstraintLayout, so it refers to the
   * same object as the private rootView.
   */
  @NonNull
  public final ConstraintLayout myLastEncounterLayout;

  @NonNull
  public final TextView myLastEncounterPercentageTextView;

  @NonNull
  public final FrameLayout myLastEncounterScoreLayout;

  @NonNull
  public final View myLastEncounterSplit;

  @NonNull
  public final LinearLayout myLastEncounterStatusLayout;

  @NonNull
  public final TextView myLastEncounterStatusTextView;

  /**
   * Typed as AppCompatTextView rather than TextView, so the view under this id must be that class
   * or a subclass, or bind throws on the assignment; repeatTextView follows the same rule.
   */
  @NonNull
  public final AppCompatTextView myLastEncounterTeacherFeedbackTextView;

  @NonNull
  public final ImageView myLastEncounterTeacherImageView;

  @NonNull
  public final TextView myLastEncounterTeacherNameTextView;

  @NonNull
  public final TextView myLastEncounterTeacherTextView;

  @NonNull
  public final TextView myLastEncounterTitleTextView;

  @NonNull
  public final AppCompatTextView repeatTextView;

  /**
   * Many parameters share the TextView type, so a swapped argument in bind would still compile;
   * the argument order in bind must follow this parameter list exactly.
   */
  private ItemMyLastEncounterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView myLastEncounterArrowImageView,
      @NonNull SemiCircularProgressBarViewLS myLastEncounterCircularProgress,
      @NonNull TextView myLastEncounterDataTextView,
      @NonNull LinearLayout myLastEncounterDetailLayout,
      @NonNull TextView myLastEncounterFeedbackTextView,
      @NonNull ConstraintLayout myLastEncounterLayout,
      @NonNull TextView myLastEncounterPercentageTextView,
      @NonNull FrameLayout myLastEncounterScoreLayout, @NonNull View myLastEncounterSplit,
      @NonNull LinearLayout myLastEncounterStatusLayout,
      @NonNull TextView myLastEncounterStatusTextView,
      @NonNull AppCompatTextView myLastEncounterTeacherFeedbackTextView,
      @NonNull ImageView myLastEncounterTeacherImageView,
      @NonNull TextView myLastEncounterTeacherNameTextView,
      @NonNull TextView myLastEncounterTeacherTextView, @NonNull TextView myLastEncounterTitleTextView,
      @NonNull AppCompatTextView repeatTextView) {
    this.rootView = rootView;
    this.myLastEncounterArrowImageView = myLastEncounterArrowImageView;
    this.myLastEncounterCircularProgress = myLastEncounterCircularProgress;
    this.myLastEncounterDataTextView = myLastEncounterDataTextView;
    this.myLastEncounterDetailLayout = myLastEncounterDetailLayout;
    this.myLastEncounterFeedbackTextView = myLastEncounterFeedbackTextView;
    this.myLastEncounterLayout = myLastEncounterLayout;
    this.myLastEncounterPercentageTextView = myLastEncounterPercentageTextView;
    this.myLastEncounterScoreLayout = myLastEncounterScoreLayout;
    this.myLastEncounterSplit = myLastEncounterSplit;
    this.myLastEncounterStatusLayout = myLastEncounterStatusLayout;
    this.myLastEncounterStatusTextView = myLastEncounterStatusTextView;
    this.myLastEncounterTeacherFeedbackTextView = myLastEncounterTeacherFeedbackTextView;
    this.myLastEncounterTeacherImageView = myLastEncounterTeacherImageView;
    this.myLastEncounterTeacherNameTextView = myLastEncounterTeacherNameTextView;
    this.myLastEncounterTeacherTextView = myLastEncounterTeacherTextView;
    this.myLastEncounterTitleTextView = myLastEncounterTitleTextView;
    this.repeatTextView = repeatTextView;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no parent-specific layout parameters.
   */
  @NonNull
  public static ItemMyLastEncounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyLastEncounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lets the inflater build matching layout parameters. false keeps the
    // inflater from adding the view; the next step adds it only if attachToParent is true, and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_my_last_encounter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing id throws with the view already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemMyLastEncounterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block past the constructor call, leaving id set to the
    // id that failed, which the code after the block turns into the error message.
    missingId: {
      id = R.id.myLastEncounterArrowImageView;
      ImageView myLastEncounterArrowImageView = rootView.findViewById(id);
      if (myLastEncounterArrowImageView == null) {
        break missingId;
      }

      id = R.id.myLastEncounterCircularProgress;
      SemiCircularProgressBarViewLS myLastEncounterCircularProgress = rootView.findViewById(id);
      if (myLastEncounterCircularProgress == null) {
        break missingId;
      }

      id = R.id.myLastEncounterDataTextView;
      TextView myLastEncounterDataTextView = rootView.findViewById(id);
      if (myLastEncounterDataTextView == null) {
        break missingId;
      }

      id = R.id.myLastEncounterDetailLayout;
      LinearLayout myLastEncounterDetailLayout = rootView.findViewById(id);
      if (myLastEncounterDetailLayout == null) {
        break missingId;
      }

      id = R.id.myLastEncounterFeedbackTextView;
      TextView myLastEncounterFeedbackTextView = rootView.findViewById(id);
      if (myLastEncounterFeedbackTextView == null) {
        break missingId;
      }

      // The root is taken as myLastEncounterLayout without a lookup, and id keeps its previous
      // value since nothing here can break. The cast sits after five lookups, so a root that is
      // not a ConstraintLayout throws ClassCastException here once those five succeed, before the
      // remaining eleven are checked.
      ConstraintLayout myLastEncounterLayout = (ConstraintLayout) rootView;

      id = R.id.myLastEncounterPercentageTextView;
      TextView myLastEncounterPercentageTextView = rootView.findViewById(id);
      if (myLastEncounterPercentageTextView == null) {
        break missingId;
      }

      id = R.id.myLastEncounterScoreLayout;
      FrameLayout myLastEncounterScoreLayout = rootView.findViewById(id);
      if (myLastEncounterScoreLayout == null) {
        break missingId;
      }

      id = R.id.myLastEncounterSplit;
      View myLastEncounterSplit = rootView.findViewById(id);
      if (myLastEncounterSplit == null) {
        break missingId;
      }

      id = R.id.myLastEncounterStatusLayout;
      LinearLayout myLastEncounterStatusLayout = rootView.findViewById(id);
      if (myLastEncounterStatusLayout == null) {
        break missingId;
      }

      id = R.id.myLastEncounterStatusTextView;
      TextView myLastEncounterStatusTextView = rootView.findViewById(id);
      if (myLastEncounterStatusTextView == null) {
        break missingId;
      }

      id = R.id.myLastEncounterTeacherFeedbackTextView;
      AppCompatTextView myLastEncounterTeacherFeedbackTextView = rootView.findViewById(id);
      if (myLastEncounterTeacherFeedbackTextView == null) {
        break missingId;
      }

      id = R.id.myLastEncounterTeacherImageView;
      ImageView myLastEncounterTeacherImageView = rootView.findViewById(id);
      if (myLastEncounterTeacherImageView == null) {
        break missingId;
      }

      id = R.id.myLastEncounterTeacherNameTextView;
      TextView myLastEncounterTeacherNameTextView = rootView.findViewById(id);
      if (myLastEncounterTeacherNameTextView == null) {
        break missingId;
      }

      id = R.id.myLastEncounterTeacherTextView;
      TextView myLastEncounterTeacherTextView = rootView.findViewById(id);
      if (myLastEncounterTeacherTextView == null) {
        break missingId;
      }

      id = R.id.myLastEncounterTitleTextView;
      TextView myLastEncounterTitleTextView = rootView.findViewById(id);
      if (myLastEncounterTitleTextView == null) {
        break missingId;
      }

      // Last of the sixteen lookups; reaching the return below means every one of them found a
      // view.
      id = R.id.repeatTextView;
      AppCompatTextView repeatTextView = rootView.findViewById(id);
      if (repeatTextView == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as myLastEncounterLayout; it
      // was already cast above, so this second cast cannot fail.
      return new ItemMyLastEncounterBinding((ConstraintLayout) rootView,
          myLastEncounterArrowImageView, myLastEncounterCircularProgress,
          myLastEncounterDataTextView, myLastEncounterDetailLayout, myLastEncounterFeedbackTextView,
          myLastEncounterLayout, myLastEncounterPercentageTextView, myLastEncounterScoreLayout,
          myLastEncounterSplit, myLastEncounterStatusLayout, myLastEncounterStatusTextView,
          myLastEncounterTeacherFeedbackTextView, myLastEncounterTeacherImageView,
          myLastEncounterTeacherNameTextView, myLastEncounterTeacherTextView,
          myLastEncounterTitleTextView, repeatTextView);
    }
    // Example: if the tree lacks myLastEncounterSplit, the first seven lookups succeed and the
    // eighth breaks with id equal to R.id.myLastEncounterSplit. getResourceName then yields its
    // package-qualified name ending in id/myLastEncounterSplit.
    String missingId = rootView.getResources().getResourceName(id);
    // The lookup failure surfaces here as a NullPointerException carrying the resource name,
    // rather than as a null field reaching callers later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
