/*
 * Retry action that reloads the fragment's activity content.
 */
package com.veldazo.dswplayer.interactions.dnd.categorise.fragment

internal class LoadActivityContentRetry(private val fragment: DnDCategoriseFragment) : () -> Unit {
    override fun invoke() {
        fragment.loadActivityContent()
    }
}
