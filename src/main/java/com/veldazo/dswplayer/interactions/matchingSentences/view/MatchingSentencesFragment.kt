/*
 * Runs one matching-sentences interaction inside the lesson player. onViewCreated builds a
 * MatchingSentencesViewModel from the fragment arguments, fills the header, secondary and
 * auxiliary media views, builds the sentence adapter and then loads the learner's stored results,
 * which can mark the interaction complete. A tap on the check button spends one attempt and asks
 * the adapter to validate. The next button replaces the check button once the attempts run out,
 * the adapter reports a right answer, or the stored results say the interaction is complete.
 * Leaving by close, back or jump saves answers only while the next button is hidden, and
 * ActivityDuration timer calls bracket every save.
 */
package com.veldazo.dswplayer.interactions.matchingSentences.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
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
import com.veldazo.dswplayer.databinding.CheckAnswerButtonLayoutBinding
import com.veldazo.dswplayer.databinding.FragmentMatchingSentencesBinding
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.interactions.matchingSentences.adapter.MatchingSentencesAdapter
import com.veldazo.dswplayer.interactions.matchingSentences.model.MatchSentenceModel
import com.veldazo.dswplayer.interactions.matchingSentences.model.MatchSentencesCallback
import com.veldazo.dswplayer.interactions.matchingSentences.viewModel.MatchingSentencesViewModel
import com.veldazo.dswplayer.lesson.model.DSWActivity
import com.veldazo.dswplayer.lesson.model.DSWLessonModel
import com.veldazo.dswplayer.lesson.model.ReviewModel
import com.veldazo.dswplayer.lesson.view.MainActivityPlayer
import com.veldazo.dswplayer.lesson.viewModel.LessonViewModel

import org.json.JSONObject

/**
 * Acts as the callback target for the header views, the media views, its own view model and the
 * jump popup. The lessonViewModel is the lesson-level model that receives loading, error-overlay
 * and navigation requests.
 */
