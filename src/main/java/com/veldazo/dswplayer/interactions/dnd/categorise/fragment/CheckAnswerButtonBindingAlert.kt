/*
 * Callback that has the fragment's lesson view model load the next interactions.
 */
package com.veldazo.dswplayer.interactions.dnd.categorise.fragment

internal class CheckAnswerButtonBindingAlert(private val fragment: DnDCategoriseFragment) : () -> Unit {
    override fun invoke() {
        fragment.lessonViewModel.loadNextInteractions()
    }
}
