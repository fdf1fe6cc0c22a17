/*
 * Success callback for an erase reset: hides the loading screen, then asks the view model to reset
 * the review interaction at the current lesson activity index.
 */
package com.veldazo.dswplayer.interactions.essay.view.fragment

import com.veldazo.dswplayer.ActivityDuration
import com.veldazo.dswplayer.LessonFlow

private class ErasePopUpReset(private val fragment: EssayFragment) : (String) -> Unit {
    override fun invoke(it: String) {
        fragment.lessonViewModel.loadingScreen.postValue(false)
        // The review interaction timer is closed only while eraseDurationBoolean is false.
        if (!fragment.eraseDurationBoolean)
            ActivityDuration.closeReviewInteractionTime()
        fragment.lessonViewModel.reviewResetInteraction(LessonFlow.activityIndex)
    }
}
