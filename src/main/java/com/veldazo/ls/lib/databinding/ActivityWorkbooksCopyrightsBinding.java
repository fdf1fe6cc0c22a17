package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivityWorkbooksCopyrightsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aboutBack;

  @NonNull
  public final CardView aboutHead;

  @NonNull
  public final TextView paragraphFive;

  @NonNull
  public final TextView paragraphFour;

  @NonNull
  public final TextView paragraphOne;

  @NonNull
  public final TextView paragraphThree;

  @NonNull
  public final TextView paragraphTwo;

  private ActivityWorkbooksCopyrightsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView aboutBack, @NonNull CardView aboutHead, @NonNull TextView paragraphFive,
      @NonNull TextView paragraphFour, @NonNull TextView paragraphOne,
      @NonNull TextView paragraphThree, @NonNull TextView paragraphTwo) {
    this.rootView = rootView;
    this.aboutBack = aboutBack;
    this.aboutHead = aboutHead;
    this.paragraphFive = paragraphFive;
    this.paragraphFour = paragraphFour;
    this.paragraphOne = paragraphOne;
    this.paragraphThree = paragraphThree;
    this.paragraphTwo = paragraphTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorkbooksCopyrightsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkbooksCopyrightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by addView below, and it
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_workbooks_copyrights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkbooksCopyrightsBinding bind(@NonNull View rootView) {
    // Keeps the last ID looked up, so that after a break the error below names exactly the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.aboutBack;
      ImageView aboutBack = (ImageView) rootView.findViewById(id);
      if (aboutBack == null) {
        break missingId;
      }

      id = R.id.aboutHead;
      CardView aboutHead = (CardView) rootView.findViewById(id);
      if (aboutHead == null) {
        break missingId;
      }

      // Lookups run in field order (Five, Four, One, Three, Two), not paragraph order. When
      // several paragraphs are absent, the error names whichever comes first here; for example,
      // paragraphFive is reported before paragraphOne.
      id = R.id.paragraphFive;
      TextView paragraphFive = (TextView) rootView.findViewById(id);
      if (paragraphFive == null) {
        break missingId;
      }

      id = R.id.paragraphFour;
      TextView paragraphFour = (TextView) rootView.findViewById(id);
      if (paragraphFour == null) {
        break missingId;
      }

      id = R.id.paragraphOne;
      TextView paragraphOne = (TextView) rootView.findViewById(id);
      if (paragraphOne == null) {
        break missingId;
      }

      id = R.id.paragraphThree;
      TextView paragraphThree = (TextView) rootView.findViewById(id);
      if (paragraphThree == null) {
        break missingId;
      }

      id = R.id.paragraphTwo;
      TextView paragraphTwo = (TextView) rootView.findViewById(id);
      if (paragraphTwo == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root of the wrong type that is
      // also missing children reports the missing ID first.
      return new ActivityWorkbooksCopyrightsBinding((ConstraintLayout) rootView, aboutBack,
          aboutHead, paragraphFive, paragraphFour, paragraphOne, paragraphThree, paragraphTwo);
    }
    // Resolves the numeric ID to its package:id/entry name, which makes the message identify the
    // view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
