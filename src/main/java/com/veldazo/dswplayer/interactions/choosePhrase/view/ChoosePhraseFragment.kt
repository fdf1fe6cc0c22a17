/*
 * Runs one choose-the-phrase exercise inside a lesson: it builds a ChoosePhraseViewModel from the
 * fragment arguments, hands the first interaction's contents to ChoosePhraseView, restores any
 * saved answers from the server, and drives the check, solution and next buttons. The flags
 * isNextButtonShowing, eraseEnableBoolean and eraseDurationBoolean record whether the exercise is
 * finished, whether the eraser may be used and whether review timing is already closed, and most
 * handlers read or set them. ActivityDuration timing is started and closed around lifecycle events
 * and around each save. Leaving the exercise goes through LessonViewModel, normally only after
 * saveUserAnswers has stored the answers.
 */
package com.veldazo.dswplayer.interactions.choosePhrase.view

import android.content.Context
import android.graphics.Color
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
import androidx.core.graphics.drawable.toDrawable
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
import com.veldazo.dswplayer.databinding.FragmentChoosePhraseBinding
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.interactions.choosePhrase.viewModel.ChoosePhraseViewModel
import com.veldazo.dswplayer.lesson.model.ReviewModel
import com.veldazo.dswplayer.lesson.view.MainActivityPlayer
import com.veldazo.dswplayer.lesson.viewModel.LessonViewModel

class ChoosePhraseFragment(val lessonViewModel: LessonViewModel) : Fragment(), View.OnClickListener, HeaderView.Callbacks, SecondaryView.Callbacks, BaseGenericView.Callback, ChoosePhraseViewModel.Callback,TopHeaderView.Callbacks,ChoosePhraseView.ChoosePhraseCallbacks,PopUpInterface {

    private val TAG: String = ChoosePhraseFragment::class.java.simpleName
    lateinit var viewModel: ChoosePhraseViewModel
    /**
     * Guards the next button so loadNextInteractions runs at most once for this fragment instance,
     * even on repeated taps.
     */
    private var isNextButtonClicked = false

    private lateinit var binding: FragmentChoosePhraseBinding
    /**
     * True once the exercise is finished (no attempts left, all answers correct, or restored as
     * completed); it decides which bottom bar is shown and whether leaving needs a save first.
     */
    private var isNextButtonShowing = false
    /**
     * Gates showErasePopUp; it becomes true after the first check, or when saved answers show the
     * activity completed, and nothing here sets it back to false.
     */
    private var eraseEnableBoolean = false
    /**
     * Assigned only in showPopup, so saveAnswersCallBack must run after a popup has been shown or
     * the lateinit access throws.
     */
    private lateinit var filterPopup: PopupWindow
    /**
     * Set when review timing has already been closed because the exercise finished, so the erase
     * flow does not close it a second time.
     */
    private var eraseDurationBoolean = false
    var callback: HeaderView.Callbacks? = null
    var secondary: SecondaryView.Callbacks? = null
    /**
     * Gives the top header a shadow only while content is scrolled: elevation 0 at scrollY 0, 7
     * for any other position.
     */
    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        if (binding.scrollView.scrollY == 0) {
            ViewCompat.setElevation(binding.topHeaderView, (0).toFloat())
        } else {
            ViewCompat.setElevation(
                binding.topHeaderView,
                7F
            )
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding is lateinit and set only here, so every other method that touches binding
        // needs onCreateView to have run first.
        binding = FragmentChoosePhraseBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.topHeaderView.setCallback(this)

        binding.topHeaderView.setJumpToActivityText(lessonViewModel.activityPageText)
        binding.headerView.setCallback(this)
        binding.seeMore.setCallback(this)

        // The view model must exist before any of the setup below, since each step reads it;
        // requireArguments throws if the fragment was created without arguments.
        viewModel = ChoosePhraseViewModel(
            this,
            requireArguments().getParcelable("lessonKey")
        )
        // dswActivity is set before onCreate so the view model can read it during its own setup.
        viewModel.dswActivity = requireArguments().getParcelable("activityKey")
        viewModel.onCreate()
        binding.choosePhraseView.setCallbackListeners(this)
        binding.choosePhraseView.choosePhraseViewModel = viewModel
        // Only the first interaction's contents are shown; if the activity, its interactions or
        // that first entry is missing, setData is skipped.
        viewModel.dswActivity?.interactions?.get(0)?.contents?.let {
            binding.choosePhraseView.setData(it)
        }

        // Asynchronous: saved answers arrive later and may switch the screen to its finished state
        // after the rest of this setup has run.
        fetchUserAnswers()

        setCheckAttemptCount()
        binding.checkAnswer.setOnClickListener(this)
        binding.Solution.setOnClickListener(this)
        loadSecondaryContent()
        setAuxiliaryMedia()
        setAuxiliaryImageMedia()
        setInstruction()
        loadCustomView()
        binding.next.setOnClickListener(this)
        // Also called again after saved answers are restored, so the example row is set up both
        // before and after the fetch.
        binding.choosePhraseView.isFirstItemAsExample(viewModel.getIsFirstItemAsExample())
        binding.scrollView.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
        binding.choosePhraseView.setSnackBarParentView(binding.rootContainer)
    }

