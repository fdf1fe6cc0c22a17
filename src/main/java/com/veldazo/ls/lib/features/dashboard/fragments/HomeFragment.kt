/*
 * Runs the dashboard home screen. It binds LiveData from an activity-scoped ProgressViewModel to
 * the banner, progress, class message and next-step widgets, and sends taps to booking, events,
 * the workbook and the English Anytime flow. onViewCreated gets the shared view model, registers
 * observers through homePageInfo, then wires the click listeners. onResume checks connectivity and
 * refreshes banner and event data through the view model and DashboardHomeData. isClicked is one
 * tap lock shared by every handler, and isNextClicked and isDisclaimerCalled also hold back the
 * English Anytime flow and the resume refresh while they run.
 */
package com.veldazo.ls.lib.features.dashboard.fragments

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.analytics.AnalyticsApplication
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.dataCenter.DashboardHomeData
import com.veldazo.ls.lib.features.dashboard.DashboardActivity
import com.veldazo.ls.lib.features.dashboard.viewModel.NextStepWidget
import com.veldazo.ls.lib.features.dashboard.viewModel.ProgressViewModel
import com.veldazo.ls.lib.features.dashboard.viewModel.WidgetView
import com.veldazo.ls.lib.features.events.BookingActivity
import com.veldazo.ls.lib.iap.IapIntegration
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.sdk.utils.NetworkUtil
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.ls.lib.webServices.WebServices
import com.veldazo.sdk.utils.Swrve

import kotlinx.android.synthetic.main.fragment_dashboard_home.*

class HomeFragment : Fragment() {
    // Used for the log line in the error observer when an unhandled error value arrives.
    private val TAG = HomeFragment::class.java.simpleName
    // Set to true before an action starts. enableClick, a snackbar retry or a flow callback resets
    // it. onResume also holds it true while offline or while a snackbar is showing.
    var isClicked = false
    // Set for as long as the English Anytime flow runs. Together with isClicked it blocks
    // playIconClicked, and it keeps onResume from reloading data when the flow's screen closes.
    private var isNextClicked = false
    private var snackBar: CustomSnackbar? = null
    // nextStepWidget sets this before it calls descriptionView. descriptionView and workBookInfo
    // read it to decide whether to swap in the step's background image and show the workbook
    // action icons.
    private var widgetEnabled = false
    // Package id that redirectDsw uses both to launch the installed app and to build the store
    // page URI.
    private var dswPackageName = "com.blinklearning.wallstreet"
    // Assigned in onViewCreated, so every method here that reads it needs the view to exist first.
    lateinit var viewModel: ProgressViewModel
    // True while the disclaimer dialog or its network request is pending; onResume skips its
    // refresh in that window.
    private var isDisclaimerCalled = false
    companion object {
        fun newInstance() = HomeFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dashboard_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity rather than the fragment, so the same instance and its flags
        // outlive this fragment's view.
        viewModel = ViewModelProviders.of(requireActivity()).get(ProgressViewModel::class.java)
        // Observers are registered before the pending IAP check below, so the loading changes that
        // playIconClicked triggers already reach the activity's overlay.
        homePageInfo()
        if (context is DashboardActivity) {
            val dashboardActivity = context as DashboardActivity?
            if (dashboardActivity!!.openIap) {
                // The request flag is cleared before the flow starts, so a recreated view does not
                // open English Anytime a second time.
                dashboardActivity.openIap = false
                playIconClicked()
            }
        }
        playIcon.setOnClickListener { playIconClicked() }
        // Shows the white overlay, records workbook completion, then redirects. The lock is
        // released inside redirectDsw through enableClick.
        workbookPlayIcon.setOnClickListener {
            if (!isClicked) {
                isClicked = true
                viewModel.loadingWhite.value = true
                completedWorkBook {
                    redirectDsw()
                    viewModel.loadingWhite.value = false
                }
            }
        }
        // Switches the dashboard to events and frees the lock 100 ms later.
        checkNow.setOnClickListener {
            if (!isClicked) {
                isClicked = true
                (activity as DashboardActivity?)!!.navigateToEvents()
                enableClick()
            }
        }
        // Records completion of a non-digital workbook without redirecting anywhere.
        nextIcon.setOnClickListener {
            if (!isClicked) {
                isClicked = true
                completedWorkBook { enableClick() }
            }
        }
        dashboardHeadBook.setOnClickListener {
            if (!isClicked) {
                isClicked = true
                val bookingLayout = Intent(requireContext(), BookingActivity::class.java)
                // The int extra under the key "fragment" is set to 0, and BookingActivity reads
                // it.
                bookingLayout.putExtra("fragment", 0)
                startActivity(bookingLayout)
                enableClick()
            }
        }
    }

