/*
 * Checks the ASR round trip against a local HttpServer. HelperFunctions.setConfiguration points
 * the ASR address at the server, and asrWebService uploads a take with its request fields. The
 * handler keeps the raw upload and answers with a fixed score, and setAnswerText then colours the
 * scored words into a TextView. The test waits for the callback's response before it checks either
 * the upload or the score.
 */
package com.veldazo.sdk.utils

import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sun.net.httpserver.HttpServer
import com.veldazo.sdk.R
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.SpeechResponse
import com.veldazo.sdk.utils.commonData.SpeechacheRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SpeechScoringTest {

    /**
     * Port 0 lets the system choose a free port, which is read back from server.address; backlog 0
     * takes the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * ISO_8859_1 turns each byte into exactly one character, so the take's bytes can be compared
     * as text below.
     */
    private var upload = ""

    /**
     * Stops the server at once after each test, which frees its port.
     */
    @After
    fun stop() = server.stop(0)

    @Test
    fun aRecordingIsUploadedWithItsTextAndEachScoredWordIsColouredByItsScore() {
        server.createContext("/asr") { exchange ->
            upload = String(exchange.requestBody.readBytes(), Charsets.ISO_8859_1)
            val words = """{"word":"Good","ending_punctuation":null,"quality_score":91,"phone_score_list":[],"syllable_score_list":[]},
                {"word":"morning","ending_punctuation":".","quality_score":40,"phone_score_list":[],"syllable_score_list":[]}"""
            val body = """{"status":"success","version":"1","quota_remaining":9,"text_score":{"text":"Good morning.",
                "quality_score":66,"fidelity_class":"CORRECT","word_score_list":[$words]}}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // As the program starts English Anytime: the ASR address, the user and the token.
        HelperFunctions.setConfiguration("http://127.0.0.1:${server.address.port}/asr", "Standard", "u-1", "Ana",
            "C1", "Bearer t", "http://127.0.0.1:${server.address.port}/assets")
        val take = File(activity.filesDir, "take.mp3").apply { writeBytes(ByteArray(3000) { 7 }) }
        var response: SpeechResponse? = null
        // The content id "rr1_9" is expected in the upload as "rr1", cut before its underscore.
        HelperFunctions.asrWebService("Good morning.",
            SpeechacheRequest("Good morning.", "1", "rr1_9", "read_and_record", "act", "take.mp3", "Ana", "Standard", "u-1", "C1", take.path),
            take, { response = it }, {}, {})
        // The loop idles the main looper in 50 ms steps and sleeps briefly so the callback can
        // arrive, and it gives up after 10 s.
        val deadline = System.currentTimeMillis() + 10000
        while (response == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20)
        }

        assertTrue(upload.contains("name=\"answer_text\"\r\n\r\nGood morning.\r\n"))
        assertTrue(upload.contains("name=\"content_id\"\r\n\r\nrr1\r\n"))
        // The take is sent as a part named audio_file with filename "blob", with its 3000 bytes of
        // 7 after the part headers.
        assertTrue(upload.contains("name=\"audio_file\"; filename=\"blob\"\r\nContent-Type: audio/mp3\r\n\r\n" + "\u0007".repeat(3000)))
        assertEquals(66, response!!.textScore.qualityScore)
        val shown = TextView(activity)
        HelperFunctions.setAnswerText(activity, shown, response)
        assertEquals("Good morning.", shown.text.toString())
        // A good word is green; a bad one is underlined.
        val text = shown.text as Spanned
        // Characters 0 to 4 are "Good", scored 91, which get exactly one green span.
        assertEquals(ContextCompat.getColor(activity, R.color.green_iap), text.getSpans(0, 4, ForegroundColorSpan::class.java).single().foregroundColor)
        // getSpans returns the spans overlapping the range, so 6 to 13 reaches the underline over
        // "morning", scored 40.
        assertEquals(1, text.getSpans(6, 13, CustomUnderlineSpan::class.java).size)
    }
}
