package com.veldazo.sdk.activity

import android.app.Activity
import android.os.Looper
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
    @get:Rule
    val backend = LocalBackend(mapOf(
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
            {"id":"b","option":"green","isCorrect":false}]}]}"""))

    @Test
    fun theLessonQuizIsPlayedItsScorePostedAndTheCongratulationShown() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        IapIntegration.openEnglishAnyTime(home, {}, {})
        val start = JSONObject(backend.await("POST /lsapi/api/contentItemResult").substringAfter(' ').substringAfter(' '))
        assertEquals("initialized", start.getString("ContentItemStateName"))

        tap(next(ActivityLandingPage::class.java).window.decorView) { it.id == R.id.startInteraction }
        val question = next(CommonMcActivityView::class.java)
        tap(question.window.decorView) { it.contentDescription == "correctAnswer" }
        tap(question.window.decorView) { it.id == R.id.nextButton }
        tap(question.window.decorView) { it.id == R.id.finishInteraction }
        next(EmptyActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        val end = JSONObject(backend.await("POST /lsapi/api/contentItemResult").substringAfter(' ').substringAfter(' '))
        assertEquals("L1U1S1Q", end.getString("ContentItemId"))
        assertEquals("completed", end.getString("ContentItemStateName"))
        assertEquals(100, end.getInt("Score"))
        val congratulation = next(EnglishAnyTimeCongratulationActivity::class.java)
        assertEquals("type_lesson", congratulation.intent.getStringExtra("type"))
        assertEquals(3, congratulation.intent.getIntExtra("lesson", 0))
    }
}
