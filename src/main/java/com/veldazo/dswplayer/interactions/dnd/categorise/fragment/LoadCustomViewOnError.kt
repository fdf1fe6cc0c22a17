/*
 * Error callback that shows an API-type snackbar whose retry reloads the custom view through
 * LoadCustomViewApiRetry.
 */
package com.veldazo.dswplayer.interactions.dnd.categorise.fragment

import com.veldazo.dswplayer.customViews.CustomSnackbar

internal class LoadCustomViewOnError(private val fragment: DnDCategoriseFragment) : () -> Unit {
    override fun invoke() {
        fragment.showError(CustomSnackbar.Type.API, LoadCustomViewApiRetry(fragment))
    }
}
