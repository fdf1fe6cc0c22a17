/*
 * Robolectric tests of the English Anytime flow, opened with IapIntegration.openEnglishAnyTime
 * from a bare host and served by a LocalBackend rule built from the replies map. Each test awaits
 * recorded requests and moves through the screens with Screens.next. That helper idles the main
 * looper in 100 ms steps and builds each started activity until one of the wanted class opens.
 * Views are tapped with Screens.tap, and the tests read the contentItemResult bodies the app
 * posts. Replies are changed before opening to turn the lesson quiz into a remediation, an
 * all-skipped remediation or a quiz followed by a remediation set.
 */
package com.veldazo.sdk.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldazo.ls.lib.LocalBackend
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.iap.EnglishAnyTimeCongratulationActivity
import com.veldazo.ls.lib.iap.IapIntegration
import com.veldazo.sdk.R
import com.veldazo.sdk.Screens.next
import com.veldazo.sdk.Screens.tap
import com.veldazo.sdk.interaction.commonMC.view.CommonMcActivityView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Session::class)
class EnglishAnytimeFlowTest {
    /**
     * Builds a scorable one-question prompt-response set in which both the set and its question
     * carry the given can-do code, with one right option and one wrong one.
     */
    private fun set(title: String, code: String, question: String) = """{"type":"multiple_choice","subType":"prompt_response",
        "title":"$title","scorable":true,"focus":["Grammar"],"canDoStatement":[{"code":"$code","statement":"$title"}],"contents":[
        {"questionId":"$code","question":"$question","canDoStatement":[{"code":"$code","statement":"$title"}],"answerOptions":[
        {"id":"a","option":"right","isCorrect":true},{"id":"b","option":"wrong","isCorrect":false}]}]}"""

    /** The test's replies; a test may change one before the app asks for it. */
    private val replies = mutableMapOf(
        "/configSettings/c1" to """{"multipleChoiceMcqRetry":false}""",
        "/users/u7/state" to """{"userId":"u7","userName":"Ana","bookmarks":{"activity":{"id":"L1U1S1Q","description":"Quiz",
            "url":"http://127.0.0.1:8765/quiz.json"}},"registration":[{"id":"REG7","typeName":"Standard","isCurrent":true,
            "centerId":"c1","currentContentItemId":"L1U1S1Q"}]}""",
        "/students/u7/nextStep" to """{"type":"Quiz","description":"Quiz","levelNumber":1,"unitNumber":2,"lessonNumber":3}""",
        "POST /contentItemResult" to "",
        "/quiz.json" to """{"contentId":"quiz","type":"activity","title":"Lesson quiz","contents":[{"type":"multiple_choice",
            "subType":"prompt_response","contentId":"mc6","title":"Sky","url":"http://127.0.0.1:8765/mc6.json"}]}""",
        "/mc6.json" to """{"type":"multiple_choice","subType":"prompt_response","title":"Sky","scorable":true,"contents":[
            {"questionId":"q1","question":"The sky is...","answerOptions":[{"id":"a","option":"blue","isCorrect":true},
            {"id":"b","option":"green","isCorrect":false}]}]}""",
        "/contentItems/L1R/canDos/results/failed" to """["G2"]""",
        "/remediation.json" to """{"contentId":"fix","type":"assessment","subType":"end_of_level_remediation","resultType":"type2",
            "title":"Level practice","focus":["Vocabulary","Grammar"],"canDoStatement":[{"code":"V2","statement":"Words"},
            {"code":"G2","statement":"Places"}],"contents":[
            {"type":"multiple_choice","subType":"prompt_response","contentId":"words","title":"Words","url":"http://127.0.0.1:8765/words.json"},
            {"type":"multiple_choice","subType":"prompt_response","contentId":"places","title":"Places","url":"http://127.0.0.1:8765/places.json"}]}""",
        "/words.json" to set("Words", "V2", "Grass is..."),
        "/places.json" to set("Places", "G2", "The cat is ... the box."))

