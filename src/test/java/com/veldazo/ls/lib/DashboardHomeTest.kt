/*
 * Checks the student dashboard home and the survey flow against a LocalBackend built from a
 * mutable reply map. The replies describe a student at level 2, unit 6, with a next step in
 * progress and an Encounter reminder. They also hold one encounter awaiting feedback from a day
 * ago and an end-of-level entry from two days ago. With feedback and end-of-level features
 * switched on before each test, opening DashboardActivity shows a rating dialog and starts
 * LevelCompletedActivity. The tests read the home texts, send a rating, hide the loading screen on
 * a refused rating, and send a survey score from SurveyFormActivity.
 */
package com.veldazo.ls.lib

import android.content.Intent
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.material.slider.Slider
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.features.dashboard.DashboardActivity
import com.veldazo.ls.lib.features.survey.LevelCompletedActivity
import com.veldazo.ls.lib.features.survey.SurveyCompletedActivity
import com.veldazo.ls.lib.features.survey.SurveyFormActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Session::class)
class DashboardHomeTest {
    /**
     * Formats a local time with no zone that lies the given number of days and one extra hour in
     * the past. For example, daysAgo(1) is 25 hours ago.
     */
    private fun daysAgo(days: Int) =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(Date(System.currentTimeMillis() - days * 86_400_000L - 3_600_000L))

    /**
     * The nextStep description becomes the next-step text, and the Encounter reminder produces the
     * dashboard heading the first test reads. F5 and E1 are the ids that the rating and survey
     * posts must carry.
     */
    private val replies = mutableMapOf(
        "/state" to """{"userId":"u7","userName":"Ana","serverTime":"2026-01-10T09:00:00.000","isNewUser":false,"privacyPolicyApprove":true,
            "timeZone":{"ianaName":"UTC","localDateTime":"2026-01-10T09:00:00"},"currentCourse":{"id":"c","disclaimerConfirmed":true},
            "studentLevelInfo":{"startLevel":"L1","endLevel":"L4","currentLevel":"L2"},
            "bookmarks":{"activity":{"id":"A1","description":"Practice","url":"a"}},
            "registration":[{"id":"R7","typeName":"Standard","centerId":"c1","allowSelfBooking":true,"startDate":"2025-10-01T00:00:00+0000",
              "endDate":"2099-10-01T00:00:00+0000","onlineClassAccess":true,"inCenterClassAccess":true,"englishAnytime":true,
              "onboardingAccess":true,"workbookType":0,"isMembership":false,"studentCurrentContractStatus":"Valid","currentContentItemId":"A1"}]}""",
        "/nextStep" to """{"type":"Activity","description":"Mini cycle 2, Practice","status":"InProgress","levelNumber":2,"unitNumber":6,"lessonNumber":2}""",
        "/reminders" to """[{"target":"Encounter","triggerTarget":"Unit 6"}]""",
        "/classesInfo" to """{"bookedClasses":[]}""",
        "/bookings/notEnded" to "[]",
        "/contentItems/A1" to """{"id":"A1","typeName":"Activity","description":"Practice","hierarchy":[
            {"type":"Level","sequence":2,"attributes":{"number":2}},{"type":"Unit","sequence":6,"attributes":{"number":6}},
            {"type":"Lesson","sequence":2},{"type":"Mini Cycle","sequence":2},{"type":"Mini Cycle Step","sequence":3}]}""",
        "/encounter-results/feedback" to """{"encounter":[{"id":"F5","activityType":"EN","online":false,"unit":5,"staffName":"Tom",
            "created_on":"${daysAgo(1)}"}],"endOfLevel":[{"id":"E1","level":1,"created_on":"${daysAgo(2)}",
            "nps":{"viewCertificate":true,"status":false}}]}""",
        "/encounter-results/updateStatus" to """{"id":"F5"}""",
        "/encounter-results/updateFeedback" to """{"id":"E1"}""")

    @get:Rule
    val backend = LocalBackend(replies)

    @Before
    fun start() {
        // Both switches are stored before the dashboard is built, because the tests expect the
        // rating dialog and the level-completed start when it opens.
        Session.preferences.isFeedbackEnabled(true)
        Session.preferences.isEOLEnabled(true)
    }

    @Test
    fun homeShowsTheNextStepTheUnitsProgressAndTheEncounterReminder() {
        val home = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val percent = home.findViewById<TextView>(R.id.unitPercent)
        LocalBackend.until { percent.text.isNotEmpty() }
        assertEquals("47%", percent.text.toString())
        assertEquals("Lesson 2", home.findViewById<TextView>(R.id.lessonHeading).text.toString())
        assertEquals("Unit 6, Level 2", home.findViewById<TextView>(R.id.levelUnitNumber).text.toString())
        assertEquals("Mini cycle 2, Practice", home.findViewById<TextView>(R.id.nextStepInfo).text.toString())
        assertEquals("Book your Encounter with your teacher to stay on track", home.findViewById<TextView>(R.id.dashboardHead).text.toString())
    }

    @Test
    fun pendingFeedbackIsRatedAndACompletedLevelOpensItsSurvey() {
        val home = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // A single wait covers both events, so the test goes on only when the rating dialog is
        // showing and an activity start has been recorded.
        LocalBackend.until { ShadowDialog.getLatestDialog()?.isShowing == true && shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(LevelCompletedActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        val rate = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        rate.findViewById<RatingBar>(R.id.ratingBars)!!.rating = 4f
        rate.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The form body is taken after the last space, split on &, stripped of empty pieces and
        // sorted. This makes the check independent of field order: 4 stars for F5 give
        // encounterFeedbackId=F5&feedback=4.
        assertEquals("encounterFeedbackId=F5&feedback=4", backend.await("POST /sail/api/encounter-results/updateStatus").substringAfterLast(' ')
            .split('&').filter { it.isNotEmpty() }.sorted().joinToString("&"))
    }

    @Test
    fun aRefusedRatingTakesTheLoadingScreenAway() {
        // The map entry is replaced before the activity is built, so the rating post gets a 500
        // with no body.
        replies["/encounter-results/updateStatus"] = "500 "
        val home = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        LocalBackend.until { ShadowDialog.getLatestDialog()?.isShowing == true && shadowOf(home).peekNextStartedActivity() != null }
        val rate = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        rate.findViewById<RatingBar>(R.id.ratingBars)!!.rating = 4f
        rate.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        backend.await("POST /sail/api/encounter-results/updateStatus")
        // Waiting until some other dialog is the latest means the refusal has been handled before
        // the loading page is checked.
        LocalBackend.until { ShadowDialog.getLatestDialog() != rate }
        assertEquals(View.GONE, home.findViewById<View>(R.id.loadingPage).visibility)
    }

    @Test
    fun theLevelSurveySendsTheRatingAndThanksTheStudent() {
        // E1 matches the endOfLevel entry's id. Setting the slider to 9 must send rating=9, and
        // containsAll allows other fields in the body.
        val form = Robolectric.buildActivity(SurveyFormActivity::class.java, Intent().putExtra("userFeedbackId", "E1")).setup().get()
        form.findViewById<Slider>(R.id.slider).value = 9f
        form.findViewById<View>(R.id.nextPageForm).performClick()
        val sent = backend.await("POST /sail/api/encounter-results/updateFeedback").substringAfterLast(' ').split('&')
        assertTrue(sent.containsAll(listOf("id=E1", "rating=9")))
        LocalBackend.until { shadowOf(form).peekNextStartedActivity() != null }
        assertEquals(SurveyCompletedActivity::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
    }
}
