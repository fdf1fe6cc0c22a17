/*
 * Robolectric test of a practice item opened straight from a given item location. A LocalBackend
 * serves the user state, the item and its one question. The test answers the question correctly,
 * checks the speech-scoring settings and the 1/1 score on the result screen, then finishes and
 * reads the practice result the app posts.
 */
package com.veldazo.sdk.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.veldazo.ls.lib.LocalBackend
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.iap.IapIntegration
import com.veldazo.sdk.R
import com.veldazo.sdk.Screens.next
import com.veldazo.sdk.Screens.tap
import com.veldazo.sdk.interaction.commonMC.view.CommonMcActivityView
import com.veldazo.sdk.interaction.practice.view.PracticeResultScreenActivity
import com.veldazo.sdk.utils.ConfigAsr
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Session::class)
class PracticeFlowTest {
    /**
     * The canned state has a registration but no bookmark, and the practice result post gets an
     * empty reply.
     */
    @get:Rule
    val backend = LocalBackend(mapOf(
        "/users/u7/state" to """{"userId":"u7","userName":"Ana","registration":[{"id":"REG7","typeName":"Standard","centerId":"c1"}]}""",
        "/p5.json" to """{"contentId":"p5","type":"activity","title":"Colours","contents":[{"type":"multiple_choice",
            "subType":"prompt_response","contentId":"mc5","title":"Grass","url":"http://127.0.0.1:8765/mc5.json"}]}""",
        "/mc5.json" to """{"type":"multiple_choice","subType":"prompt_response","title":"Grass","scorable":true,"contents":[
            {"questionId":"q1","question":"Grass is...","answerOptions":[{"id":"a","option":"pink","isCorrect":false},
            {"id":"b","option":"green","isCorrect":true}]}]}""",
        "/practice/u7/result" to ""))

    @Test
    fun aPracticeItemIsAnsweredAndItsResultScreenMarksItCompleted() {
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        // As PracticeFragment opens an item the student has started.
        ActivityFlow.selectedPracticeId = "P5"
        // ActivityFlow keeps the chosen practice id and state in shared fields, which are set
        // before opening.
        ActivityFlow.selectedPracticeIdState = 2
        // The trailing true and item location make the app load the canned p5.json item.
        IapIntegration.openEnglishAnyTime(list, {}, {}, true, "http://127.0.0.1:8765/p5.json")

        val question = next(CommonMcActivityView::class.java)
        // The item's speech scoring goes to the backend as the student's.
        assertEquals("http://127.0.0.1:8765/asr" to "u7", ConfigAsr.prodASR to ConfigAsr.userId)
        tap(question.window.decorView) { it.contentDescription == "correctAnswer" }
        tap(question.window.decorView) { it.id == R.id.nextButton }
        tap(question.window.decorView) { it.id == R.id.finishInteraction }
        val result = next(PracticeResultScreenActivity::class.java)
        // One question answered correctly gives 1/1.
        assertEquals("1/1", result.findViewById<TextView>(R.id.contentScoreView).text.toString())

        // performClick is called directly with no idling, and await then waits until the post is
        // recorded.
        result.findViewById<View>(R.id.practiceFinishInteraction).performClick()
        val body = JSONObject(backend.await("POST /lsapi/api/practice/u7/result").substringAfter(' ').substringAfter(' '))
        assertEquals("P5", body.getString("practiceId"))
        // The posted state is 3, where the practice was opened with state 2.
        assertEquals(3, body.getInt("state"))
    }
}
