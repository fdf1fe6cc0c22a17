/*
 * Error callback that shows a snackbar of the given type; its retry reopens the erase pop-up with
 * the fragment's top header view.
 */
package com.veldazo.dswplayer.interactions.dnd.categorise.fragment

import com.veldazo.dswplayer.customViews.CustomSnackbar

internal class EraseResponseError(private val fragment: DnDCategoriseFragment) : (CustomSnackbar.Type, String) -> Unit {
    override fun invoke(errorMsg: CustomSnackbar.Type, message: String) {
        fragment.showError(errorMsg) { fragment.showErasePopUp(fragment.binding.topHeaderView) }
    }
}
