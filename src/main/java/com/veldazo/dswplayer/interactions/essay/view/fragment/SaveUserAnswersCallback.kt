/*
 * Wraps a save response: it passes the result to the caller's callback first, then hides the
 * loading screen and restarts interaction timing.
 */
package com.veldazo.dswplayer.interactions.essay.view.fragment

import com.veldazo.dswplayer.ActivityDuration

private class SaveUserAnswersCallback(private val response: (String) -> Unit, private val fragment: EssayFragment) : (String) -> Unit {
    override fun invoke(it: String) {
        response(it)
        fragment.lessonViewModel.loadingScreen.postValue(false)
        ActivityDuration.setDuration(1)
        ActivityDuration.startInteractionTime()
    }
}