    /**
     * Each await below names a method and path, and the text after the second space of its result
     * is parsed as the JSON body the app sent.
     */
    @get:Rule
    val backend = LocalBackend(replies)

    @Test
    fun theLessonQuizIsPlayedItsScorePostedAndTheCongratulationShown() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        IapIntegration.openEnglishAnyTime(home, {}, {})
        // The first result post reports the bookmarked item as initialized before any screen is
        // played.
        val start = JSONObject(backend.await("POST /lsapi/api/contentItemResult").substringAfter(' ').substringAfter(' '))
        assertEquals("initialized", start.getString("ContentItemStateName"))

        tap(next(ActivityLandingPage::class.java).window.decorView) { it.id == R.id.startInteraction }
        val question = next(CommonMcActivityView::class.java)
        // The correct option is found by its contentDescription rather than its text.
        tap(question.window.decorView) { it.contentDescription == "correctAnswer" }
        tap(question.window.decorView) { it.id == R.id.nextButton }
        tap(question.window.decorView) { it.id == R.id.finishInteraction }
        next(EmptyActivity::class.java)
        // The quiz ends on EmptyActivity, and 3 s of virtual time lets the follow-up work on the
        // main looper run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        // The second post completes the bookmarked item with a score of 100, after one right
        // answer to the only question.
        val end = JSONObject(backend.await("POST /lsapi/api/contentItemResult").substringAfter(' ').substringAfter(' '))
        assertEquals("L1U1S1Q", end.getString("ContentItemId"))
        assertEquals("completed", end.getString("ContentItemStateName"))
        assertEquals(100, end.getInt("Score"))
        val congratulation = next(EnglishAnyTimeCongratulationActivity::class.java)
        assertEquals("type_lesson", congratulation.intent.getStringExtra("type"))
        // The lesson extra is 3, the lessonNumber that the nextStep reply gives.
        assertEquals(3, congratulation.intent.getIntExtra("lesson", 0))
    }

    @Test
    fun onlyTheFailedCanDosArePractisedAndTheLevelEnds() {
        // Points the state's bookmark and current item at L1R and its URL at remediation.json, and
        // makes the next step a remediation.
        replies["/users/u7/state"] = replies.getValue("/users/u7/state").replace("L1U1S1Q", "L1R").replace("quiz.json", "remediation.json")
        replies["/students/u7/nextStep"] = """{"type":"Remediation","description":"Remediation","levelNumber":1,"unitNumber":0,"lessonNumber":0}"""
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        IapIntegration.openEnglishAnyTime(home, {}, {})
        // The failed can-do reply is G2, so of the two sets only Places, which is tagged G2,
        // should be played.
        backend.await("GET /lsapi/api/students/u7/contentItems/L1R/canDos/results/failed")

        tap(next(ActivityLandingPage::class.java).window.decorView) { it.id == R.id.startInteraction }
        val question = next(CommonMcActivityView::class.java) // the words set's can-do passed at the checkpoint: skipped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Only the question line passes the filter on texts ending in a full stop or an ellipsis,
        // and it must be the Places question.
        assertEquals(listOf("The cat is ... the box."), texts(question.window.decorView).filter { it.endsWith("...") || it.endsWith(".") })
        tap(question.window.decorView) { it.contentDescription == "correctAnswer" }
        tap(question.window.decorView) { it.id == R.id.nextButton }
        // A result page opens after the last set, and its startInteraction button is tapped to go
        // on.
        tap(next(AssessmentResultPageActivity::class.java).window.decorView) { it.id == R.id.startInteraction }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        // Result posts are awaited one by one until the completed one arrives, skipping any posted
        // with another state.
        var end: JSONObject
        do end = JSONObject(backend.await("POST /lsapi/api/contentItemResult").substringAfter(' ').substringAfter(' '))
        while (end.getString("ContentItemStateName") != "completed")
        assertEquals("L1R", end.getString("ContentItemId"))
        assertEquals(100, end.getInt("Score"))
        // The message shows the can-do results, which must include G2.
        assertTrue(end.getJSONArray("canDoResults").toString(), end.getJSONArray("canDoResults").toString().contains("\"G2\""))
        assertEquals("type_remediation", next(EnglishAnyTimeCongratulationActivity::class.java).intent.getStringExtra("type"))
    }

    @Test
    fun aRemediationWhoseSetsAreAllSkippedEndsWithAZeroScore() {
        replies["/users/u7/state"] = replies.getValue("/users/u7/state").replace("L1U1S1Q", "L1R").replace("quiz.json", "remediation.json")
        replies["/students/u7/nextStep"] = """{"type":"Remediation","description":"Remediation","levelNumber":1,"unitNumber":0,"lessonNumber":0}"""
        // R5 matches neither set's can-do, V2 or G2, so both sets are skipped and the landing page
        // leads straight to the result page.
        replies["/contentItems/L1R/canDos/results/failed"] = """["R5"]"""
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        IapIntegration.openEnglishAnyTime(home, {}, {})
        backend.await("GET /lsapi/api/students/u7/contentItems/L1R/canDos/results/failed")

        tap(next(ActivityLandingPage::class.java).window.decorView) { it.id == R.id.startInteraction }
        tap(next(AssessmentResultPageActivity::class.java).window.decorView) { it.id == R.id.startInteraction }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        var end: JSONObject
        do end = JSONObject(backend.await("POST /lsapi/api/contentItemResult").substringAfter(' ').substringAfter(' '))
        while (end.getString("ContentItemStateName") != "completed")
        // With no question played, the completed post scores 0.
        assertEquals(0, end.getInt("Score"))
    }

    @Test
    fun aLessonRemediationWithMoreRightAnswersThanMistakesEnds() {
        // Builds an at-level question tagged with can-do V2, whose text is the given string and
        // whose first option is the right one.
        val question = { q: String -> """{"questionId":"$q","question":"$q","atBelowLevel":"at_level","canDoStatement":[{"code":"V2","statement":"Words"}],
            "answerOptions":[{"id":"a","option":"right","isCorrect":true},{"id":"b","option":"wrong","isCorrect":false}]}""" }
        // The lesson quiz becomes a type3 assessment of two sets: the words set, then again.json
        // with two more V2 questions.
        replies["/quiz.json"] = """{"contentId":"quiz","type":"assessment","resultType":"type3","title":"Lesson quiz","focus":["Vocabulary"],"contents":[
            {"type":"multiple_choice","subType":"prompt_response","contentId":"words","url":"http://127.0.0.1:8765/words.json"},
            {"type":"multiple_choice","subType":"prompt_response","contentId":"again","url":"http://127.0.0.1:8765/again.json"}]}"""
        replies["/again.json"] = """{"type":"multiple_choice","subType":"prompt_response","title":"Again","scorable":true,"focus":["Vocabulary"],
            "canDoStatement":[{"code":"V2","statement":"Words"}],"contents":[${question("Snow is...")},${question("Coal is...")}]}"""
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        IapIntegration.openEnglishAnyTime(home, {}, {})
        backend.await("POST /lsapi/api/contentItemResult")

        tap(next(ActivityLandingPage::class.java).window.decorView) { it.id == R.id.startInteraction }
        val main = next(CommonMcActivityView::class.java)
        // One wrong answer on the first set is followed by two right answers on the next screen,
        // giving two right to one mistake, after which the result page must open.
        tap(main.window.decorView) { it.contentDescription?.startsWith("wrongAnswer") == true }
        tap(main.window.decorView) { it.id == R.id.nextButton }
        val remediation = next(CommonMcActivityView::class.java)
        repeat(2) {
            tap(remediation.window.decorView) { it.contentDescription == "correctAnswer" }
            tap(remediation.window.decorView) { it.id == R.id.nextButton }
        }
        next(AssessmentResultPageActivity::class.java)
    }

    /**
     * Unlike the DnD helpers, this collects every TextView, hidden or blank, so callers filter the
     * list.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
