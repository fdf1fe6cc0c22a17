/*
 * Drives the My Progress dashboard screen, which shows learning-goal counts, the last Encounter
 * and an activity graph, each from a view model scoped to the host activity so their values are
 * shared with it. Each onResume, unless an error snackbar is still showing, starts a chain of
 * loads: the activity graph, then the last Encounter, then the learning goals, each step started
 * only from the success callback of the one before. The sections are filled from LiveData
 * observers bound to the view lifecycle, or directly when learning goals are disabled. One
 * isClicked flag keeps taps from opening more than one screen and blocks them while an error is
 * shown.
 */
package com.veldazo.ls.lib.features.dashboard.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.analytics.AnalyticsApplication
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.customView.CircularProgressBarViewLS
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.customView.ReadMoreTextView
import com.veldazo.ls.lib.customView.SemiCircularProgressBarViewLS
import com.veldazo.ls.lib.customView.StackedBarGraphView
import com.veldazo.ls.lib.features.dashboard.DashboardActivity
import com.veldazo.ls.lib.features.events.BookingActivity
import com.veldazo.ls.lib.features.learningGoals.LearningGoalsActivity
import com.veldazo.ls.lib.features.learningGoals.LearningGoalsViewModel
import com.veldazo.ls.lib.features.myActivity.view.MyActivityActivity
import com.veldazo.ls.lib.features.myActivity.viewModel.MyActivityViewModel
import com.veldazo.ls.lib.features.myLastEncounter.MyLastEncounterActivity
import com.veldazo.ls.lib.features.myLastEncounter.MyLastEncounterViewModel
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.sdk.R as SdkR
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.Swrve
import java.io.Serializable

class MyProgressDashboardFragment : Fragment() {

    /**
     * Holds the last error snackbar so onResume can tell whether it is still on screen and skip
     * reloading.
     */
    private var snackBar: CustomSnackbar? = null
    /**
     * Set true when a tap starts navigation or an error is shown, and cleared on resume and when
     * the Encounter section is redrawn; every click handler checks it first, so a second tap
     * before then does nothing.
     */
    private var isClicked = false

