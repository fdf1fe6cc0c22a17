/*
 * Drives MyLibraryActivity under Robolectric against a LocalBackend rule and checks what the book
 * list shows. The rule answers the levels path with two levels for student u7. The test opens the
 * activity with isLSDashboard set to false. It then waits until the backend has seen the levels
 * GET and the pager adapter has items, and lets the main looper run a little. Last, it checks the
 * pager's page count, the first book's progress text and that the loading screen is hidden.
 */
package com.veldazo.dsw

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.veldazo.ls.lib.LocalBackend
import com.veldazo.ls.lib.application.Session
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Session::class)
class MyLibraryActivityTest {

    /**
     * The first level in the reply has progress 40, which the test expects back as the text 40%.
     */
    @get:Rule
    val backend = LocalBackend(mapOf(
        "/levels" to """{"studentId":"u7","levels":[{"id":1,"progress":40,"reviewMode":0},{"id":2,"progress":100,"reviewMode":0}]}"""))

    @Test
    fun bookListShowsTheLevelsTheDswApiGives() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MyLibraryActivity::class.java)
            .putExtra("isLSDashboard", false)
        val activity = Robolectric.buildActivity(MyLibraryActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.bookListViewPager)

        // The recorded request starts with the method and path followed by a space, so the
        // trailing space in the check makes the path end exactly at levels.
        assertTrue(backend.await("GET /dsw/api/student/u7/levels").startsWith("GET /dsw/api/student/u7/levels "))
        LocalBackend.until { (pager.adapter?.itemCount ?: 0) > 0 }
        // Running the main looper for 100 ms lets work posted or delayed during loading finish
        // before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        // The pager holds 20 pages although the reply lists two levels, so the page count does not
        // come from the number of levels in the reply.
        assertEquals(20, pager.adapter?.itemCount)
        val progress = activity.findViewById<TextView>(R.id.textBookLevelProgress)
        assertEquals("40%", progress.text.toString())
        assertTrue(progress.visibility == View.VISIBLE)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.dswLoadingScreen).visibility)
    }
}
