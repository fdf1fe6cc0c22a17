/*
 * Drives three practice items end to end under Robolectric, from the practice url to the result
 * screen, against a LocalBackend rule whose map gives each request path its body. openPractice
 * sets the selected practice on ActivityFlow, opens the one-item practice activity through
 * IapIntegration.openEnglishAnyTime and presses Start on the landing page. Each test then takes
 * the item's own screen with next, taps through it with tapOnceShown and shownSoon as its media
 * allows, and reads the ResultActivity. The listening and recording steps rely on the shadows
 * named in @Config.
 */
package com.veldazo.sdk.interaction

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.veldazo.ProgramHost
import com.veldazo.ls.lib.LocalBackend
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.iap.IapIntegration
import com.veldazo.sdk.R
import com.veldazo.sdk.Screens.next
import com.veldazo.sdk.Screens.shownSoon
import com.veldazo.sdk.Screens.tapOnceShown
import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.activity.ActivityLandingPage
import com.veldazo.sdk.activity.ResultActivity
import com.veldazo.sdk.interaction.commonMC.view.CommonMcActivityView
import com.veldazo.sdk.interaction.flashCards.typeIn.view.TypeInActivity
import com.veldazo.sdk.interaction.recording.conversation.view.ConversationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Every url inside the served content, and the practice url that openPractice opens, is built on
 * this one address.
 */
private const val HOST = "http://127.0.0.1:8765"

/** A practice item's one-item activity, as the practice list's url gives it. */
private fun practice(type: String, subType: String, item: String) = "/p-$item.json" to """{"contentId":"p-$item","type":"activity",
    "title":"Practice","introType":"practice","contents":[{"type":"$type","subType":"$subType","contentId":"$item","title":"Item",
    "url":"$HOST/$item.json"}]}"""

/** Practice items whose screens wait for media: each from its landing page's Start to its result. */
@RunWith(RobolectricTestRunner::class)
// The device tells each sound's length and records takes.
@Config(application = Session::class, shadows = [ProgramHost.DeviceMediaRetriever::class, ProgramHost.DeviceRecorder::class])
class PracticeItemsTest {
    /**
     * Each practice(...) pair adds the one-item wrapper an item is reached through. For example,
     * practice("language", "watch_or_listen_prompt_responses", "w9") serves "/p-w9.json", whose
     * single content has contentId "w9" and url "$HOST/w9.json", so opening p-w9 goes on to the w9
     * body above.
     */
    @get:Rule
    val backend = LocalBackend(mapOf(
        "/users/u7/state" to """{"userId":"u7","userName":"Ana","registration":[{"id":"REG7","typeName":"Standard","centerId":"c1"}]}""",
        "/w9.json" to """{"type":"language","subType":"watch_or_listen_prompt_responses","title":"Greetings","scorable":true,
            "contents":[{"questionId":"q1","question":"How does he greet her?","reference":"Listen. [media]0[/media]",
             "referenceMedia":[{"type":"audio","path":"$HOST/r.mp3"}],"answerOptions":[
             {"id":"a","option":"Good morning","isCorrect":true},{"id":"b","option":"Good night","isCorrect":false}]}]}""",
        // "green" with its clue "g", as the content gives them (base64).
        "/t6.json" to """{"type":"flashcards","subType":"retrieve_type_in","instruction":"Type","scorable":true,"contents":[
            {"contentId":"ft1","frontQuestion":"Leaves are <CIT_answer>answers[0]</CIT_answer>.","frontAnswers":["Z3JlZW4="],
             "frontClueAnswers":["Zw=="],"frontCardImageMedia":[{"path":"$HOST/g.png"}],"backCard":true,
             "backQuestion":"Leaves are <CIT_answer>answers[0]</CIT_answer>.","backAnswers":["Z3JlZW4="],
             "backCardImageMedia":[{"path":"$HOST/g.png"}],"backQuestionAudioPath":{"path":"$HOST/r.mp3"}}]}""",
        "/c8.json" to """{"type":"recording","subType":"conversation","title":"A conversation","instruction":"Answer.","scorable":false,
            "contents":[{"contentId":"cv1","questionText":"How are you?","answerContent":"Very well, thank you.","recordDuration":1000,
             "instructionQuestionMedia":{"path":"$HOST/g.png"},"questionAudioPath":{"path":"$HOST/r.mp3"},
             "instructionAnswerMedia":{"path":"$HOST/a.png"},"answerAudioPath":{"path":"$HOST/a.mp3"}}]}""",
        ".png" to "image", ".mp3" to "audio",
        practice("language", "watch_or_listen_prompt_responses", "w9"), practice("flashcards", "retrieve_type_in", "t6"),
        practice("recording", "conversation", "c8")))

