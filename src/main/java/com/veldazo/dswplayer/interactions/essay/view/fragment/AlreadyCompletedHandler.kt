/*
 * Turns an already-completed error message into a dialog whose action loads the next interactions
 * through the fragment's lesson view model.
 */
package com.veldazo.dswplayer.interactions.essay.view.fragment

import com.veldazo.dswplayer.helpers.HelperFunctions

private class AlreadyCompletedHandler(private val fragment: EssayFragment) : (String?) -> Unit {
    override fun invoke(message: String?) {
        // A null message becomes the text "null" through toString, so it never matches and no
        // dialog appears.
        if (message.toString().contains("The given activity index is already completed.")) {
            with(fragment) {
                HelperFunctions.showActionAlertDialog(requireContext()) {
                    lessonViewModel.loadNextInteractions()
                }
            }
        }
    }
}
