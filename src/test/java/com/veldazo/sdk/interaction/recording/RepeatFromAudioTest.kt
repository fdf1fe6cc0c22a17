/*
 * Builds a RecordingModel for repeat_from_audio content and checks its prefetch list. That list
 * takes each question in turn, with the instruction image before the question audio, and the
 * questions keep their order.
 */
package com.veldazo.sdk.interaction.recording

import android.app.Activity
import com.veldazo.sdk.Session
import com.veldazo.sdk.interaction.recording.readNRepeat.model.RecordingModel
import com.veldazo.sdk.interaction.recording.readNRepeat.viewModel.helper.RepeatNPracticeJson
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.config.ConfigurationJson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepeatFromAudioTest {

    @Test
    fun eachQuestionImageIsFetchedBeforeItsAudio() {
        // The default IAP config is read from the assets of the running activity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Session.mInstance = Session().apply { currentRunningActivity = activity }
        // recordDuration is given here as a string, "4" and "6", and the model is still expected
        // to build from it.
        val json = HelperFunctions.gson.fromJson("""{"subType":"repeat_from_audio","contents":[
            {"answerContent":"one","recordDuration":"4","questionAudioPath":{"path":"q1.mp3"},"instructionQuestionMedia":[{"path":"i1.png"}]},
            {"answerContent":"two","recordDuration":"6","questionAudioPath":{"path":"q2.mp3"},"instructionQuestionMedia":[{"path":"i2.png"}]}]}""",
            RepeatNPracticeJson::class.java)

        val model = RecordingModel(json, ConfigurationJson())

        assertEquals(listOf("i1.png", "q1.mp3", "i2.png", "q2.mp3"), model.prefetchList)
        // questionArrayList[1] is the second line, "two", which shows the lines are not reordered.
        assertEquals("two", model.questionArrayList[1].answerContent)
    }
}
