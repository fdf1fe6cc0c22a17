/*
 * Checks the progress screens against the shared local backend, which gives canned study, level,
 * goal and class replies. Screens that load on a background thread are waited on with
 * LocalBackend.until. The helper shows() lays out the whole window and collects the text of every
 * TextView until a wanted string appears. The month filter test needs no server: it sets a course
 * start date and reads the year picker's lowest value.
 */
package com.veldazo.ls.lib

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.features.filter.MonthYearFilterActivity
import com.veldazo.ls.lib.features.learningGoals.LearningGoalsActivity
import com.veldazo.ls.lib.features.myActivity.view.MultimediaDSWActivity
import com.veldazo.ls.lib.features.myActivity.view.MyActivityActivity
import com.veldazo.ls.lib.features.myActivity.view.OtherClassesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Session::class)
class ProgressScreensTest {
    /**
     * One week reports durations of 90, 30, 60 and 0 for activity types 1 to 4, which the My
     * Activity test expects in that order.
     */
    @get:Rule
    val backend = LocalBackend(mapOf(
        "/studydetails" to """{"weeklyStudyReport":[{"weekStartDate":"2026-03-02T00:00:00","weekEndDate":"2026-03-08T23:59:59",
            "studentStudyWeeklyDetails":[{"activityType":1,"duration":90},{"activityType":2,"duration":30},{"activityType":3,"duration":60},
            {"activityType":4,"duration":0}]}]}""",
        "/levelsSummary" to """{"elements":[{"levelNumber":2,"assessment":null,"units":[{"unitNumber":5,"unitId":"L2U5",
            "activitySummary":{"progress":100},"workbookSummary":null,"encounterSummary":null}]}]}""",
        "/units/L2U5/lessonsSummary" to """{"lessonsSummaries":[{"activitiesSummary":{"overall":8.46,"duration":7200,"progress":100},
            "workbooksSummary":null}],"encountersSummaries":[]}""",
        "/state" to """{"studentLevelInfo":{"startLevel":"L1","endLevel":"L4","currentLevel":"L2"},"registration":[{"id":"R7","typeName":"Standard"}]}""",
        "/skills/communication/goals" to """{"studentSkills":[{"skillName":"Communication","completedGoals":1,"noOfGoals":2}],"studentGoals":[
            {"goalId":"g1","goalName":"Say hello goodbye","skillName":"Communication","goalIconName":"say-hello-goodbye",
             "stageDetails":[{"stageNumber":1,"stageWeightage":100.0,"stageCompletionStatus":2,"levelDetails":[{"levelNumber":2,"iskeyGoal":true}]}]}]}""",
        "/activities" to """{"totalItemCount":1,"elements":[{"attendanceStatus":1,"classDate":"2026-03-03T10:00:00+0000","classTitle":"Social Club",
            "classTypeName":"Social Club","staffMemberFullName":"Tom Chen","stagesAndLevelsAbbreviations":["L2"]}]}"""))

    /**
     * Collects text depth first; an EditText is a TextView, so its text is included.
     */
    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun shows(screen: android.app.Activity, text: String) = LocalBackend.until {
        // Layout runs on every pass, so lists that fill in later get their rows created before the
        // texts are read.
        screen.window.decorView.run { measure(0, 0); layout(0, 0, 1000, 4000) }
        texts(screen.window.decorView).contains(text)
    }

    @Test
    fun myActivityAddsUpTheStudyTimeOfEachKind() {
        val screen = Robolectric.buildActivity(MyActivityActivity::class.java).setup().get()
        LocalBackend.until { screen.findViewById<TextView>(R.id.multimediaDuration).text.isNotEmpty() }
        // Durations of 90, 30, 60 and 0 become "1h 30 minutes", "30 minutes", "1h 0 minutes" and
        // "0 minutes"; a full hour still shows "0 minutes".
        assertEquals(listOf("1h 30 minutes", "30 minutes", "1h 0 minutes", "0 minutes"),
            listOf(R.id.multimediaDuration, R.id.dsWorkBookDuration, R.id.encounterDuration, R.id.otherClassesDuration)
                .map { screen.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun theMonthFilterStartsAtTheContractsStartDate() {
        Session.preferences.updateCourseStartDate("2025-03-15T10:00:00+0000")
        val screen = Robolectric.buildActivity(MonthYearFilterActivity::class.java, Intent()
            .putExtra("current_month", "2026-12-01").putExtra("selected", "2026-06-01")).setup().get()
        // The lowest year on the picker comes from the contract start date, not from the selected
        // or current month.
        assertEquals(2025, screen.findViewById<NumberPicker>(R.id.yearPicker).minValue)
    }

    @Test
    fun multimediaScoresShowEachLessonOfAUnit() {
        // The text "85%" comes from the lesson summary reached through levelsSummary and the unit
        // L2U5 lessons reply.
        shows(Robolectric.buildActivity(MultimediaDSWActivity::class.java, Intent().putExtra("type", "multimedia_type")).setup().get(), "85%")
    }

    @Test
    fun learningGoalsListTheSkillsGoals() {
        shows(Robolectric.buildActivity(LearningGoalsActivity::class.java).setup().get(), "Say hello goodbye")
    }

    @Test
    fun otherClassesListTheClassesAttended() {
        val screen = Robolectric.buildActivity(OtherClassesActivity::class.java).setup().get()
        shows(screen, "Social Club")
        // Read after shows() has returned, so the list has already been laid out and the staff
        // name row exists.
        assertTrue(texts(screen.window.decorView).contains("Tom Chen"))
    }
}
