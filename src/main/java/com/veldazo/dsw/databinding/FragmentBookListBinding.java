/*
 * Gives typed access to the fragment_book_list layout, whose root is a CoordinatorLayout holding
 * one required ViewPager2. bind checks for that pager and throws if it is absent.
 */
package com.veldazo.dsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.veldazo.dsw.R;

public final class FragmentBookListBinding implements ViewBinding {
   private final CoordinatorLayout rootView;
   @NonNull
   public final CoordinatorLayout bookListLayout;
   @NonNull
   public final ViewPager2 bookListViewPager;

    private FragmentBookListBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout bookListLayout, @NonNull ViewPager2 bookListViewPager) {
      this.rootView = rootView;
      this.bookListLayout = bookListLayout;
      this.bookListViewPager = bookListViewPager;
    }

   @NonNull
   public CoordinatorLayout getRoot() {
        return this.rootView;
    }

   @NonNull
   public static FragmentBookListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
    }

   @NonNull
   public static FragmentBookListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides layout params, since the inflater is told not to attach; a true
    // attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.fragment_book_list, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }

    return bind(root);
    }

   @NonNull
   public static FragmentBookListBinding bind(@NonNull View rootView) {
      // The root view doubles as the bookListLayout view
      CoordinatorLayout bookListLayout = (CoordinatorLayout)rootView;
      // With only one required child, a failure here always names bookListViewPager.
      int id = R.id.bookListViewPager;
      ViewPager2 bookListViewPager = (ViewPager2)rootView.findViewById(id);
      if (bookListViewPager != null) {
         // The same root object is passed twice, so getRoot and bookListLayout refer to one view.
         return new FragmentBookListBinding(bookListLayout, bookListLayout, bookListViewPager);
      } else {
         // Reached when the ViewPager2 is absent; the numeric ID becomes a resource name for the
         // message.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
}
