package com.veldazo.ls.lib

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.features.about.imageCredits.CreditItem
import com.veldazo.ls.lib.features.about.imageCredits.ImageCreditsActivity
import com.veldazo.ls.lib.features.about.imageCredits.LevelCreditsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Session::class)
class ImageCreditsTest {

    @Test
    fun levelsFromTheCreditsAssetOpenTheirCoreCourseCredits() {
        val activity = Robolectric.buildActivity(ImageCreditsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.creditsRecyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(3, list.adapter!!.itemCount)

        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Level 1", first.findViewById<TextView>(R.id.levelOneText).text.toString())
        first.findViewById<View>(R.id.levelOneArrow).performClick()
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val opened = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.VISIBLE, opened.findViewById<View>(R.id.creditsLayout).visibility)

        opened.findViewById<View>(R.id.coreCreditsText).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LevelCreditsActivity::class.java.name, next.component!!.className)
        val credits = next.getParcelableExtra<CreditItem>("credits")!!
        assertEquals("Level 1 Core Course", credits.name)
        assertEquals("/level1/core/unit1.pdf", credits.files!![0].url)
    }
}
