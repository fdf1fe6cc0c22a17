/*
 * Retry action for an internet failure that reloads the fragment's custom view.
 */
package com.veldazo.dswplayer.interactions.dnd.categorise.fragment

internal class LoadCustomViewInternetRetry(private val fragment: DnDCategoriseFragment) : () -> Unit {
    override fun invoke() {
        fragment.loadCustomView()
    }
}
