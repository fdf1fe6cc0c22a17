/*
 * Holds direct references to the seven views of the audio player layout, so callers reach the two
 * time labels, the play button, the progress bar, the retry count text and the seek bar without
 * repeated lookups. Callers get an instance from either inflate overload, which inflates the
 * layout and hands its root to bind, or by calling bind on a root that is already inflated. bind
 * looks up every view id in a fixed order. It either builds the binding or throws naming the first
 * id it could not find, so a returned binding never holds a null view.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.veldazo.dswplayer.R;

public final class CustomAudioPlayerDswBinding implements ViewBinding {
  /**
   * Root of the inflated layout, typed as RelativeLayout. bind casts the root to this type, so a
   * root of any other type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView currentPosition;

  @NonNull
  public final TextView duration;

  @NonNull
  public final LinearLayout mainLinearLayout;

  @NonNull
  public final FloatingActionButton playButton;

  @NonNull
  public final ProgressBar progressBarAudio;

  @NonNull
  public final TextView retryCountView;

  @NonNull
  public final SeekBar seekBar;

  private CustomAudioPlayerDswBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView currentPosition, @NonNull TextView duration,
      @NonNull LinearLayout mainLinearLayout, @NonNull FloatingActionButton playButton,
      @NonNull ProgressBar progressBarAudio, @NonNull TextView retryCountView,
      @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.currentPosition = currentPosition;
    this.duration = duration;
    this.mainLinearLayout = mainLinearLayout;
    this.playButton = playButton;
    this.progressBarAudio = progressBarAudio;
    this.retryCountView = retryCountView;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomAudioPlayerDswBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomAudioPlayerDswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater use it to build layout params for the root,
    // while attaching is left to the explicit addView below. If attachToParent is true, parent
    // must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.custom_audio_player_dsw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomAudioPlayerDswBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. When a break leaves the labelled block, it still names the
    // view that was missing, and the error message reports that name.
    int id;
    missingId: {
      id = R.id.currentPosition;
      TextView currentPosition = rootView.findViewById(id);
      // Each lookup that returns null breaks out of the block and skips the remaining lookups and
      // the constructor. For example, if seekBar is absent, the six earlier views are found and
      // the exception names R.id.seekBar.
      if (currentPosition == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = rootView.findViewById(id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.mainLinearLayout;
      LinearLayout mainLinearLayout = rootView.findViewById(id);
      if (mainLinearLayout == null) {
        break missingId;
      }

      id = R.id.playButton;
      FloatingActionButton playButton = rootView.findViewById(id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.progressBarAudio;
      ProgressBar progressBarAudio = rootView.findViewById(id);
      if (progressBarAudio == null) {
        break missingId;
      }

      id = R.id.retryCountView;
      TextView retryCountView = rootView.findViewById(id);
      if (retryCountView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast requires the inflated root itself to
      // be a RelativeLayout.
      return new CustomAudioPlayerDswBinding((RelativeLayout) rootView, currentPosition, duration,
          mainLinearLayout, playButton, progressBarAudio, retryCountView, seekBar);
    }
    // Turns the numeric id back into its resource name, so the NullPointerException message
    // identifies the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
