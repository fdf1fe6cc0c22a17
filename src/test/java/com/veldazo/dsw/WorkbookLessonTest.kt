/*
 * Runs a three-activity workbook lesson end to end under Robolectric, from the table of contents
 * through the player to the end-of-lesson screen. A LocalBackend serves the level, the lesson
 * JSON, stored activity results, saves, progress and completion. The lesson holds a choose-phrase,
 * a fill-in and a matching interaction. Reads for the first two reply with a literal null, while
 * the matching comes back half done, with two of its three pairs wrong. Each step taps a view
 * picked by a predicate through the Screens helpers and presses check, then reads the body of the
 * resulting activity save through saved().
 */
package com.veldazo.dsw

import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.veldazo.dsw.tableofcontent.TocActivity
import com.veldazo.dswplayer.endOfLesson.view.EndOfLessonCompletionActivity
import com.veldazo.dswplayer.lesson.view.MainActivityPlayer
import com.veldazo.ls.lib.LocalBackend
import com.veldazo.ls.lib.application.Session
import com.veldazo.sdk.Screens.find
import com.veldazo.sdk.Screens.next
import com.veldazo.sdk.Screens.tap
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Session::class)
class WorkbookLessonTest {
    /**
     * The test walks the activities in the order listed here. The fill-in marks its gap with
     * CIT_answer tags around answers[0]. The matching lists its second segment in a different
     * order from the first, and the keys m1 to m3 tie each answer to its question.
     */
    private val lesson = """{"contentId":"L1U1S1","unit":"1","lessonSequence":"1","activities":[
        {"contentId":"L1U1S1A1","type":"activity","referenceScreens":[],"secondaryScreens":[],"interactions":[
         {"type":"multiple_choice","subType":"choose_phrase","activityNumber":"1A","category":"grammar","contentId":"L1U1S1A1I1",
          "instruction":"Choose the right phrase.","studentActivityTitle":"Habits","attemptCount":3,"firstItemAsExample":false,
          "contents":[{"questionPart":"She ___ coffee.","answerOptions":[{"option":"drink","isCorrect":false},{"option":"drinks","isCorrect":true}]}]}]},
        {"contentId":"L1U1S1A2","type":"activity","referenceScreens":[],"secondaryScreens":[],"interactions":[
         {"type":"fill_in","subType":"fill_in","activityNumber":"1B","category":"grammar","contentId":"L1U1S1A2I1",
          "instruction":"Write the verb.","studentActivityTitle":"Work","attemptCount":3,"firstItemAsExample":false,
          "contents":[{"question":[{"questionPart":"He <CIT_answer>answers[0]</CIT_answer> in a bank."}],"answers":["works"]}]}]},
        {"contentId":"L1U1S1A3","type":"activity","referenceScreens":[],"secondaryScreens":[],"interactions":[
         {"type":"matching","subType":"matching","activityNumber":"1C","category":"communication","contentId":"L1U1S1A3I1",
          "instruction":"Match the halves.","studentActivityTitle":"Questions","attemptCount":3,"firstItemAsExample":false,
          "contents":[{"question":[{"firstSegment":[${pair("m1", "Name?")},${pair("m2", "Home?")},${pair("m3", "Age?")}],
            "secondSegment":[${pair("m3", "Twenty.")},${pair("m1", "Ana.")},${pair("m2", "Lisbon.")}]}]}]}]}]}"""

    /**
     * Values are spliced into the JSON as they are, so a key or value that holds a quote or a
     * backslash would break the lesson string.
     */
    private fun pair(key: String, value: String) = """{"key":"$key","value":"$value"}"""

    /** A matching left after one check with two pairs wrong: Name? with Ana. is right, Home? with Twenty. and Age? with Lisbon. are not. */
    private val matchingLeft = """{"contentId":"L1U1S1A3","score":0,"interactions":[{"contentId":"L1U1S1A3I1","checkAnswerCount":2,"completed":false,
        "userAnswer":[{"answers":[{"segment":[${segment("m1", "Name?", "true")},${segment("m2", "Home?", "false")},${segment("m3", "Age?", "false")}]},
        {"segment":[${segment("m1", "Ana.", "true")},${segment("m3", "Twenty.", "false")},${segment("m2", "Lisbon.", "false")}]}]}]}]}"""

    /**
     * State is written as a JSON string, not a boolean. As in matchingLeft, "true" marks a pair
     * matched right and "false" a wrong one.
     */
    private fun segment(key: String, value: String, state: String) = """{"key":"$key","value":"$value","state":"$state"}"""

