/*
 * Shows an API-type error whose retry reloads the fragment's custom view; the internet-error
 * action differs only in error type.
 */
package com.veldazo.dswplayer.interactions.essay.view.fragment

import com.veldazo.dswplayer.customViews.CustomSnackbar

private class ShowApiErrorAction(private val fragment: EssayFragment) : () -> Unit {
    override fun invoke() {
        with(fragment) {
            showError(CustomSnackbar.Type.API) { loadCustomView() }
        }
    }
}
