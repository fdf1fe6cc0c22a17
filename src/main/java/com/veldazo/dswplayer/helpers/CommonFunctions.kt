/*
 * Shows a modal bottom sheet with HTML-formatted text and an image loaded from a string source. It
 * opens fully expanded and closes when the continue button is tapped.
 */
package com.veldazo.dswplayer.helpers

import android.content.Context
import android.view.LayoutInflater
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.veldazo.dswplayer.R
import com.veldazo.dswplayer.databinding.SecondaryBottomsheetBinding

object CommonFunctions {

    fun secondaryBottomSheet(
        context: Context,
        secondaryText: String,
        image: String
    ) {
        val dialog = BottomSheetDialog(context, R.style.CustomBottomSheetDialogTheme)
        // Starts expanded; dragging stays enabled so the user can pull the sheet down.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.isDraggable = true
        dialog.behavior.peekHeight =
            150
        val dialogBinding = SecondaryBottomsheetBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(dialogBinding.root)
        dialogBinding.continueButton.setOnClickListener {
            dialog.dismiss()
        }
        // Uses the shared HTML extension, so tabs and edge whitespace are stripped before display.
        dialogBinding.secondary.replaceHtmlTags(secondaryText)
        // Glide loads the image asynchronously and fills the view once it arrives, so the sheet
        // can already show before the image appears.
        Glide.with(context)
            .load(image)
            .into(dialogBinding.image)
        dialog.show()
    }
}
