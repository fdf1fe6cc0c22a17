/*
 * Binds a single practice to the practice list adapter, with no activity, and checks what the card
 * shows: category, the level and unit line, the title and the status icon.
 */
package com.veldazo.ls.lib

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.features.practice.adapters.PracticeViewAdapter
import com.veldazo.ls.lib.features.practice.entities.Practice
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Session::class)
class PracticeCardTest {

    @Test
    fun practiceCardShowsItsCategoryLevelTitleAndStatus() {
        // Wrapping the application context in the app theme is needed to inflate the card's themed
        // views.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val practice = Practice(id = "P1", title = "At the restaurant", category = "Quiz", level = 2, unit = 3, status = 3)
        val adapter = PracticeViewAdapter(context, arrayListOf(practice))
        // Any ViewGroup serves as the parent for inflation; view type 0 is what this adapter is
        // given here.
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 0)

        val card = holder.itemView
        assertEquals("Quiz", card.findViewById<TextView>(R.id.categoryView).text.toString())
        // Level 2 and unit 3 are shown as "L:2 U:3".
        assertEquals("L:2 U:3", card.findViewById<TextView>(R.id.levelUnitView).text.toString())
        assertEquals("At the restaurant", card.findViewById<TextView>(R.id.practiceTitle).text.toString())
        // With status 3, the status icon is expected to be visible.
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.practiceStatusIcon).visibility)
    }
}