    override fun onPause() {
        // Media is paused and interaction time is closed on pause, so time spent away from the
        // screen is not counted.
        CurrentlyPlaying.onPause()
        ActivityDuration.closeInteractionTime()
        super.onPause()
    }

    override fun onResume() {
        // Media is reloaded on every resume, so on first display loadCustomView runs twice: once
        // from onViewCreated and once here.
        loadCustomView()
        binding.choosePhraseView.refreshTheView()
        CurrentlyPlaying.onResume()
        CurrentlyPlaying.apiRetry()
        ActivityDuration.startInteractionTime()
        super.onResume()
    }

    override fun onDestroyView() {
        requireActivity().window.decorView.viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
        CurrentlyPlaying.onDestroy()
        super.onDestroyView()
    }

    private fun loadSecondaryContent() {
        // Secondary screens hide the see-more panel; otherwise the panel is shown and filled with
        // the secondary text and media.
        if (viewModel.isSecondaryScreens()) {
            binding.seeMore.visibility = View.GONE
        } else {
            binding.seeMore.showContent()
            setSecondaryContent()
        }
    }

    override fun onClick(view: View?) {
        view!!.let {
            when (it.id) {
                // Each check uses one attempt. Example: with 3 attempts, the first check leaves 2,
                // fills the eraser icon and shows "2"; the third check reaches 0, which reveals
                // answers and locks the exercise.
                binding.checkAnswer.id -> {
                    viewModel.attemptCount -= 1
                    eraseEnableBoolean = true
                    binding.topHeaderView.findViewById<ImageView>(R.id.erase_icon)
                        .setImageDrawable(
                            ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.eraser_fill,
                                null
                            )
                        )
                    setCheckAttemptCount()
                    if (LessonFlow.isReviewMode) ActivityDuration.startReviewInteractionTime()
                    // The argument is true only on the last attempt, so the view treats that
                    // validation as the final one.
                    binding.choosePhraseView.validateAnswers(viewModel.attemptCount == 0)
                    if (viewModel.attemptCount != 0) {
                        // With attempts left, the view checks whether everything is already
                        // correct; isAllAnswersCorrect below handles a true result the same way as
                        // running out of attempts.
                        binding.choosePhraseView.checkAllAnswersCorrect()
                    } else {
                        viewModel.attemptCount = 0
                        ActivityDuration.closeReviewInteractionTime()
                        ActivityDuration.resetReviewDuration()
                        eraseDurationBoolean = true
                        isNextButtonShowing = true
                        binding.choosePhraseView.disableAllAnswerButtons()
                        binding.nextButtonLayout.visibility = View.VISIBLE
                        binding.checkAnswerLayout.visibility = View.GONE
                    }
                    // Answers are saved after every check; if the server reports the activity
                    // index already completed, the user is shown a dialog that resets the answers
                    // and moves on to the next interactions.
                    saveUserAnswers {
                        if ("$it".contains("The given activity index is already completed.")) {
                            HelperFunctions.showActionAlertDialog(requireContext()) {
                                viewModel.resetUserAnswers()
                                lessonViewModel.loadNextInteractions()
                            }
                        }
                        // Timing restarts only while the exercise is still open; a finished
                        // exercise keeps its interaction time closed.
                        if (!isNextButtonShowing) {
                            if (LessonFlow.isReviewMode) ActivityDuration.startReviewInteractionTime() else ActivityDuration.startInteractionTime()
                        }

                    }
                }
                binding.Solution.id -> {
                    // getSolutions toggles the solution display, and the bulb icon is then set
                    // from showSolution: filled while solutions are shown, outline otherwise.
                    binding.choosePhraseView.getSolutions()
                    if(binding.choosePhraseView.showSolution){
                        binding.Solution.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lightbulb_flash_fill,0,0,0)
                    }else{
                        binding.Solution.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lightbulb_flash_line,0,0,0)
                    }
                }
                binding.next.id -> {
                    if (!isNextButtonClicked) {
                        isNextButtonClicked = true
                        viewModel.resetUserAnswers()
                        lessonViewModel.loadNextInteractions()
                    }

                }

            }
        }
    }


    override fun closeInteractions() {
        // An unfinished exercise is saved before closing so the latest answers are kept; a
        // finished one was already saved by its last check and closes at once.
        if (!isNextButtonShowing) {
            saveUserAnswers {
                viewModel.resetUserAnswers()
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
        filterPopup.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
        // The popup opens under the page label, shifted up by 90 pixels; the outside-touchable and
        // focusable settings together with a background drawable let a tap outside close it.
        filterPopup.showAsDropDown(page,0,-90,)
    }

    override fun showErasePopUp(view:View) {
// Does nothing until an answer has been checked or the saved answers show the activity completed.
if (eraseEnableBoolean){
    val builder = AlertDialog.Builder(view.context)
    builder.setMessage("Do you want to try this activity again?")
        .setCancelable(false)
        .setPositiveButton("Yes") { _, _ ->
            val modelData = ReviewModel(
                LessonFlow.studentId,
                viewModel.dswActivity?.contentId.toString()
            )
            // On success the loading screen is hidden, the lesson resets this interaction and the
            // local answers are cleared; on failure a snackbar offers a retry, which reopens this
            // same dialog.
            viewModel.getEraseResponse(modelData, {
                lessonViewModel.loadingScreen.postValue(false)
                // Review time is closed here only if finishing the exercise has not already closed
                // it.
                if (!eraseDurationBoolean) ActivityDuration.closeReviewInteractionTime()
                lessonViewModel.reviewResetInteraction(LessonFlow.activityIndex)
                viewModel.resetUserAnswers()
            }, { errorMsg, _ ->
                showError(errorMsg) {
                    showErasePopUp(view)
                }
            })
        }
        .setNegativeButton("No") { dialog, _ ->
            dialog.cancel()
        }

    // AlertDialog buttons can only be fetched once the dialog has been shown, so the colors are
    // set after show().
    val alert = builder.create()
    alert.show()
    alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
        ResourcesCompat.getColor(
            resources,
            R.color.colorAccent,
            null
        )
    )

    alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
        ResourcesCompat.getColor(
            resources,
            R.color.colorAccent,
            null
        )
    )
}


    }

    private fun showJumpToActivity():PopupWindow {
        val layoutInflater: LayoutInflater = activity?.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.popup_layout, null)
        val list = view.findViewById<RecyclerView>(R.id.pop_list)
        list.layoutManager = LinearLayoutManager(requireActivity())

        // The adapter gets this fragment as its PopUpInterface, so row taps come back to this
        // class.
        list.adapter = PopUpAdapter(list,requireActivity(),this)

        return PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun hideBaseView(show: Boolean) {
        // Playback is paused first in both branches; showing then resumes it, while hiding stops
        // it.
        CurrentlyPlaying.pausePlaying()
        if (show) {
            binding.nestedScroll.visibility = View.VISIBLE
            binding.scrollView.scrollTo(0, 0)
            CurrentlyPlaying.onResume()
            // On return, only the bar that matches the exercise state comes back: next when
            // finished, check otherwise.
            if (isNextButtonShowing) {
                binding.nextButtonLayout.visibility = View.VISIBLE
            } else {
                binding.checkAnswerLayout.visibility = View.VISIBLE
            }
        } else {
            binding.nestedScroll.visibility = View.GONE
            binding.checkAnswerLayout.visibility = View.GONE
            CurrentlyPlaying.stopPlaying()
            if (isNextButtonShowing) {
                binding.nextButtonLayout.visibility = View.GONE
            }
        }
    }

    override fun titleClicked(isExpanded: Boolean) {
        binding.primaryView.titleClicked(isExpanded)
    }

    override fun playCompleted() {
        Log.i(TAG, "play completed")
    }

    override fun internetError() {
        showError(CustomSnackbar.Type.INTERNET) {
            CurrentlyPlaying.apiRetry()
        }
    }

    /**
     * Posts the error overlay and shows a snackbar on the host activity's container; its action
     * clears the overlay and then runs the retry callback. The cast needs the host to be
     * MainActivityPlayer.
     */
    fun showError(type: CustomSnackbar.Type, callback: () -> Unit) {
        lessonViewModel.showErrorOverlay.postValue(true)
        val rootView = (activity as MainActivityPlayer).findViewById<View>(R.id.activityContainer)
        CustomSnackbar.make(rootView as ViewGroup, type) {
            lessonViewModel.showErrorOverlay.postValue(false)
            callback()
        }.show()
    }

    override fun setTitle(title: String) {
        binding.topHeaderView.setTitle(title)
    }

    override fun setActivityTitle(title: String) {
        binding.headerView.setActivityTitle(title)
    }

    /**
     * One stage name sets the header color, the header icon and the primary view's header color
     * together.
     */
    override fun setStageColor(stage: String) {
        val color = getStageColor(stage)
        binding.headerView.setStageHeader(color)
        binding.headerView.setStageIcon(stage)
        binding.primaryView.setStageHeader(color)
    }

    override fun setPreviousDuration(duration: Int) {
        ActivityDuration.setPreviousActivityDuration(duration)
    }
    private fun setInstruction() {
        val interactionTitle = HelperFunctions.setHtml(viewModel.interactionTitle)
        val instruction = HelperFunctions.setHtml(viewModel.instruction)

        // Each field is hidden on its own when empty; the whole primary view is hidden only when
        // both the instruction and the interaction title are empty.
        val isInstructionsPresent = instruction.isNotEmpty() || interactionTitle.isNotEmpty()

        if(instruction.isNotEmpty()){
            binding.primaryView.setInstruction(instruction)
        }else{
            val htmlVw = binding.primaryView.findViewById<TextView>(R.id.instructions)
            htmlVw.visibility = View.GONE
        }
        if(interactionTitle.isNotEmpty()){
            binding.primaryView.setInteractionTitle(interactionTitle)
        }else{
            val htmlVw = binding.primaryView.findViewById<TextView>(R.id.interactionTitle)
            htmlVw.visibility = View.GONE
        }


        binding.headerView.isInstructionsEmpty(!isInstructionsPresent)
        binding.primaryView.visibility = if (!isInstructionsPresent) View.GONE else View.VISIBLE
    }

    private fun getStageColor(stage: String): Int {
        // Matching is exact and case-sensitive; an unknown name such as "Waystage" falls back to
        // the survival color.
        return when (stage) {
            "survival" -> ContextCompat.getColor(
                requireContext(),
                R.color.survivalStage
            )
            "threshold" -> ContextCompat.getColor(
                requireContext(),
                R.color.thresholdStage
            )
            "milestone" -> ContextCompat.getColor(
                requireContext(),
                R.color.milestoneStage
            )
            "upperWaystage" -> ContextCompat.getColor(
                requireContext(),
                R.color.upperWayStage
            )
            "waystage" -> ContextCompat.getColor(requireContext(), R.color.wayStage)
            "mastery" -> ContextCompat.getColor(
                requireContext(),
                R.color.masteryStage
            )
            else -> ContextCompat.getColor(requireContext(), R.color.survivalStage)
        }
    }

    /**
     * The auxiliary media starts loading only after the secondary media completes, while the
     * auxiliary image loads at the same time on its own. Any internet or sync error shows a
     * snackbar whose retry runs this whole method again, reloading all three.
     */
    fun loadCustomView() {
        val customMedia =
            binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia)
        customMedia.loadContent(
            completion = {
                binding.auxiliaryMedia.loadContent(
                    completion = {
                    },
                    internetError = {
                        showError(CustomSnackbar.Type.INTERNET) {
                            loadCustomView()
                        }
                    },
                    syncError = {
                        showError(CustomSnackbar.Type.API) {
                            loadCustomView()
                        }
                    }
                )
            },
            internetError = {
                showError(CustomSnackbar.Type.INTERNET) {
                    loadCustomView()
                }
            },
            syncError = {
                showError(CustomSnackbar.Type.API) {
                    loadCustomView()
                }
            }
        )
        binding.auxiliaryImageMedia.loadContent(
            completion = {

            },
            internetError = {
                showError(CustomSnackbar.Type.INTERNET) {
                    loadCustomView()
                }
            },
            syncError = {
                showError(CustomSnackbar.Type.API) {
                    loadCustomView()
                }
            }
        )
    }

    private fun setSecondaryContent() {
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).setFontSize(
            14F
        )
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).setCallback(this)
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).setRetryCount(-1)
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).setData(
            viewModel.secondaryText,
            viewModel.secondaryMedia, viewModel.subType
        )
    }

    private fun setAuxiliaryMedia() {
        // The view is hidden only for a non-null empty list; a null list still shows the view and
        // passes null to setData.
        if (viewModel.auxiliaryMedia != null && viewModel.auxiliaryMedia!!.isEmpty()) {
            binding.auxiliaryMedia.visibility = View.GONE
        } else {
            binding.auxiliaryMedia.visibility = View.VISIBLE
            binding.auxiliaryMedia.setFontSize(14F)
            binding.auxiliaryMedia.setCallback(this)
            binding.auxiliaryMedia.setRetryCount(-1)
            binding.auxiliaryMedia.setData(
                "",
                viewModel.auxiliaryMedia,
                viewModel.subType
            )
        }
    }

    private fun setAuxiliaryImageMedia() {
        binding.auxiliaryImageMedia.setFontSize(14F)
        binding.auxiliaryImageMedia.setCallback(this)
        binding.auxiliaryImageMedia.setRetryCount(-1)
        binding.auxiliaryImageMedia.setData(
            "",
            viewModel.auxiliaryImageMedia,
            viewModel.subType
        )
    }

    override fun enableButton() {
        // Restores full opacity and the content description on the check button.
        binding.checkAnswer.setContentDescription("checkAnswer")
        binding.checkAnswer.alpha = 1F
    }

    override fun isAllAnswersCorrect(value: Boolean) {
        // Mirrors the zero-attempts branch of onClick, and also records a right attempt in the
        // view model; a false value changes nothing.
        if (value) {
            ActivityDuration.closeReviewInteractionTime()
            ActivityDuration.resetReviewDuration()
            eraseDurationBoolean = true
            viewModel.attemptCount = 0
            viewModel.rightAttempt = true
            isNextButtonShowing = true
            binding.choosePhraseView.disableAllAnswerButtons()
            binding.nextButtonLayout.visibility = View.VISIBLE
            binding.checkAnswerLayout.visibility = View.GONE
        }
    }

    override fun reloadCustomMedia() {
        // The error overlay is cleared before reloading, so it does not stay on screen if the
        // reload succeeds.
        lessonViewModel.showErrorOverlay.postValue(false)
        loadCustomView()
    }

    override fun saveAnswersCallBack(pos: Int) {
        // Before jumping elsewhere, an unfinished exercise is saved and reset; a finished one is
        // marked completed in the lesson without another save.
        if (!isNextButtonShowing) {
            saveUserAnswers {
                viewModel.resetUserAnswers()
                lessonViewModel.jumpToInteraction(pos)
            }
        } else {
            lessonViewModel.setCurrentActivityCompleted()
            lessonViewModel.jumpToInteraction(pos)
        }
        filterPopup.dismiss()
    }

    /*
    * Used to set the previously saved user answers.
    * They are fetched by the contentId of this activity.
    */
    fun fetchUserAnswers() {
        // A JSON reply that has a "response" key is not treated as saved answers, and the screen
        // keeps its fresh state; in every case the loading screen is hidden afterwards.
        viewModel.getChoosePhraseActivityResults(viewModel.dswActivity?.contentId.toString(),
            {response->
                if (!response.has("response")){
                    val interaction = viewModel.updateUserAnswers(response)
                    val isActivityCompleted = interaction?.completed == true

                    // A completed activity is restored in its finished state: eraser enabled,
                    // answers locked and the next bar shown in place of the check bar.
                    if (isActivityCompleted) {
                        eraseEnableBoolean = true
                        eraseDurationBoolean = true
                        binding.topHeaderView.findViewById<ImageView>(R.id.erase_icon)
                            .setImageDrawable(
                                ResourcesCompat.getDrawable(
                                    resources,
                                    R.drawable.eraser_fill,
                                    null
                                )
                            )
                        isNextButtonShowing = true
                        binding.choosePhraseView.disableAllAnswerButtons()
                        binding.checkAnswerLayout.visibility = View.GONE
                        binding.nextButtonLayout.visibility = View.VISIBLE
                        loadSecondaryContent()
                    } else {
                        // An unfinished activity shows its remaining attempts and, in review mode,
                        // starts review timing.
                        setCheckAttemptCount()
                        if (LessonFlow.isReviewMode) ActivityDuration.startReviewInteractionTime()
                    }
                    // Saved answers are applied to the view only after the fragment flags are set,
                    // so the view sees the right completed state.
                    binding.choosePhraseView.fetchUserAnswers(isActivityCompleted)
                    binding.choosePhraseView.isFirstItemAsExample(viewModel.getIsFirstItemAsExample())
                    binding.choosePhraseView.validateCheckButton()
                }
                lessonViewModel.loadingScreen.postValue(false)

            },{
                lessonViewModel.loadingScreen.postValue(false)
                // On failure the loading screen is hidden and the snackbar retry runs the whole
                // fetch again.
                showError(it) {
                    fetchUserAnswers()
                }
            })
    }

    /*
   * Shows the remaining check attempts and enables the eraser
   * once at least one attempt has been used.
   */
    private fun setCheckAttemptCount() {
        // Example: initial 3 and current 3 leaves the eraser as it is; current 2 fills the eraser
        // icon. The count label is refreshed in either case.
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
        binding.countNumber.text = viewModel.attemptCount.toString()
    }

    /**
     *User Answers
     *  user answers are saved to the global user answers
     */
    fun saveUserAnswers(completion:(String)->Unit) {
        // Closing interaction time first means ActivityDuration.duration includes the time up to
        // this save.
        ActivityDuration.closeInteractionTime()
        saveUserAnswersAPI(completion)
    }

    /**
     * Saving the user answers through the API call
     */
    private fun saveUserAnswersAPI(completion: (String) -> Unit) {
        lessonViewModel.loadingScreen.postValue(true)
        // In review mode, review time above 1 is added to the main duration; review time is then
        // always reset so it is not counted again on the next save.
        if (LessonFlow.isReviewMode && ActivityDuration.reviewDuration > 1) ActivityDuration.duration =
            ActivityDuration.duration + ActivityDuration.reviewDuration
        ActivityDuration.resetReviewDuration()
        viewModel.saveUserAnswerToGlobalUserAnswer(ActivityDuration.duration,{
            lessonViewModel.loadingScreen.postValue(false)
            completion("$this")
            // After a successful save the duration restarts from 1 and a new timing period begins,
            // so each save reports only the time since the previous one.
            ActivityDuration.duration = 1
            ActivityDuration.startInteractionTime()
        },{errorMsg,msg->
            lessonViewModel.loadingScreen.postValue(false)
            // The already-completed error is passed to the completion like a success so the caller
            // can handle it; other errors show a snackbar whose retry runs saveUserAnswers again,
            // closing time once more.
            if ("${msg}".contains("The given activity index is already completed.")) {
                completion("$msg")
            } else {
                errorMsg.let { type ->
                    showError(type) {
                        saveUserAnswers(completion)
                    }
                }
            }
        })
    }

    /*
      * Called when the user navigates back
      */
    fun onBackPressed() {
        // The answer is stored in the view model first, then closeInteractions decides whether a
        // server save is still needed.
        viewModel.saveUserAnswer()
        closeInteractions()
    }
}
