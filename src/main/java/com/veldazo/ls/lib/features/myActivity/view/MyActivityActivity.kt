/*
 * Shows an activity dashboard made of a stacked bar graph and four class-duration totals. The view
 * gets its data from MyActivityViewModel LiveData once loadData has fetched the graph. onCreate
 * registers the observers and click handlers first and only then calls loadData. On success,
 * loadData hides the loading page, enables the month filter only when a weekly report exists, and
 * asks the view model to publish its data. The month filter runs through MonthYearFilterActivity:
 * the returned selection is written to the view model, and the data is loaded again. Whether the
 * encounter and workbook sections respond to clicks depends on the launching intent's "enable"
 * extra and on SharedContext.isDswEnabledUser.
 */
package com.veldazo.ls.lib.features.myActivity.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.analytics.AnalyticsApplication
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.features.filter.MonthYearFilterActivity
import com.veldazo.ls.lib.features.myActivity.viewModel.MyActivityViewModel
import com.veldazo.ls.lib.features.myLastEncounter.MyLastEncounterActivity
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.ls.lib.webServices.CustomVolley
import kotlinx.android.synthetic.main.activity_my_activity.*

class MyActivityActivity : AppCompatActivity() {
    // Lazy, so the view model is looked up only after the activity exists; the provider keeps the
    // same instance across configuration changes.
    private val viewModel by lazy { ViewModelProviders.of(this).get(MyActivityViewModel::class.java) }
    private var snackBar: CustomSnackbar? = null
    // Shared by every heading click handler, each of which sets it, starts its screen and clears
    // it within the same call.
    private var isClicked = false

    companion object {
        /**
         * used for requestcodeof start activity
         */
        const val MONTH_YEAR_FILTER = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_activity)
        HelperFunctions.setOrientation(this)

        backButton.setOnClickListener { onBackPressed() }
        // Stays disabled until a successful load reports a weekly report, and is disabled again on
        // any load error.
        filterButton.isEnabled = false
        viewModel.graphLiveData.observe(this, Observer {
            stackedBarGraphView.setData(it)
        })

        viewModel.classDurationLiveData.observe(this, Observer {
            // The list is read by position (0 multimedia, 1 workbook, 2 encounter, 3 other
            // classes), so it must hold at least four entries.
            multimediaDuration.text = it[0]
            dsWorkBookDuration.text = it[1]
            encounterDuration.text = it[2]
            otherClassesDuration.text = it[3]
        })

        encounterHeading.setOnClickListener {
            intent.extras?.let {
                // With no extras, or with "enable" unset or false, the click does nothing.
                if (it.getBoolean("enable") && !isClicked) {
                    isClicked = true
                    val intent = Intent(this@MyActivityActivity, MyLastEncounterActivity::class.java)
                    // Forwards all of the launching intent's extras unchanged to the encounter
                    // screen.
                    intent.putExtras(this.intent.extras!!)
                    startActivity(intent)
                    isClicked = false
                }
            }
        }

        intent.extras?.let {
            // A missing "enable" key reads as false, so the encounter section is disabled unless
            // the caller set it to true.
            if (!it.getBoolean("enable")) {
                disableEncounter()
            }
        }

        if (!SharedContext.isDswEnabledUser) {
            disableDSWorkbook()
        }

        filterButton.setOnClickListener {
            val filterIntent = Intent(this@MyActivityActivity, MonthYearFilterActivity::class.java)
            filterIntent.putExtra("selected", viewModel.monthSelected)
            filterIntent.putExtra("current_month", viewModel.currentMonth)
            startActivityForResult(filterIntent, MONTH_YEAR_FILTER)
        }

        multimediaHeading.setOnClickListener {
            if (!isClicked) {
                isClicked = true
                MultimediaDSWActivity.openMultimediaActivity(this)
                isClicked = false
            }
        }

        dsWorkBookHeading.setOnClickListener {
            // The flag is checked again here because this listener is attached after
            // disableDSWorkbook runs, and attaching a click listener makes the view clickable
            // again.
            if (!isClicked && SharedContext.isDswEnabledUser) {
                isClicked = true
                MultimediaDSWActivity.openWorkbookActivity(this)
                isClicked = false
            }
        }

        otherClassesHeading.setOnClickListener {
            if (!isClicked) {
                isClicked = true
                val intent = Intent(this, OtherClassesActivity::class.java)
                 startActivity(intent)
                isClicked = false
            }
        }
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from the filter and detail screens, not only on
        // first creation.
        AnalyticsApplication.sendFireBaseScreen(this, "my_progress_activity", "MyActivityActivity")
        AnalyticsApplication.sendFireBaseEvent(this, "my_progress_activity", "MyActivityActivity")
    }

    /**
     * to disable the encounter classes portion
     */
    private fun disableEncounter() {
        // Overlays an empty foreground drawable from the SDK resources and greys out the see-more
        // label.
        encounterHeading.foreground = ContextCompat.getDrawable(this, com.veldazo.sdk.R.drawable.bg_empty)
        encounterHeading.isClickable = false
        encounterSeeMore.isEnabled = false
        encounterSeeMore.setTextColor(getColor(R.color.disabled_text))
    }

    /**
     * to disable the dsworkbook classes
     */
    private fun disableDSWorkbook() {
        dsWorkBookHeading.foreground = ContextCompat.getDrawable(this, com.veldazo.sdk.R.drawable.bg_empty)
        dsWorkBookHeading.isClickable = false
        dsWorkBookSeeMore.isEnabled = false
        dsWorkBookSeeMore.setTextColor(getColor(R.color.disabled_text))
    }

    /**
     * loads the dashboard data
     */
    fun loadData() {
        // Shown again on every call, including retries from the snackbar and reloads after a
        // filter change.
        loadingPage.visibility = View.VISIBLE
        // A SyncError shows an API-type snackbar and any other error an internet-type one; both
        // retry by calling loadData again.
        viewModel.getGraph(completion = {
            loadingPage.visibility = View.GONE
            scrollView.visibility = View.VISIBLE
            if (this.viewModel.weeklyReportPresent) {
                // When no weekly report is present, the button keeps whatever enabled state it
                // already had.
                filterButton.isEnabled = true
            }
            this.viewModel.updateData()
        }, error = {
            snackBar = CustomSnackbar.make(rootDashboard, if (it == CustomVolley.ErrorMsg.SyncError) CustomSnackbar.Type.API else CustomSnackbar.Type.INTERNET) {
                loadData()
            }
            filterButton.isEnabled = false
            snackBar?.show()
        })
    }

    override fun onDestroy() {
        // Detaches the observers registered in onCreate before the base class is destroyed.
        this.viewModel.graphLiveData.removeObservers(this)
        this.viewModel.classDurationLiveData.removeObservers(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every returning result, including a cancelled filter.
        filterButton.isClickable = true
        // Only an OK result that carries extras changes anything; its "selected" string replaces
        // the view model's month before the reload. A cancelled filter leaves the month and the
        // data as they were.
        if (requestCode == MONTH_YEAR_FILTER && resultCode == Activity.RESULT_OK && data != null) {
            data.extras?.let {
                viewModel.monthSelected = it.getString("selected")
                loadData()
            }
        }
    }
}