class MatchingSentencesFragment(private val lessonViewModel: LessonViewModel) :
    Fragment(),
    View.OnClickListener,
    HeaderView.Callbacks,
    TopHeaderView.Callbacks,
    SecondaryView.Callbacks,
    BaseGenericView.Callback,
    MatchingSentencesViewModel.Callback,
    PopUpInterface {


    /**
     * Created in onViewCreated; every later handler reads it, so none may run before that.
     */
    lateinit var viewModel: MatchingSentencesViewModel
    private lateinit var binding: FragmentMatchingSentencesBinding
    private lateinit var checkAnswerBinding: CheckAnswerButtonLayoutBinding
    /**
     * Assigned only in showPopup; saveAnswersCallBack dismisses it, so the popup must have been
     * shown first.
     */
    private lateinit var filterPopup: PopupWindow
    /**
     * Flips on each solution tap and chooses both the bulb icon and what the adapter shows.
     */
    private var solutionClickToggle: Boolean = false
    /**
     * Starts true and is set false by any showError. It becomes true again only after all three
     * media loads succeed, and onResume reloads media while it is false.
     */
    private var isCustomMediaLoaded: Boolean = true
    private lateinit var matchingSentencesAdapter: MatchingSentencesAdapter
    /**
     * Gates showErasePopUp. It is set after the first check tap, on a completed stored result, or
     * once the attempt count drops below its initial value.
     */
    private var eraseEnableBoolean: Boolean = false
    /**
     * When true, the review timer has already been closed, so a successful erase skips closing it
     * again.
     */
    private var eraseDurationBoolean: Boolean = false
    /**
     * Makes showNextButton act once, and decides whether leaving the interaction saves answers
     * first.
     */
    private var isNextButtonShowing = false
    /**
     * Ensures a double tap on next asks for the next interactions only once.
     */
    private var isNextButtonClicked = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = FragmentMatchingSentencesBinding.inflate(
            LayoutInflater.from(context),
            container,
            false
        )
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.unitHeaderView.setCallback(this)
        binding.unitHeaderView.setJumpToActivityText(lessonViewModel.activityPageText)
        binding.headerView.setCallback(this)
        binding.secondaryView.setCallback(this)

        // Binds the check-button views by id inside the fragment root, which holds the included
        // check-button layout.
        checkAnswerBinding = CheckAnswerButtonLayoutBinding.bind(view)
        // The view model needs its lesson and activity before onCreate runs, and every later step
        // reads from it, so this order must hold.
        viewModel = MatchingSentencesViewModel(
            this,
            requireArguments().getParcelable<DSWLessonModel>("lessonKey")
        )
        viewModel.dswActivity = requireArguments().getParcelable<DSWActivity>("activityKey")
        viewModel.onCreate()
        loadSecondaryContent()
        setAuxiliaryMedia()
        setAuxiliaryImageMedia()
        loadCustomView()
        // The adapter exists only when the list is non-null; the click, solution and save handlers
        // all use it.
        val matchingSentencesModel = viewModel.matchingSentencesList
        matchingSentencesModel?.let { loadMatchingSentencesView(it) }
        // Runs after the adapter is built, because a completed result sets a flag on the adapter.
        fetchUserAnswers()
        // Shows the starting attempt count and may enable the erase icon.
        setCheckAttemptCount()
        val checkAnswerTextView = checkAnswerBinding.checkButtonTextView
        checkAnswerTextView.setOnClickListener(this)
        binding.includeNextButtonLayout.solutionButton.setOnClickListener(this)
        binding.includeNextButtonLayout.nextButton.setOnClickListener(this)
    }

    /**
     * Secondary screens hide the secondary view; otherwise it is shown and filled with text and
     * media.
     */
    private fun loadSecondaryContent() {
        val screen = viewModel.isSecondaryScreens()
        if (screen) {
            binding.secondaryView.visibility = View.GONE
        } else {
            binding.secondaryView.showContent()
            setSecondaryContent()
        }
    }

    /**
     * A success without a "response" key is treated as stored answers and applied to the view. The
     * loading screen is cleared on both paths, and a failure offers a retry that calls this method
     * again.
     */
    fun fetchUserAnswers() {
        viewModel.getMatchingActivityResults(viewModel.dswActivity?.contentId.toString(),
            {
                if (!it.has("response")) {
                    userAnswerUpdatedView(it)
                }
                lessonViewModel.loadingScreen.postValue(false)
            },
            {
                lessonViewModel.loadingScreen.postValue(false)
                showError(it) { fetchUserAnswers() }
            }
        )
    }

    /**
     * A completed interaction locks the adapter, swaps in the next button, re-evaluates the
     * secondary content after the update, and enables erase. An unfinished one restarts the review
     * timer in review mode and refreshes the attempt count.
     */
    private fun userAnswerUpdatedView(response: JSONObject) {
        val interaction = viewModel.updateInteractions(response)
        if (interaction?.completed == true) {
            matchingSentencesAdapter.checkAnswerCompleted = true
            showNextButton()
            loadSecondaryContent()
            eraseEnableBoolean = true
            (binding.unitHeaderView.findViewById(R.id.erase_icon) as ImageView).setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.eraser_fill,
                    null
                )
            )
            eraseDurationBoolean = true
        } else {
            if (LessonFlow.isReviewMode) {
                ActivityDuration.startReviewInteractionTime()
            }
            setCheckAttemptCount()
        }
    }

    /**
     * Each update builds a new adapter instance from the list rather than changing the old one.
     */
    override fun updateUserAnswers(matchingSentencesList: ArrayList<MatchSentenceModel>) {
        loadMatchingSentencesView(matchingSentencesList)
    }

    override fun setPreviousDuration(duration: Int) {
        ActivityDuration.setPreviousActivityDuration(duration)
    }


    /**
     * Clearing isCustomMediaLoaded makes onResume retry media. The overlay stays until the
     * snackbar action clears it and runs the retry callback. The activity cast assumes a
     * MainActivityPlayer host.
     */
    fun showError(type: CustomSnackbar.Type, callback: () -> Unit) {
        isCustomMediaLoaded = false
        lessonViewModel.showErrorOverlay.postValue(true)
        val rootView =
            (activity as MainActivityPlayer).findViewById<ViewGroup>(R.id.activityContainer)
        val customSnackbar =
            CustomSnackbar.make(rootView, type) {
                lessonViewModel.showErrorOverlay.postValue(false)
                callback()
            }
        customSnackbar.show()
    }

    // Loads the secondary, auxiliary and auxiliary image media one after another
    private fun loadCustomView() {
        // Each load starts in the success callback of the previous one, so the media load in a
        // fixed order. Any network or API failure shows a snackbar whose retry restarts the whole
        // chain from the secondary media.
        binding.secondaryView.findViewById<BaseGenericView>(R.id.secondaryMedia).loadContent({
            binding.auxiliaryMedia.loadContent({
                binding.auxiliaryImageMedia.loadContent({
                    isCustomMediaLoaded = true
                }, { showError(CustomSnackbar.Type.INTERNET) { loadCustomView() } },
                    { showError(CustomSnackbar.Type.API) { loadCustomView() } })
            }, { showError(CustomSnackbar.Type.INTERNET) { loadCustomView() } },
                { showError(CustomSnackbar.Type.API) { loadCustomView() } })
        }, {
            showError(CustomSnackbar.Type.INTERNET) { loadCustomView() }
        }, { showError(CustomSnackbar.Type.API) { loadCustomView() } })
    }

    /**
     * The secondary media view reports to this fragment through BaseGenericView.Callback.
     */
    private fun setSecondaryContent() {
        binding.secondaryView.findViewById<BaseGenericView>(R.id.secondaryMedia).setFontSize(14f)
        binding.secondaryView.findViewById<BaseGenericView>(R.id.secondaryMedia).setCallback(this)
        binding.secondaryView.findViewById<BaseGenericView>(R.id.secondaryMedia).setData(
            viewModel.getSecondaryText(),
            viewModel.getSecondaryMedia(),
            viewModel.getSubType()
        )
    }

    private fun setAuxiliaryMedia() {
        binding.auxiliaryMedia.setFontSize(14f)
        binding.auxiliaryMedia.setCallback(this)
        // Empty text is passed, so this view carries only auxiliary media.
        binding.auxiliaryMedia.setData("", viewModel.getAuxiliaryMedia(), viewModel.getSubType())
    }

    private fun setAuxiliaryImageMedia() {
        binding.auxiliaryImageMedia.setFontSize(14f)
        binding.auxiliaryImageMedia.setCallback(this)
        binding.auxiliaryImageMedia.setData("", viewModel.getAuxiliaryImageMedia(), viewModel.getSubType())
    }

    /**
     * The three callbacks link adapter events to fragment state. A right answer records
     * rightAttempt and shows the next button. An answer change saves answers; if the server says
     * the activity index is already completed, a dialog leads on to the next interactions.
     * Otherwise the interaction timer restarts while the interaction is still open.
     */
    private fun loadMatchingSentencesView(matchingSentencesModel: ArrayList<MatchSentenceModel>) {

        matchingSentencesAdapter = MatchingSentencesAdapter(
            matchingSentencesModel,
            object : MatchSentencesCallback {
                override fun enableCheckAnswerButton(shouldEnable: Boolean) {
                    enableCheckAnswer(shouldEnable)
                }

                override fun enableNextButton() {
                    viewModel.rightAttempt = true
                    showNextButton()
                }

                override fun updateUserAnswers() {
                    saveUserAnswers {
                        // The completion string is the error body on that server error, so the
                        // check is a substring match on the server's message text.
                        if (it.toString().contains("The given activity index is already completed.")) {
                            HelperFunctions.showActionAlertDialog(requireContext()) {
                                lessonViewModel.loadNextInteractions()
                            }
                        }
                        if (!isNextButtonShowing){
                            if (LessonFlow.isReviewMode) {
                                ActivityDuration.startReviewInteractionTime()
                            } else {
                                ActivityDuration.startInteractionTime()
                            }
                        }
                    }
                }
            }

        )
        binding.matchingSentencesRecyclerView.adapter = matchingSentencesAdapter
        matchingSentencesAdapter.notifyDataSetChanged()
    }


    /**
     * Playback and the interaction timer pause together; onResume restarts both.
     */
    override fun onPause() {
        CurrentlyPlaying.onPause()
        ActivityDuration.closeInteractionTime()
        super.onPause()
    }

    override fun onResume() {
        // Retries media that failed while the fragment was visible.
        if (!isCustomMediaLoaded)
            loadCustomView()
        CurrentlyPlaying.onResume()
        ActivityDuration.startInteractionTime()
        super.onResume()
    }

    override fun onDestroyView() {
        CurrentlyPlaying.onDestroy()
        super.onDestroyView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * A media-level network error retries through CurrentlyPlaying.apiRetry once the snackbar
     * action is taken.
     */
    override fun internetError() {
        showError(CustomSnackbar.Type.INTERNET) { CurrentlyPlaying.apiRetry() }
    }

    /**
     * For the check button, the attempt is spent before validation, so validateAnswers gets true
     * on the last attempt. Example: count 1 → decremented to 0 → next button shown →
     * validateAnswers(true). With a count of 0, no attempt is spent and validateAnswers(true)
     * still runs.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            checkAnswerBinding.checkButtonTextView.id -> {
                eraseEnableBoolean = true
                binding.unitHeaderView.findViewById<ImageView>(R.id.erase_icon).setImageDrawable(
                    ResourcesCompat.getDrawable(resources, R.drawable.eraser_fill, null)
                )
                checkAnswerButtonClicked()
                if (LessonFlow.isReviewMode) {
                    ActivityDuration.startReviewInteractionTime()
                }
                matchingSentencesAdapter.validateAnswers(viewModel.checkAnswerAttemptCount == 0)
            }
            binding.includeNextButtonLayout.solutionButton.id -> {
                showSolution()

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
     * The second branch is the only other state, so each tap flips the toggle, swaps between the
     * filled and line bulb icons, and tells the adapter which state to show.
     */
    private fun showSolution() {
        if (!solutionClickToggle) {
            solutionClickToggle = true
            binding.includeNextButtonLayout.solutionButton.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_lightbulb_flash_fill,
                0,
                0,
                0
            )
        } else if (solutionClickToggle) {
            solutionClickToggle = false
            binding.includeNextButtonLayout.solutionButton.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_lightbulb_flash_line,
                0,
                0,
                0
            )
        }
        matchingSentencesAdapter.showSolution(solutionClickToggle)
    }

    /**
     * Reached from a completed stored result, a right answer or the last attempt. It runs once: it
     * closes and resets the review timer, then hides the check layout and shows the next layout.
     */
    fun showNextButton() {
        if (!isNextButtonShowing) {
            isNextButtonShowing = true
            eraseDurationBoolean = true
            ActivityDuration.closeReviewInteractionTime()
            ActivityDuration.resetReviewDuration()
            binding.includeNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE
            binding.includeCheckAnswerButton.checkButtonLayout.visibility = View.GONE
        }
    }

    /**
     * Only counts 1, 2 and 3 are decremented; 0 or any larger count leaves the counter untouched.
     * Example: 3 → 2 updates the label, while 1 → 0 ends the checks and shows the next button.
     */
    private fun checkAnswerButtonClicked() {
        val isCompleted = viewModel.checkAnswerAttemptCount
        if (isCompleted == 1 || isCompleted == 2 || isCompleted == 3) {
            decrementCheckAnswerAttempt()
            if (viewModel.checkAnswerAttemptCount == 0) {
                ActivityDuration.closeReviewInteractionTime()
                ActivityDuration.resetReviewDuration()
                eraseDurationBoolean = true
                showNextButton()
            } else {
                setCheckAttemptCount()
            }
        }
    }


    /**
     * Example: with an initial count of 3, a current count of 2 enables erase, while 3 does not.
     */
    private fun enableEraseIcon() {
        if (viewModel.initialAttemptCount > viewModel.checkAnswerAttemptCount) {
            eraseEnableBoolean = true
            binding.unitHeaderView.findViewById<ImageView>(R.id.erase_icon).setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.eraser_fill,
                    null
                )
            )
        }
    }

    /**
     * The label shows the remaining attempts, and the erase icon is rechecked each time.
     */
    private fun setCheckAttemptCount() {
        checkAnswerBinding.checkButtonCountTextView.text =
            viewModel.checkAnswerAttemptCount.toString()
        enableEraseIcon()
    }

    /**
     * Lowers the remaining attempt count by one and then rechecks the erase icon.
     */
    private fun decrementCheckAnswerAttempt() {
        viewModel.checkAnswerAttemptCount = viewModel.checkAnswerAttemptCount - 1
        enableEraseIcon()
    }

    /**
     * Stops the timer first, so the sent duration covers the time up to now. In review mode, a
     * review duration above 1 is added to the main duration before sending.
     */
    private fun saveUserAnswers(completion: (String) -> Unit) {
        ActivityDuration.closeInteractionTime()
        if (LessonFlow.isReviewMode && ActivityDuration.getReviewDuration() > 1) {
            ActivityDuration.setDuration(ActivityDuration.getDuration() + ActivityDuration.getReviewDuration())
        }
        saveUserAnswersAPI(completion)
    }

    /**
     * The review duration is reset here, after saveUserAnswers has folded it in. A retry calls
     * this method directly, so it is not added twice. On success the duration restarts at 1 with a
     * fresh timer. An "already completed" error is passed to completion like a result, and any
     * other error offers a retry with the same completion.
     */
    private fun saveUserAnswersAPI(completion: (String) -> Unit) {
        lessonViewModel.loadingScreen.postValue(true)
        ActivityDuration.resetReviewDuration()
        viewModel.saveUserAnswerToGlobalUserAnswer(
            matchingSentencesAdapter.saveUserAnswer(),
            ActivityDuration.getDuration(),
            {
                lessonViewModel.loadingScreen.postValue(false)
                completion(this.toString())
                ActivityDuration.setDuration(1)
                ActivityDuration.startInteractionTime()
            },
            { errorMsg, errorBodyMain ->
                lessonViewModel.loadingScreen.postValue(false)
                if (errorBodyMain.toString()
                        .contains("The given activity index is already completed.")
                ) {
                    completion(errorBodyMain.toString())
                } else {
                    showError(errorMsg) { saveUserAnswersAPI(completion) }
                }
            }
        )

    }

    /**
     * An unfinished interaction saves answers before the lesson closes; a finished one closes at
     * once.
     */
    override fun closeInteractions() {
        if (!isNextButtonShowing) {
            saveUserAnswers { lessonViewModel.closeInteractions() }
        } else {
            lessonViewModel.closeInteractions()
        }
    }

    override fun playCompleted() {

    }


    /**
     * A fresh popup is built on each call. It is shown below the page label, 90 pixels higher, and
     * taps outside dismiss it.
     */
    override fun showPopup(page: TextView) {
        filterPopup = showJumpToActivity()
        filterPopup.isOutsideTouchable = true
        filterPopup.isFocusable = true
        filterPopup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        filterPopup.showAsDropDown(page, 0, -90)
    }

    /**
     * Does nothing until erase is enabled. On Yes, a ReviewModel with the student and content ids
     * is sent. On success, the lesson resets the interaction at LessonFlow.activityIndex, and the
     * review timer is closed only if it is still open. On failure, the retry reopens this dialog.
     */
    override fun showErasePopUp(view: View) {
        if (eraseEnableBoolean) {
            val builder = AlertDialog.Builder(view.context)
            builder.setMessage("Do you want to try this activity again?")
                .setCancelable(false)
                .setPositiveButton("Yes") { _, _ ->
                    val reviewModel =
                        ReviewModel(LessonFlow.studentId, viewModel.dswActivity?.contentId.toString())
                    viewModel.getEraseResponse(reviewModel,
                        {
                            lessonViewModel.loadingScreen.postValue(false)
                            if (!eraseDurationBoolean) {
                                ActivityDuration.closeReviewInteractionTime()
                            }
                            lessonViewModel.reviewResetInteraction(LessonFlow.activityIndex)
                        }, { errorMsg, _ ->
                            showError(
                                errorMsg,
                            ) {
                                showErasePopUp(view)
                            }
                        }
                    )
                }
                .setNegativeButton("No") { dialog, _ ->
                    dialog.cancel()
                }
            val alert = builder.create()
            alert.show()
            // AlertDialog buttons exist only after show(), so the colors are set here.
            alert.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(ResourcesCompat.getColor(resources, R.color.colorAccent, null))
            alert.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ResourcesCompat.getColor(resources, R.color.colorAccent, null))
        }

    }

    /**
     * Forwards the expand state to the primary view.
     */
    override fun titleClicked(isExpanded: Boolean) {
        binding.primaryView.titleClicked(isExpanded)
    }

    /**
     * The list adapter gets this fragment as its PopUpInterface, so a choice comes back through
     * saveAnswersCallBack.
     */
    private fun showJumpToActivity(): PopupWindow {
        val inflater =
            activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupLayout = inflater.inflate(R.layout.popup_layout, null)
        val popupIdList = popupLayout.findViewById<RecyclerView>(R.id.pop_list)
        popupIdList.layoutManager = LinearLayoutManager(requireActivity())
        val popupWindow = PopupWindow(
            popupLayout,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        popupIdList.adapter = PopUpAdapter(popupIdList, requireActivity(), this)
        return popupWindow
    }

    /**
     * Showing restores the content, scrolls to the top, and shows whichever bottom bar matches
     * isNextButtonShowing. Hiding stops playback and hides the content and both bars.
     */
    override fun hideBaseView(show: Boolean) {
        if (show) {
            CurrentlyPlaying.onResume()
            binding.scrollView.scrollTo(0, 0)
            binding.interactionScrollView.visibility = View.VISIBLE
            if (isNextButtonShowing) {
                binding.includeNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE
            } else {
                binding.includeCheckAnswerButton.checkButtonLayout.visibility = View.VISIBLE
            }

        } else {
            CurrentlyPlaying.stopPlaying()
            binding.interactionScrollView.visibility = View.GONE
            binding.includeCheckAnswerButton.checkButtonLayout.visibility = View.GONE
            if (isNextButtonShowing) {
                binding.includeNextButtonLayout.nextButtonLayout.visibility = View.GONE
            }
        }
    }

    override fun setTitle(title: String) {
        binding.unitHeaderView.setTitle(title)
    }


    override fun setActivityTitle(title: String) {
        binding.headerView.setActivityTitle(title)
    }

    /**
     * The header and the primary view get the same resolved color.
     */
    override fun setStageColor(stage: String) {
        val stageColor = getStageColor(stage)
        binding.headerView.setStageHeader(stageColor)
        binding.headerView.setStageIcon(stage)
        binding.primaryView.setStageHeader(stageColor)
    }

    /**
     * The instruction and the title are each hidden when empty. When both are empty, the whole
     * primary view is hidden and the header is told there are no instructions.
     */
    override fun setInstruction(instruction: String) {
        val title = HelperFunctions.setHtml(viewModel.getInteractionTitle())
        val showView = instruction.isNotEmpty() || title.isNotEmpty()
        if (instruction.isNotEmpty()) {
            binding.primaryView.setInstruction(instruction)
        } else {
            binding.primaryView.findViewById<TextView>(R.id.instructions).visibility = View.GONE
        }
        if (title.isNotEmpty()) {
            binding.primaryView.setInteractionTitle(title)
        } else {
            binding.primaryView.findViewById<TextView>(R.id.interactionTitle).visibility = View.GONE
        }
        binding.headerView.isInstructionsEmpty(!showView)
        binding.primaryView.visibility = if (!showView) View.GONE else View.VISIBLE

    }

    /**
     * Any unknown stage falls back to the survival color; for example "advanced" gives
     * survivalStage.
     */
    private fun getStageColor(stage: String): Int {
        val color = when (stage) {
            "survival" -> R.color.survivalStage
            "threshold" -> R.color.thresholdStage
            "milestone" -> R.color.milestoneStage
            "upperWaystage" -> R.color.upperWayStage
            "waystage" -> R.color.wayStage
            "mastery" -> R.color.masteryStage
            else -> R.color.survivalStage
        }
        return ContextCompat.getColor(requireContext(), color)
    }

    /**
     * An unfinished interaction saves and then jumps. A finished one is marked completed and jumps
     * at once. The popup is dismissed right away, before any save returns.
     */
    override fun saveAnswersCallBack(position: Int) {
        if (!isNextButtonShowing) {
            saveUserAnswers { lessonViewModel.jumpToInteraction(position) }
        } else {
            lessonViewModel.setCurrentActivityCompleted()
            lessonViewModel.jumpToInteraction(position)
        }
        filterPopup.dismiss()
    }

    override fun enableCheckAnswer(isEnable: Boolean) {
        val textView = binding.includeCheckAnswerButton.checkButtonTextView
        // The click listener stays attached, but a faded button is disabled and ignores taps.
        textView.isEnabled = isEnable
        textView.alpha = if (isEnable) 1f else 0.5f
        // The count fades with the button, and the content description names the current state.
        binding.includeCheckAnswerButton.checkButtonCountTextView.alpha =
            if (!isEnable) 0.5f else 1f
        binding.includeCheckAnswerButton.checkButtonTextView.contentDescription =
            if (isEnable) "checkAnswer" else "checkAnswerFaded"
    }

    /**
     * Back handling reuses closeInteractions, so an unfinished interaction saves its answers
     * before closing.
     */
    fun onBackPressed() {
        closeInteractions()
    }

}
