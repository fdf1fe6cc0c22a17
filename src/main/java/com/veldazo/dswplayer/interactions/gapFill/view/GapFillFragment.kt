/*
 * Runs one gap-fill interaction screen. It reads the lesson and activity from the fragment
 * arguments into a GapFillViewModel, binds the header, primary, secondary and auxiliary media
 * views, loads their media in a fixed chain and then fetches any saved answers. Each check lowers
 * the attempt count and saves answers through the view model. The screen switches to the next
 * button once attempts run out or all answers are correct. The isNextButtonShowing flag decides
 * whether closing or jumping must save answers first. ActivityDuration timers start and stop
 * around resume, pause, checks and saves, and showError snackbars retry the step that failed.
 */
package com.veldazo.dswplayer.interactions.gapFill.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.dswplayer.ActivityDuration
import com.veldazo.dswplayer.LessonFlow
import com.veldazo.dswplayer.PopUpAdapter
import com.veldazo.dswplayer.PopUpInterface
import com.veldazo.dswplayer.R
import com.veldazo.dswplayer.customViews.CustomSnackbar
import com.veldazo.dswplayer.customViews.HeaderView
import com.veldazo.dswplayer.customViews.SecondaryView
import com.veldazo.dswplayer.customViews.TopHeaderView
import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView
import com.veldazo.dswplayer.customViews.customMedia.CurrentlyPlaying
import com.veldazo.dswplayer.databinding.FragmentGapFillDswBinding
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.interactions.gapFill.viewModel.GapFillViewModel
import com.veldazo.dswplayer.lesson.model.DSWActivity
import com.veldazo.dswplayer.lesson.model.DSWLessonModel
import com.veldazo.dswplayer.lesson.model.ReviewModel
import com.veldazo.dswplayer.lesson.view.MainActivityPlayer
import com.veldazo.dswplayer.lesson.viewModel.LessonViewModel

/**
 * Takes the lesson-level view model in its constructor. That view model drives the loading
 * overlay, the error overlay, the next, jump and close navigation, and review resets.
 */
