/*
 * Lets the user choose practice filters (type, level and unit) and hands them back to the calling
 * screen as an activity result. The incoming PracticeSelectedFilterData extra is turned into
 * display labels held in PracticeFilterViewModel. Tapping the level or unit row opens
 * PracticeLevelAndUnitFilterActivity with a PracticeData extra, and its answer updates those
 * labels in onActivityResult. Apply parses the labels back into numbers and returns RESULT_OK,
 * while back returns RESULT_CANCELED. The view model keeps level and unit as label strings and
 * type as an integer, so the text formats must stay in step with the parsing.
 */
package com.veldazo.ls.lib.features.practice.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.analytics.AnalyticsApplication
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.features.practice.adapters.PracticeFilterTypeAdapter
import com.veldazo.ls.lib.features.practice.constants.PracticeCategory
import com.veldazo.ls.lib.features.practice.entities.PracticeData
import com.veldazo.ls.lib.features.practice.entities.PracticeSelectedFilterData
import com.veldazo.ls.lib.features.practice.viewModel.PracticeFilterViewModel
import com.veldazo.ls.lib.swrve.SwrveEventsIntegration
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.sdk.utils.Swrve
import kotlinx.android.synthetic.main.activity_practice_filter.*

class PracticeFilterActivity : AppCompatActivity() {

    // Levels 0 through 20 inclusive, 21 entries, sent to the picker whenever the level row is
    // tapped.
    private val levelsListData: ArrayList<Int> = ArrayList<Int>().apply { for (item in 0..20) add(item) }
    // Rebuilt before each picker launch and replaced by the PracticeData the picker returns.
    private var practiceData = PracticeData(false, levelsListData, 0, "")
    // Numeric form of the session level, for example "L5" becomes 5. It is passed to the picker
    // with every request.
    var currentLevel = 0


    private lateinit var practiceFilterViewModel: PracticeFilterViewModel
    private lateinit var practiceFilterTypeAdapter: PracticeFilterTypeAdapter
    // Order in which the type categories appear in the horizontal list.
    private val practiceCategoryTypes: ArrayList<PracticeCategory> = arrayListOf(PracticeCategory.All, PracticeCategory.Article, PracticeCategory.Quiz, PracticeCategory.ForToday)
    // Assigned only in renderSelectedFilterValues when the launching intent has extras. The type
    // observer and onActivityResult both write to it, so the screen expects that extra.
    private lateinit var practiceSelectedFilterData: PracticeSelectedFilterData

    companion object {
        /**
         * Key used in both directions with the level and unit picker.
         */
        const val PRACTICE_FILTER_DATA = "practice_filter_data"
        /**
         * Key for the filter data received at launch and for the data returned on Apply.
         */
        const val PRACTICE_SELECTED_FILTER_DATA = "practice_selected_filter_data"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperFunctions.setOrientation(this)
        setContentView(R.layout.activity_practice_filter)
        practiceFilterViewModel = ViewModelProvider(this).get(PracticeFilterViewModel::class.java)
        currentLevel = Session.getPreferences().studentCurrentLevel.replace("L", "").toInt()

        practiceTypeRecyclerView.layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)
        // Built here but attached to the list only in renderSelectedFilterValues or
        // clearSelectedFilterValues.
        practiceFilterTypeAdapter = PracticeFilterTypeAdapter(applicationContext, practiceCategoryTypes, practiceFilterViewModel)

        practiceFilterViewModel.loading.observe(this) {
            practiceLoadingPage.visibility = if (it) View.VISIBLE else View.GONE
        }

        // Only a true value marks the filter as applied. A false value leaves the clear button as
        // it is.
        practiceFilterViewModel.isPracticeTypeSelected.observe(this) {
            if (practiceFilterViewModel.isPracticeTypeSelected.value == true) {
                practiceSelectedFilterData.isFilterApplied = true
                enableOrDisableClearView(practiceSelectedFilterData.isFilterApplied)
            }
        }

