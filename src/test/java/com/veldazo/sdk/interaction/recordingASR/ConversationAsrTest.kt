/*
 * Builds a ConversationASRModel from one conversation line and checks that the line becomes two
 * entries: its question, then the answer to say, which is marked isAnswer. The prefetch list
 * starts with the two character images. Then, for each line, it holds the question image and audio
 * before the answer image and audio.
 */
package com.veldazo.sdk.interaction.recordingASR

import android.app.Activity
import com.veldazo.sdk.Session
import com.veldazo.sdk.interaction.recordingASR.conversationASR.model.ConversationASRJson
import com.veldazo.sdk.interaction.recordingASR.conversationASR.model.ConversationASRModel
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.config.ConfigurationJson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConversationAsrTest {

    @Test
    fun eachLineBecomesAQuestionFollowedByTheAnswerToSay() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Session.mInstance = Session().apply { currentRunningActivity = activity }
        // The second character's key is spelt "char2imagePath", and "c2.png" is expected in the
        // prefetch list, so that spelling is the one read.
        val json = HelperFunctions.gson.fromJson("""{"subType":"conversation","char1ImagePath":"c1.png","char2imagePath":"c2.png",
            "contents":[{"contentId":"l1","questionText":"Hello?","answerContent":"Hi there","recordDuration":5,
            "instructionQuestionMedia":{"path":"qi.png"},"questionAudioPath":{"path":"qa.mp3"},
            "instructionAnswerMedia":{"path":"ai.png"},"answerAudioPath":{"path":"aa.mp3"}}]}""",
            ConversationASRJson::class.java)

        val model = ConversationASRModel(json, ConfigurationJson())

        assertEquals(listOf("Hello?", "Hi there"), model.content.map { it.text })
        assertEquals(listOf(false, true), model.content.map { it.isAnswer })
        assertEquals(listOf("c1.png", "c2.png", "qi.png", "qa.mp3", "ai.png", "aa.mp3"), model.prefetch)
    }
}