    private fun playIconClicked() {
        // Both flags must be clear. isNextClicked is cleared only by the purchase callback, a
        // disclaimer decline or a disclaimer request failure, so repeat taps during the flow are
        // ignored.
        if (!isNextClicked && !isClicked) {
            viewModel.loadingWhite.value = true
            isClicked = true
            isNextClicked = true
            openEnglishAnyTime()
        }
    }

    private fun enableClick() {
        // A no-argument Handler binds to the calling thread's looper. The 100 ms delay absorbs
        // quick repeat taps before the lock opens again.
        val handler = Handler()
        handler.postDelayed({ isClicked = false }, 100)
    }

    override fun onResume() {
        super.onResume()
        Swrve.event("home")
        AnalyticsApplication.sendFireBaseScreen(requireActivity(), "dashboard", "HomeFragment")
        AnalyticsApplication.sendFireBaseEvent(requireActivity(), "dashboard", "HomeFragment")
        // A visible snackbar keeps taps locked so its retry is the way forward. Otherwise, with no
        // connection, isClicked becomes true and NoConnectionError is posted, and the error
        // observer turns that into an internet snackbar.
        if (snackBar != null) {
            if (snackBar!!.isShown) {
                isClicked = true
            } else {
                isClicked = !NetworkUtil.getConnectivityStatus(requireContext())
                if (!NetworkUtil.getConnectivityStatus(requireContext()))
                    viewModel.errorShown.value = CustomVolley.ErrorMsg.NoConnectionError
            }
        } else {
            isClicked = !NetworkUtil.getConnectivityStatus(requireContext())
            if (!NetworkUtil.getConnectivityStatus(requireContext()))
                viewModel.errorShown.value = CustomVolley.ErrorMsg.NoConnectionError
        }
        // Skipped while the English Anytime or disclaimer flow is running, so coming back from it
        // does not reload data. Banner data is requested only when the view model is not already
        // loading.
        if (!isDisclaimerCalled && !isNextClicked) {
            if (!viewModel.isDataLoading)
                viewModel.bannerData()
            if (viewModel.eventsData.value != null) {
                if (viewModel.eventsData.value != null) {
                    // An events message containing "has started" makes
                    // DashboardHomeData.extendTime run.
                    if (viewModel.eventsData.value?.msg?.contains("has started") == true) {
                        DashboardHomeData.extendTime()
                    }
                }
            }
            // The first callback reloads banner data if no load is running. The second clears
            // eventsData unless its message still contains "has started", which hides the class
            // widgets through their observer.
            DashboardHomeData.onResume({
                if (!viewModel.isDataLoading)
                    viewModel.bannerData()
            }, {
                if (viewModel.eventsData.value != null) {
                    if (viewModel.eventsData.value?.msg != null && viewModel.eventsData.value?.msg!!.contains("has started")) {

                    } else {
                        viewModel.eventsData.value = null
                    }
                } else {
                    viewModel.eventsData.value = null
                }
            })
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the DashboardHomeData.onResume call made on every resume.
        DashboardHomeData.onPause()
    }

    // completion is the success callback of viewModel.completedWorkbook. On failure the white
    // overlay is hidden and a snackbar appears: API type for SyncError, INTERNET for any other
    // error. Its retry calls this method again with the same completion.
    fun completedWorkBook(completion: () -> Unit) {
        viewModel.completedWorkbook(completion) {
            viewModel.loadingWhite.value = false
            snackBar = CustomSnackbar.make(requireActivity().findViewById<View>(R.id.rootDashboard) as ViewGroup,
                    (if (CustomVolley.ErrorMsg.SyncError == it) {
                        CustomSnackbar.Type.API
                    } else {
                        CustomSnackbar.Type.INTERNET
                    })
            ) {
                completedWorkBook(completion)
            }
            snackBar?.show()
        }
    }

    // Refetches feedback; the feedback observer opens the rating dialog whenever the new value has
    // isValue set.
    fun feedbackInfo() {
        viewModel.feedbackData()
    }

    // name and staffName are placed in bold HTML tags in the dialog title. The first callback
    // turns the loader on and submits the rating via toInt, which drops any fraction of a floating
    // value, for example 4.5 becomes 4. The third callback rejects the feedback through
    // ratingCancel.
    private fun showFeedback(name: String?, staffName: String?, id: String?) {
        HelperFunctions.showDialog(
            requireContext(),
            R.layout.rate_layout,
            "Rate your " + "<b>" + name + "</b>" + " with " + "<b>" + staffName + "</b>",
            resources.getString(R.string.submit_feedback),
            resources.getString(R.string.al_cancel),
            {
                viewModel.loading.value = true
                ratingSubmit(it.rating.toInt(), id)
            },
            {
            },
            { ratingCancel(id) })
    }


    fun ratingSubmit(rating: Int, id: String?) {
        // The rating is sent as a string. On success the loader is hidden and a confirmation
        // dialog is shown, and its callback refetches feedback. On failure an error dialog is
        // shown, and its callback resubmits the same rating and id.
        WebServices.updateFeedback(id, rating.toString(),
            {
                viewModel.loading.value = false
                HelperFunctions.showDialog(
                    requireContext(),
                    R.layout.feedback_meesage,
                    "",
                    resources.getString(R.string.close_feedback),
                    "",
                    {
                    },
                    { feedbackInfo() },
                    {

                    })
            },
            {
                viewModel.loading.value = false
                HelperFunctions.showDialog(
                    requireContext(),
                    R.layout.feedback_error_message,
                    "",
                    resources.getString(R.string.close_feedback),
                    "",
                    {
                    },
                    { ratingSubmit(rating, id) },
                    {

                    })
            })
    }

    fun ratingCancel(id: String?) {
        // Turns the loader on itself, so a retry from the error dialog shows it as well. On
        // success the loader is hidden and feedback is refetched.
        viewModel.loading.value = true
        WebServices.rejectFeedback(id,
            {
                viewModel.loading.value = false
                feedbackInfo()
            },
            {
                viewModel.loading.value = false
                HelperFunctions.showDialog(
                    requireContext(),
                    R.layout.feedback_error_message,
                    "",
                    resources.getString(R.string.close_feedback),
                    "",
                    {
                    },
                    { ratingCancel(id) },
                    {

                    })
            })
    }

    private fun homePageInfo() {
        // Every observer here is tied to viewLifecycleOwner, so it stops when the view is
        // destroyed. Each loading change also checks for a pending deeplink.
        viewModel.loading.observe(viewLifecycleOwner) {
            (activity as DashboardActivity?)?.isLoading(it)
            checkDeeplinking()
        }
        viewModel.loadingWhite.observe(viewLifecycleOwner) {
            (activity as DashboardActivity?)?.isLoadingWhite(it)
        }
        viewModel.errorShown.observe(viewLifecycleOwner) {
            when (it) {
                // Connection and timeout errors share the internet snackbar, and sync errors get
                // the API one. Both hide the main loader and lock taps until the retry reloads
                // banner data and releases the lock.
                CustomVolley.ErrorMsg.NoConnectionError, CustomVolley.ErrorMsg.TimeoutError -> {
                    snackBar = CustomSnackbar.make(
                        requireActivity().findViewById<View>(R.id.rootDashboard) as ViewGroup,
                        CustomSnackbar.Type.INTERNET
                    ) {
                        viewModel.bannerData()
                        isClicked = false
                    }
                    viewModel.loading.value = false
                    isClicked = true
                    snackBar?.show()
                }
                CustomVolley.ErrorMsg.SyncError -> {
                    snackBar = CustomSnackbar.make(
                        requireActivity().findViewById<View>(R.id.rootDashboard) as ViewGroup,
                        CustomSnackbar.Type.API
                    ) {
                        viewModel.bannerData()
                        isClicked = false
                    }
                    viewModel.loading.value = false
                    isClicked = true
                    snackBar?.show()
                }
                else -> Log.e(TAG, "unknownError")
            }
        }
        updateBannerInfo()
        // A null value hides the class message and widget. onResume sets null to clear an event
        // that has not started.
        viewModel.eventsData.observe(viewLifecycleOwner) {
            if (it != null) {
                classMsgContainer.visibility = View.VISIBLE
                classWidget.visibility = View.VISIBLE
                classMsg.text = it.msg
            } else {
                classMsgContainer.visibility = View.GONE
                classWidget.visibility = View.GONE
            }
        }
        viewModel.nextStepInfo.observe(viewLifecycleOwner) {
            nextStepWidget(it)
        }
        viewModel.feedback.observe(viewLifecycleOwner) {
            // The rating dialog opens only when a value exists and its isValue flag is true.
            if (viewModel.feedback.value != null) {
                if (it!!.isValue) {
                    showFeedback(it.name, it.staffName, it.id)
                }
            }
        }
        viewModel.progressBar.observe(viewLifecycleOwner) {
            // If enabled, the labels are filled in, for example level 3, unit 12 and percent 40
            // give the level string plus " 3", the unit string plus " 12", "40%" and a bar at 40.
            // Otherwise only objectiveReach is shown.
            if (it!!.isEnabled) {
                levelInfo.text = getString(R.string.level) + " " + it.level
                unitName.text = getString(R.string.unit) + " " + it.unit
                unitPercent.text = it.percent.toString() + "%"
                progressBar.progress = it.percent!!
                progressInfo.visibility = View.VISIBLE
                objectiveReach.visibility = View.GONE
            } else {
                progressInfo.visibility = View.GONE
                objectiveReach.visibility = View.VISIBLE
            }
        }
    }

    private fun checkDeeplinking() {
        // The cast assumes the host is a DashboardActivity whenever a loading change arrives.
        // Event strings not listed here do nothing. "englishAnytime" goes through playIconClicked,
        // whose flags stop it reopening during the flow.
        val activity = activity as DashboardActivity
        when (SharedContext.deeplinkEvent) {
            "englishAnytime" -> playIconClicked()
            "gradeBook" -> activity.navigateToGradebook()
            "dashboard" -> {
                SharedContext.deeplinkEvent = null
            }
            "booking" -> activity.navigateToEvents()
            "profile" -> activity.navigateToProfile()
            "practice" -> activity.navigateToPracticeFragment()
        }
    }

    private fun updateBannerInfo() {
        // A booking banner shows encounterMsg instead of the text header. The trial checks below
        // then pick one of three layouts and can overwrite the header text.
        viewModel.bannerMsg.observe(viewLifecycleOwner) {
            homeFragment.visibility = View.VISIBLE
            if (it!!.isBooking) {
                dashboardHead.visibility = View.GONE
                encounterMsg.visibility = View.VISIBLE
            } else {
                dashboardHead.text = it.msg
                dashboardHead.visibility = View.VISIBLE
                encounterMsg.visibility = View.GONE
            }
            // Active trial: the user is on trial, the trial is not expired and the course has not
            // ended. The header becomes an HTML notice with the user name and end date. API 24 and
            // up use the mode-aware Html.fromHtml, older versions the one-argument form.
            if (SharedContext.isTrailUser && !SharedContext.isTrailExpired && !viewModel.isCourseEnded) {
                val mString =
                    SharedContext.userName + ",<br>Your trial ends on <b>" + SharedContext.endDate + "</b>" + "<br>Contact your center today!"
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    dashboardHead.text = Html.fromHtml(mString, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    dashboardHead.text = Html.fromHtml(mString)
                }
                expiredWidget.visibility = View.GONE
                baseWidget.visibility = View.VISIBLE
                progressBase.visibility = View.VISIBLE
            } else if (SharedContext.isTrailUser && (SharedContext.isTrailExpired || viewModel.isCourseEnded)) {
                expiredWidget.visibility = View.VISIBLE
                baseWidget.visibility = View.GONE
                progressBase.visibility = View.GONE
            } else {
                expiredWidget.visibility = View.GONE
                baseWidget.visibility = View.VISIBLE
                progressBase.visibility = View.VISIBLE
                // For other users a pending englishAnytime deeplink is cleared here and the main
                // loader is turned on.
                if (SharedContext.deeplinkEvent == "englishAnytime") {
                    SharedContext.deeplinkEvent = null
                    viewModel.loading.value = true
                }
            }
        }
    }

    private fun nextStepWidget(nextStep: NextStepWidget) {
        // DISABLED shows the membership background for membership students and the locked look for
        // everyone else. Any other value fills in the step details. ENABLED_LOCK gives the locked
        // look, and every other value unlocks the widget.
        if (nextStep.widget == WidgetView.DISABLED) {
            if (nextStep.isMembershipStudent) {
                setWidgetImage(R.drawable.bg_membership_widget)
                membershipWidget.visibility = View.VISIBLE
            } else {
                disabledWidget(true)
                widgetDetails.visibility = View.VISIBLE
            }
        } else {
            widgetDetails.visibility = View.VISIBLE
            nextStepInfo.text = nextStep.nextInfo
            lessonHeading.text = nextStep.type
            if (nextStep.widget == WidgetView.ENABLED_LOCK) {
                disabledWidget(true)
                widgetEnabled = false
            } else {
                disabledWidget(false)
                // Must be set before descriptionView, which reads widgetEnabled to choose images
                // and icons.
                widgetEnabled = true
            }
            descriptionView(nextStep)
        }
    }

    private fun descriptionView(nextStep: NextStepWidget) {
        // Types not listed leave lessonHeading as the raw type set by nextStepWidget. For example
        // unit 2, level 5 gives "Unit 2, Level 5". Every case except Workbook hides both workbook
        // icons through disableWorkbook.
        when (nextStep.type) {
            "Activity", "Quiz" -> {
                lessonHeading.text = "Lesson " + nextStep.lesson
                levelUnitNumber.text = "Unit " + nextStep.unit + ", Level " + nextStep.level
                if (widgetEnabled) {
                    setWidgetImage(R.drawable.bg_with_book_img)
                }
                disableWorkbook()
            }
            "Encounter" -> {
                playIcon.visibility = View.GONE
                nextStepInfo.text = "Visit Your WSE Center"
                levelUnitNumber.text = "Unit " + nextStep.unit + ", Level " + nextStep.level
                if (widgetEnabled) {
                    setWidgetImage(R.drawable.bg_encounter)
                }
                disableWorkbook()
            }
            "Workbook" -> workBookInfo(nextStep)
            "Remediation" -> {
                levelUnitNumber.text = "Level " + nextStep.level
                nextStepInfo.text = "Checkpoint Remediation"
                if (widgetEnabled) {
                    setWidgetImage(R.drawable.bg_remediation)
                }
                disableWorkbook()
            }
            "Checkpoint" -> {
                levelUnitNumber.text = "Level " + nextStep.level
                nextStepInfo.text = "Checkpoint"
                if (widgetEnabled) {
                    setWidgetImage(R.drawable.bg_checkpoint)
                }
                disableWorkbook()
            }
        }
    }

    private fun workBookInfo(nextStep: NextStepWidget) {
        // A digital workbook shows workbookPlayIcon, whose tap records completion and redirects. A
        // non-digital one shows nextIcon, whose tap only records completion. Either icon appears
        // only while the widget is unlocked.
        if (nextStep.isDigital) {
            lessonHeading.text = "Digital Book"
            levelUnitNumber.text = "Unit " + nextStep.unit + ", Level " + nextStep.level
            playIcon.visibility = View.GONE
            nextIcon.visibility = View.GONE
            if (widgetEnabled) {
                setWidgetImage(R.drawable.bg_digital_workbook)
                workbookPlayIcon.visibility = View.VISIBLE
            }
        } else {
            levelUnitNumber.text = "Unit " + nextStep.unit + ", Level " + nextStep.level
            playIcon.visibility = View.GONE
            workbookPlayIcon.visibility = View.GONE
            if (widgetEnabled) {
                setWidgetImage(R.drawable.bg_nondigital_workbook)
                nextIcon.visibility = View.VISIBLE
            }
        }
    }

    // Opens the in-app library for new DSW students, otherwise the external DSW app or its store page
    fun redirectDsw() {
        // The two flags record which branch ran, for the analytics event below. If neither
        // condition matches, nothing opens and no event is sent.
        var dswRedirectionFlag = 0
        var newDswRedirectionFlag = false
        if (SharedContext.isDswEnabledUser && SharedContext.isStudentExistInNewDSW &&
            (SharedContext.isNewDigitalWorkBook || SharedContext.isStudentHasStartedStudyInNewDSW)) {
            // The activity class is looked up by name at runtime, so Class.forName throws
            // ClassNotFoundException if it is not in the build. The dashboard is finished right
            // after it starts.
            val mWSELC = Intent(context, Class.forName("com.veldazo.dsw.MyLibraryActivity"))
            mWSELC.putExtra("isLSDashboard", true)
            startActivity(mWSELC)
            requireActivity().finish()
            dswRedirectionFlag = 1
        } else if (!SharedContext.isNewDigitalWorkBook && SharedContext.isDswEnabledUser && !SharedContext.isStudentHasStartedStudyInNewDSW) {
            if (HelperFunctions.isAppInstalled(dswPackageName, requireActivity())) {
                HelperFunctions.launchApp(dswPackageName, requireActivity())
            } else {
                val dswUrl = Intent(Intent.ACTION_VIEW)
                // Opened through the market: URI scheme when the package is not installed.
                dswUrl.data = Uri.parse("market://details?id=$dswPackageName")
                startActivity(dswUrl)
            }
            newDswRedirectionFlag = true
        }
        if (dswRedirectionFlag == 1 || newDswRedirectionFlag) {
            // The in-app library branch reports "workbooks" and the external app or store branch
            // reports "digital_student_workbooks".
            val redirectedModule =
                (if (dswRedirectionFlag == 1) "workbooks" else (if (newDswRedirectionFlag) "digital_student_workbooks" else "noworkbooks"))
            AnalyticsApplication.sendFireBaseEvent(
                requireActivity(),
                redirectedModule,
                "dsw_redirection"
            )
        }
        // Releases the tap lock 100 ms later on every path.
        enableClick()
    }

    fun openEnglishAnyTime() {
        // With the disclaimer confirmed, the flow goes to IapIntegration. Its error callback shows
        // a snackbar whose retry calls this method again, and its second callback clears both tap
        // flags. Otherwise the disclaimer dialog opens: accepting calls disclaimerCall, and
        // declining clears every flag and hides the white overlay.
        if (viewModel.isDisclaimerConfirmed) {
            IapIntegration.openEnglishAnyTime(requireActivity(), {
                snackBar = CustomSnackbar.make(
                    requireActivity().findViewById<View>(R.id.rootDashboard) as ViewGroup,
                    (if (it == CustomVolley.ErrorMsg.SyncError) {
                        CustomSnackbar.Type.API
                    } else {
                        CustomSnackbar.Type.INTERNET
                    })
                ) {
                    openEnglishAnyTime()
                }
                snackBar?.show()
            },  {
                isNextClicked = false
                isClicked = false
            })
        } else {
            isDisclaimerCalled = true
            HelperFunctions.showDisclaimerAlertDialog(requireContext(), {
                disclaimerCall()
            }, {
                isDisclaimerCalled = false
                isNextClicked = false
                isClicked = false
                viewModel.loadingWhite.value = false
            })
        }
    }

    fun disclaimerCall() {
        viewModel.loadingWhite.value = true
        // Sends the disclaimer request with the user and course ids. On success the view model is
        // marked as confirmed and openEnglishAnyTime runs again, now taking the IAP branch. On
        // failure the overlay is hidden, the disclaimer and next flags are cleared, and a snackbar
        // offers a retry.
        WebServices.getDisclaimer(SharedContext.userId, viewModel.courseId, {
            isDisclaimerCalled = false
            viewModel.isDisclaimerConfirmed = true
            openEnglishAnyTime()
        }, {
            viewModel.loadingWhite.value = false
            isDisclaimerCalled = false
            isNextClicked = false
            snackBar = CustomSnackbar.make(
                requireActivity().findViewById<View>(R.id.rootDashboard) as ViewGroup,
                (if (it == CustomVolley.ErrorMsg.SyncError) {
                    CustomSnackbar.Type.API
                } else {
                    CustomSnackbar.Type.INTERNET
                })
            ) {
                disclaimerCall()
            }
            snackBar?.show()

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes observers from this view's lifecycle owner by LiveData field.
        viewModel.bannerMsg.removeObservers(viewLifecycleOwner)
        viewModel.nextStepInfo.removeObservers(viewLifecycleOwner)
        viewModel.eventsData.removeObservers(viewLifecycleOwner)
        viewModel.loading.removeObservers(viewLifecycleOwner)
        viewModel.loadingWhite.removeObservers(viewLifecycleOwner)
        viewModel.errorShown.removeObservers(viewLifecycleOwner)
        viewModel.feedback.removeObservers(viewLifecycleOwner)
    }

    private fun disableWorkbook() {
        // Hides both workbook action icons for steps that are not workbooks.
        workbookPlayIcon.visibility = View.GONE
        nextIcon.visibility = View.GONE
    }

    private fun disabledWidget(data: Boolean) {
        // true shows the lock background and icon and disables the step texts. false unlocks
        // without setting an image, and descriptionView or workBookInfo picks one afterwards.
        if (data) {
            setWidgetImage(R.drawable.bg_widget_lock)
            playIcon.visibility = View.GONE
            lockIcon.visibility = View.VISIBLE
            lessonHeading.isEnabled = false
            levelUnitNumber.isEnabled = false
            nextStepInfo.isEnabled = false
        } else {
            lockIcon.visibility = View.GONE
            playIcon.visibility = View.VISIBLE
            lessonHeading.isEnabled = true
            levelUnitNumber.isEnabled = true
            nextStepInfo.isEnabled = true
        }
    }

    private fun setWidgetImage(image: Int) {
        // The image view switches to a software layer before the new drawable is set.
        widgetImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        widgetImage.setImageResource(image)
    }
}