class GapFillFragment(private val lessonViewModel: LessonViewModel) : Fragment(), TopHeaderView.Callbacks,
    HeaderView.Callbacks, SecondaryView.Callbacks, GapFillViewModel.Callback,
    BaseGenericView.Callback,
    View.OnClickListener, GapFillView.GapFillCallBacks,
    PopUpInterface {

    private val TAG = GapFillFragment::class.java.simpleName
    private lateinit var binding: FragmentGapFillDswBinding
    lateinit var viewModel: GapFillViewModel
    /**
     * Set true once the interaction counts as finished: answers fetched as completed, attempts
     * reaching zero, or all answers correct. While false, closing or jumping saves answers first.
     * It also decides which bottom layout hideBaseView restores.
     */
    private var isNextButtonShowing: Boolean = false
    /**
     * Keeps repeated taps on next from calling loadNextInteractions more than once. Nothing in
     * this class sets it back to false.
     */
    private var isNextButtonClicked: Boolean = false
    /**
     * Gates showErasePopUp. It becomes true after any check, or when enableEraseIcon sees that
     * attempts have been used.
     */
    private var eraseEnableBoolean = false
    private lateinit var filterPopup: PopupWindow
    /**
     * Becomes true on every completion path, and those paths already close the review timer. The
     * erase success handler then skips closing it again.
     */
    private var eraseDurationBoolean = false
    /**
     * Starts true. showError sets it false on any error, so the next onResume or onPause reruns
     * the whole media chain. Only the last step of loadCustomView sets it back to true.
     */
    private var isCustomMediaLoaded = true
    /**
     * Gives the top header a shadow only while content is scrolled. For example, scrollY 120 gives
     * elevation 7f, and scrolling back to 0 removes the shadow.
     */
    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        if (binding.scrollView.scrollY == 0) {
            ViewCompat.setElevation(binding.topHeaderView, 0f)
        } else {
            ViewCompat.setElevation(binding.topHeaderView, 7f)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding =
            FragmentGapFillDswBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.topHeaderView.setCallback(this)
        binding.topHeaderView.setJumpToActivityText(lessonViewModel.activityPageText)
        binding.headerView.setCallback((this))
        binding.seeMore.setCallback(this)
        binding.checkAnswerLayout.setOnClickListener(this)
        binding.includeNextButtonLayout.solutionButton.setOnClickListener(this)
        binding.includeNextButtonLayout.nextButton.setOnClickListener(this)
        // The arguments must hold both "lessonKey" and "activityKey", and requireArguments throws
        // when the fragment has no arguments at all. onCreate runs after dswActivity is assigned,
        // so the attempt count shown next is read after it.
        viewModel = GapFillViewModel(this, requireArguments().getParcelable<DSWLessonModel>("lessonKey"))
        viewModel.dswActivity = requireArguments().getParcelable<DSWActivity>("activityKey")
        viewModel.onCreate()
        binding.countNumber.text = viewModel.attemptCount.toString()
        // Views are bound and given their data before saved answers are fetched. The fetch
        // callback can then refresh the gap-fill adapter and counters directly.
        loadGapFillInteraction()
        fetchUserAnswers()
        binding.scrollView.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
        binding.gapFillView.setCallbackListeners(this)

    }

    /**
     * On resume properties call
     *
     */
    override fun onResume() {
        // Retries the media chain if an earlier load or request failed, and the same check runs
        // again on pause.
        if (isCustomMediaLoaded==false) loadCustomView()
        CurrentlyPlaying.onResume()
        CurrentlyPlaying.apiRetry()
        ActivityDuration.startInteractionTime()
        super.onResume()
    }

    /**
     * On pause properties call
     *
     */
    override fun onPause() {
        if (isCustomMediaLoaded==false) loadCustomView()
        CurrentlyPlaying.onPause()
        ActivityDuration.closeInteractionTime()
        super.onPause()
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Check answer turns the erase icon on at once, restarts the review timer in review
            // mode, reveals the results and then spends one attempt.
            binding.checkAnswerLayout.id -> {
                eraseEnableBoolean = true
                binding.topHeaderView.findViewById<ImageView>(R.id.erase_icon)
                    .setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.eraser_fill,
                            null
                        )
                    )
                if (LessonFlow.isReviewMode) ActivityDuration.startReviewInteractionTime()
                binding.gapFillView.showAnswer()
                updatedAttemptCount()
            }
            binding.includeNextButtonLayout.solutionButton.id -> {
                // The icon follows the current flag before the toggle. If isSolutionClicked is
                // false, the filled bulb is shown and showSolutionAnswer(true) is called. This
                // method never writes the flag itself.
                if (!viewModel.isSolutionClicked) {
                    binding.includeNextButtonLayout.solutionButton.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_lightbulb_flash_fill,
                        0,
                        0,
                        0
                    )
                } else {
                    binding.includeNextButtonLayout.solutionButton.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_lightbulb_flash_line,
                        0,
                        0,
                        0
                    )
                }
                binding.gapFillView.showSolutionAnswer(viewModel.isSolutionClicked.not())
            }
            binding.includeNextButtonLayout.nextButton.id -> {
                if (!isNextButtonClicked) {
                    isNextButtonClicked = true
                    lessonViewModel.loadNextInteractions()
                }
            }
        }
    }

    /**
     * Back button press handler
     *
     */
    fun onBackPressed() {
        closeInteractions()
    }

    override fun closeInteractions() {
        // Before the interaction is finished, the close waits for a successful save, including any
        // snackbar retries. After it is finished, the close happens at once.
        if (!isNextButtonShowing) {
            saveUserAnswers {
                lessonViewModel.closeInteractions()
            }
        } else {
            lessonViewModel.closeInteractions()
        }
    }

    override fun showPopup(page: TextView) {
        filterPopup = showJumpToActivity()
        filterPopup.isOutsideTouchable = true
        filterPopup.isFocusable = true
        filterPopup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The vertical offset of -90 lifts the dropdown 90 pixels so it overlaps its anchor text.
        filterPopup.showAsDropDown(page, 0, -90)
    }

    override fun showErasePopUp(view: View) {
        // Does nothing until erase has been enabled, either by a check or by attempts already
        // used.
        if (eraseEnableBoolean) {
            val builder = AlertDialog.Builder(view.context)
            builder.setMessage("Do you want to try this activity again?")
                .setCancelable(false)
                .setPositiveButton("Yes") { _, _ ->
                    val model = ReviewModel(
                        studentId = LessonFlow.studentId,
                        viewModel.dswActivity?.contentId.toString()
                    )
                    viewModel.getEraseResponse(
                        model,
                        {
                            lessonViewModel.loadingScreen.postValue(false)
                            // Closes the review timer only if no completion path has closed it
                            // already.
                            if (eraseDurationBoolean == false) ActivityDuration.closeReviewInteractionTime()
                            lessonViewModel.reviewResetInteraction(LessonFlow.activityIndex)
                        },
                        { errorMsg, _ ->
                            showError(errorMsg) {
                                showErasePopUp(view)
                            }
                        })
                }
                .setNegativeButton("No") { dialog, _ ->
                    dialog.cancel()
                }
            val dialog = builder.create()
            dialog.show()
            // The dialog buttons are only available after show(), so the accent colour is applied
            // after the dialog is displayed.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.colorAccent,
                        null
                    )
                )
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.colorAccent,
                        null
                    )
                )
        }
    }

    private fun enableEraseIcon() {
        // Enables erase only once at least one attempt has been used. For example, an initial
        // count of 3 and a current count of 2 enable it, while 3 and 3 leave it as it is. This
        // method never disables erase.
        if (viewModel.initialAttemptCount > viewModel.attemptCount) {
            eraseEnableBoolean = true
            binding.topHeaderView.findViewById<ImageView>(R.id.erase_icon)
                .setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.eraser_fill,
                        null
                    )
                )
        }
    }

    private fun fetchUserAnswers() {
        // A result object that has a "response" key is treated as having no saved answers. In that
        // case only the loading screen is hidden.
        viewModel.getGapFillActivityResults(viewModel.dswActivity?.contentId.toString(), { json ->
            if (!json.has("response")) {
                val interaction = viewModel.updateUserAnswers(json)
                // A saved interaction that is already completed opens in its finished state. The
                // check button is hidden, the next button is shown and the secondary content is
                // reloaded.
                if (interaction?.completed == true) {
                    isNextButtonShowing = true
                    binding.checkAnswerLayout.visibility = View.GONE
                    binding.includeNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE
                    eraseDurationBoolean = true
                    loadSecondaryContent()
                } else {
                    if (LessonFlow.isReviewMode) {
                        ActivityDuration.startReviewInteractionTime()
                    }
                }
                // These run for every stored result, completed or not, so the erase icon, the
                // counter and the gap-fill view reflect the restored answers.
                enableEraseIcon()
                setCheckAttemptCount()
                binding.gapFillView.showCheckAnswersButton()
                binding.gapFillView.adapter?.notifyDataSetChanged()
            }
            lessonViewModel.loadingScreen.postValue(false)
        }, { error ->
            lessonViewModel.loadingScreen.postValue(false)
            // The loader is hidden before the snackbar, and its retry runs the whole fetch again.
            showError(error) {
                fetchUserAnswers()
            }
        })
    }

    private fun showJumpToActivity(): PopupWindow {
        // Builds a new jump-to-activity list on each call. This fragment is passed as the
        // PopUpInterface, so picking an entry comes back through saveAnswersCallBack.
        val inflater =
            activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView: View = inflater.inflate(R.layout.popup_layout, null)
        val dropDownRV: RecyclerView = popupView.findViewById(R.id.pop_list)
        dropDownRV.layoutManager = LinearLayoutManager(requireActivity())
        dropDownRV.adapter = PopUpAdapter(dropDownRV, requireActivity(), this)
        return PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun hideBaseView(show: Boolean) {
        // Any playing media is paused first, whichever way visibility changes.
        CurrentlyPlaying.pausePlaying()
        if (show) {
            binding.nestedScroll.visibility = View.VISIBLE
            binding.scrollView.scrollTo(0, 0)
            CurrentlyPlaying.onResume()
            // Restores whichever bottom control matches the completion state, either the next
            // button or check answer.
            if (isNextButtonShowing) {
                binding.includeNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE
            } else {
                binding.checkAnswerLayout.visibility = View.VISIBLE
            }
        } else {
            binding.nestedScroll.visibility = View.GONE
            binding.checkAnswerLayout.visibility = View.GONE
            // Hiding the base view stops playback entirely, beyond the pause above.
            CurrentlyPlaying.stopPlaying()
            if (isNextButtonShowing) {
                binding.includeNextButtonLayout.nextButtonLayout.visibility = View.GONE
            }
        }
    }

    override fun titleClicked(isExpanded: Boolean) {
        binding.primaryView.titleClicked(isExpanded)
    }

    override fun setTitle(title: String) {
        binding.topHeaderView.setTitle(title)
    }

    override fun setActivityTitle(title: String) {
        binding.headerView.setActivityTitle(title)
    }

    override fun setStageColor(stage: String) {
        // Unknown stage names fall back to the survival colour, as getStageColor shows.
        val color = getStageColor(stage)
        binding.headerView.setStageHeader(color)
        binding.headerView.setStageIcon(stage)
        binding.primaryView.setStageHeader(color)
    }

    override fun setInstruction(instruction: String) {
        val interactionTitle = HelperFunctions.setHtml(viewModel.getInteractionTitle())
        // The primary view is kept only if there is an instruction or an interaction title. Each
        // empty part is hidden on its own.
        val isDataFound = instruction.isNotEmpty() || interactionTitle.isNotEmpty()
        if (instruction.isNotEmpty()) {
            binding.primaryView.setInstruction(instruction)
        } else {
            binding.primaryView.findViewById<TextView>(R.id.instructions).visibility = View.GONE
        }
        if (interactionTitle.isNotEmpty()) {
            binding.primaryView.setInteractionTitle(interactionTitle)
        } else {
            binding.primaryView.findViewById<TextView>(R.id.interactionTitle).visibility = View.GONE
        }
        // Tells the header whether both texts were empty.
        binding.headerView.isInstructionsEmpty(isDataFound.not())
        binding.primaryView.visibility = if (isDataFound.not()) View.GONE else View.VISIBLE
    }

    override fun enableCheckAnswer(isEnable: Boolean) {
        // The disabled state shows through alpha 0.5, and the layout stops taking clicks. The click
        // listener stays attached.
        binding.checkAnswerLayout.isEnabled = isEnable
        // The faded alpha and the content description change together with the enabled state.
        binding.checkAnswer.alpha = if (isEnable) 1f else 0.5f
        binding.checkAnswer.contentDescription =
            if (isEnable) "checkAnswer" else "checkAnswerFaded"
    }

    override fun setPreviousDuration(duration: Int) {
        ActivityDuration.setPreviousActivityDuration(duration)
    }

    override fun playCompleted() {
        Log.i(TAG, "play completed")
    }

    override fun internetError() {
        showError(CustomSnackbar.Type.INTERNET) {
            CurrentlyPlaying.apiRetry()
        }
    }

    private fun setSecondaryContent() {
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).setFontSize(14f)
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).setCallback(this)
        // Sets up the secondary media view inside see-more before its data is given. The media
        // itself is loaded later by loadCustomView.
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).setRetryCount(-1)
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).apply {
            setData(
                viewModel.getSecondaryText(),
                viewModel.getSecondaryMedia(),
                viewModel.getSubType()
            )
        }
    }

    private fun setGapFillCustomView() {
        binding.gapFillView.setCallback(this)
        binding.gapFillView.viewModel = viewModel
        binding.gapFillView.setFontSize(14f)
        // Passes the question list and custom media to the gap-fill view with an empty subtype.
        // The view model is also handed to the view just above.
        binding.gapFillView.setData(
            viewModel.questionsList,
            media = viewModel.customMediaList,
            subtype = ""
        )
    }

    /**
     * Show error snackBar alert for custom media view
     *
     * @param type
     * @param callback
     */
    private fun showError(type: CustomSnackbar.Type, callback: () -> Unit) {
        // Any failure routed here, including a failed save or fetch, marks media as not loaded.
        // That makes onResume and onPause rerun loadCustomView later.
        isCustomMediaLoaded = false
        lessonViewModel.showErrorOverlay.postValue(true)
        // Assumes the host activity is MainActivityPlayer. The snackbar action clears the error
        // overlay and then runs the retry callback.
        CustomSnackbar.make(
            (activity as MainActivityPlayer).findViewById<View>(R.id.activityContainer) as ViewGroup,
            type
        ) {
            lessonViewModel.showErrorOverlay.postValue(false)
            callback()
        }
            .show()
    }

    private fun getStageColor(stage: String): Int {
        // Maps a stage name to its colour resource. Any unlisted name gets the survival colour.
        return when (stage) {
            "survival" -> ContextCompat.getColor(requireContext(), R.color.survivalStage)
            "threshold" -> ContextCompat.getColor(requireContext(), R.color.thresholdStage)
            "milestone" -> ContextCompat.getColor(requireContext(), R.color.milestoneStage)
            "upperWaystage" -> ContextCompat.getColor(requireContext(), R.color.upperWayStage)
            "waystage" -> ContextCompat.getColor(requireContext(), R.color.wayStage)
            "mastery" -> ContextCompat.getColor(requireContext(), R.color.masteryStage)
            else -> ContextCompat.getColor(requireContext(), R.color.survivalStage)
        }
    }

    private fun setAuxiliaryMedia() {
        // Auxiliary media is given an empty text with the auxiliary media and subtype. Its content
        // loads later in the chain.
        binding.auxiliaryMedia.setFontSize(14f)
        binding.auxiliaryMedia.setCallback(this)
        binding.auxiliaryMedia.setRetryCount(-1)
        binding.auxiliaryMedia.apply {
            setData(
                "",
                viewModel.getAuxiliaryMedia(),
                viewModel.getSubType()
            )
        }
    }

    private fun setAuxiliaryImageMedia() {
        binding.auxiliaryImageMedia.setFontSize(14f)
        binding.auxiliaryImageMedia.setCallback(this)
        binding.auxiliaryImageMedia.setRetryCount(-1)
        binding.auxiliaryImageMedia.apply {
            setData(
                "",
                viewModel.getAuxiliaryImageMedia(),
                viewModel.getSubType()
            )
        }
    }

    private fun loadCustomView() {
        // Loads the four media views in sequence: secondary, auxiliary, auxiliary image, then
        // gap-fill. Each success lambda starts the next step. Each step's two failure lambdas show
        // an internet or API snackbar, and the retry restarts the chain from the secondary view.
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).loadContent(
            { binding.auxiliaryMedia.loadContent(
                    { binding.auxiliaryImageMedia.loadContent(
                            { binding.gapFillView.loadContent(
                                    {
                                        isCustomMediaLoaded = true
                                    }, {
                                        showError(CustomSnackbar.Type.INTERNET) {
                                            loadCustomView()
                                        }
                                    }, {
                                        showError(CustomSnackbar.Type.API) {
                                            loadCustomView()
                                        }
                                    })
                                  },{ showError(CustomSnackbar.Type.INTERNET) {
                                      loadCustomView()
                                  }
                              },{ showError(CustomSnackbar.Type.API) {
                                      loadCustomView()
                                  }
                              }) }, {
                showError(CustomSnackbar.Type.INTERNET) { loadCustomView() }
            }, {
                showError(CustomSnackbar.Type.API) { loadCustomView() }
            }) }, {
            showError(CustomSnackbar.Type.INTERNET) { loadCustomView() }
        }, {
            showError(CustomSnackbar.Type.API) { loadCustomView() }
        })
    }

    private fun updatedAttemptCount() {
        // Spends one attempt before saving; for example, a count of 3 becomes 2 and the counter
        // shows 2.
        viewModel.attemptCount = viewModel.attemptCount - 1
        setCheckAnswerCount()
        enableEraseIcon()
        binding.gapFillView.checkAllAnswersCorrect()
        // The completion text is checked for the already-completed message, which leads to a
        // dialog that moves on. If the interaction is still unfinished, the interaction or review
        // timer restarts.
        saveUserAnswers {
            if (it.toString().contains("The given activity index is already completed.")) {
                HelperFunctions.showActionAlertDialog(requireContext()) {
                    lessonViewModel.loadNextInteractions()
                }
            }
            if (!isNextButtonShowing) {
                if (LessonFlow.isReviewMode) {
                    ActivityDuration.startReviewInteractionTime()
                } else ActivityDuration.startInteractionTime()
            }
        }

        // This check runs straight after the save is started and does not wait for its callback.
        // Reaching zero attempts closes the review timing and shows the next button.
        if (viewModel.attemptCount == 0 && !isNextButtonShowing) {
            ActivityDuration.closeReviewInteractionTime()
            ActivityDuration.resetReviewDuration()
            eraseDurationBoolean = true
            isNextButtonShowing = true
            binding.checkAnswerLayout.visibility = View.GONE
            binding.includeNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE
        }
    }

    private fun saveUserAnswers(completion: (interactionCompleted: String) -> Unit) {
        // The interaction timer is closed before saving. In review mode, review time is added when
        // it exceeds 1; for example, duration 20 plus reviewDuration 5 saves 25.
        ActivityDuration.closeInteractionTime()
        if (LessonFlow.isReviewMode && ActivityDuration.reviewDuration > 1) {
            ActivityDuration.duration += ActivityDuration.reviewDuration
        }
        saveUserAnswersAPI(completion)
    }

    private fun saveUserAnswersAPI(completion: (interactionCompleted: String) -> Unit) {
        // Review time is reset before the request because it has already been folded into
        // duration. Retries call this method directly, so the addition above is not repeated.
        lessonViewModel.loadingScreen.postValue(true)
        ActivityDuration.resetReviewDuration()
        viewModel.saveUserAnswerToGlobalUserAnswer(ActivityDuration.duration, {
            lessonViewModel.loadingScreen.postValue(false)
            // After a successful save the duration goes back to 1 and the interaction timer
            // restarts, so the next save counts only new time.
            completion(this.toString())
            ActivityDuration.duration = 1
            ActivityDuration.startInteractionTime()
        }, { error, response ->
            lessonViewModel.loadingScreen.postValue(false)
            // An already-completed response still runs the completion, passing the response text
            // so callers can detect that message.
            if (response.toString().contains("The given activity index is already completed.")) {
                completion(response.toString())
            } else {
                showError(error) {
                    // The retry resends with the same completion and the current duration.
                    saveUserAnswersAPI(completion)
                }
            }
        })
    }

    private fun setCheckAttemptCount() {
        binding.countNumber.text = viewModel.attemptCount.toString()
    }

    fun setCheckAnswerCount() {
        binding.countNumber.text = viewModel.attemptCount.toString()
    }

    override fun isAllAnswersCorrect(value: Boolean) {
        // A false value changes nothing. A true value finishes the interaction the same way
        // running out of attempts does, and also marks rightAttempt on the view model.
        if (value) {
            ActivityDuration.closeReviewInteractionTime()
            ActivityDuration.resetReviewDuration()
            eraseDurationBoolean = true
            isNextButtonShowing = true
            viewModel.rightAttempt = true
            binding.checkAnswerLayout.visibility = View.GONE
            binding.includeNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE
        }
    }

    override fun saveAnswersCallBack(position: Int) {
        // Jumping to another activity saves first while unfinished. When finished, it marks the
        // current activity completed and jumps at once.
        if (!isNextButtonShowing) {
            saveUserAnswers {
                lessonViewModel.jumpToInteraction(position)
            }
        } else {
            lessonViewModel.setCurrentActivityCompleted()
            lessonViewModel.jumpToInteraction(position)
        }
        // filterPopup is lateinit, so showPopup must have run first.
        filterPopup.dismiss()
    }

    private fun loadGapFillInteraction() {
        loadSecondaryContent()
        setAuxiliaryMedia()
        setAuxiliaryImageMedia()
        setGapFillCustomView()
        loadCustomView()
    }

    private fun loadSecondaryContent() {
        // When isSecondaryScreens is true, see-more is hidden. Otherwise it is shown and given its
        // secondary data.
        if (viewModel.isSecondaryScreens()) {
            binding.seeMore.visibility = View.GONE
        } else {
            binding.seeMore.showContent()
            setSecondaryContent()
        }
    }

    override fun onDestroyView() {
        // The scroll listener is removed from the window decor view's tree observer before media
        // cleanup.
        requireActivity().window.decorView.viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
        CurrentlyPlaying.onDestroy()
        super.onDestroyView()
    }
}
