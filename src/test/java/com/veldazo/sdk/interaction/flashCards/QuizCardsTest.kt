/*
 * Builds a QuizModel from two cards and checks its prefetch list, which goes card by card. Each
 * card adds its front image, then its back image and back audio when present, so c2, with no back
 * images and no back audio, adds only "f2.png".
 */
package com.veldazo.sdk.interaction.flashCards

import android.app.Activity
import com.veldazo.sdk.Session
import com.veldazo.sdk.interaction.flashCards.quiz.model.QuizModel
import com.veldazo.sdk.interaction.flashCards.quiz.viewModel.helper.QuizJson
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.config.ConfigurationJson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuizCardsTest {

    @Test
    fun cardsFetchFrontImageThenBackImageThenBackAudio() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Session.mInstance = Session().apply { currentRunningActivity = activity }
        val json = HelperFunctions.gson.fromJson("""{"subType":"quiz","instruction":"True or false?","contents":[
            {"contentId":"c1","frontQuestion":"The sky is green","backCard":true,"isCorrect":false,
             "frontCardImageMedia":[{"path":"f1.png"}],"backCardImageMedia":[{"path":"b1.png"}],"backQuestionAudioPath":{"path":"b1.mp3"}},
            {"contentId":"c2","frontQuestion":"Snow is cold","backCard":false,"isCorrect":true,
             "frontCardImageMedia":[{"path":"f2.png"}],"backCardImageMedia":[]}]}""",
            QuizJson::class.java)

        val model = QuizModel(json, ConfigurationJson())

        assertEquals(listOf("f1.png", "b1.png", "b1.mp3", "f2.png"), model.prefetchList)
        // Both cards end up as questions of the first content, so its questionArray holds 2.
        assertEquals(2, model.contents[0].questionArray.size)
    }
}
