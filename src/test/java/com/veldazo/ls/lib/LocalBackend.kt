package com.veldazo.ls.lib

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sun.net.httpserver.HttpServer
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.features.dashboard.DashboardActivity
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A local server of a test's own replies on 127.0.0.1:8765, the app's backend base in tests. A reply
 * is chosen by the end of the request's path (a key may begin with its method, "DELETE /x"); a reply
 * "409 {...}" answers with that status. Requests are recorded as "METHOD /path?query body". As a rule it
 * runs for each test, with student u7 signed in.
 */
class LocalBackend(private val replies: Map<String, String>) : ExternalResource() {
    val requests = LinkedBlockingQueue<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 8765), 0).apply {
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            requests.add("${exchange.requestMethod} ${exchange.requestURI} ${exchange.requestBody.readBytes().decodeToString()}")
            val reply = replies.entries.firstOrNull { (key, _) ->
                if (key.contains(' ')) key.substringBefore(' ') == exchange.requestMethod && path.endsWith(key.substringAfter(' '))
                else path.endsWith(key)
            }?.value ?: """404 {"message":"No reply for $path"}"""
            val status = Regex("^(\\d{3}) ").find(reply)?.groupValues?.get(1)?.toInt()
            val body = (if (status == null) reply else reply.substring(4)).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(status ?: 200, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }

    override fun before() {
        System.setProperty("veldazo.backend", "http://127.0.0.1:8765")
        server.start()
        signIn()
    }

    override fun after() = server.stop(0)

    /** The next recorded request that starts with prefix (10 s at most), running the main looper meanwhile. */
    fun await(prefix: String): String {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            requests.poll(50, TimeUnit.MILLISECONDS)?.let { if (it.startsWith(prefix)) return it }
        }
        throw AssertionError("no request $prefix")
    }

    companion object {
        /** The preferences the login chain leaves for student u7 (ssds s7) of centre c1. */
        fun signIn() {
            Session.preferences.updateUserCredentials(JSONObject(
                """{"token_type":"Bearer","access_token":"abc","refresh_token":"r1","expires_in":3600}"""))
            Session.preferences.saveUpdateUserDetails("u7", "c1", "Centre", "s7", "s7", null, "Ana Ruiz", "ana",
                "cref", "United Kingdom", "t1", "Ana", "Ruiz")
        }

        /** The dashboard opened on a bottom tab, with that tab's list once it shows rows rows. */
        fun dashboardList(tab: Int, listId: Int, rows: Int): Pair<DashboardActivity, RecyclerView> {
            val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
            dashboard.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = tab
            lateinit var list: RecyclerView
            until {
                list = dashboard.findViewById(listId) ?: return@until false
                list.measure(0, 0)
                list.layout(0, 0, 1000, 3000)
                list.childCount == rows
            }
            return dashboard to list
        }

        /** Runs the main looper with short sleeps until done() holds (10 s at most). */
        fun until(done: () -> Boolean) {
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                Thread.sleep(50)
            }
            throw AssertionError("timed out")
        }
    }
}