        levelView.setOnClickListener {
            // Disables the other row so only one picker runs at a time. Both pickers use request
            // code 0, and onActivityResult re-enables both rows.
            unitsView.isEnabled = false
            val intent = Intent(this, PracticeLevelAndUnitFilterActivity::class.java)
            practiceData = PracticeData(true, levelsListData, currentLevel, practiceFilterViewModel.practiceSelectedLevel)
            intent.putExtra(PRACTICE_FILTER_DATA, practiceData)
            startActivityForResult(intent, 0)
        }

        unitsView.setOnClickListener {
            levelView.isEnabled = false
            // The unit range depends on the level currently chosen, so changing the level first
            // changes which units are offered.
            val unitData = getUnitListData()
            val intent = Intent(this, PracticeLevelAndUnitFilterActivity::class.java)
            practiceData = PracticeData(false, unitData, currentLevel, practiceFilterViewModel.practiceSelectedUnit)
            intent.putExtra(PRACTICE_FILTER_DATA, practiceData)
            startActivityForResult(intent, 0)
        }

        backButton.setOnClickListener { onBackPressed() }

        practiceFilterClear.setOnClickListener { clearSelectedFilterValues() }

        practiceApplyButton.setOnClickListener {
            // Turns labels back into numbers: "Level 7" gives 7 and the all-levels label gives 0.
            // Any other label text would fail toInt, so labels must keep the "Level N" and "Unit
            // N" form.
            val selectLevel = if (practiceFilterViewModel.practiceSelectedLevel == getString(R.string.all_levels)) 0 else practiceFilterViewModel.practiceSelectedLevel.replace("Level ", "").toInt()
            val selectedUnit = if (practiceFilterViewModel.practiceSelectedUnit == getString(R.string.all_units)) 0 else practiceFilterViewModel.practiceSelectedUnit.replace("Unit ", "").toInt()
            val intent = Intent()
            // isFilterApplied is sent as true even when every value is 0.
            practiceSelectedFilterData = PracticeSelectedFilterData(practiceFilterViewModel.practiceSelectedType, selectLevel, selectedUnit, true)
            intent.putExtra(PRACTICE_SELECTED_FILTER_DATA, practiceSelectedFilterData)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        renderSelectedFilterValues()
    }

