/*
 * Loads the fragment's auxiliary image media. On success it sets isCustomMediaLoaded, and on an
 * internet or API failure it shows the matching error, whose retry reloads the custom view.
 */
package com.veldazo.dswplayer.interactions.essay.view.fragment

import com.veldazo.dswplayer.customViews.CustomSnackbar

private class LoadAuxiliaryMediaAction(private val fragment: EssayFragment) : (Boolean) -> Unit {
    override fun invoke(multipleAuxiliaryMedia: Boolean) {
        with(fragment) {
            binding.auxiliaryImageMedia.loadContent(
                { isCustomMediaLoaded = true },
                { showError(CustomSnackbar.Type.INTERNET) { loadCustomView() } },
                { showError(CustomSnackbar.Type.API) { loadCustomView() } }
            )
        }
    }
}