    /** As PracticeFragment opens a practice item, past its landing page's Start. */
    private fun openPractice(item: String) {
        // A bare Activity takes the practice list's place, giving openEnglishAnyTime a running
        // activity to start the flow from.
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The selected practice is set on ActivityFlow itself, as "P-" plus the item name, before
        // the flow opens.
        ActivityFlow.selectedPracticeId = "P-$item"
        ActivityFlow.selectedPracticeIdState = 1
        // The url is the wrapper that practice() registered, so "w9" opens "$HOST/p-w9.json".
        IapIntegration.openEnglishAnyTime(list, {}, {}, true, "$HOST/p-$item.json")
        // next gives the landing page that the flow started; each test then picks up the item's
        // own screen with its own call to next.
        next(ActivityLandingPage::class.java).findViewById<View>(R.id.startInteraction).performClick()
    }

    @Test
    fun watchForLanguageOffersItsOptionsOnceTheReferenceHasPlayed() {
        openPractice("w9")
        // The lookups search the started screen's whole decor view.
        val root = next(CommonMcActivityView::class.java).window.decorView
        tapOnceShown(root) { it.id == R.id.nextButton } // the question read, its reference shows
        // Playing the reference is what lets the options appear, so the option tap below waits on
        // this one.
        tapOnceShown(root) { it.contentDescription == "Play" }
        tapOnceShown(root) { it is TextView && it.text.toString() == "Good morning" }
        tapOnceShown(root) { it.id == R.id.nextButton }

        // "Good morning" is the option marked isCorrect in w9.json, so with its one question
        // answered right the result shows "100%".
        assertEquals("100%", (shownSoon(root) { it.id == R.id.percent } as TextView).text.toString())
    }

    @Test
    fun typeInScoresTheRestOfTheWordTypedAfterItsClue() {
        openPractice("t6")
        val root = next(TypeInActivity::class.java).window.decorView
        (shownSoon(root) { it.contentDescription == "ft1typeIn0" } as EditText).apply {
            setText("reen") // the field follows the clue's "g"
            // IME_ACTION_DONE goes to the field's editor-action listener, as the keyboard's Done
            // key would.
            onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        tapOnceShown(root) { it.id == R.id.nextButton } // once the card has turned and its answer played

        // There is one card and its only answer is right, so the result reads "100%".
        assertEquals("100%", next(ResultActivity::class.java).findViewById<TextView>(R.id.percent).text.toString())
    }

    @Test
    fun conversationListensThenRecordsThenComparesToItsResult() {
        // The conversation records the learner's answer, so the microphone permission is granted
        // to the application before the item opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        openPractice("c8")
        val root = next(ConversationActivity::class.java).window.decorView
        // The isEnabled check keeps the tap off the play while it is still disabled.
        tapOnceShown(root) { it.id == R.id.imageView && it.isEnabled } // the question's play
        tapOnceShown(root) { it.id == R.id.nextButton }
        // The question plays again, the answer is recorded, then both takes are compared.
        tapOnceShown(root) { it.id == R.id.finishInteraction }

        // c8.json is marked "scorable":false, so the result is started without a "score" extra.
        assertNull(next(ResultActivity::class.java).intent.getStringExtra("score")) // unscored: no percentage
    }
}
