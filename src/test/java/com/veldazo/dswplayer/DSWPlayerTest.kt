/*
 * Tests the workbook player with no backend. A PlayerLessonManager test double records saves and
 * answers an activity-result read with a no-result reply. openPlayer installs it on LessonFlow
 * together with a student id and a content id. It then hands a lesson with one interaction to
 * DSWPlayer.openDSWPlayer from a plain host activity, takes the intent that call started, and
 * builds MainActivityPlayer from it. The tests check that the instruction is shown, that choosing
 * and checking an answer produces exactly one save holding it, and that a recreated player shows
 * its interaction again.
 */
package com.veldazo.dswplayer

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.veldazo.dswplayer.customViews.CustomSnackbar
import com.veldazo.dswplayer.lesson.PlayerLessonManager
import com.veldazo.dswplayer.lesson.view.MainActivityPlayer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class DSWPlayerTest {

    /**
     * One activity with one choose-phrase interaction; only "drinks" is marked correct, and that
     * is the option the save test picks.
     */
    private val lesson = """
        {"unit": "3", "stage": "waystage", "lessonSequence": "2", "contentId": "lesson-7",
         "activities": [{"contentId": "act-1", "type": "activity", "title": "Habits",
           "referenceScreens": [], "secondaryScreens": [],
           "interactions": [{"type": "multiple_choice", "subType": "choose_phrase",
             "activityNumber": "1A", "category": "grammar", "contentId": "int-1",
             "instruction": "Choose the right phrase.", "studentActivityTitle": "Daily habits",
             "firstItemAsExample": false, "attemptCount": 3,
             "contents": [{"questionPart": "She ___ coffee every morning.",
               "answerOptions": [{"option": "drink", "isCorrect": false},
                                 {"option": "drinks", "isCorrect": true}]}]}]}]}
    """

    /** Receives what the player saves; reads find nothing saved yet. */
    private class SaveOnlyManager : PlayerLessonManager {
        /**
         * Saves are appended here in call order, and the tests read them only after running the
         * main looper.
         */
        val saved = ArrayList<JSONObject>()
        override fun dswActivityCompleted() {}
        override fun navigateToDashBoard() {}
        override fun saveActivityResultByStudentId(
            activityResultSaveData: JSONObject,
            activityResultSaveResponse: (String) -> Unit,
            error: (CustomSnackbar.Type, errorMessage: String) -> Unit
        ) {
            // The save succeeds within the same call, because the response callback is invoked
            // directly with "saved" and is never posted.
            saved.add(activityResultSaveData)
            activityResultSaveResponse("saved")
        }
        /**
         * Calls back at once with an object whose only field is response, so the player gets no
         * stored answer for the activity.
         */
        override fun getActivityResultByActivityReferenceId(
            activityReferenceId: String,
            activityResultResponse: (JSONObject) -> Unit,
            error: (CustomSnackbar.Type) -> Unit
        ) = activityResultResponse(JSONObject().put("response", "no result yet"))
        /**
         * The review, erase, progress and completion calls invoke neither callback, so any player
         * path that waits on them does not continue in these tests.
         */
        override fun saveReviewActivityResultByStudentId(
            activityResultSaveData: JSONObject,
            activityResultSaveResponse: (String) -> Unit,
            error: (CustomSnackbar.Type, errorMessage: String) -> Unit
        ) {}
        override fun getReviewActivityResultByActivityReferenceId(
            activityReferenceId: String,
            activityResultResponse: (JSONObject) -> Unit,
            error: (CustomSnackbar.Type) -> Unit
        ) {}
        override fun eraseDataByStudentId(
            reviewModel: JSONObject,
            activityResultResponse: (String) -> Unit,
            error: (CustomSnackbar.Type, errorMessage: String) -> Unit
        ) {}
        override fun getLessonProgressByStudentId(
            lessonId: String,
            activityResultResponse: (JSONObject) -> Unit,
            error: (CustomSnackbar.Type) -> Unit
        ) {}
        override fun saveLessonCompleteByStudentId(
            lessonId: String,
            lessonCompleted: (String) -> Unit,
            error: (CustomSnackbar.Type) -> Unit
        ) {}
    }

    /**
     * LessonFlow is shared state that outlives a test. openPlayer sets the manager and ids on it
     * before the player opens, so each test starts from its own values.
     */
    private fun openPlayer(manager: SaveOnlyManager): ActivityController<MainActivityPlayer> {
        LessonFlow.playerLessonManager = manager
        LessonFlow.studentId = "student-5"
        LessonFlow.courseContentId = "lesson-7"
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        // Under Robolectric the started activity is not launched. Its intent is only recorded on
        // the host, and the next line reads it back.
        DSWPlayer.openDSWPlayer(host, JSONObject(lesson))

        // nextStartedActivity takes the intent off the record, so it can be read only once.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(MainActivityPlayer::class.java.name, started.component?.className)
        // idle() runs the work that setup posted to the main thread, so the interaction's views
        // exist before the test looks for them.
        val controller = Robolectric.buildActivity(MainActivityPlayer::class.java, started).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    @Test
    fun choosePhraseShowsItsInstructionAndSavesTheCheckedAnswer() {
        val manager = SaveOnlyManager()
        val player = openPlayer(manager).get()

        assertTrue(shownTexts(player.window.decorView).contains("Choose the right phrase."))
        clickText(player.window.decorView, "drinks")
        player.findViewById<View>(R.id.checkAnswer).performClick()
        // Idling after the click lets any work the check posts run before the saves are counted.
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one save shows that a single check does not save twice.
        assertEquals(1, manager.saved.size)
        val result = manager.saved[0]
        assertEquals("act-1", result.getString("contentId"))
        val answer = result.getJSONArray("interactions").getJSONObject(0)
            .getJSONArray("userAnswer").getJSONObject(0)
            .getJSONArray("answers").getJSONObject(0)
        assertEquals("drinks", answer.getString("answer"))
    }

    @Test
    fun thePlayerShowsItsInteractionAgainWhenRecreated() {
        // recreate() destroys the activity and builds it again with its saved state, after which
        // the instruction must be shown once more.
        val controller = openPlayer(SaveOnlyManager()).recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shownTexts(controller.get().window.decorView).contains("Choose the right phrase."))
    }

    /**
     * Walks the tree depth first and collects the text of each TextView that isShown, so a view
     * under a hidden ancestor is left out. A TextView is treated as a leaf because the TextView
     * branch is checked first.
     */
    private fun shownTexts(view: View): List<String> = when {
        view is TextView && view.isShown -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Clicks the first TextView in depth-first order whose text matches exactly. Its result is
     * performClick's result, so a match with no click listener returns false and the search goes
     * on to later matches.
     */
    private fun clickText(view: View, text: String): Boolean = when {
        view is TextView && view.text.toString() == text -> view.performClick()
        view is android.view.ViewGroup -> (0 until view.childCount).any { clickText(view.getChildAt(it), text) }
        else -> false
    }
}
