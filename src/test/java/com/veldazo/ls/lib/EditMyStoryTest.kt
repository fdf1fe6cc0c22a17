/*
 * Runs the profile edit screen's story section under Robolectric against a small HTTP server on
 * the loopback port, checking that it fills its fields from the intent's profile JSON and that
 * Save sends the edited text. The server records each request to the student profile path as
 * "method query body" in a blocking queue, which the test thread then reads. Before each test,
 * setup points the backend property at that server, starts it and stores a signed-in user. After
 * each test, teardown stops the server.
 */
package com.veldazo.ls.lib

import android.content.Intent
import android.os.Looper
import android.widget.Button
import com.google.android.material.textfield.TextInputEditText
import com.sun.net.httpserver.HttpServer
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.features.profile.EditProfileActivity
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Session::class)
class EditMyStoryTest {
    /**
     * The server's handler thread fills this queue and the test thread drains it, so the test can
     * wait for the save without touching the server directly.
     */
    private val updates = LinkedBlockingQueue<String>()
    /**
     * The port is bound here, when the object is built, so a server an earlier test did not stop
     * would make creation fail; the port must match the backend base set in signIn.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 8765), 0).apply {
        createContext("/profile/api/student") { exchange ->
            updates.add(exchange.requestMethod + " " + exchange.requestURI.query + " " +
                    exchange.requestBody.readBytes().decodeToString())
            // The length 2 is the byte count of "ok"; a wrong count would break the HTTP response.
            exchange.sendResponseHeaders(200, 2)
            exchange.responseBody.use { it.write("ok".toByteArray()) }
        }
    }

    @Before
    fun signIn() {
        // This must be set before the activity sends any request, or the app would not target the
        // loopback server.
        System.setProperty("veldazo.backend", "http://127.0.0.1:8765")
        server.start()
        Session.preferences.updateUserCredentials(JSONObject(
            """{"token_type":"Bearer","access_token":"abc","refresh_token":"r1","expires_in":3600}"""))
        // The user id "u7" stored here is the userId the save body is later expected to carry.
        Session.preferences.saveUpdateUserDetails("u7", "c1", "Centre", "ref7", "s7", null, "Ana", "ana",
            "cref", "Spain", "t1", "Ana", "Ruiz")
    }

    @After
    fun stopBackend() = server.stop(0)

    @Test
    fun myStoryShowsTheProfileAndSavesTheEditedText() {
        val profile = """{"email":"ana@example.org","birthDate":"1990-05-01","gender":2,
            "aboutMe":"I like maps","interestHobbies":"Chess","studyReason":"Work"}"""
        val intent = Intent(Session.context, EditProfileActivity::class.java)
            .putExtra("fragment", "myStory").putExtra("responseData", profile).putExtra("defaultData", "{}").putExtra("popularData", "{}")
        val activity = Robolectric.buildActivity(EditProfileActivity::class.java, intent).setup().get()
        // Runs the main-thread work queued during setup, so the fields are filled before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        val aboutMe = activity.findViewById<TextInputEditText>(R.id.inputField_aboutMe)
        assertEquals("I like maps", aboutMe.text.toString())
        aboutMe.setText("I like old maps")
        activity.findViewById<Button>(R.id.save).performClick()

        // A limit of 3 keeps any spaces inside the JSON body in the last part; poll returns null
        // after ten seconds, so the !! fails the test if no save arrived.
        val sent = updates.poll(10, TimeUnit.SECONDS)!!.split(" ", limit = 3)
        assertEquals("PUT", sent[0])
        assertEquals("hasMyStoryUpdate=true", sent[1])
        val body = JSONObject(sent[2])
        assertEquals("I like old maps", body.getString("aboutMe"))
        // The unedited hobbies field must still be sent unchanged, so the save carries the whole
        // section and not only the changed field.
        assertEquals("Chess", body.getString("interestHobbies"))
        assertEquals("u7", body.getString("userId"))
    }
}
