/*
 * Shows a vertical list of the user's last encounters and lets them pick a level to filter by. The
 * adapter reads filterData, which the encounters observer refills in place, so the view model's
 * LiveData drives what is shown. onCreate wires the views and passes the launching intent's
 * "encounter_list" extra to the view model. It then registers the observers before calling
 * loadData, so results arrive after the observers exist. The filter button starts the level picker
 * with request code 0, and onActivityResult stores the chosen level and reloads.
 */
package com.veldazo.ls.lib.features.myLastEncounter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.analytics.AnalyticsApplication
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.features.filter.SingleSelectLevelFilterActivity
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.ls.lib.webServices.CustomVolley
import java.io.Serializable

class MyLastEncounterActivity:AppCompatActivity() {

    private var snackBar : CustomSnackbar? = null

    /**
     * Shared with the adapter by reference, so it has to be changed in place, never reassigned, or
     * the adapter keeps showing the old list.
     */
    var filterData = ArrayList<MyLastEncounterData>()

    private val viewModel : MyLastEncounterViewModel by lazy {
        ViewModelProviders.of(this).get(MyLastEncounterViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperFunctions.setOrientation(this)
        setContentView(R.layout.activity_my_last_encounter)

        // back button
        findViewById<AppCompatImageView>(R.id.backButton).setOnClickListener {
            onBackPressed()
        }

        // recycler view and adapter
        findViewById<RecyclerView>(R.id.myLastEncounterRecyclerView).layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        findViewById<RecyclerView>(R.id.myLastEncounterRecyclerView).adapter = MyLastEncounterAdapter(this,
            filterData)

        // data
        this.intent.extras?.let {
            // A missing "encounter_list" key falls back to an empty list; when the intent has no
            // extras at all, setEncounters is not called.
            viewModel.setEncounters(it.getParcelableArrayList("encounter_list") ?: ArrayList())
        }
        findViewById<RecyclerView>(R.id.myLastEncounterRecyclerView).adapter?.notifyDataSetChanged()

        // open filter levels activity
        findViewById<AppCompatImageView>(R.id.filterButton).setOnClickListener {
            // Stays disabled until onActivityResult turns it back on, so repeated taps cannot
            // launch the picker twice.
            findViewById<AppCompatImageView>(R.id.filterButton).isClickable = false
            val intent = Intent(this, SingleSelectLevelFilterActivity::class.java)
            intent.putExtra("current_level", viewModel.currentLevel)
            intent.putExtra("selected_level", viewModel.selectedLevel)
            // putExtra needs a Serializable for this call, so the list is cast to that type.
            intent.putExtra("levels", viewModel.levelsList as Serializable)
            startActivityForResult(intent, 0)
        }

        setObservers()
        viewModel.loadData()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsApplication.sendFireBaseScreen(this,"my_progress_encounters","MyLastEncounterActivity")
        AnalyticsApplication.sendFireBaseEvent(this,"my_progress_encounters", "MyLastEncounterActivity")
    }

    private fun setObservers(){
        viewModel.loading.observe(this, androidx.lifecycle.Observer {
            findViewById<FrameLayout>(R.id.loadingPage).visibility = if(it) View.VISIBLE else View.GONE
        })

        viewModel.errorShown.observe(this, Observer {
            when(it){
                CustomVolley.ErrorMsg.NoConnectionError, CustomVolley.ErrorMsg.TimeoutError -> {
                    // Connection and timeout errors share the internet snackbar, and its action
                    // retries by calling loadData again.
                    snackBar = CustomSnackbar.make(findViewById<CoordinatorLayout>(R.id.rootView), CustomSnackbar.Type.INTERNET) {
                        viewModel.loadData()
                    }
                    snackBar?.show()
                }
                CustomVolley.ErrorMsg.SyncError -> {
                    snackBar = CustomSnackbar.make(findViewById<CoordinatorLayout>(R.id.rootView), CustomSnackbar.Type.API) {
                        viewModel.loadData()
                    }
                    snackBar?.show()
                }
                else -> {
                }
            }
        })

        viewModel.encounters.observe(this, Observer {
            // Copies into the same list the adapter holds before notifying it. For example, a new
            // list of three items replaces the old contents and getItemCount becomes 3.
            filterData.clear()
            filterData.addAll(it)
            findViewById<RecyclerView>(R.id.myLastEncounterRecyclerView).adapter?.notifyDataSetChanged()
        })
    }

    override fun onDestroy() {
        viewModel.loading.removeObservers(this)
        viewModel.errorShown.removeObservers(this)
        viewModel.encounters.removeObservers(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Re-enabled for every result, including a cancelled picker.
        findViewById<AppCompatImageView>(R.id.filterButton).isClickable = true

        // Only an OK result for request 0 that carries data changes the level; getInt yields 0
        // when "selected_level" is absent.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null){
            data.extras?.let {
                viewModel.selectedLevel = it.getInt("selected_level")
                // reload the data for the selected level
                viewModel.loadData()
            }
        }
    }
}