    /**
     * Fetched from the activity's ViewModelProvider, so this instance is shared with the host
     * activity and any other fragment asking for the same class there; lazy, so requireActivity is
     * only called once the fragment is in use.
     */
    internal val viewModel : LearningGoalsViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(LearningGoalsViewModel::class.java)
    }

    private val encounterViewModel : MyLastEncounterViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(MyLastEncounterViewModel::class.java)
    }

    private val myActivityViewModel : MyActivityViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(MyActivityViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_progress_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Screen and event are logged on each view creation, not on each resume.
        AnalyticsApplication.sendFireBaseScreen(requireActivity(), "my_progress", "GoalsFragment" )
        AnalyticsApplication.sendFireBaseEvent(requireActivity(), "my_progress", "GoalsFragment" )
        Swrve.event("progress.view")

        viewModel.registrationId = ""

        // Observers are registered before the listeners below and are tied to viewLifecycleOwner.
        setObserver()

        requireView().findViewById<CardView>(R.id.learningGoalHeading).setOnClickListener {
            if (!isClicked) {
                isClicked = true
                val intent = Intent(requireActivity(), LearningGoalsActivity::class.java)
                startActivity(intent)
            }
        }

        requireView().findViewById<CardView>(R.id.myLastEncounterHeading).setOnClickListener {
            if(!isClicked) {
                isClicked = true
                val intent = Intent(requireActivity(), MyLastEncounterActivity::class.java)
                intent.putExtra("current_level", encounterViewModel.lastEncounterValue?.level)
                // The cast needs the list to be Serializable for it to go into the Intent extras.
                intent.putExtra("encounter_list", encounterViewModel.encounterList as Serializable)
                startActivity(intent)
            }
        }

        // On tablets the feedback box is fixed to the portrait width returned by HelperFunctions.
        if (resources.getBoolean(SdkR.bool.is_tablet)) {
            val width = HelperFunctions.getWidthPortrait(requireContext())
            requireView().findViewById<FrameLayout>(R.id.myLastEncounterTeacherFeedbackLayout).layoutParams.width = width
        }

        requireView().findViewById<TextView>(R.id.myLastEncounterNoEncounterBook).setOnClickListener {
            if(!isClicked) {
                isClicked = true
                val intent = Intent(requireContext(), BookingActivity::class.java)
                intent.putExtra("fragment", 0)
                startActivity(intent)
            }
        }

        requireView().findViewById<CardView>(R.id.myActivityHeadingCardView).setOnClickListener {
            if (!isClicked) {
                isClicked = true
                val intent = Intent(requireContext(), MyActivityActivity::class.java)

                // The Encounter level and list are sent only when a last Encounter exists; the
                // enable extra tells MyActivityActivity which case it got.
                if (encounterViewModel.lastEncounterValue != null) {
                    intent.putExtra("enable", true)
                    intent.putExtra("current_level", encounterViewModel.lastEncounterValue?.level)
                    intent.putExtra("encounter_list", encounterViewModel.encounterList as Serializable)
                }
                else
                    intent.putExtra("enable", false)

                // Start and end levels are sent in both cases, read from the learning goals view
                // model.
                intent.putExtra("start_level", viewModel.getStartLevel())
                intent.putExtra("end_level", viewModel.getEndLevel())
                startActivity(intent)
            }
        }
    }

    /**
     * First step of the load chain: on success it moves on to callLastEncounter; on failure it
     * shows a retry snackbar that restarts from here. Loading is set true at the start and set
     * false here only on error.
     */
    internal fun callMyActivity() {
        viewModel.loading.value = true

        myActivityViewModel.getGraph(null, {
            callLastEncounter()
        },{ errorMsg ->
            snackBar =  CustomSnackbar.make(requireActivity().findViewById<View>(R.id.rootDashboard) as ViewGroup, if (errorMsg == CustomVolley.ErrorMsg.SyncError) CustomSnackbar.Type.API else CustomSnackbar.Type.INTERNET) {
                callMyActivity()
            }
            snackBar?.show()
            // Blocks the click handlers while the snackbar is up, until the next resume or redraw
            // clears the flag.
            isClicked = true
            viewModel.loading.value = false
        })
    }

    private fun updateMyActivityUI() {
        // Only asks the view model to refresh; the graph view itself is changed only by the
        // graphLiveData observer.
        myActivityViewModel.updateData()
    }

    /**
     * Second step: after the Encounter data loads it hands off to callWebservice. Its retry action
     * calls callMyActivity, so a retry reloads the graph too, not only this step.
     */
    private fun callLastEncounter() {
        viewModel.loading.value = true
        encounterViewModel.getData({
            callWebservice()
        }, { errorMsg ->
            snackBar =  CustomSnackbar.make(requireActivity().findViewById<View>(R.id.rootDashboard) as ViewGroup, if (errorMsg == CustomVolley.ErrorMsg.SyncError) CustomSnackbar.Type.API else CustomSnackbar.Type.INTERNET) {
                callMyActivity()
            }
            snackBar?.show()
            isClicked = true
            viewModel.loading.value = false
        })
    }

    /**
     * Runs from async callbacks and observers, so it checks the fragment is still attached with a
     * view before touching it. Clearing isClicked re-enables the headings once data is drawn.
     */
    private fun updateLastEncounterUI() {
        if (isAdded && view != null) {
            isClicked = false
            if (encounterViewModel.lastEncounterValue != null) {
                requireView().findViewById<ConstraintLayout>(R.id.myLastEncounterLayout).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.myLastEncounterNoEncounterLayout).visibility = View.GONE
                encounterViewModel.lastEncounterValue?.let {
                    requireView().findViewById<TextView>(R.id.myLastEncounterTitleTextView).text = ("Encounter ${it.unit}")
                    requireView().findViewById<ReadMoreTextView>(R.id.myLastEncounterTeacherFeedbackTextView).text = it.feedback
                    requireView().findViewById<TextView>(R.id.myLastEncounterTeacherNameTextView).text = it.teacherName
                    // A null percentage shows as 0% and an empty gauge; a percentage of 72 shows
                    // 72% and calls setProgress(72f).
                    requireView().findViewById<TextView>(R.id.myLastEncounterPercentageTextView).text = "${it.percentage ?: 0}%"
                    requireView().findViewById<SemiCircularProgressBarViewLS>(R.id.myLastEncounterCircularProgress).setProgress(it.percentage?.toFloat() ?: 0.0F)
                    // Technology, No Show and Repeat show the status badge and put date and time
                    // on two lines; Continue shows the completed row and keeps them on one line.
                    // Any other status returns early, leaving the title, feedback and percentage
                    // just set but the badge, completed row and description as they were.
                    when(it.statusText) {
                        "Technology", "No Show", "Repeat" -> {
                            requireView().findViewById<LinearLayout>(R.id.myLastEncounterCompletedLinearLayout).visibility = View.GONE
                            requireView().findViewById<AppCompatTextView>(R.id.myLastEncounterRepeatTextView).visibility = View.VISIBLE
                            requireView().findViewById<AppCompatTextView>(R.id.myLastEncounterRepeatTextView).text = it.statusText
                            requireView().findViewById<TextView>(R.id.myLastEncounterDescriptionTextView).text = "Unit ${it.unit}  |  ${it.date},\n${it.time}"
                        }

                        "Continue" ->  {
                            requireView().findViewById<AppCompatTextView>(R.id.myLastEncounterRepeatTextView).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.myLastEncounterCompletedLinearLayout).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.myLastEncounterDescriptionTextView).text = "Unit ${it.unit}  |  ${it.date}, ${it.time}"
                        }

                        else -> {
                            return
                        }
                    }
                }
            }
            else {
                requireView().findViewById<ConstraintLayout>(R.id.myLastEncounterNoEncounterLayout).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.myLastEncounterLayout).visibility = View.GONE
                // The self-booking setting decides whether the Book link is shown along with the
                // prompt to book.
                if (SharedContext.isSelfBookingEnabled()) {
                    requireView().findViewById<AppCompatTextView>(R.id.myLastEncounterNoEncounterTextView).text = "No Encounters booked.\nBook your Encounter now."
                    requireView().findViewById<TextView>(R.id.myLastEncounterNoEncounterBook).visibility = View.VISIBLE
                }

                else {
                    requireView().findViewById<AppCompatTextView>(R.id.myLastEncounterNoEncounterTextView).text = "No Encounters booked.\nPlease Contact a staff member to book your Encounter."
                    requireView().findViewById<TextView>(R.id.myLastEncounterNoEncounterBook).visibility = View.GONE
                }

                // Runs after the booking branch, so for trial users it replaces whichever message
                // was set and greys it out, while the Book link keeps the visibility set above.
                if (SharedContext.isTrailUser) {
                    requireView().findViewById<AppCompatTextView>(R.id.myLastEncounterNoEncounterTextView).text = ("Contact your Center Staff to find out more about our Encounter Classes.")
                    requireView().findViewById<AppCompatTextView>(R.id.myLastEncounterNoEncounterTextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.disabled_text))
                }
            }
        }
    }

    /**
     * isClicked is cleared first, then set back if the error snackbar is still showing, in which
     * case no reload starts; otherwise the full load chain runs again on every resume.
     */
    override fun onResume() {
        super.onResume()
        isClicked = false

        snackBar?.let {
            if (it.isShown) {
                isClicked = true
                return
            }
        }
        callMyActivity()
    }

    /**
     * Detaches the observers that setObserver attached to the view's lifecycle owner.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        removeObserver()
    }

    private fun setObserver() {
        // Handles learning-goal load errors; unlike the snackbars in the load chain, the retry
        // here only calls viewModel.initiate, not the graph or Encounter loads.
        viewModel.errorShown.observe(viewLifecycleOwner) {
            when (it) {
                CustomVolley.ErrorMsg.NoConnectionError, CustomVolley.ErrorMsg.TimeoutError -> {
                    snackBar =  CustomSnackbar.make(requireActivity().findViewById<View>(R.id.rootDashboard) as ViewGroup, CustomSnackbar.Type.INTERNET) {
                        viewModel.initiate()
                    }

                    viewModel.loading.value = false
                    isClicked = true
                    snackBar?.show()
                }

                CustomVolley.ErrorMsg.SyncError -> {
                    snackBar =  CustomSnackbar.make(requireActivity().findViewById<View>(R.id.rootDashboard) as ViewGroup, CustomSnackbar.Type.API) {
                        viewModel.initiate()
                    }

                    viewModel.loading.value = false
                    isClicked = true
                    snackBar?.show()
                }

                else -> {}
            }
        }

        // Forwards each loading value to the host when it is a DashboardActivity; any other host
        // gets nothing.
        viewModel.loading.observe(viewLifecycleOwner) {
            (requireActivity() as? DashboardActivity)?.apply {
                isLoading(it!!)
            }
        }

        // Fires when the goal counts change and also redraws the activity and Encounter sections,
        // so with learning goals enabled those sections are refreshed from here rather than from
        // callWebservice. The list must have at least three entries, one per goal row.
        viewModel.goalsCompletedCount.observe(viewLifecycleOwner) { it ->
            // update My Activity UI
            updateMyActivityUI()

            // Update MyLastEncounter UI
            updateLastEncounterUI()

            requireView().findViewById<ConstraintLayout>(R.id.myLearningGoalsLayout).visibility = View.VISIBLE

            //1
            requireView().findViewById<AppCompatTextView>(R.id.goals1TextView).text = it[0].name
            requireView().findViewById<AppCompatTextView>(R.id.completedGoals1TextView).text = it[0].completed.toString()
            requireView().findViewById<AppCompatTextView>(R.id.totalGoals1TextView).text = it[0].total.toString()
            // The percent is completed over total times 100, and a zero total gives 0 instead of a
            // division by zero; 3 of 4 goals gives 75f.
            requireView().findViewById<CircularProgressBarViewLS>(R.id.goals1ProgressBar)
                    .setProgress(if (it[0].total.toFloat() == 0f) 0f else it[0].completed.toFloat()/it[0].total.toFloat() * 100)

            //2
            requireView().findViewById<AppCompatTextView>(R.id.goals2TextView).text = it[1].name
            requireView().findViewById<AppCompatTextView>(R.id.completedGoals2TextView).text = it[1].completed.toString()
            requireView().findViewById<AppCompatTextView>(R.id.totalGoals2TextView).text = it[1].total.toString()
            requireView().findViewById<CircularProgressBarViewLS>(R.id.goals2ProgressBar)
                    .setProgress(if (it[1].total.toFloat() == 0f) 0f else it[1].completed.toFloat()/it[1].total.toFloat() * 100)

            //3
            requireView().findViewById<AppCompatTextView>(R.id.goals3TextView).text = it[2].name
            requireView().findViewById<AppCompatTextView>(R.id.completedGoals3TextView).text = it[2].completed.toString()
            requireView().findViewById<AppCompatTextView>(R.id.totalGoals3TextView).text = it[2].total.toString()
            requireView().findViewById<CircularProgressBarViewLS>(R.id.goals3ProgressBar)
                    .setProgress(if (it[2].total.toFloat() == 0f) 0f else it[2].completed.toFloat()/it[2].total.toFloat() * 100)
        }

        // Each new graph value makes the heading card and graph visible and hands the data to the
        // graph view.
        myActivityViewModel.graphLiveData.observe(viewLifecycleOwner) { graphData ->
            requireView().findViewById<CardView>(R.id.myActivityHeadingCardView).visibility = View.VISIBLE
            requireView().findViewById<StackedBarGraphView>(R.id.graph).visibility = View.VISIBLE
            requireView().findViewById<StackedBarGraphView>(R.id.graph).setData(graphData)
        }

        // Hides the goals section when the feature is off; this check runs once, at setup.
        if (!SharedContext.isLearningGoalsEnable) {
            requireView().findViewById<ConstraintLayout>(R.id.myLearningGoalsLayout).visibility = View.GONE
        }
    }

    /**
     * Last step of the load chain: with learning goals enabled, viewModel.initiate takes over;
     * otherwise the chain ends here by clearing loading and isClicked and redrawing the Encounter
     * and activity sections directly.
     */
    private fun callWebservice() {
        if (SharedContext.isLearningGoalsEnable)
            viewModel.initiate()
        else{
            viewModel.loading.value = false
            isClicked = false
            updateLastEncounterUI()
            updateMyActivityUI()
        }
    }

    /**
     * Covers all four LiveData observed in setObserver.
     */
    private fun removeObserver() {
        viewModel.goalsCompletedCount.removeObservers(viewLifecycleOwner)
        viewModel.loading.removeObservers(viewLifecycleOwner)
        viewModel.errorShown.removeObservers(viewLifecycleOwner)
        myActivityViewModel.graphLiveData.removeObservers(viewLifecycleOwner)
    }

}
