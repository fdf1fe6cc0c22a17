/*
 * Shows a learning-goals screen with three skill tabs that each display completed and total counts
 * and a progress bar, a two-column grid of goals, and a filter button. The activity binds its
 * views to LiveData from LearningGoalsViewModel in setObserver, which ends by calling initiate so
 * loading begins only after every observer is registered. Tapping a tab calls loadOnlyGoals with
 * the matching entry of skills. The filter button opens MultiSelectLevelGoalFilterActivity with
 * the current selection, and its result comes back through onActivityResult into afterFiltered.
 */
package com.veldazo.ls.lib.features.learningGoals

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.analytics.AnalyticsApplication
import com.veldazo.ls.lib.customView.CircularProgressBarViewLS
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.features.filter.MultiSelectLevelGoalFilterActivity
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.sdk.utils.Swrve
import kotlinx.android.synthetic.main.activity_learning_goals.*
import java.io.Serializable

class LearningGoalsActivity : AppCompatActivity() {
    companion object{
        /**
         * Request code for the filter screen, matched again in onActivityResult.
         */
        const val FILTER = 0;
    }

    private var adapter: LearningGoalAdapter? = null
    private var snackBar: CustomSnackbar? = null

    /**
     * Resolved on first use; ViewModelProviders hands back the same instance after a configuration
     * change, so loaded data survives rotation.
     */
    private val viewModel: LearningGoalsViewModel by lazy {
        ViewModelProviders.of(this)[LearningGoalsViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_learning_goals)

        Swrve.event("Learning_goals")
        HelperFunctions.setOrientation(this)
        recyclerView.layoutManager =
            StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)

        // On tablets both the grid and the header get the portrait width, so the content keeps the
        // same width in landscape.
        if (resources.getBoolean(com.veldazo.sdk.R.bool.is_tablet)) {
            val width = com.veldazo.sdk.utils.HelperFunctions.getWidthPortrait(this)
            recyclerView.layoutParams.width = width
            learningGoalRelativeLayout.layoutParams.width = width
        }

        backButton.setOnClickListener {
            onBackPressed()
        }

        loadingPage.setOnClickListener {
            //for blocking click
        }

        setObserver()

        // Each tab has a layout and a text view mapped to the same skills index, so a tap on
        // either area selects the same skill.
        goals1Layout.setOnClickListener {
            viewModel.loadOnlyGoals(viewModel.skills[0])
        }

        goals2Layout.setOnClickListener {
            viewModel.loadOnlyGoals(viewModel.skills[1])
        }

        goals3Layout.setOnClickListener {
            viewModel.loadOnlyGoals(viewModel.skills[2])
        }

        goals1TextView.setOnClickListener {
            viewModel.loadOnlyGoals(viewModel.skills[0])
        }

        goals2TextView.setOnClickListener {
            viewModel.loadOnlyGoals(viewModel.skills[1])
        }

        goals3TextView.setOnClickListener {
            viewModel.loadOnlyGoals(viewModel.skills[2])
        }

        filterButton.setOnClickListener {
            // Blocks repeat taps from opening several filter screens; onActivityResult turns it
            // back on.
            filterButton.isClickable = false
            val intent = Intent(this, MultiSelectLevelGoalFilterActivity::class.java)
            // The cast picks the Serializable overload of putExtra; the filter screen reads the
            // value back under the same key.
            intent.putExtra("selected_level", viewModel.getSelectedLevels() as Serializable)
            intent.putExtra("is_key_goals_show", viewModel.isKeyGoalConfigure())
            intent.putExtra("key_current_level", viewModel.studentCurrentLevel)
            // is_key_goals is sent only when key goals are configured, so the filter screen gets
            // that flag only in that case.
            if(viewModel.isKeyGoalConfigure()){
                intent.putExtra("is_key_goals", viewModel.isKeyGoal())
            }
            startActivityForResult(intent, FILTER)
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsApplication.sendFireBaseScreen(this, "my_progress_learning_goals", "LearningGoalsActivity")
        AnalyticsApplication.sendFireBaseEvent(this, "my_progress_learning_goals", "LearningGoalsActivity")
    }

    override fun onDestroy() {
        super.onDestroy()
        removeObserver()
    }

