/*
 * Success callback that hides the loading screen and calls
 * ActivityDuration.closeReviewInteractionTime unless eraseDurationBoolean is set. It then resets
 * the interaction at LessonFlow.activityIndex through the lesson view model.
 */
package com.veldazo.dswplayer.interactions.dnd.categorise.fragment

import com.veldazo.dswplayer.ActivityDuration
import com.veldazo.dswplayer.LessonFlow

internal class EraseResponseSuccess(private val fragment: DnDCategoriseFragment) : (String) -> Unit {
    override fun invoke(response: String) {
        fragment.lessonViewModel.loadingScreen.postValue(false)
        if (!fragment.eraseDurationBoolean)
            ActivityDuration.closeReviewInteractionTime()
        fragment.lessonViewModel.reviewResetInteraction(LessonFlow.activityIndex)
    }
}
