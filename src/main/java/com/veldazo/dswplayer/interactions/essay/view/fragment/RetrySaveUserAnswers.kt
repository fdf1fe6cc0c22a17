/*
 * Retry action that resends the user's answers through saveUserAnswersAPI, reusing the original
 * response callback.
 */
package com.veldazo.dswplayer.interactions.essay.view.fragment

private class RetrySaveUserAnswers(private val fragment: EssayFragment, private val response: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        fragment.saveUserAnswersAPI(response)
    }
}
