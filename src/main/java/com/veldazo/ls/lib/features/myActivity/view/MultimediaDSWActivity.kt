/*
 * Shows a scrollable list of levels with unit scores in either a multimedia or a workbook mode,
 * chosen by an intent extra that the companion's launchers set. onCreate passes the mode to
 * MultimediaDSWViewModel and connects its title, loader and data LiveData to the header, the
 * loading overlay and the adapter, then starts the first load. The filter button opens a level
 * picker for a result, and the chosen level comes back through onActivityResult into filter. Each
 * ViewModel call takes an error lambda that shows a snackbar whose action repeats the same call.
 */
package com.veldazo.ls.lib.features.myActivity.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.features.filter.SingleSelectLevelFilterActivity
import com.veldazo.ls.lib.features.myActivity.viewModel.MultimediaDSWViewModel
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.ls.lib.webServices.CustomVolley
import kotlinx.android.synthetic.main.activity_multimedia_dsw.*

class MultimediaDSWActivity : AppCompatActivity(), UnitAssessmentAdapter.Callback {

    companion object {
        private const val TYPE = "type"
        const val MULTIMEDIA_TYPE = "multimedia_type"
        private const val WORKBOOK_TYPE = "workbook_type"
        /**
         * Request code that onActivityResult matches to recognize the level picker's reply.
         */
        private const val FILTER = 1

        fun openMultimediaActivity(context: Context) {
            openActivity(context, MULTIMEDIA_TYPE)
        }

        fun openWorkbookActivity(context: Context) {
            openActivity(context, WORKBOOK_TYPE)
        }

        /**
         * The mode travels under the private TYPE key; onCreate falls back to MULTIMEDIA_TYPE when
         * the extra is absent.
         */
        private fun openActivity(context: Context, type: String) {
            val intent = Intent(context, MultimediaDSWActivity::class.java)
            intent.putExtra(TYPE, type)
            context.startActivity(intent)
        }
    }

    val viewModel by lazy {
        ViewModelProviders.of(this).get(MultimediaDSWViewModel::class.java)
    }
    var snackBar: CustomSnackbar? = null
    // The adapter holds this same list, so the data observer clears and refills it in place and
    // then notifies the adapter rather than building a new one.
    private val dataArray = ArrayList<MultimediaDSWViewModel.Level>()
    var adapter: UnitAssessmentAdapter? = null
    // Built once, on first use, from the start_level and end_level extras, which default to 1 and
    // 20, so the default list holds 20 levels; if start is greater than end the range is empty and
    // so is the list.
    private val levelsList: ArrayList<Int> by lazy {
        val list = ArrayList<Int>()
        val start = intent.getIntExtra("start_level", 1)
        val end = intent.getIntExtra("end_level", 20)
        for (i in start..end) {
            list.add(i)
        }
        list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multimedia_dsw)
        HelperFunctions.setOrientation(this)
        viewModel.setType(intent?.getStringExtra(TYPE) ?: MULTIMEDIA_TYPE)

        backButton.setOnClickListener { onBackPressed() }

        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = UnitAssessmentAdapter(this, dataArray)
        adapter?.callback = this
        recyclerView.adapter = adapter

        viewModel.title.observe(this, Observer {
            mediaHeader.text = it
        })
        viewModel.loader.observe(this, Observer {
            loadingPage.visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.data.observe(this, Observer {
            // In the emitted Pair, first is the level list and second is the position handed to
            // the adapter as its expanded row.
            noDataTextView.visibility = if (it.first.isNotEmpty()) View.GONE else View.VISIBLE
            dataArray.clear()
            dataArray.addAll(it.first)
            adapter?.setExpandPosition(it.second)
            adapter?.notifyDataSetChanged()
        })

//        filter
        filterButton.setOnClickListener {
            // Disabled so that repeated taps start only one picker, until onActivityResult
            // re-enables it.
            filterButton.isClickable = false
            val intent = Intent(this, SingleSelectLevelFilterActivity::class.java)
            // The current selection is sent under both the current_level and selected_level keys.
            intent.putExtra("current_level", viewModel.selectedLevel)
            intent.putExtra("selected_level", viewModel.selectedLevel)
            intent.putExtra("levels", levelsList)
            startActivityForResult(intent, FILTER)
        }

        loadData()
    }

    private fun loadData() {
        // Shown at once rather than waiting for the loader LiveData to emit.
        loadingPage.visibility = View.VISIBLE
        viewModel.loadData {
            // SyncError gets the API-style snackbar and any other error the internet-style one;
            // both retry loadData.
            snackBar = if (it == CustomVolley.ErrorMsg.SyncError) {
                CustomSnackbar.make(rootDashboard, CustomSnackbar.Type.API) { loadData() }
            } else {
                CustomSnackbar.make(rootDashboard, CustomSnackbar.Type.INTERNET) { loadData() }
            }
            snackBar?.show()
        }
    }

    override fun onDestroy() {
        viewModel.data.removeObservers(this)
        viewModel.title.removeObservers(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Re-enabled for every result, including a cancel or another request code.
        filterButton.isClickable = true
        if (requestCode == FILTER && resultCode == Activity.RESULT_OK && data != null) {
            val bundle = data.extras
            if (bundle != null) {
                // getInt gives 0 when the key is missing, and that 0 is still passed to filter.
                val selectedLevel = bundle.getInt("selected_level")
                filter(selectedLevel)
            }
        }
    }

    fun filter(level: Int) {
        viewModel.setFilter(level) {
            snackBar = if (it == CustomVolley.ErrorMsg.SyncError) {
                CustomSnackbar.make(rootDashboard, CustomSnackbar.Type.API) { filter(level) }
            } else {
                CustomSnackbar.make(rootDashboard, CustomSnackbar.Type.INTERNET) { filter(level) }
            }
            snackBar?.show()
        }
    }

    // The adapter calls this when a unit's lesson is requested; on failure the snackbar's retry
    // calls it again with the same unit.
    override fun getLesson(unit: MultimediaDSWViewModel.UnitScore) {
        viewModel.loadLesson(unit) {
            snackBar = if (it == CustomVolley.ErrorMsg.SyncError) {
                CustomSnackbar.make(rootDashboard, CustomSnackbar.Type.API) { getLesson(unit) }
            } else {
                CustomSnackbar.make(rootDashboard, CustomSnackbar.Type.INTERNET) {
                    getLesson(unit)
                }
            }
            snackBar?.show()
        }
    }
}
