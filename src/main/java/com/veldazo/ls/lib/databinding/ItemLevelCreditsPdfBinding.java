/*
 * Binds the item_level_credits_pdf layout, a ConstraintLayout root with a line view, two
 * ImageViews and a name TextView, to typed fields. inflate creates the tree and passes it to bind.
 * bind resolves the four children in the order coreCreditsLine, downloadIcon, pdfIcon, pdfName and
 * stops at the first one missing.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ItemLevelCreditsPdfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View coreCreditsLine;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final ImageView pdfIcon;

  @NonNull
  public final TextView pdfName;

  private ItemLevelCreditsPdfBinding(@NonNull ConstraintLayout rootView,
      @NonNull View coreCreditsLine, @NonNull ImageView downloadIcon, @NonNull ImageView pdfIcon,
      @NonNull TextView pdfName) {
    this.rootView = rootView;
    this.coreCreditsLine = coreCreditsLine;
    this.downloadIcon = downloadIcon;
    this.pdfIcon = pdfIcon;
    this.pdfName = pdfName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLevelCreditsPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLevelCreditsPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent, when given, supply layout params without attaching the view yet.
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.item_level_credits_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLevelCreditsPdfBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing id is reported by name.
    int id;
    // On any null lookup, break leaves this block with id still set to the failed lookup; the
    // success path returns from inside the block.
    missingId: {
      id = R.id.coreCreditsLine;
      View coreCreditsLine = rootView.findViewById(id);
      if (coreCreditsLine == null) {
        break missingId;
      }

      id = R.id.downloadIcon;
      ImageView downloadIcon = rootView.findViewById(id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.pdfIcon;
      ImageView pdfIcon = rootView.findViewById(id);
      if (pdfIcon == null) {
        break missingId;
      }

      id = R.id.pdfName;
      TextView pdfName = rootView.findViewById(id);
      if (pdfName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws a ClassCastException.
      return new ItemLevelCreditsPdfBinding((ConstraintLayout) rootView, coreCreditsLine,
          downloadIcon, pdfIcon, pdfName);
    }
    // For example, a tree with coreCreditsLine and downloadIcon but no pdfIcon leaves id at
    // R.id.pdfIcon. pdfName is then never looked up, and the exception names pdfIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
