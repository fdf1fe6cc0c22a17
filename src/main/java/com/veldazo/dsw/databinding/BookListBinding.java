/*
 * Gives typed access to the four required views of the book_list layout: an image, a progress bar,
 * a completion image and a progress text. inflate builds the tree and bind collects the views by
 * ID, throwing at the first one that is absent.
 */
package com.veldazo.dsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldazo.dsw.R;

public final class BookListBinding implements ViewBinding {
   private final ConstraintLayout rootView;
   @NonNull
   public final ImageView bookImage;
   @NonNull
   public final ProgressBar bookLevelProgressBar;
   @NonNull
   public final ImageView imageBookComplete;
   @NonNull
   public final TextView textBookLevelProgress;

    private BookListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bookImage, @NonNull ProgressBar bookLevelProgressBar, @NonNull ImageView imageBookComplete, @NonNull TextView textBookLevelProgress) {
      this.rootView = rootView;
      this.bookImage = bookImage;
      this.bookLevelProgressBar = bookLevelProgressBar;
      this.imageBookComplete = imageBookComplete;
      this.textBookLevelProgress = textBookLevelProgress;
    }

   @NonNull
   public ConstraintLayout getRoot() {
        return this.rootView;
    }

   @NonNull
   public static BookListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
    }

   @NonNull
   public static BookListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; when attachToParent is true, parent must be
    // non-null for addView below.
    View root = inflater.inflate(R.layout.book_list, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }

    return bind(root);
    }

   @NonNull
   public static BookListBinding bind(@NonNull View rootView) {
    // id tracks the ID currently being looked up, so that a null result leaves the missing view's
    // ID in place for the error message. Lookups follow a fixed order, and only the first absent
    // view is reported.
    int id = R.id.bookImage;
        ImageView bookImage = (ImageView) rootView.findViewById(id);
        if (bookImage != null) {
        id = R.id.bookLevelProgressBar;
            ProgressBar bookLevelProgressBar = (ProgressBar) rootView.findViewById(id);
            if (bookLevelProgressBar != null) {
        id = R.id.imageBookComplete;
                ImageView imageBookComplete = (ImageView) rootView.findViewById(id);
                if (imageBookComplete != null) {
        id = R.id.textBookLevelProgress;
                    TextView textBookLevelProgress = (TextView) rootView.findViewById(id);
                    if (textBookLevelProgress != null) {
                 // Reached only when all four lookups found a view. The root is cast to
                 // ConstraintLayout here, after the lookups.
                 return new BookListBinding((ConstraintLayout)rootView, bookImage, bookLevelProgressBar, imageBookComplete, textBookLevelProgress);
                    }
                }
            }
        }

    // Reached only after a failed lookup; the ID left in id is turned into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
