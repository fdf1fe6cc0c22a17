/*
 * Binds the country code layout, a RelativeLayout root with a single RecyclerView child. The
 * inflate overloads build it from R.layout.country_code and delegate to bind, which throws if that
 * child is absent.
 */
package com.veldazo.ls.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldazo.ls.lib.R;

public final class CountryCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView countryRecyclerView;

  private CountryCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView countryRecyclerView) {
    this.rootView = rootView;
    this.countryRecyclerView = countryRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.country_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so the error below can name only countryRecyclerView.
      id = R.id.countryRecyclerView;
      RecyclerView countryRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (countryRecyclerView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; another type throws ClassCastException instead of the
      // missing-view error.
      return new CountryCodeBinding((RelativeLayout) rootView, countryRecyclerView);
    }
    // getResourceName yields the package:id/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
