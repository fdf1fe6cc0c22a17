/*
 * Retry action that saves the user's answers again, passing on the same completion callback it was
 * built with.
 */
package com.veldazo.dswplayer.interactions.dnd.categorise.fragment

internal class SaveUserAnswersRetry(
    private val fragment: DnDCategoriseFragment,
    private val completion: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        fragment.saveUserAnswersAPI(completion)
    }
}
