/*
 * Binds the five required views of the settings layout, including a microphone toggle switch, to
 * final typed fields on a ConstraintLayout root. The inflate overloads inflate the layout and hand
 * it to bind, and bind can also be called on an existing view. Bind checks each child in a set
 * order and throws on the first missing one, so a returned instance has every field filled.
 */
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

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.veldazo.ls.lib.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView microphone;

  @NonNull
  public final TextView microphoneInfo;

  @NonNull
  public final ImageView settingsBack;

  @NonNull
  public final CardView settingsHead;

  @NonNull
  public final SwitchMaterial toggleMicrophone;

  /**
   * microphone and microphoneInfo share the TextView type and are passed positionally, so swapping
   * them here or in the call at the end of bind would compile but bind each to the other's view.
   */
  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView microphone,
      @NonNull TextView microphoneInfo, @NonNull ImageView settingsBack,
      @NonNull CardView settingsHead, @NonNull SwitchMaterial toggleMicrophone) {
    this.rootView = rootView;
    this.microphone = microphone;
    this.microphoneInfo = microphoneInfo;
    this.settingsBack = settingsBack;
    this.settingsHead = settingsHead;
    this.toggleMicrophone = toggleMicrophone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attachToRoot is false; attaching is done by
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id set to the missing view's id, which the
    // code after the block turns into the exception message.
    missingId: {
      id = R.id.microphone;
      TextView microphone = (TextView) rootView.findViewById(id);
      if (microphone == null) {
        break missingId;
      }

      id = R.id.microphoneInfo;
      TextView microphoneInfo = (TextView) rootView.findViewById(id);
      if (microphoneInfo == null) {
        break missingId;
      }

      id = R.id.settingsBack;
      ImageView settingsBack = (ImageView) rootView.findViewById(id);
      if (settingsBack == null) {
        break missingId;
      }

      id = R.id.settingsHead;
      CardView settingsHead = (CardView) rootView.findViewById(id);
      if (settingsHead == null) {
        break missingId;
      }

      id = R.id.toggleMicrophone;
      // The cast requires the view with this id to be a SwitchMaterial or a subclass of it; any
      // other widget type throws ClassCastException.
      SwitchMaterial toggleMicrophone = (SwitchMaterial) rootView.findViewById(id);
      if (toggleMicrophone == null) {
        break missingId;
      }

      // The root is cast here without a lookup, so a layout whose root is not a ConstraintLayout
      // fails with ClassCastException only after all five children are found.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, microphone, microphoneInfo,
          settingsBack, settingsHead, toggleMicrophone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
