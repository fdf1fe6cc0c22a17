/*
 * Binds the views of the multimedia layout, whose root is a CoordinatorLayout, to typed final
 * fields. These are back and filter image buttons, a loading frame, a header, a no-data text view,
 * a RecyclerView and a toolbar. Callers get an instance from inflate, which builds the layout and
 * passes its root to bind, or from bind directly on an existing view. bind throws a
 * NullPointerException naming the first required id it cannot find.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class ActivityMultimediaDswBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView filterButton;

  @NonNull
  public final FrameLayout loadingPage;

  @NonNull
  public final AppCompatTextView mediaHeader;

  @NonNull
  public final TextView noDataTextView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not looked up by id: bind fills it with the root view itself. It and getRoot therefore always
   * refer to the same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout rootDashboard;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMultimediaDswBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatImageView filterButton,
      @NonNull FrameLayout loadingPage, @NonNull AppCompatTextView mediaHeader,
      @NonNull TextView noDataTextView, @NonNull RecyclerView recyclerView,
      @NonNull CoordinatorLayout rootDashboard, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.filterButton = filterButton;
    this.loadingPage = loadingPage;
    this.mediaHeader = mediaHeader;
    this.noDataTextView = noDataTextView;
    this.recyclerView = recyclerView;
    this.rootDashboard = rootDashboard;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultimediaDswBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultimediaDswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching is done by addView below, which needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_multimedia_dsw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultimediaDswBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.backButton;
      AppCompatImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.filterButton;
      AppCompatImageView filterButton = rootView.findViewById(id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.loadingPage;
      FrameLayout loadingPage = rootView.findViewById(id);
      if (loadingPage == null) {
        break missingId;
      }

      id = R.id.mediaHeader;
      AppCompatTextView mediaHeader = rootView.findViewById(id);
      if (mediaHeader == null) {
        break missingId;
      }

      id = R.id.noDataTextView;
      TextView noDataTextView = rootView.findViewById(id);
      if (noDataTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast here, before the toolbar lookup. A root that is not a CoordinatorLayout
      // throws ClassCastException even when the toolbar is also missing.
      CoordinatorLayout rootDashboard = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast a second time for the root argument; this cannot fail, since the same
      // cast already succeeded above.
      return new ActivityMultimediaDswBinding((CoordinatorLayout) rootView, backButton,
          filterButton, loadingPage, mediaHeader, noDataTextView, recyclerView, rootDashboard,
          toolbar);
    }
    // getResourceName turns the numeric id left by the failed lookup into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
