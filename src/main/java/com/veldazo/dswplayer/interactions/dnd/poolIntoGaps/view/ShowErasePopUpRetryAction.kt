package com.veldazo.dswplayer.interactions.dnd.poolIntoGaps.view

import android.view.View

/**
 * Shows the erase pop-up again.
 *
 * @param fragment [DnDPoolIntoGapsFragment]
 * @param view [View]
 */
internal class ShowErasePopUpRetryAction(
        private val fragment: DnDPoolIntoGapsFragment,
        private val view: View
) : () -> Unit {
    override fun invoke() {
        // Passes the view captured at construction, so every retry reopens the pop-up with the
        // same view.
        fragment.showErasePopUp(view)
    }
}
