/*
 * Robolectric test of a pool-into-gaps activity whose lesson has a secondary screen, played
 * through DSWPlayer with the storage stub from DnDCategoriseTest. Each step uses Screens.tap,
 * which waits until a matching view shows, clicks it or its nearest ancestor with a click
 * listener, and then idles 500 ms. After both gaps are filled correctly and checked, Next must
 * show.
 */
package com.veldazo.screens

import android.app.Activity
import android.widget.TextView
import com.veldazo.dswplayer.DSWPlayer
import com.veldazo.dswplayer.LessonFlow
import com.veldazo.dswplayer.R
import com.veldazo.dswplayer.lesson.view.MainActivityPlayer
import com.veldazo.sdk.Screens.shownSoon
import com.veldazo.sdk.Screens.tap
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A pool-into-gaps activity that has a secondary screen: once every gap is right, Next takes the learner on. */
@RunWith(RobolectricTestRunner::class)
class DnDPoolIntoGapsTest {

    /**
     * Each CIT_answer tag marks a gap filled from answers by index, so gap 0 wants weather and gap
     * 1 wants lovely; table is in the pool but fits no gap.
     */
    private val interaction = JSONObject()
        .put("type", "drag_and_drop").put("subType", "pool_into_gaps_multi_item").put("activityNumber", "4A")
        .put("category", "vocabulary").put("contentId", "int-4").put("instruction", "Drag a word into each gap.")
        .put("studentActivityTitle", "Holiday postcard").put("firstItemAsExample", false).put("attemptCount", 3)
        .put("contents", JSONArray().put(JSONObject()
            .put("question", JSONArray().put(JSONObject().put("questionPart",
                "<p>The <CIT_answer>answers[0]</CIT_answer> is sunny and the hotel is <CIT_answer>answers[1]</CIT_answer>.</p>")))
            .put("answers", JSONArray(listOf("weather", "lovely"))).put("answerReferences", JSONArray(listOf("lovely", "weather", "table")))))

    private val lesson = JSONObject().put("unit", "1").put("lessonSequence", "1").put("contentId", "lesson-1")
        .put("activities", JSONArray().put(JSONObject().put("contentId", "act-4").put("type", "activity").put("referenceScreens", JSONArray())
            .put("secondaryScreens", JSONArray().put(JSONObject().put("contents", JSONArray().put(JSONObject().put("secondaryContent", "<p>Postcards travel far.</p>")))))
            .put("interactions", JSONArray().put(interaction))))

    @Test
    fun allGapsRightOnAnActivityWithASecondaryScreenShowsNext() {
        // Reused storage stub: saves succeed and no earlier result is found, both answered on the
        // main looper.
        LessonFlow.playerLessonManager = DnDCategoriseTest.NothingSavedManager()
        LessonFlow.studentId = "student-4"
        LessonFlow.courseContentId = "lesson-1"
        LessonFlow.activityList = arrayListOf()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DSWPlayer.openDSWPlayer(host, lesson)
        // Only the decor view is kept, and every tap searches it from the root.
        val player = Robolectric.buildActivity(MainActivityPlayer::class.java, shadowOf(host).nextStartedActivity).setup().get().window.decorView

        tap(player) { it is TextView && it.text.toString() == "Continue" }
        tap(player) { it is TextView && it.text.toString() == "weather" }
        // Gaps are found by contentDescription, with question0 as the first gap in the text.
        tap(player) { it.contentDescription == "question0" }
        tap(player) { it is TextView && it.text.toString() == "lovely" }
        tap(player) { it.contentDescription == "question1" }
        tap(player) { it.id == R.id.checkAnswer }
        // shownSoon idles for up to 10 s in 100 ms steps and returns null if Next never shows,
        // which fails assertNotNull.
        assertNotNull(shownSoon(player) { it.id == R.id.nextButton })
    }
}
