/*
 * Shows the user's level and unit progress from a ProgressViewModel scoped to the hosting
 * activity, so the data is shared with other screens of that activity. onViewCreated logs the
 * screen, gets the view model and calls profileDisplay, which subscribes to two values on the
 * view's lifecycle owner. The level observer fills the level range, dates and bars and picks one
 * of two cards. The unit observer hands off to unitProgressBarDisplay, which paints four unit
 * circles, a fifth circle and three lesson bars; onDestroyView drops both subscriptions.
 */
package com.veldazo.ls.lib.features.profile.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.analytics.AnalyticsApplication
import com.veldazo.ls.lib.features.dashboard.viewModel.LevelAverage
import com.veldazo.ls.lib.features.dashboard.viewModel.ProgressViewModel
import com.veldazo.ls.lib.features.dashboard.viewModel.UnitProgressStatus
import com.veldazo.ls.lib.features.dashboard.viewModel.UnitsProgressBar

class MyProgressFragment : Fragment() {

    private lateinit var viewModel: ProgressViewModel

    /**
     * Index i here lines up with index i in getUnitsFilledImage, data.units and
     * data.completedUnits; views are looked up on every call, so a created view is required.
     */
    private fun getUnitDisplayList(): ArrayList<TextView> {
        return arrayListOf(
            requireView().findViewById<TextView>(R.id.unitProgress1),
            requireView().findViewById<TextView>(R.id.unitProgress2),
            requireView().findViewById<TextView>(R.id.unitProgress3),
            requireView().findViewById<TextView>(R.id.unitProgress4)
        )
    }

    /**
     * Index i pairs with the bar at the same index in getLessonProgressList and with
     * data.lessons[i].
     */
    private fun getLessonDisplayList(): ArrayList<TextView> {
        return arrayListOf(
            requireView().findViewById<TextView>(R.id.lesson1Percent),
            requireView().findViewById<TextView>(R.id.lesson2Percent),
            requireView().findViewById<TextView>(R.id.lesson3Percent)
        )
    }

    private fun getLessonProgressList(): ArrayList<ProgressBar> {
        return arrayListOf(
            requireView().findViewById<ProgressBar>(R.id.lesson1Progress),
            requireView().findViewById<ProgressBar>(R.id.lesson2Progress),
            requireView().findViewById<ProgressBar>(R.id.lesson3Progress)
        )
    }

    private fun getUnitsFilledImage(): ArrayList<ImageView> {
        return arrayListOf(
            requireView().findViewById<ImageView>(R.id.imageProgress1),
            requireView().findViewById<ImageView>(R.id.imageProgress2),
            requireView().findViewById<ImageView>(R.id.imageProgress3),
            requireView().findViewById<ImageView>(R.id.imageProgress4)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_my_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsApplication.sendFireBaseScreen(requireActivity(), "my_profile_my_progress", "MyProgressFragment")
        AnalyticsApplication.sendFireBaseEvent(requireActivity(), "my_profile_my_progress", "MyProgressFragment")
        // The view model is scoped to the activity rather than this fragment, so its data outlives
        // this view; the lateinit field must be set here before profileDisplay or onDestroyView
        // use it.
        viewModel = ViewModelProviders.of(requireActivity()).get(ProgressViewModel::class.java)

        profileDisplay()
    }

    companion object {
        fun newInstance(): MyProgressFragment = MyProgressFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the observers profileDisplay registered on this view's lifecycle owner, since
        // the activity-scoped view model outlives the view.
        viewModel.totalLevelBar.removeObservers(viewLifecycleOwner)
        viewModel.unitProgressLevelBar.removeObservers(viewLifecycleOwner)
    }

    private fun profileDisplay() {
        // The !! throws if a null value is published.
        viewModel.totalLevelBar.observe(viewLifecycleOwner, { data ->
            requireView().findViewById<TextView>(R.id.startLevel).text =
                "Level ${data!!.startedLevel}"
            requireView().findViewById<TextView>(R.id.endLevel).text =
                "Level ${data.endingLevel}"
            requireView().findViewById<TextView>(R.id.startDate).text = data.startedDate
            requireView().findViewById<TextView>(R.id.endDate).text = data.endingDate
            // With a max of 10000, averagePercent keeps two decimal places: 37.25 becomes progress
            // 3725, which is 37.25% of the bar.
            requireView().findViewById<ProgressBar>(R.id.levelProgress).max = 10000
            requireView().findViewById<ProgressBar>(R.id.levelProgress).progress =
                (data.averagePercent * 100).toInt()
            requireView().findViewById<TextView>(R.id.LevelProgressName).text =
                "Level ${data.currentLevelName}"
            requireView().findViewById<TextView>(R.id.levelPercent).text =
                "${data.levelPercentage}%"
            requireView().findViewById<ProgressBar>(R.id.currentLevelProgress).progress =
                data.levelPercentage
            // Exactly one card is visible: the completed card once the objective is reached, the
            // lesson card otherwise.
            if (data.objectiveReach) {
                requireView().findViewById<ConstraintLayout>(R.id.levelLessonCard).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.levelCompletedCard).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.levelLessonCard).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.levelCompletedCard).visibility =
                    View.GONE
            }
        })

        viewModel.unitProgressLevelBar.observe(viewLifecycleOwner, { data ->
            unitProgressBarDisplay(data!!)
        })
    }

    /**
     * Reads units and completedUnits at indices 0 to 3, one per unit slot, so each needs at least
     * four entries; COMPLETED, IN_PROGRESS and NOT_STARTED select the completed, not-filled and
     * filled drawables.
     */
    private fun unitProgressBarDisplay(data: UnitsProgressBar) {
        for (i in getUnitDisplayList().indices) {
            getUnitDisplayList()[i].text = "U${data.units[i]}"
            when (data.completedUnits[i]) {
                UnitProgressStatus.COMPLETED -> {
                    getUnitsFilledImage()[i].setImageResource(R.drawable.bg_circle_completed_ls)
                }

                UnitProgressStatus.IN_PROGRESS -> {
                    getUnitsFilledImage()[i].setImageResource(R.drawable.bg_circle_not_filled_ls)
                }

                UnitProgressStatus.NOT_STARTED -> {
                    getUnitsFilledImage()[i].setImageResource(R.drawable.bg_circle_filled_ls)
                }
            }
        }

        // This runs after the loop, so on a checkpoint the fourth circle gets the completed
        // drawable whatever its unit status, and the fifth gets the not-filled one; otherwise only
        // the fifth is set, to the filled drawable.
        if (data.isCheckpoint) {
            requireView().findViewById<ImageView>(R.id.imageProgress4)
                .setImageResource(R.drawable.bg_circle_completed_ls)
            requireView().findViewById<ImageView>(R.id.imageProgress5)
                .setImageResource(R.drawable.bg_circle_not_filled_ls)
        } else {
            requireView().findViewById<ImageView>(R.id.imageProgress5)
                .setImageResource(R.drawable.bg_circle_filled_ls)
        }
        // toInt() drops any fraction, so a lesson value of 66.9 shows as 66% and sets its bar to
        // 66.
        for (i in data.lessons.indices) {
            getLessonDisplayList()[i].text = "${data.lessons[i].toInt()}%"
            getLessonProgressList()[i].progress = data.lessons[i].toInt()
        }

    }

}