    private fun setObserver() {
        // Connection and timeout errors share the internet snackbar, a sync error gets the API
        // snackbar, and any other value is ignored; each action calls retryError.
        viewModel.errorShown.observe(this) {
            when (it) {
                CustomVolley.ErrorMsg.NoConnectionError, CustomVolley.ErrorMsg.TimeoutError -> {
                    snackBar = CustomSnackbar.make(rootDashboard, CustomSnackbar.Type.INTERNET) {
                        viewModel.retryError()
                    }
                    snackBar?.show()
                }
                CustomVolley.ErrorMsg.SyncError -> {
                    snackBar = CustomSnackbar.make(rootDashboard, CustomSnackbar.Type.API) {
                        viewModel.retryError()
                    }
                    snackBar?.show()
                }
                else -> {

                }
            }
        }

        viewModel.loading.observe(this) {
            // The overlay also swallows taps through its empty listener, so the screen behind it
            // can't be used while loading.
            loadingPage.visibility = if (it!!) View.VISIBLE else View.GONE
        }

        viewModel.goalsCompletedCount.observe(this) {
            it[0].let { skill ->
                completedGoals1TextView.text = skill.completed.toString()
                totalGoals1TextView.text = skill.total.toString()
                // Progress is a percentage, for example 3 completed of 12 gives 0.25 * 100 = 25;
                // because the division is on floats, a total of 0 gives NaN or Infinity instead of
                // throwing.
                goals1ProgressBar.setProgress((skill.completed.toFloat() / skill.total.toFloat()) * 100)
            }
            it[1].let { skill ->
                completedGoals2TextView.text = skill.completed.toString()
                totalGoals2TextView.text = skill.total.toString()
                goals2ProgressBar.setProgress((skill.completed.toFloat() / skill.total.toFloat()) * 100)

            }
            it[2].let { skill ->
                completedGoals3TextView.text = skill.completed.toString()
                totalGoals3TextView.text = skill.total.toString()
                goals3ProgressBar.setProgress((skill.completed.toFloat() / skill.total.toFloat()) * 100)
            }

        }

        viewModel.goalsUpdateText.observe(this) {
            // Any index past 2 falls back to goals1TextView, so only three tabs can be labelled.
            it.forEachIndexed { index, skill ->
                val goalTextView = when (index) {
                    0 -> goals1TextView
                    1 -> goals2TextView
                    2 -> goals3TextView
                    else -> goals1TextView
                }
                setTextGoals(goalTextView, skill)
            }
        }

        viewModel.studentGoalAdapterData.observe(this) {
            // A new adapter is built for each emission from a copy of the goal list, carrying the
            // level range, the selected levels and the key-goal flag.
            adapter = LearningGoalAdapter(this, ArrayList(it.studentGoals), it.startLevel, it.endLevel, it.selectedLevels, it.isKeyGoal)
            recyclerView.adapter = adapter
        }

        // Called last so the first values reach observers that are already attached.
        viewModel.initiate("")
    }

    /**
     * A selected tab shows its filtered count, such as "Reading (4)", in bold with the underline
     * background at full opacity; an unselected tab shows only the name in regular weight at 0.6
     * alpha on a transparent background.
     */
    private fun setTextGoals(goalTextView: AppCompatTextView, skill: StudentSkill) {
        if (skill.isSelected) {
            goalTextView.text = skill.name + " (" + skill.totalGoalsFiltered + ")"
            goalTextView.alpha = 1.0f
            goalTextView.typeface = ResourcesCompat.getFont(this, R.font.roboto_bold)
            goalTextView.setBackgroundResource(R.drawable.bg_goals_line_ls)
        } else {
            goalTextView.text = skill.name
            goalTextView.alpha = 0.6f
            goalTextView.typeface = ResourcesCompat.getFont(this, R.font.roboto_regular)
            goalTextView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Detaches the five streams registered in setObserver.
     */
    private fun removeObserver() {
        viewModel.goalsCompletedCount.removeObservers(this)
        viewModel.goalsUpdateText.removeObservers(this)
        viewModel.loading.removeObservers(this)
        viewModel.errorShown.removeObservers(this)
        viewModel.studentGoalAdapterData.removeObservers(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Re-enabled for every request and result, including a cancel, so the button never stays
        // disabled.
        filterButton.isClickable = true
        if(requestCode == FILTER){
            if (resultCode == RESULT_OK) {
                // The filter is applied only on RESULT_OK with extras; the level list must be
                // present, while is_key_goals defaults to false when absent.
                data?.extras?.let { result ->
                    viewModel.afterFiltered(result.getIntegerArrayList("selected_level")!!, result.getBoolean("is_key_goals"))
                }
            }
        }
    }
}
