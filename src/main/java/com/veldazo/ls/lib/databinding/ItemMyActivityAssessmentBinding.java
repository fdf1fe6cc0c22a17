/*
 * Binds item_my_activity_assessment, a CardView root with ten required children, to public final
 * fields. The children are two SemiCircularProgressBarViewLS widgets, two FrameLayouts, four
 * TextViews, a plain View and a LinearLayout. inflate produces the tree and passes it to bind,
 * which resolves each id in field order and constructs the binding only after all ten succeed. The
 * first id not found ends the search and is named in a NullPointerException, and later ids are not
 * checked.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;
import com.veldazo.ls.lib.customView.SemiCircularProgressBarViewLS;

public final class ItemMyActivityAssessmentBinding implements ViewBinding {
  /**
   * The root is reachable only through getRoot, which returns it typed as CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SemiCircularProgressBarViewLS checkPointCircularProgress;

  @NonNull
  public final FrameLayout checkPointFrameLayout;

  @NonNull
  public final TextView checkPointScoreTextView;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final TextView levelUnitTextView;

  @NonNull
  public final View lineView;

  @NonNull
  public final LinearLayout progressBarLinearLayout;

  @NonNull
  public final SemiCircularProgressBarViewLS remediationCircularProgress;

  @NonNull
  public final FrameLayout remediationFrameLayout;

  @NonNull
  public final TextView remediationScoreTextView;

  private ItemMyActivityAssessmentBinding(@NonNull CardView rootView,
      @NonNull SemiCircularProgressBarViewLS checkPointCircularProgress,
      @NonNull FrameLayout checkPointFrameLayout, @NonNull TextView checkPointScoreTextView,
      @NonNull TextView durationTextView, @NonNull TextView levelUnitTextView,
      @NonNull View lineView, @NonNull LinearLayout progressBarLinearLayout,
      @NonNull SemiCircularProgressBarViewLS remediationCircularProgress,
      @NonNull FrameLayout remediationFrameLayout, @NonNull TextView remediationScoreTextView) {
    this.rootView = rootView;
    this.checkPointCircularProgress = checkPointCircularProgress;
    this.checkPointFrameLayout = checkPointFrameLayout;
    this.checkPointScoreTextView = checkPointScoreTextView;
    this.durationTextView = durationTextView;
    this.levelUnitTextView = levelUnitTextView;
    this.lineView = lineView;
    this.progressBarLinearLayout = progressBarLinearLayout;
    this.remediationCircularProgress = remediationCircularProgress;
    this.remediationFrameLayout = remediationFrameLayout;
    this.remediationScoreTextView = remediationScoreTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyActivityAssessmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout_ attributes on the XML root are not turned into layout params,
    // and the card is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyActivityAssessmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only lends its layout params here, because false defers attaching to the
    // next step. attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_my_activity_assessment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyActivityAssessmentBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing id is reported by name.
    int id;
    // The labeled block is left by break as soon as any lookup returns null. Only the return
    // inside it avoids the exception below.
    missingId: {
      id = R.id.checkPointCircularProgress;
      // The view found for this id must be a SemiCircularProgressBarViewLS or a subclass of it,
      // otherwise the assignment throws a ClassCastException before any null check.
      SemiCircularProgressBarViewLS checkPointCircularProgress = rootView.findViewById(id);
      if (checkPointCircularProgress == null) {
        break missingId;
      }

      id = R.id.checkPointFrameLayout;
      FrameLayout checkPointFrameLayout = rootView.findViewById(id);
      if (checkPointFrameLayout == null) {
        break missingId;
      }

      id = R.id.checkPointScoreTextView;
      TextView checkPointScoreTextView = rootView.findViewById(id);
      if (checkPointScoreTextView == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      TextView durationTextView = rootView.findViewById(id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.levelUnitTextView;
      TextView levelUnitTextView = rootView.findViewById(id);
      if (levelUnitTextView == null) {
        break missingId;
      }

      id = R.id.lineView;
      // lineView is typed as plain View, so any widget carrying this id satisfies the lookup.
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.progressBarLinearLayout;
      LinearLayout progressBarLinearLayout = rootView.findViewById(id);
      if (progressBarLinearLayout == null) {
        break missingId;
      }

      id = R.id.remediationCircularProgress;
      SemiCircularProgressBarViewLS remediationCircularProgress = rootView.findViewById(id);
      if (remediationCircularProgress == null) {
        break missingId;
      }

      id = R.id.remediationFrameLayout;
      FrameLayout remediationFrameLayout = rootView.findViewById(id);
      if (remediationFrameLayout == null) {
        break missingId;
      }

      id = R.id.remediationScoreTextView;
      TextView remediationScoreTextView = rootView.findViewById(id);
      if (remediationScoreTextView == null) {
        break missingId;
      }

      // All ten references are non-null here. The root must be a CardView, or the cast throws.
      return new ItemMyActivityAssessmentBinding((CardView) rootView, checkPointCircularProgress,
          checkPointFrameLayout, checkPointScoreTextView, durationTextView, levelUnitTextView,
          lineView, progressBarLinearLayout, remediationCircularProgress, remediationFrameLayout,
          remediationScoreTextView);
    }
    // For example, if every view through levelUnitTextView exists but lineView does not, id equals
    // R.id.lineView. The remaining four ids are never looked up, and the message ends with
    // lineView's entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
