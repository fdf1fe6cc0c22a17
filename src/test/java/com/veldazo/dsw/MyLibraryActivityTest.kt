package com.veldazo.dsw

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.sun.net.httpserver.HttpServer
import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.application.SharedContext
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
@Config(application = Session::class)
class MyLibraryActivityTest {

    private lateinit var server: HttpServer
    private val requests = Collections.synchronizedList(mutableListOf<String>())

    @Before
    fun startBackend() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requests.add("${exchange.requestURI.path} ${exchange.requestHeaders.getFirst("Authorization")}")
            val body = """{"studentId":"u-7","levels":[{"id":1,"progress":40,"reviewMode":0},{"id":2,"progress":100,"reviewMode":0}]}"""
                .toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // APIConfig reads veldazo.backend once, when it loads, and other tests may have loaded it
        // already; DSW_API_URL derives from it, so it is pointed at this test's own server.
        APIConfig.DSW_API_URL = "http://127.0.0.1:${server.address.port}/dsw"

        SharedContext.updateUserCredentials(JSONObject().apply {
            put("access_token", "tok-1"); put("token_type", "Bearer")
            put("refresh_token", "ref-1"); put("expires_in", 3600)
        })
        Session.getPreferences().saveUpdateUserDetails(
            "u-7", "c-1", "Centre", "ssds-ref", "ssds", null, "Student", "student", "c-ref",
            "Territory", "t-1", "Stu", "Dent"
        )
    }

    @After
    fun stopBackend() = server.stop(0)

    @Test
    fun bookListShowsTheLevelsTheDswApiGives() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MyLibraryActivity::class.java)
            .putExtra("isLSDashboard", false)
        val activity = Robolectric.buildActivity(MyLibraryActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.bookListViewPager)

        val deadline = System.currentTimeMillis() + 10000
        while ((pager.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        assertEquals(listOf("/dsw/api/student/u-7/levels Bearer tok-1"), requests)
        assertEquals(20, pager.adapter?.itemCount)
        val progress = activity.findViewById<TextView>(R.id.textBookLevelProgress)
        assertEquals("40%", progress.text.toString())
        assertTrue(progress.visibility == View.VISIBLE)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.dswLoadingScreen).visibility)
    }
}
