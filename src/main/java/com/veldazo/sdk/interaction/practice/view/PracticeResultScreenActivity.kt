/*
 * Shows the results of a practice run as a header and a vertical list, both filled from the shared
 * ActivityFlow.practiceResultListData. The finish button either closes the screen at once, or
 * first sends an update through ActivityFlow.updateAndClosePracticeResultPage with the loader
 * shown. The success path and every snackbar callback hide the loader again through isLoading.
 * Back presses and the header's close callback both end in finish.
 */
package com.veldazo.sdk.interaction.practice.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldazo.sdk.R
import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.HeaderView
import com.veldazo.sdk.interaction.practice.adapter.PracticeResultScreenItemAdapter
import com.veldazo.sdk.utils.HelperFunctions

/**
 * Implementing HeaderView.Callbacks lets the header view call closeInteractions on this activity.
 */
class PracticeResultScreenActivity : AppCompatActivity(), HeaderView.Callbacks {

    /**
     * Set only when result data exists, so it stays null otherwise.
     */
    private var practiceResultScreenAdapter: PracticeResultScreenItemAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_practice_result_screen)
        HelperFunctions.setOrientation(this)
        // When ActivityFlow holds no result data, the header text and list stay unset, but the
        // header callback and the finish button below are still wired.
        val practiceResultListData = ActivityFlow.practiceResultListData
        if (practiceResultListData != null) {
            val activityHeader = findViewById<AppCompatTextView>(R.id.activityHeader)
            activityHeader.text = practiceResultListData.contentHeader

            findViewById<RecyclerView>(R.id.contentListRecyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            practiceResultScreenAdapter = PracticeResultScreenItemAdapter(this, practiceResultListData.contentListData)
            findViewById<RecyclerView>(R.id.contentListRecyclerView).adapter = practiceResultScreenAdapter
        }

        val headerView = findViewById<HeaderView>(R.id.resultHeaderView)
        headerView.callback = this


        findViewById<FloatingActionButton>(R.id.practiceFinishInteraction).setOnClickListener {
            // The update runs only when a practice id is set and its state is positive. An empty
            // id or a state of 0 skips the call and just closes the screen.
            if (ActivityFlow.selectedPracticeId.isNotEmpty() && ActivityFlow.selectedPracticeIdState > 0) {
                isLoading(true)
                // There are three callbacks. The first hides the loader and closes. The other two
                // show an INTERNET or API snackbar whose callback hides the loader, and the screen
                // stays open.
                ActivityFlow.updateAndClosePracticeResultPage({
                    isLoading(false)
                    finish()
                }, {
                    CustomSnackbar.make(
                        findViewById<CoordinatorLayout>(R.id.practiceResultRootLayout),
                        CustomSnackbar.Type.INTERNET
                    ) { isLoading(false) }
                        .show()
                }, {
                    CustomSnackbar.make(
                        findViewById<CoordinatorLayout>(R.id.practiceResultRootLayout),
                        CustomSnackbar.Type.API
                    ) { isLoading(false) }
                        .show()
                })
            } else {
                finish()
            }
        }

    }

    /**
     * Back does not close the screen directly. The dialog's trailing callback goes through
     * closeInteractions, the same path the header uses.
     */
    override fun onBackPressed() {
        HelperFunctions.showMaterialAlert(
            this,
            resources.getString(R.string.exit_dialog_title),
            resources.getString(R.string.exit_dialog_desc),
            resources.getString(R.string.exit_dialog_positive),
            resources.getString(R.string.exit_dialog_negative)
        ) {
            closeInteractions()
        }
    }

    override fun closeInteractions() {
        finish()
    }

    /**
     * The loader is hidden first, then shown again only when loading is true, so it ends up
     * visible exactly when loading is true.
     */
    fun isLoading(loading: Boolean) {
        findViewById<LinearLayout>(R.id.practiceResultScreenLoader).visibility = View.GONE
        if (loading) {
            findViewById<LinearLayout>(R.id.practiceResultScreenLoader).visibility = View.VISIBLE

        }
    }


}
