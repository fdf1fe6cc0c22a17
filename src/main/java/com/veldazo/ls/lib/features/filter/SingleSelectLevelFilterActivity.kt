/*
 * Shows a radio list made of a "select all" option plus twenty level options, hides the levels the
 * caller did not pass in, and returns the chosen option's index as the activity result. onCreate
 * sets the layout and then calls hideLevels, which reads the starting extras. After that, reset,
 * apply and back each act on the same radio buttons. Apply returns RESULT_OK with the index, and
 * back returns RESULT_CANCELED with no data.
 */
package com.veldazo.ls.lib.features.filter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.utils.HelperFunctions

class SingleSelectLevelFilterActivity : AppCompatActivity() {
    /**
     * Index into levelViews that reset re-checks; the default 20 points at the last level button
     * and is replaced by the CURRENT_LEVEL extra when extras exist.
     */
    private var currentLevel = 20
    /**
     * Array position equals level number, with 0 being "select all"; the lazy lookup only works
     * after setContentView, so it is first touched in hideLevels.
     */
    private val levelViews: Array<RadioButton> by lazy {
        arrayOf(
            findViewById(R.id.selectAllRadioButton),
            findViewById(R.id.level1RadioButton),
            findViewById(R.id.level2RadioButton),
            findViewById(R.id.level3RadioButton),
            findViewById(R.id.level4RadioButton),
            findViewById(R.id.level5RadioButton),
            findViewById(R.id.level6RadioButton),
            findViewById(R.id.level7RadioButton),
            findViewById(R.id.level8RadioButton),
            findViewById(R.id.level9RadioButton),
            findViewById(R.id.level10RadioButton),
            findViewById(R.id.level11RadioButton),
            findViewById(R.id.level12RadioButton),
            findViewById(R.id.level13RadioButton),
            findViewById(R.id.level14RadioButton),
            findViewById(R.id.level15RadioButton),
            findViewById(R.id.level16RadioButton),
            findViewById(R.id.level17RadioButton),
            findViewById(R.id.level18RadioButton),
            findViewById(R.id.level19RadioButton),
            findViewById(R.id.level20RadioButton)

        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperFunctions.setOrientation(this)
        setContentView(R.layout.activity_single_select_level_filter)
        hideLevels()

        findViewById<AppCompatTextView>(R.id.resetTextView).setOnClickListener {
            // Checking a button inside the RadioGroup unchecks whichever one was checked before.
            levelViews[currentLevel].isChecked = true
        }
        findViewById<Button>(R.id.applyButton).setOnClickListener {
            val intent = Intent()
            // The extra is a position in levelViews, so 0 means "select all" and 1 to 20 mean that
            // level.
            intent.putExtra(SELECTED_LEVEL, getSelectedIndexId())
            setResult(RESULT_OK, intent)
            finish()
        }
        findViewById<AppCompatImageView>(R.id.backButton).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Matches the group's checked id against each button's id and returns the first matching
     * position; when nothing is checked the id is -1, nothing matches and the result is 1.
     */
    private fun getSelectedIndexId(): Int {
        levelViews.forEachIndexed { index, radioButton ->
            if (findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId == radioButton.id) {
                return index
            }
        }
        return 1
    }

    private fun hideLevels() {
        intent.extras?.let { bundle ->
            val levels = bundle.getIntegerArrayList(LEVELS)
            currentLevel = bundle.getInt(CURRENT_LEVEL, 20)
            levelViews.forEachIndexed { index, radioButton ->
                // Index 0 is the "select all" button, which always stays visible
                if (index != 0) {
                    // A null LEVELS list hides every level button; for example [3, 5] leaves only
                    // "select all", level 3 and level 5 visible.
                    radioButton.visibility = if (levels?.contains(index) == true)
                        View.VISIBLE
                    else
                        View.GONE
                }
            }
            // Defaults to position 1; a SELECTED_LEVEL value outside 0 to 20 throws an
            // index-out-of-bounds exception.
            levelViews[bundle.getInt(SELECTED_LEVEL, 1)].isChecked = true
        }
    }

    override fun onBackPressed() {
        // The result is set before super runs, because the default back handling finishes the
        // activity; the toolbar back button also comes through here.
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }


    /**
     * Extra keys shared with the launching screen; this activity reads LEVELS, CURRENT_LEVEL and
     * SELECTED_LEVEL, and writes SELECTED_LEVEL back.
     */
    companion object {
        const val LEVELS = "levels"
        const val SELECTED_LEVEL = "selected_level"
        const val START_LEVEL = "start_level"
        const val END_LEVEL = "end_level"
        const val CURRENT_LEVEL = "current_level"
        const val ENCOUNTER_LIST = "encounter_list"
        const val ENABLE = "enable"
    }
}
