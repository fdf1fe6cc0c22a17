/*
 * Checks the image credits screens under Robolectric with no server: the level list comes from the
 * app's own credits data. The first test expands the first level and opens its core-course
 * credits, then checks which activity starts and the parcelable extra it carries. The second test
 * opens the workbook credits and taps download on the first PDF, then reads the request from the
 * shadow DownloadManager. Rows are reached through a helper that lays out the RecyclerView,
 * because views are created only after layout.
 */
package com.veldazo.ls.lib

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.ls.lib.application.APIConfig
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

    /** The first row of list, laid out as on screen. */
    private fun firstRow(list: RecyclerView): View {
        // Measuring and laying out at a fixed size makes the RecyclerView create and bind its
        // visible rows; without this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun levelsFromTheCreditsAssetOpenTheirCoreCourseCredits() {
        val activity = Robolectric.buildActivity(ImageCreditsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.creditsRecyclerView)
        val first = firstRow(list)
        // The credits data is expected to hold three levels.
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("Level 1", first.findViewById<TextView>(R.id.levelOneText).text.toString())
        first.findViewById<View>(R.id.levelOneArrow).performClick()
        // The row is fetched again after the tap, because expanding can rebind or replace the
        // holder at position 0.
        val opened = firstRow(list)
        assertEquals(View.VISIBLE, opened.findViewById<View>(R.id.creditsLayout).visibility)

        opened.findViewById<View>(R.id.coreCreditsText).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LevelCreditsActivity::class.java.name, next.component!!.className)
        // The credit item is handed over as a parcelable extra named "credits".
        val credits = next.getParcelableExtra<CreditItem>("credits")!!
        assertEquals("Level 1 Core Course", credits.name)
        // The core-course file URL is kept as a relative path here.
        assertEquals("/level1/core/unit1.pdf", credits.files!![0].url)
    }

    @Test
    fun aWorkbookCreditDownloadsItsPdfFromTheWorkbookAssetHost() {
        val activity = Robolectric.buildActivity(ImageCreditsActivity::class.java).setup().get()
        firstRow(activity.findViewById(R.id.creditsRecyclerView)).findViewById<View>(R.id.workBookCreditsText).performClick()
        // The started intent is turned into a real activity, so the extras pass through the same
        // route the app uses.
        val credits = Robolectric.buildActivity(LevelCreditsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        firstRow(credits.findViewById(R.id.creditsPdfList)).findViewById<View>(R.id.downloadIcon).performClick()
        val downloads = shadowOf(credits.getSystemService(android.app.DownloadManager::class.java))
        // The download URI is the workbook asset host followed by the credit's relative path, so a
        // change to either part breaks this match.
        assertEquals(APIConfig.DSW_ASSET_URL + "credits/level1/workbook.pdf", shadowOf(downloads.getRequest(0)).uri.toString())
    }
}