    override fun onDestroy() {
        practiceFilterViewModel.loading.removeObservers(this)
        practiceFilterViewModel.isPracticeTypeSelected.removeObservers(this)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Returns no filter data, so the caller gets only a cancelled result.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        SwrveEventsIntegration.setInstance(application)
        Swrve.event("practiceFilterScreen")
        AnalyticsApplication.sendFireBaseScreen(this, "practice_filter_click", "PracticeFilterActivity")
        AnalyticsApplication.sendFireBaseEvent(this, "practice_filter_click", "PracticeFilterActivity")
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both rows are re-enabled for every result, including a cancel.
        levelView.isEnabled = true
        unitsView.isEnabled = true
        if (resultCode == Activity.RESULT_OK && data != null) {
            val bundle: Bundle? = data.extras
            if (bundle != null) {
                practiceSelectedFilterData.isFilterApplied = true
                enableOrDisableClearView(practiceSelectedFilterData.isFilterApplied)
                // The returned isLevelView flag tells which picker answered, since both share
                // request code 0.
                practiceData = bundle.get(PRACTICE_FILTER_DATA) as PracticeData

                // A new level resets the unit to all units, because the earlier unit may lie
                // outside the new level's range.
                if (practiceData.isLevelView) {
                    practiceFilterViewModel.practiceSelectedLevel = practiceData.selectedPosition
                    selectedLevelTextView.text = practiceFilterViewModel.practiceSelectedLevel
                    selectedUnitTextView.text = getString(R.string.all_units)
                    practiceFilterViewModel.practiceSelectedUnit = getString(R.string.all_units)
                } else {
                    practiceFilterViewModel.practiceSelectedUnit = practiceData.selectedPosition
                    selectedUnitTextView.text = practiceFilterViewModel.practiceSelectedUnit
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun renderSelectedFilterValues() {
        intent?.let {
            val bundle: Bundle? = intent.extras
            if (bundle != null) {
                practiceSelectedFilterData = bundle.get(PRACTICE_SELECTED_FILTER_DATA) as PracticeSelectedFilterData
                // A value of 0 means all. Otherwise the label is the level string, a space and the
                // number, for example 3 becomes that string plus " 3". The Apply handler parses
                // this format back.
                practiceFilterViewModel.practiceSelectedLevel = if (practiceSelectedFilterData.selectLevel == 0) getString(R.string.all_levels) else "${getString(R.string.level)}" + " ${practiceSelectedFilterData.selectLevel}"
                practiceFilterViewModel.practiceSelectedUnit = if (practiceSelectedFilterData.selectedUnit == 0) getString(R.string.all_units) else "${getString(R.string.unit)}" + " ${practiceSelectedFilterData.selectedUnit}"
                practiceFilterViewModel.practiceSelectedType = practiceSelectedFilterData.selectedType
                selectedLevelTextView.text = practiceFilterViewModel.practiceSelectedLevel
                selectedUnitTextView.text = practiceFilterViewModel.practiceSelectedUnit
                // The filter counts as applied if any of type, level or unit is positive. All
                // zeros leave the clear button disabled.
                practiceSelectedFilterData.isFilterApplied = practiceSelectedFilterData.selectedType > 0 || practiceSelectedFilterData.selectLevel > 0 || practiceSelectedFilterData.selectedUnit > 0
                enableOrDisableClearView(practiceSelectedFilterData.isFilterApplied)
                // Attached only after practiceSelectedType has been set from the extras.
                practiceTypeRecyclerView.adapter = practiceFilterTypeAdapter
            }
        }
    }

    // Each level spans four units; with all levels selected the whole range 0..80 is offered
    private fun getUnitListData(): ArrayList<Int> {
        // Example: for "Level 3", maxUnits is 12 and minUnits is 8, so the list holds 8, 9, 10, 11
        // and 12, which is five values because the range is inclusive. With all levels, the list
        // is 0 through 80, 81 values.
        val maxUnits = if (practiceFilterViewModel.practiceSelectedLevel == getString(R.string.all_levels)) 80 else (practiceFilterViewModel.practiceSelectedLevel.replace("Level ", "").toInt()) * 4
        val minUnits = if (practiceFilterViewModel.practiceSelectedLevel == getString(R.string.all_levels)) 0 else maxUnits - 4
        return ArrayList<Int>().apply { for (item in minUnits..maxUnits) add(item) }
    }

    // Enabled means full opacity and the "clearButton" description. Disabled means alpha 0.5 and
    // "clearButtonDisabled".
    private fun enableOrDisableClearView(status: Boolean) {
        practiceFilterClear.isEnabled = status
        if (status) {
            practiceFilterClear.alpha = 1.0f
            practiceFilterClear.contentDescription = "clearButton"
        } else {
            practiceFilterClear.alpha = 0.5f
            practiceFilterClear.contentDescription = "clearButtonDisabled"
        }
    }

    // Resets level, unit and type to their all or zero values, then dims the clear button the same
    // way enableOrDisableClearView(false) does.
    private fun clearSelectedFilterValues() {
        selectedLevelTextView.text = getString(R.string.all_levels)
        selectedUnitTextView.text = getString(R.string.all_units)
        practiceFilterViewModel.practiceSelectedLevel = getString(R.string.all_levels)
        practiceFilterViewModel.practiceSelectedUnit = getString(R.string.all_units)
        practiceFilterViewModel.practiceSelectedType = 0
        practiceFilterClear.isEnabled = false
        practiceFilterClear.alpha = 0.5f
        practiceFilterClear.contentDescription = "clearButtonDisabled"
        // Setting the adapter again makes the list rebind its items after the type has been reset
        // to 0.
        practiceTypeRecyclerView.adapter = practiceFilterTypeAdapter
    }
}
