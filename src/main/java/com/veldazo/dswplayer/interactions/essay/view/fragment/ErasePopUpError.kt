/*
 * Error callback for the erase pop-up: shows the given error type, and its retry reopens the erase
 * pop-up on the stored view.
 */
package com.veldazo.dswplayer.interactions.essay.view.fragment

import android.view.View
import com.veldazo.dswplayer.customViews.CustomSnackbar

private class ErasePopUpError(private val fragment: EssayFragment, private val view: View) : (CustomSnackbar.Type, String?) -> Unit {
    override fun invoke(errorMsg: CustomSnackbar.Type, msg: String?) {
        fragment.showError(errorMsg) { fragment.showErasePopUp(view) }
    }
}