    /**
     * The lesson url in the level reply ends in /L1U1S1.json, which is the path the next entry
     * answers. The A1 and A2 reads return the text null, so only the matching has a stored answer.
     */
    @get:Rule
    val backend = LocalBackend(mapOf(
        "/dsw/api/student/u7/levels/1" to """{"completionPercentage":0,"reviewMode":0,"units":[{"unitNumber":1,"completionPercentage":0,
            "lessons":[{"lessonId":"L1U1S1","lessonSequence":1,"status":0,"activityCount":3,"activities":[],
            "url":"http://127.0.0.1:8765/assets/dsw/lessons/L1U1S1.json"}]}]}""",
        "/L1U1S1.json" to lesson,
        "GET /activities/L1U1S1A1" to "null", "GET /activities/L1U1S1A2" to "null", "GET /activities/L1U1S1A3" to matchingLeft,
        "POST /activities" to "saved",
        "/lessons/L1U1S1/progress" to """{"isEndOfLessonViewed":false,"grammarScore":10,"communicationScore":5,"vocabularyScore":10}""",
        "/lessons/L1U1S1/complete" to "completed"))

    @Test
    fun aLessonOpensFromTheContentsAndEachActivityIsCheckedSavedAndEndsTheLesson() {
        val toc = Robolectric.buildActivity(TocActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), TocActivity::class.java).putExtra("levelId", 1)).setup().get()
        // Tapping lesson one's progress dots is expected to start the player, which next() then
        // picks up as MainActivityPlayer.
        tap(toc.window.decorView) { it.id == R.id.tocLessonOneProgressDots }

        val player = next(MainActivityPlayer::class.java).window.decorView
        tap(player) { it is TextView && it.text.toString() == "drinks" }
        tap(player) { it.id == com.veldazo.dswplayer.R.id.checkAnswer }
        // Each check is expected to post one save. saved() waits for that POST and parses its
        // body.
        assertEquals("L1U1S1A1", saved().getString("contentId"))
        tap(player) { it.id == com.veldazo.dswplayer.R.id.next }

        // The fill-in gap is the view with id dummyView. Tapping it opens a dialog whose EditText
        // takes the answer, and the DONE action is sent on it before checkButtonLayout is tapped.
        tap(player) { it.id == com.veldazo.dswplayer.R.id.dummyView }
        val answer = find(ShadowDialog.getLatestDialog().window!!.decorView) { it is EditText } as EditText
        answer.setText("works")
        answer.onEditorAction(EditorInfo.IME_ACTION_DONE)
        tap(player) { it.id == com.veldazo.dswplayer.R.id.checkButtonLayout }
        val fillIn = saved()
        assertEquals("L1U1S1A2", fillIn.getString("contentId"))
        // The typed text is saved at interactions[0].userAnswer[0].answers[0].answer.
        assertEquals("works", fillIn.getJSONArray("interactions").getJSONObject(0).getJSONArray("userAnswer")
            .getJSONObject(0).getJSONArray("answers").getJSONObject(0).getString("answer"))
        tap(player) { it.id == com.veldazo.dswplayer.R.id.nextButton }

        // The matching reopens as it was left; its two wrong pairs mended, it is scored from what the user matched.
        tap(player) { it is TextView && it.text.toString() == "Home?" }
        tap(player) { it is TextView && it.text.toString() == "Lisbon." }
        tap(player) { it is TextView && it.text.toString() == "Age?" }
        tap(player) { it is TextView && it.text.toString() == "Twenty." }
        // With Home? on Lisbon. and Age? on Twenty., every pair now matches its key (m2 and m3),
        // along with the m1 pair that was already right.
        tap(player) { it.id == com.veldazo.dswplayer.R.id.check_Button_TextView }
        assertEquals(10, saved().getInt("score"))
        tap(player) { it.id == com.veldazo.dswplayer.R.id.nextButton }

        // The nextButton after the last activity is expected to lead to
        // EndOfLessonCompletionActivity. The test ends once that screen's progress GET has been
        // seen and asserts nothing about the scores in the reply.
        next(EndOfLessonCompletionActivity::class.java)
        backend.await("GET /dsw/api/student/u7/lessons/L1U1S1/progress")
    }

    /**
     * A recorded request reads as method, path and body separated by spaces. Cutting after the
     * first two spaces leaves the JSON body even if the body itself holds spaces, e.g. "POST
     * /dsw/api/student/u7/activities {...}" gives "{...}".
     */
    private fun saved() = JSONObject(backend.await("POST /dsw/api/student/u7/activities").substringAfter(' ').substringAfter(' '))
}
