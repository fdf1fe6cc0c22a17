/*
 * Runs one sentence-ordering interaction. It builds an OrderingViewModel from the lesson and
 * activity parcelables in its arguments, passes questions and answers to the ordering recycler
 * view, and registers itself as the callback for the header, secondary, media and recycler views.
 * The check button counts down from viewModel.retryCount; each press checks the answers and saves
 * them through the view model. When the count reaches zero, or isAllAnswersCorrect reports true,
 * the next-button layout replaces the check button. Timing lives in the shared ActivityDuration
 * object, which is opened and closed around checks, saves, pause and resume. Closing, jumping to
 * another activity and going back all save first, unless the next button is already showing.
 */
package com.veldazo.dswplayer.interactions.orderingSentences.view.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.veldazo.dswplayer.databinding.FragmentOrderingSentencesBinding
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.interactions.orderingSentences.view.customView.OrderingSentencesItemView
import com.veldazo.dswplayer.interactions.orderingSentences.viewModel.OrderingViewModel
import com.veldazo.dswplayer.lesson.model.DSWActivity
import com.veldazo.dswplayer.lesson.model.DSWLessonModel
import com.veldazo.dswplayer.lesson.model.DSWQuestion
import com.veldazo.dswplayer.lesson.model.ReviewModel
import com.veldazo.dswplayer.lesson.view.MainActivityPlayer
import com.veldazo.dswplayer.lesson.viewModel.LessonViewModel

/**
 * The fragment implements the callback interfaces of its child views and of OrderingViewModel, so
 * they all report back here. lessonViewModel is the lesson-level model used for the loading
 * screen, the error overlay and navigation between interactions.
 */
