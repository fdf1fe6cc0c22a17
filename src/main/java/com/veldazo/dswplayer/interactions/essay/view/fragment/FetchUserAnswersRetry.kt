/*
 * Retry action that calls the fragment's fetchUserAnswers again when invoked.
 */
package com.veldazo.dswplayer.interactions.essay.view.fragment

private class FetchUserAnswersRetry(private val fragment: EssayFragment) : () -> Unit {
    override fun invoke() {
        fragment.fetchUserAnswers()
    }
}
