/*
 * A filter screen for picking any of twenty levels and an optional key-goal switch, which returns
 * the choice to the screen that opened it. Intent extras preselect boxes and decide whether the
 * switch is shown. Every box change goes through onCheckedChanged, which keeps the levels set in
 * step and then refreshes the switch, the apply button and the reset link, all of which read that
 * set. Apply returns the set and the switch state with RESULT_OK, and back returns
 * RESULT_CANCELED.
 */
package com.veldazo.ls.lib.features.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.utils.HelperFunctions

class MultiSelectLevelGoalFilterActivity : AppCompatActivity(), CompoundButton.OnCheckedChangeListener {

    companion object {
        const val SELECTED_LEVELS = "selected_level"
        const val IS_KEY_GOALS_SHOW = "is_key_goals_show"
        const val IS_KEY_GOALS = "is_key_goals"
        const val KEY_CURRENT_LEVEL = "key_current_level"
    }

    /**
     * Stays null until the first box change runs checkEnableClear, so until then the reset link
     * does nothing.
     */
    private var isEnableClear: Boolean? = null
    /**
     * Holds level numbers 1..20, which equal their box indices in levelViews; the select-all index
     * 0 is never added.
     */
    private val levels = HashSet<Int>()
    private var currentLevel: Int = 1

    // Index 0 is the "select all" box, indices 1..20 are the level boxes
    private val levelViews: Array<CheckBox> by lazy {
        arrayOf(
            findViewById<CheckBox>(R.id.selectAllCheckBox),
            findViewById<CheckBox>(R.id.level1CheckBox),
            findViewById<CheckBox>(R.id.level2CheckBox),
            findViewById<CheckBox>(R.id.level3CheckBox),
            findViewById<CheckBox>(R.id.level4CheckBox),
            findViewById<CheckBox>(R.id.level5CheckBox),
            findViewById<CheckBox>(R.id.level6CheckBox),
            findViewById<CheckBox>(R.id.level7CheckBox),
            findViewById<CheckBox>(R.id.level8CheckBox),
            findViewById<CheckBox>(R.id.level9CheckBox),
            findViewById<CheckBox>(R.id.level10CheckBox),
            findViewById<CheckBox>(R.id.level11CheckBox),
            findViewById<CheckBox>(R.id.level12CheckBox),
            findViewById<CheckBox>(R.id.level13CheckBox),
            findViewById<CheckBox>(R.id.level14CheckBox),
            findViewById<CheckBox>(R.id.level15CheckBox),
            findViewById<CheckBox>(R.id.level16CheckBox),
            findViewById<CheckBox>(R.id.level17CheckBox),
            findViewById<CheckBox>(R.id.level18CheckBox),
            findViewById<CheckBox>(R.id.level19CheckBox),
            findViewById<CheckBox>(R.id.level20CheckBox)
        )
    }

