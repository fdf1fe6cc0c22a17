/*
 * Load callback that sets the fragment's isCustomMediaLoaded flag to true.
 */
package com.veldazo.dswplayer.interactions.dnd.categorise.fragment

internal class LoadCustomViewContent(private val fragment: DnDCategoriseFragment) : (Boolean) -> Unit {
    override fun invoke(isPrefetch: Boolean) {
        fragment.isCustomMediaLoaded = true
    }
}
