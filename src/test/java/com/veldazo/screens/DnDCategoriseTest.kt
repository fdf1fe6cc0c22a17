/*
 * Robolectric test of a categorise drag-and-drop activity played through DSWPlayer. A lesson JSON
 * with one activity and one interaction is opened from a bare host, and a stub PlayerLessonManager
 * answers the player's storage calls on the main looper. The test reads and taps the view tree
 * directly. It checks that both category headings and the word bank are shown, then taps a word
 * and a category box and expects the box to hold only that word.
 */
package com.veldazo.screens

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.chip.ChipGroup
import com.veldazo.dswplayer.DSWPlayer
import com.veldazo.dswplayer.LessonFlow
import com.veldazo.dswplayer.customViews.CustomSnackbar
import com.veldazo.dswplayer.lesson.PlayerLessonManager
import com.veldazo.dswplayer.lesson.view.MainActivityPlayer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A categorise activity opens with its word bank, and a chosen word goes into the tapped category. */
@RunWith(RobolectricTestRunner::class)
class DnDCategoriseTest {

    /**
     * Two categories, each with one expected answer: bread belongs to Food and tea to Drinks.
     */
    private val categories = """[{"category": "Food", "answers": [{"answer": "bread"}]}, {"category": "Drinks", "answers": [{"answer": "tea"}]}]"""

    /**
     * answerReferences supplies the word bank, here the same two words the categories expect.
     */
    private val interaction = JSONObject()
        .put("type", "drag_and_drop").put("subType", "categorise").put("activityNumber", "5A")
        .put("category", "vocabulary").put("contentId", "int-5").put("instruction", "Put the words in the right group.")
        .put("studentActivityTitle", "Categorise").put("firstItemAsExample", false).put("attemptCount", 3)
        .put("contents", JSONArray().put(JSONObject().put("question", JSONArray(categories)).put("answerReferences", JSONArray(listOf("bread", "tea")))))

    /**
     * The lesson wraps the interaction in a single activity with no reference or secondary
     * screens.
     */
    private val lesson = JSONObject().put("unit", "1").put("lessonSequence", "1").put("contentId", "lesson-1")
        .put("activities", JSONArray().put(JSONObject().put("contentId", "act-5").put("type", "activity")
            .put("referenceScreens", JSONArray()).put("secondaryScreens", JSONArray()).put("interactions", JSONArray().put(interaction))))

    /** Answers like the server, after the caller returns; nothing is saved yet. */
    internal class NothingSavedManager : PlayerLessonManager {
        // Callbacks are posted to the main looper, so they run only when the test idles it, after
        // the player's call has returned.
        private val main = Handler(Looper.getMainLooper())
        override fun dswActivityCompleted() {}
        override fun navigateToDashBoard() {}
        override fun saveActivityResultByStudentId(activityResultSaveData: JSONObject, activityResultSaveResponse: (String) -> Unit,
            error: (CustomSnackbar.Type, errorMessage: String) -> Unit) { main.post { activityResultSaveResponse("saved") } }
        override fun getActivityResultByActivityReferenceId(activityReferenceId: String, activityResultResponse: (JSONObject) -> Unit,
            error: (CustomSnackbar.Type) -> Unit) { main.post { activityResultResponse(JSONObject().put("response", "no result yet")) } }
        override fun saveReviewActivityResultByStudentId(activityResultSaveData: JSONObject, activityResultSaveResponse: (String) -> Unit,
            error: (CustomSnackbar.Type, errorMessage: String) -> Unit) {}
        override fun getReviewActivityResultByActivityReferenceId(activityReferenceId: String, activityResultResponse: (JSONObject) -> Unit,
            error: (CustomSnackbar.Type) -> Unit) {}
        override fun eraseDataByStudentId(reviewModel: JSONObject, activityResultResponse: (String) -> Unit,
            error: (CustomSnackbar.Type, errorMessage: String) -> Unit) {}
        override fun getLessonProgressByStudentId(lessonId: String, activityResultResponse: (JSONObject) -> Unit,
            error: (CustomSnackbar.Type) -> Unit) {}
        override fun saveLessonCompleteByStudentId(lessonId: String, lessonCompleted: (String) -> Unit,
            error: (CustomSnackbar.Type) -> Unit) {}
    }

    @Test
    fun opensWithTheWordBankAndPlacesAChosenWordInTheTappedCategory() {
        // LessonFlow holds the player's settings in shared fields, so they are set before the
        // player is opened.
        LessonFlow.playerLessonManager = NothingSavedManager()
        LessonFlow.studentId = "student-5"
        LessonFlow.courseContentId = "lesson-1"
        LessonFlow.activityList = arrayListOf() // a lesson not opened before: no activity states yet
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DSWPlayer.openDSWPlayer(host, lesson)
        val player = Robolectric.buildActivity(MainActivityPlayer::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idle()

        val shown = texts(player.window.decorView)
        // The message lists every shown text, so a failure shows what the screen held.
        assertTrue(shown.toString(), shown.containsAll(listOf("Food", "Drinks", "bread", "tea")))

        // This clickText clicks the matching TextView itself, with no climb to a clickable parent.
        clickText(player.window.decorView, "bread")
        idle()
        val food = categoryBox(player.window.decorView, "Food")
        food.performClick()
        idle()
        // texts(food) collects only the box's own shown texts, so the chosen word must appear
        // there and nothing else.
        assertEquals(listOf("bread"), texts(food))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * Walks depth-first in child order, leaving out hidden and blank texts.
     */
    private fun texts(view: View): List<String> = when {
        view is TextView && view.isShown && view.text.isNotBlank() -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun clickText(view: View, text: String): Boolean = when {
        view is TextView && view.isShown && view.text.toString() == text -> view.performClick()
        view is ViewGroup -> (0 until view.childCount).any { clickText(view.getChildAt(it), text) }
        else -> false
    }

    /** The drop box under the category heading with the given title. */
    private fun categoryBox(view: View, title: String): ChipGroup {
        // A ViewGroup whose direct children include a TextView with the title counts as the
        // heading's container, and its first ChipGroup in depth-first order is returned. If that
        // container holds no ChipGroup, null comes back and the search moves on to later siblings.
        fun find(v: View): ChipGroup? {
            if (v is ViewGroup) {
                val heading = (0 until v.childCount).map { v.getChildAt(it) }
                    .any { it is TextView && it.text.toString() == title }
                if (heading) return findChipGroup(v)
                for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            }
            return null
        }
        // The !! fails the test with a NullPointerException when no such box is found.
        return find(view)!!
    }

    /**
     * The lazy sequence stops at the first ChipGroup found.
     */
    private fun findChipGroup(v: View): ChipGroup? = when (v) {
        is ChipGroup -> v
        is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { findChipGroup(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
