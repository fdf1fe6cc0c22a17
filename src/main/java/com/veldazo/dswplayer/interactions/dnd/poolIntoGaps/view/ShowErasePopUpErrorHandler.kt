package com.veldazo.dswplayer.interactions.dnd.poolIntoGaps.view

import android.view.View
import com.veldazo.dswplayer.customViews.CustomSnackbar

/**
 * Shows the error, with showing the erase pop-up again as its action.
 *
 * @param fragment [DnDPoolIntoGapsFragment]
 * @param view [View]
 */
internal class ShowErasePopUpErrorHandler(
        private val fragment: DnDPoolIntoGapsFragment,
        private val view: View
) : (CustomSnackbar.Type, String?) -> Unit {
    override fun invoke(errorMsg: CustomSnackbar.Type, s: String?) {
        // The message string is ignored; only the type reaches showError, with a retry that
        // reopens the erase pop-up.
        fragment.showError(errorMsg, ShowErasePopUpRetryAction(fragment, view))
    }
}
