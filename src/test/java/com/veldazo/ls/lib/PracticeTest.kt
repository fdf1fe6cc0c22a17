package com.veldazo.ls.lib

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.features.dashboard.DashboardActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Session::class)
class PracticeTest {
    @get:Rule
    val backend = LocalBackend(mapOf(
        "/users/u7/practices" to """{"totalItemCount":2,"elements":[
            {"id":"P1","title":"Travel words","category":"Quiz","level":2,"unit":6,"status":1,"url":"http://127.0.0.1:8765/p1.json"},
            {"id":"P2","title":"At the airport","category":"Article","level":2,"unit":6,"status":3,"url":"http://127.0.0.1:8765/p2.json"}]}""",
        "/practice/u7/result" to ""))

    @Test
    fun practicesAreListedAndOpeningANewOneMarksItInProgress() {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        dashboard.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.practiceFragmentMenu
        lateinit var list: RecyclerView
        LocalBackend.until {
            list = dashboard.findViewById(R.id.practiceListRecyclerView) ?: return@until false
            list.measure(0, 0)
            list.layout(0, 0, 1000, 3000)
            list.childCount == 2
        }
        assertEquals("Travel words", list.getChildAt(0).findViewById<TextView>(R.id.practiceTitle).text.toString())

        list.getChildAt(0).findViewById<View>(R.id.practiceLayoutView).performClick()
        val body = JSONObject(backend.await("POST /lsapi/api/practice/u7/result").substringAfter(' ').substringAfter(' '))
        assertEquals("P1", body.getString("practiceId"))
        assertEquals(2, body.getInt("state"))
    }
}
