/*
 * Holds typed references to the activity_force_update layout: a ConstraintLayout root plus six
 * child views, one a NestedScrollView and one a LinearLayout. inflate reads the layout and passes
 * its root to bind. bind finds the six children by id in the order the fields are declared and
 * builds the binding only when all of them are present. A missing view ends in a
 * NullPointerException naming that id.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivityForceUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a LinearLayout, so text setters are not available on it through this field.
   */
  @NonNull
  public final LinearLayout buttonText;

  @NonNull
  public final TextView skipUpdate;

  @NonNull
  public final TextView updateApp;

  @NonNull
  public final Button updateButton;

  @NonNull
  public final TextView updateMessage;

  @NonNull
  public final NestedScrollView updateText;

  private ActivityForceUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonText, @NonNull TextView skipUpdate, @NonNull TextView updateApp,
      @NonNull Button updateButton, @NonNull TextView updateMessage,
      @NonNull NestedScrollView updateText) {
    this.rootView = rootView;
    this.buttonText = buttonText;
    this.skipUpdate = skipUpdate;
    this.updateApp = updateApp;
    this.updateButton = updateButton;
    this.updateMessage = updateMessage;
    this.updateText = updateText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForceUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is returned detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForceUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, which bind casts. If
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_force_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForceUpdateBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break leaves it naming the first of the six views
    // that is absent.
    missingId: {
      id = R.id.buttonText;
      LinearLayout buttonText = rootView.findViewById(id);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.skipUpdate;
      TextView skipUpdate = rootView.findViewById(id);
      if (skipUpdate == null) {
        break missingId;
      }

      id = R.id.updateApp;
      TextView updateApp = rootView.findViewById(id);
      if (updateApp == null) {
        break missingId;
      }

      id = R.id.updateButton;
      Button updateButton = rootView.findViewById(id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.updateMessage;
      TextView updateMessage = rootView.findViewById(id);
      if (updateMessage == null) {
        break missingId;
      }

      id = R.id.updateText;
      NestedScrollView updateText = rootView.findViewById(id);
      if (updateText == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root, else ClassCastException; it is reached only after
      // all six lookups return non-null.
      return new ActivityForceUpdateBinding((ConstraintLayout) rootView, buttonText, skipUpdate,
          updateApp, updateButton, updateMessage, updateText);
    }
    // Example: if buttonText and skipUpdate resolve but updateApp does not, the message ends in
    // updateApp's full resource name, and updateButton, updateMessage and updateText are not
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
