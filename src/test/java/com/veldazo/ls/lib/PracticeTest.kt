/*
 * Checks practices against the shared local backend. The first test opens the dashboard's practice
 * tab and waits for two rows from the practice list reply. It then taps the first practice and
 * reads the recorded result POST. The second test opens the practice category screen with inline
 * JSON content and taps a headword. It then waits for the dictionary dialog's list to get an
 * adapter and for the search request.
 */
package com.veldazo.ls.lib

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.iap.IapIntegration
import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.interaction.practice.view.PracticeCategoryActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Session::class)
class PracticeTest {
    /**
     * The "/practice/u7/result" reply is empty, so the backend answers 200 with no body, which is
     * all the result call is given.
     */
    @get:Rule
    val backend = LocalBackend(mapOf(
        "/users/u7/practices" to """{"totalItemCount":2,"elements":[
            {"id":"P1","title":"Travel words","category":"Quiz","level":2,"unit":6,"status":1,"url":"http://127.0.0.1:8765/p1.json"},
            {"id":"P2","title":"At the airport","category":"Article","level":2,"unit":6,"status":3,"url":"http://127.0.0.1:8765/p2.json"}]}""",
        "/practice/u7/result" to "",
        "/dictionary/search" to """{"results":[{"headword":"travel","part_of_speech":"verb","pronunciations":[],
            "senses":[{"definition":["to go from one place to another"]}]}]}"""))

    @Test
    fun practicesAreListedAndOpeningANewOneMarksItInProgress() {
        // Waits until the list shows exactly two rows, one per element in the reply.
        val (_, list) = LocalBackend.dashboardList(R.id.practiceFragmentMenu, R.id.practiceListRecyclerView, 2)
        assertEquals("Travel words", list.getChildAt(0).findViewById<TextView>(R.id.practiceTitle).text.toString())

        list.getChildAt(0).findViewById<View>(R.id.practiceLayoutView).performClick()
        // The recorded line is "METHOD /path?query body", so the two substringAfter calls drop the
        // method and the path, leaving the JSON body.
        val body = JSONObject(backend.await("POST /lsapi/api/practice/u7/result").substringAfter(' ').substringAfter(' '))
        assertEquals("P1", body.getString("practiceId"))
        // The first practice had status 1; opening it sends state 2.
        assertEquals(2, body.getInt("state"))
    }

    @Test
    fun aHeadwordOpensItsDictionaryDefinition() {
        // The practice screen reads its callback from this static field, so it must be set before
        // the activity is built.
        ActivityFlow.practiceCallback = IapIntegration
        val practice = Robolectric.buildActivity(PracticeCategoryActivity::class.java, Intent()
            .putExtra("jsonKey", """{"title":"Trips","contents":[{"content":"We travel.","headwords":["travel"]}]}""")
            .putExtra("iapConfigKey", IapIntegration.getLsConfig(RuntimeEnvironment.getApplication()))).setup().get()
        practice.practiceCategoryViewModel.headWordClicked("travel")
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(com.veldazo.sdk.R.id.dictionary_recycler_view)
        // The adapter is set only once the dictionary reply has been handled.
        LocalBackend.until { list.adapter != null }
        backend.await("GET /dictionary/search?headword=travel")
        // The search reply holds one result, so the list has one item.
        assertEquals(1, list.adapter!!.itemCount)
    }
}