    /**
     * Starts true, so the first refresh with a set size other than one disables the switch, while
     * a size of one leaves it untouched.
     */
    private var isKeyGoalEnable: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_select_level_goal_filter)
        HelperFunctions.setOrientation(this)
        // The tag is how onCheckedChanged maps a box back to its level number.
        levelViews.forEachIndexed { index, checkBox ->
            checkBox.tag = index
            checkBox.setOnCheckedChangeListener(this)
        }

        intent.extras?.let { bundle ->
            currentLevel = bundle.getInt(KEY_CURRENT_LEVEL)
            bundle.getIntegerArrayList(SELECTED_LEVELS)?.let { selectedIntegerList ->
                selectedIntegerList.forEach {
                    levels.add(it)
                    // Each incoming number is also an array index, so it must be 0..20. The
                    // listener is already attached, so this check fires onCheckedChanged, which
                    // adds the level again (the set ignores the duplicate) and refreshes the
                    // controls.
                    levelViews[it].isChecked = true
                }
            }
            if (levels.size == 20) {
                // Checking select-all pushes true to every box, but they are already checked, so
                // no further change events follow.
                findViewById<CheckBox>(R.id.selectAllCheckBox).isChecked = true
            }
            if (bundle.getBoolean(IS_KEY_GOALS_SHOW, false)) {
                findViewById<Switch>(R.id.keyGoalSwitch).isChecked = bundle.getBoolean(IS_KEY_GOALS, false)
                findViewById<Switch>(R.id.keyGoalSwitch).visibility = View.VISIBLE
            } else {
                findViewById<Switch>(R.id.keyGoalSwitch).visibility = View.GONE
            }
        }

        findViewById<AppCompatImageView>(R.id.backButton).setOnClickListener {
            onBackPressed()
        }
        findViewById<AppCompatTextView>(R.id.resetTextView).setOnClickListener {
            if (isEnableClear == true) {
                // Only the box whose index equals currentLevel ends up checked. With currentLevel
                // 3, boxes other than 3 are unchecked, and each uncheck removes its level through
                // the listener.
                levelViews.forEachIndexed { index, checkBox ->
                    checkBox.isChecked = currentLevel == index
                }
            }
        }
        findViewById<Button>(R.id.applyButton).setOnClickListener {
            Intent().apply {
                // The HashSet is copied into an ArrayList for the extra, so the order is not
                // sorted.
                putExtra(SELECTED_LEVELS, ArrayList(levels.toList()))
                putExtra("is_key_goals", findViewById<Switch>(R.id.keyGoalSwitch).isChecked)
                setResult(Activity.RESULT_OK, this)
            }
            finish()
        }
    }

    private fun checkKeyGoal() {
        // The switch is usable only when exactly one level is selected.
        enableKeyGoal(levels.size == 1)
    }

    private fun enableKeyGoal(isEnable: Boolean) {
        // Acts only on a change of state, so for example going from one level to two turns the
        // switch off and disables it once.
        if (isKeyGoalEnable != isEnable) {
            findViewById<Switch>(R.id.keyGoalSwitch).isChecked = false
            findViewById<Switch>(R.id.keyGoalSwitch).isEnabled = isEnable
            findViewById<Switch>(R.id.keyGoalSwitch).alpha = if (isEnable) 1f else 0.6f
            findViewById<Switch>(R.id.keyGoalSwitch).contentDescription =
                if (isEnable) "keyGoalEnable" else "keyGoalDisable"
            isKeyGoalEnable = isEnable
        }
    }

    @Synchronized
    override fun onCheckedChanged(checkBox: CompoundButton?, isChecked: Boolean) {
        // A box whose tag is not an Int skips the level handling, but the refreshes below still
        // run.
        checkBox?.tag.let {
            it as? Int
        }?.let { level ->
            println("level $level")
            if (level == 0) {
                // This also sets select-all itself, which causes no event. Each level box that
                // changes re-enters this method, so levels is updated by those nested calls.
                levelViews.forEach { checkBox ->
                    checkBox.isChecked = isChecked
                }
            } else {
                if (isChecked) {
                    levels.add(level)
                } else {
                    levels.remove(level)
                    unSelectSelectAll()
                }
            }
        }
        // These refreshes run after every change, including each nested call.
        checkKeyGoal()
        checkApplyButton()
        checkEnableClear()
    }

    // Unchecks "select all" without triggering the listener that would uncheck every level
    private fun unSelectSelectAll() {
        if (findViewById<CheckBox>(R.id.selectAllCheckBox).isChecked) {
            findViewById<CheckBox>(R.id.selectAllCheckBox).setOnCheckedChangeListener(null)
            findViewById<CheckBox>(R.id.selectAllCheckBox).isChecked = false
            findViewById<CheckBox>(R.id.selectAllCheckBox).setOnCheckedChangeListener(this)
        }
    }

    private fun checkApplyButton() {
        if (levels.size > 0) {
            findViewById<Button>(R.id.applyButton).apply {
                isEnabled = true
                isClickable = true
                setTextColor(getColor(R.color.text_apply_enable))
                setBackgroundResource(R.color.bg_apply_enable_button)
            }
        } else {
            findViewById<Button>(R.id.applyButton).apply {
                isEnabled = false
                isClickable = false
                setTextColor(getColor(R.color.text_apply_disable))
                setBackgroundResource(R.color.bg_apply_disable_button)
            }
        }
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    private fun checkEnableClear() {
        // Reset is off only when the selection is exactly the current level: currentLevel 5 with
        // {5} gives false, and {5, 6} or {} gives true.
        val isEnable: Boolean = levels.size != 1 || !levels.contains(currentLevel)
        if (isEnable != isEnableClear)
            enableClear(isEnable)
    }

    private fun enableClear(isEnable: Boolean) {
        // The link is faded to half opacity when reset is off.
        findViewById<AppCompatTextView>(R.id.resetTextView).alpha = if (isEnable) 1f else 0.5f
        isEnableClear = isEnable
    }
}