class OrderingSentencesFragment (private val lessonViewModel: LessonViewModel) :
    Fragment(), HeaderView.Callbacks, SecondaryView.Callbacks,
    TopHeaderView.Callbacks, BaseGenericView.Callback, OrderingSentencesItemView.OrderingCallBacks, OrderingViewModel.Callback,
    PopUpInterface {
    lateinit var viewModel: OrderingViewModel
    private lateinit var binding: FragmentOrderingSentencesBinding
    /**
     * Set to true once attempts run out or all answers are right. After that, leaving the activity
     * skips the save, and hideBaseView restores the next button instead of the check button.
     */
    internal var isNextButtonShowing = false
    /**
     * Remaining checks. It starts from viewModel.retryCount, drops by one per check press, is
     * overwritten from viewModel.attemptCount in setCheckAttemptCount, and is sent with every
     * save.
     */
    private var numberOfAttempts: Int = 0
    /**
     * Becomes true once the review timer has been closed on completion, so the erase success path
     * does not close it a second time.
     */
    internal var eraseDurationBoolean: Boolean = false
    /**
     * Assigned only in showPopup; saveAnswersCallBack dismisses it, so showPopup must have run
     * before that callback arrives.
     */
    private lateinit var filterPopup: PopupWindow
    var secondary: SecondaryView.Callbacks? = null
    var callback: HeaderView.Callbacks? = null
    /**
     * Keeps loadNextInteractions from being called more than once from the next button of this
     * fragment instance.
     */
    private var isNextButtonClicked = false
    /**
     * Turned on by enableEraseIcon; showErasePopUp does nothing while it is false.
     */
    private var eraseEnableBoolean: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View {
        super.onCreateView(inflater, container, bundle)
        binding = FragmentOrderingSentencesBinding.inflate(LayoutInflater.from(context))
        return binding.rootContainer
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        binding.unitHeaderView.setCallback(this)
        binding.unitHeaderView.setJumpToActivityText(lessonViewModel.activityPageText)
        binding.headerView.setCallback(this)
        binding.seeMore.setCallback(this)
        // dswActivity is assigned before onCreate runs, and the recycler view receives the view
        // model before loadActivityData passes it the data.
        viewModel = OrderingViewModel(this, requireArguments().getParcelable<DSWLessonModel>("lessonKey"))
        viewModel.dswActivity = requireArguments().getParcelable<DSWActivity>("activityKey")
        viewModel.onCreate()
        binding.orderingRecyclerView.orderingSentencedViewModel = viewModel
        loadActivityData()
        binding.orderingRecyclerView.setCallbackListeners(this)
        loadSecondaryScreen()
        setAuxiliaryMedia()
        setAuxiliaryImageMedia()
        setInstruction()
        loadCustomView()
        // Read after viewModel.onCreate, so the counter shows the retry count the view model holds
        // at that point.
        numberOfAttempts = viewModel.retryCount

        binding.inclCheckAnswerButton.checkButtonCountTextView.text = numberOfAttempts.toString()

        // Example with retryCount 3: the first press leaves 2 and checks; the third press leaves
        // 0, marks lastAttempt, checks once more and swaps in the next button. If
        // initialRetryCount equals the starting count, the erase icon turns on at the first press.
        binding.inclCheckAnswerButton.checkButtonTextView.setOnClickListener {
            numberOfAttempts--
            if (viewModel.initialRetryCount  > numberOfAttempts)
                enableEraseIcon(true)
            if (LessonFlow.isReviewMode) {
                ActivityDuration.startReviewInteractionTime()
            }
            binding.inclCheckAnswerButton.checkButtonCountTextView.text = numberOfAttempts.toString()
            // Tells the recycler view whether this check is the final one before
            // checkAllAnswersCorrect runs.
            binding.orderingRecyclerView.lastAttempt = numberOfAttempts == 0
            if (numberOfAttempts != 0)
                binding.orderingRecyclerView.checkAllAnswersCorrect()
            else {
                // Final attempt: the review timer is closed and reset here, eraseDurationBoolean
                // records that, and only the next button stays visible.
                numberOfAttempts = 0
                isNextButtonShowing = true
                binding.orderingRecyclerView.checkAllAnswersCorrect()
                ActivityDuration.closeReviewInteractionTime()
                ActivityDuration.resetReviewDuration()
                eraseDurationBoolean =true
                binding.inclNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE
                binding.inclCheckAnswerButton.checkButtonTextView.visibility = View.GONE
                binding.inclCheckAnswerButton.checkButtonCountTextView.visibility = View.GONE
            }
            // The save runs after every check. A result containing the already-completed message
            // opens an action dialog that moves to the next interactions, and the interaction
            // timer restarts only while more checks remain.
            saveUserAnswers {
                if (it.contains("The given activity index is already completed."))
                    HelperFunctions.showActionAlertDialog(requireContext()) {
                        lessonViewModel.loadNextInteractions()
                    }
                if (!isNextButtonShowing) {
                    if (LessonFlow.isReviewMode)
                        ActivityDuration.startReviewInteractionTime()
                    else
                        ActivityDuration.startInteractionTime()
                }
            }
        }

        binding.inclNextButtonLayout.solutionButton.setOnClickListener {
            // getSolutions changes showSolution, and the bulb icon is then picked from the new
            // state: filled when solutions show, outline when hidden.
            binding.orderingRecyclerView.getSolutions()
            if (binding.orderingRecyclerView.showSolution) {
                binding.inclNextButtonLayout.solutionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lightbulb_flash_fill, 0, 0, 0)
            } else {
                binding.inclNextButtonLayout.solutionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lightbulb_flash_line, 0, 0, 0)
            }
        }

        binding.inclNextButtonLayout.nextButton.setOnClickListener {
            if (!isNextButtonClicked)
            {
                isNextButtonClicked= true
            lessonViewModel.loadNextInteractions()}
        }
    }

    /**
     * Only switches the erase state on; passing false changes nothing, and nothing in this class
     * switches it back off.
     */
    override fun enableEraseIcon(enableErase: Boolean) {
        if (enableErase) {
            eraseEnableBoolean = true
            (binding.unitHeaderView.findViewById(R.id.erase_icon) as ImageView).setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.eraser_fill,
                    null
                )
            )
        }
    }


    private fun loadSecondaryScreen() {
        // When isSecondaryScreens is true the see-more view is hidden; otherwise it is shown and
        // filled by setSecondaryContent.
        val secondaryScreens = viewModel.isSecondaryScreens()
        if (secondaryScreens) {
            binding.seeMore.visibility = View.GONE
        } else {
            binding.seeMore.showContent()
            setSecondaryContent()
        }
    }

    internal fun loadActivityData() {
        // The trailing lambda receives an error type: it hides the loader and shows a snackbar
        // whose action calls loadActivityData again.
        binding.orderingRecyclerView.setData(
            viewModel.getQuestions() as ArrayList<DSWQuestion>,
            viewModel.getAnswers()
        ) {
            lessonViewModel.loadingScreen.postValue(false)
            showError(it) {
                loadActivityData()
            }
        }
    }

    // Saves the user answers through the API.

    private fun saveUserAnswers(completion: (String) -> Unit) {
        // Closes the running interaction timer. In review mode a reviewDuration above 1 is added
        // to duration before the save sends it.
        ActivityDuration.closeInteractionTime()
        if (LessonFlow.isReviewMode && ActivityDuration.reviewDuration > 1)
            ActivityDuration.duration += ActivityDuration.reviewDuration
        saveUserAnswersAPI(completion)
    }

    ///  API - save USER ANSWER
    internal fun saveUserAnswersAPI(completion: (String) -> Unit) {
        // The loader is shown until either outcome, and the review duration is reset before the
        // save reads ActivityDuration.duration.
        lessonViewModel.loadingScreen.postValue(true)
        ActivityDuration.resetReviewDuration()
        viewModel.saveUserAnswerToGlobalUserAnswer(
            numberOfAttempts,
            ActivityDuration.duration,
            binding.orderingRecyclerView.orderingSentenceAnswerMaster,
            {
                lessonViewModel.loadingScreen.postValue(false)
                // On success completion receives this fragment's toString(), so only the error
                // path can pass the already-completed message to callers. Duration is then set
                // back to 1 and the timer restarts.
                completion(toString())
                ActivityDuration.duration = 1
                ActivityDuration.startInteractionTime()
            },
            error = { error, message ->
                lessonViewModel.loadingScreen.postValue(false)
                if (message.toString().contains("The given activity index is already completed."))
                    completion(message.toString())
                else
                    showError(error) {
                        // A retry re-sends through this method with the same completion, so the
                        // duration bookkeeping in saveUserAnswers is not repeated.
                        saveUserAnswersAPI(completion)
                    }
            }
        )
    }

    override fun removeInteractionLoader() {
        lessonViewModel.loadingScreen.postValue(false)
    }

    /**
     * Takes the attempt count from the view model instead of the local countdown, and turns the
     * erase icon on under the same rule as a check press.
     */
    override fun setCheckAttemptCount() {
        if (LessonFlow.isReviewMode) {
            ActivityDuration.startReviewInteractionTime()
        }
        numberOfAttempts = viewModel.attemptCount
        if (viewModel.initialRetryCount  > numberOfAttempts)
            enableEraseIcon(true)
        binding.inclCheckAnswerButton.checkButtonCountTextView.text =
            viewModel.attemptCount.toString()
    }

    /**
     * Media is paused and the interaction timer closed, so time spent in the background is not
     * counted.
     */
    override fun onPause() {
        CurrentlyPlaying.onPause()
        ActivityDuration.closeInteractionTime()
        super.onPause()
    }

    /**
     * Media content is reloaded and the timer restarted on every resume, including the first one
     * after onViewCreated.
     */
    override fun onResume() {
        loadCustomView()
        CurrentlyPlaying.onResume()
        CurrentlyPlaying.apiRetry()
        ActivityDuration.startInteractionTime()
        super.onResume()
    }

    override fun onDestroyView() {
        CurrentlyPlaying.onDestroy()
        super.onDestroyView()
    }

    private fun setInstruction() {
        val title = HelperFunctions.setHtml(viewModel.getInteractionTitle())
        val instruction = HelperFunctions.setHtml(viewModel.getInstruction())

        // The flag is true when either text has content. Example: title "A" with an empty
        // instruction keeps primaryView visible and hides only the instructions TextView. Both are
        // hidden only when title and instruction are both empty.
        val isInstructionsEmpty = instruction.isNotEmpty() || title.isNotEmpty()

        if (instruction.isNotEmpty()) {
            binding.primaryView.setInstruction(instruction)
        } else binding.primaryView.findViewById<TextView>(R.id.instructions).visibility = View.GONE

        if (title.isNotEmpty()) {
            binding.primaryView.setInteractionTitle(title)
        } else binding.primaryView.findViewById<TextView>(R.id.interactionTitle).visibility =
            View.GONE
        binding.headerView.isInstructionsEmpty(!isInstructionsEmpty)
        binding.primaryView.visibility = if (!isInstructionsEmpty) View.GONE else View.VISIBLE
    }

    override fun titleClicked(isExpanded: Boolean) {
        binding.primaryView.titleClicked(isExpanded)
    }

    /**
     * A new PopupWindow is built on each call and shown 90 pixels above the drop-down position
     * under the page view.
     */
    override fun showPopup(page: TextView) {
        filterPopup = showJumpToActivity()
        filterPopup.isOutsideTouchable = true
        filterPopup.isFocusable = true
        filterPopup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        filterPopup.showAsDropDown(page, 0, -90)
    }

    /**
     * On Yes, getEraseResponse is sent with the student id and the activity's content id. Success
     * hides the loader, closes the review timer unless completion already closed it, and resets
     * the interaction at the current activity index. An error retries by reopening this dialog.
     */
    override fun showErasePopUp(view:View) {
        if (eraseEnableBoolean) {
            val alertDialogBuilder = AlertDialog.Builder(view.context)
            alertDialogBuilder
                .setMessage(("Do you want to try this activity again?"))
                .setCancelable(false)
                .setPositiveButton("Yes") { _, _ ->
                    viewModel.getEraseResponse(
                        ReviewModel(
                            LessonFlow.studentId,
                            viewModel.dswActivity?.contentId.toString()
                        ),
                        {
                            lessonViewModel.loadingScreen.postValue(false)
                            if (!eraseDurationBoolean)
                                ActivityDuration.closeReviewInteractionTime()

                            lessonViewModel.reviewResetInteraction(LessonFlow.activityIndex)
                        },
                        error = { error, _ ->
                            showError(error) {
                                showErasePopUp(view)
                            }
                        }
                    )

                }
                .setNegativeButton("No") { dialog, _ ->
                    dialog.cancel()
                }

            // Button colours are set after show(), once the dialog has created its buttons.
            val alertDialog = alertDialogBuilder.create()
            alertDialog.show()
            (alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE))
                .setTextColor(
                    ResourcesCompat.getColor(resources, R.color.colorAccent, null)
                )
            (alertDialog.getButton(AlertDialog.BUTTON_POSITIVE))
                .setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.colorAccent,
                        null
                    )
                )
        }
    }


    /**
     * Inflates the popup list and gives PopUpAdapter this fragment as its PopUpInterface, with a
     * vertical layout manager.
     */
    private fun showJumpToActivity(): PopupWindow {
        val layoutInflater =
            activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(
            R.layout.popup_layout,
            null
        )

        view.findViewById<RecyclerView>(R.id.pop_list).layoutManager = LinearLayoutManager(requireActivity())
        view.findViewById<RecyclerView>(R.id.pop_list).adapter = PopUpAdapter(view.findViewById<RecyclerView>(
            R.id.pop_list), requireActivity(), this)

        return PopupWindow(
            view,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun hideBaseView(shouldHide: Boolean) {
        // Playback is always paused first. Showing the interaction resumes media and restores
        // either the next or the check button. Hiding it stops media and hides both buttons.
        binding.scrollView.scrollTo(0, 1)
        CurrentlyPlaying.pausePlaying()
        if (shouldHide) {
            binding.interactionScrollView.visibility = View.VISIBLE
            CurrentlyPlaying.onResume()
            if (isNextButtonShowing) {
                binding.inclNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE
                binding.inclCheckAnswerButton.checkButtonLayout.visibility = View.GONE
            } else {
                binding.inclCheckAnswerButton.checkButtonLayout.visibility = View.VISIBLE
            }
        } else {
            binding.interactionScrollView.visibility = View.GONE
            binding.inclCheckAnswerButton.checkButtonLayout.visibility = View.GONE
            CurrentlyPlaying.stopPlaying()
            if (isNextButtonShowing)
                binding.inclNextButtonLayout.nextButtonLayout.visibility = View.GONE
        }
    }


    /**
     * An unfinished activity is saved before the lesson closes; a finished one closes straight
     * away.
     */
    override fun closeInteractions() {
        if (!isNextButtonShowing) {
            saveUserAnswers {
                lessonViewModel.closeInteractions()
            }
        } else
            lessonViewModel.closeInteractions()
    }

    /**
     * The snackbar action retries the pending media API call.
     */
    override fun internetError() {
        showError(CustomSnackbar.Type.INTERNET) {
            CurrentlyPlaying.apiRetry()
        }
    }

    /**
     * This method is used to handle errors received from the API
     *
     * @param type: represents the type of [CustomSnackbar.Type] used to differentiate the error types
     * @param callback: callback to be triggered when the action on the snackbar is triggered
     */

    internal fun showError(type: CustomSnackbar.Type, callback: () -> Unit) {
        lessonViewModel.showErrorOverlay.postValue(true)
        val errorLayout = (activity as MainActivityPlayer)
            .findViewById<View>(R.id.activityContainer)
        CustomSnackbar.make(
            errorLayout as ViewGroup,
            type
        ) {
            lessonViewModel.showErrorOverlay.postValue(false)
            callback()
        }.show()
    }

    override fun setTitle(title: String) {
        binding.unitHeaderView.setTitle(title)
    }

    override fun setActivityTitle(title: String) {
        binding.headerView.setActivityTitle(title)
    }

    override fun setStageColor(stage: String) {
        val stageColor = getStageColor(stage)
        binding.headerView.setStageHeader(stageColor)
        binding.headerView.setStageIcon(stage)
        binding.primaryView.setStageHeader(stageColor)
    }

    /**
     * The match is exact and case-sensitive, so an unknown value such as "Mastery" gets the
     * survival colour.
     */
    private fun getStageColor(stage: String): Int {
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
            "waystage" -> ContextCompat.getColor(
                requireContext(),
                R.color.wayStage
            )
            "mastery" -> ContextCompat.getColor(
                requireContext(),
                R.color.masteryStage
            )
            else -> ContextCompat.getColor(
                requireContext(),
                R.color.survivalStage
            )
        }
    }

    /**
     * Secondary media loads first, and auxiliary media only after it completes. The auxiliary
     * image loads on its own. Any failure shows a snackbar whose retry reruns this whole method,
     * reloading all three views.
     */
    internal fun loadCustomView() {
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).loadContent(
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
        // The secondary view gets the same font size, callback and retry count of -1 as the two
        // auxiliary media views.
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).setFontSize(14F)
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).setCallback(this)
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).setRetryCount(-1)
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).setData(
            viewModel.getSecondaryText(),
            viewModel.getSecondaryMedia(),
            viewModel.getSubType()
        )
    }

    private fun setAuxiliaryMedia() {
        // Auxiliary media is hidden when its list is empty, unlike the image media, which is
        // always given data.
        if (viewModel.getAuxiliaryMedia().size == 0)
            binding.auxiliaryMedia.visibility = View.GONE
        else {
            binding.auxiliaryMedia.visibility = View.VISIBLE
            binding.auxiliaryMedia.setFontSize(14F)
            binding.auxiliaryMedia.setCallback(this)
            binding.auxiliaryMedia.setRetryCount(-1)
            binding.auxiliaryMedia.setData(
                "",
                viewModel.getAuxiliaryMedia(),
                viewModel.getSubType()
            )
        }
    }

    private fun setAuxiliaryImageMedia() {
        binding.auxiliaryImageMedia.setFontSize(14F)
        binding.auxiliaryImageMedia.setCallback(this)
        binding.auxiliaryImageMedia.setRetryCount(-1)
        binding.auxiliaryImageMedia.setData(
            "",
            viewModel.getAuxiliaryImageMedia(),
            viewModel.getSubType()
        )
    }

    override fun enableButton() {
        // Brings the check button and counter to full opacity and sets the check button's content
        // description.
        binding.inclCheckAnswerButton.checkButtonTextView.contentDescription = "checkAnswer"
        binding.inclCheckAnswerButton.checkButtonCountTextView.alpha = 1F
        binding.inclCheckAnswerButton.checkButtonTextView.alpha = 1F
    }

    /**
     * A correct result leads to the same end state as running out of attempts. It also sets
     * rightAttempt and hides the whole check layout; false changes nothing.
     */
    override fun isAllAnswersCorrect(isRight: Boolean) {
        if (isRight) {
            viewModel.rightAttempt = true
            numberOfAttempts = 0
            isNextButtonShowing = true
            ActivityDuration.closeReviewInteractionTime()
            ActivityDuration.resetReviewDuration()
            eraseDurationBoolean =true
            binding.inclNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE
            binding.inclCheckAnswerButton.checkButtonLayout.visibility = View.GONE}
    }

    /**
     * Before jumping to another interaction, an unfinished activity is saved; a finished one is
     * marked completed instead. The popup is then dismissed.
     */
    override fun saveAnswersCallBack(position: Int) {
        if (!isNextButtonShowing) {
            saveUserAnswers {
                lessonViewModel.jumpToInteraction(position)
            }
        } else {
            lessonViewModel.setCurrentActivityCompleted()
            lessonViewModel.jumpToInteraction(position)
        }
        filterPopup.dismiss()
    }

    /**
     * Back navigation follows the same save-then-close path as closeInteractions.
     */
    fun onBackPressed() {
        closeInteractions()
    }

    override fun playCompleted() {
    }
}
