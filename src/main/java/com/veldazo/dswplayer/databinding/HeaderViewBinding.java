/*
 * Binds the header layout. inflate builds the tree from R.layout.header_view, and bind finds the
 * title text, the two icons, and the vertical strip by id. The root layout itself doubles as
 * titleHeader. bind checks the ids in a fixed order and throws a NullPointerException naming the
 * first one it cannot find. When all ids are present, it returns a binding in which both rootView
 * and titleHeader point to the same ConstraintLayout.
 */
package com.veldazo.dswplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dswplayer.R;

public final class HeaderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field name keeps the upper-case first letter of its id, R.id.Activitytitle. Callers must
   * spell it exactly this way.
   */
  @NonNull
  public final TextView Activitytitle;

  @NonNull
  public final ImageView stageIcon;

  @NonNull
  public final ImageView titleExpandCollapse;

  /**
   * Not a separate child. This field refers to the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout titleHeader;

  @NonNull
  public final View verticalStripTitle;

  private HeaderViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView Activitytitle,
      @NonNull ImageView stageIcon, @NonNull ImageView titleExpandCollapse,
      @NonNull ConstraintLayout titleHeader, @NonNull View verticalStripTitle) {
    this.rootView = rootView;
    this.Activitytitle = Activitytitle;
    this.stageIcon = stageIcon;
    this.titleExpandCollapse = titleExpandCollapse;
    this.titleHeader = titleHeader;
    this.verticalStripTitle = verticalStripTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent may be null only when attachToParent is false. Otherwise parent.addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.Activitytitle;
      TextView Activitytitle = rootView.findViewById(id);
      if (Activitytitle == null) {
        break missingId;
      }

      id = R.id.stageIcon;
      ImageView stageIcon = rootView.findViewById(id);
      if (stageIcon == null) {
        break missingId;
      }

      id = R.id.titleExpandCollapse;
      ImageView titleExpandCollapse = rootView.findViewById(id);
      if (titleExpandCollapse == null) {
        break missingId;
      }

      // Taken from the root by a cast, with no lookup and no change to id. A root of the wrong
      // type fails here with a ClassCastException, not with the missing-view message.
      ConstraintLayout titleHeader = (ConstraintLayout) rootView;

      // This is the last check. If only vertical_strip_title is missing, the exception names it
      // after the three earlier lookups have succeeded.
      id = R.id.vertical_strip_title;
      View verticalStripTitle = rootView.findViewById(id);
      if (verticalStripTitle == null) {
        break missingId;
      }

      return new HeaderViewBinding((ConstraintLayout) rootView, Activitytitle, stageIcon,
          titleExpandCollapse, titleHeader, verticalStripTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
