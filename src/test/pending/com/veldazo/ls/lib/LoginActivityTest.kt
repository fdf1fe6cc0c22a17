package com.veldazo.ls.lib

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.sun.net.httpserver.HttpServer
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.features.login.LoginActivity
import com.veldazo.ls.lib.features.login.LoginErrorFragment
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Session::class)
class LoginActivityTest {
    private val tokenRequests = LinkedBlockingQueue<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 8765), 0).apply {
        createContext("/identity/connect/token") { exchange ->
            tokenRequests.add(URLDecoder.decode(exchange.requestBody.readBytes().decodeToString(), "UTF-8"))
            val reply = """{"message":"This account is locked"}""".toByteArray()
            exchange.sendResponseHeaders(400, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
    }

    @Before
    fun startBackend() {
        System.setProperty("veldazo.backend", "http://127.0.0.1:8765")
        server.start()
    }

    @After
    fun stopBackend() = server.stop(0)

    @Test
    fun loginSendsTheCredentialsAndShowsTheServersRefusal() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<TextInputEditText>(R.id.username).setText("ana.student")
        activity.findViewById<TextInputEditText>(R.id.password).setText("s3cret")
        activity.findViewById<LinearLayout>(R.id.loginBtn).performClick()

        val form = tokenRequests.poll(10, TimeUnit.SECONDS)!!.split("&")
        assertTrue(form.containsAll(listOf("grant_type=password", "username=ana.student", "password=s3cret")))

        var shown: LoginErrorFragment? = null
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = activity.supportFragmentManager.findFragmentById(R.id.loginFragment) as? LoginErrorFragment
            if (shown?.view != null) break
            Thread.sleep(50)
        }
        assertEquals("This account is locked", shown!!.requireView().findViewById<TextView>(R.id.errorMessage).text.toString())
    }
}
