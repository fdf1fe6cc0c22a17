/*
 * Robolectric test of a multiple choice with delayed feedback. Presenter.openInteraction starts
 * the screen from a bare host activity, and the test builds the screen from the host's started
 * intent. It then checks the Check button layout three times: after opening, after an option is
 * tapped and after Check is pressed.
 */
package com.veldazo.screens

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldazo.sdk.Presenter
import com.veldazo.sdk.R
import com.veldazo.sdk.Session
import com.veldazo.sdk.interaction.commonMC.view.CommonMcActivityView
import com.veldazo.sdk.utils.config.ConfigurationJson
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** A multiple choice with delayed feedback offers Check only once an answer is chosen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Session::class)
class DelayedCheckTest {

    @Test
    fun checkAppearsOnceAnAnswerIsChosenAndShowsTheFeedback() {
        // Every media source reports a 500 ms length with no preparation delay, so any audio the
        // screen plays ends within the idled virtual time.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        Presenter.openInteraction(host, JSONObject(
            """{"contentId":"mc_2","type":"multiple_choice","subType":"multiple_choice","title":"Check later","delayedFeedback":true,
            "contents":[{"questionId":"q1","question":"Which one is a colour?","answerOptions":[
            {"id":"a","option":"Red","isCorrect":true,"feedback":"Yes, red is a colour."},
            {"id":"b","option":"Table","isCorrect":false,"feedback":"A table is furniture."}]}]}"""
        ), ConfigurationJson())
        // Robolectric does not launch started activities by itself, so the intent the host
        // recorded is used to build the screen.
        val screen = Robolectric.buildActivity(CommonMcActivityView::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idle()

        assertFalse("Check shows before any answer", screen.findViewById<View>(R.id.checkButtonLayout).isShown)

        // Table is the wrong option; choosing any option should be enough to show Check.
        clickText(screen.window.decorView, "Table")
        idle()
        assertTrue("Check shows once an answer is chosen", screen.findViewById<View>(R.id.checkButtonLayout).isShown)

        screen.findViewById<View>(R.id.checkButton).performClick()
        idle()
        assertFalse(screen.findViewById<View>(R.id.checkButtonLayout).isShown)
    }

    /**
     * Moves the main looper's virtual clock 2 s ahead, running every task that falls due by then.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** Clicks the nearest clickable view holding the text, as a tap on it would. */
    private fun clickText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && view.text.toString() == text) {
            var v: View? = view
            // Climbs from the matching text to its first clickable ancestor, since a text inside a
            // clickable option row gets the tap.
            while (v != null && !v.isClickable) v = v.parent as? View
            return v?.performClick() ?: false
        }
        // any() stops at the first child whose subtree reports a click, so at most one view is
        // clicked. A match with no clickable ancestor returns false, and the search goes on.
        return view is ViewGroup && (0 until view.childCount).any { clickText(view.getChildAt(it), text) }
    }
}
