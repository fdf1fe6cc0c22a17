/*
 * Shows a list of levels or units as radio rows and returns the chosen one to the caller. A
 * PracticeData parcel under the "practice_filter_data" extra drives the header text, the adapter's
 * rows, the preselected label and the enabled range. On apply, the same key carries back a new
 * PracticeData with RESULT_OK, whose selectedPosition is the adapter's checked label. The back
 * button finishes through onBackPressed without setting a result.
 */
package com.veldazo.ls.lib.features.practice.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.features.practice.adapters.PracticeLevelUnitFilterAdapter
import com.veldazo.ls.lib.features.practice.entities.PracticeData
import com.veldazo.ls.lib.utils.HelperFunctions

class PracticeLevelAndUnitFilterActivity : AppCompatActivity() {
    private lateinit var practiceFilterData: PracticeData
    private lateinit var practiceLevelUnitFilterAdapter: PracticeLevelUnitFilterAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperFunctions.setOrientation(this)
        setContentView(R.layout.activity_practice_level_unit_filter)

        // The extra must be present and must be a PracticeData. A missing extra yields null and
        // the non-null cast then throws, so every launching intent has to put the data under this
        // key.
        practiceFilterData = intent.extras?.get("practice_filter_data") as PracticeData

        if (practiceFilterData.isLevelView) {
            findViewById<AppCompatTextView>(R.id.levelUnitHeader).text = "Levels"
            findViewById<AppCompatTextView>(R.id.levelUnitHeader).contentDescription = "Levels"
        } else {
            findViewById<AppCompatTextView>(R.id.levelUnitHeader).text = "Units"
            findViewById<AppCompatTextView>(R.id.levelUnitHeader).contentDescription = "Units"
        }

        findViewById<RecyclerView>(R.id.practiceLevelUnitRecyclerView).layoutManager =
            LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
        // The adapter receives the incoming selectedPosition, which is a row label rather than an
        // index, and currentLevel, which limits how many rows are enabled.
        practiceLevelUnitFilterAdapter = PracticeLevelUnitFilterAdapter(
            applicationContext,
            practiceFilterData.levelOrUnitData,
            practiceFilterData.isLevelView,
            practiceFilterData.selectedPosition,
            practiceFilterData.currentLevel
        )
        findViewById<RecyclerView>(R.id.practiceLevelUnitRecyclerView).adapter =
            practiceLevelUnitFilterAdapter

        findViewById<AppCompatImageView>(R.id.backButton).setOnClickListener {
            onBackPressed()
        }

        findViewById<Button>(R.id.practiceApplyButton).setOnClickListener {
            val resultIntent = Intent()
            // Only selectedPosition changes. It becomes the text of the checked row, for example
            // the all-levels label, or the level or unit word followed by a space and the number.
            practiceFilterData = PracticeData(
                isLevelView = practiceFilterData.isLevelView,
                levelOrUnitData = practiceFilterData.levelOrUnitData,
                currentLevel = practiceFilterData.currentLevel,
                selectedPosition = practiceLevelUnitFilterAdapter.getSelectedPosition()
            )
            resultIntent.putExtra("practice_filter_data", practiceFilterData)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }

    }
}
