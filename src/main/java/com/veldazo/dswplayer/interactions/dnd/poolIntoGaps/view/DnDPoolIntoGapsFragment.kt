/*
 * Runs a drag-and-drop gap-fill activity: the learner places words from a word bank into gaps,
 * checks the answers against a limited number of attempts, can view the solution, and can erase
 * progress and retry. onViewCreated builds a DnDPoolIntoGapsViewModel from the argument bundle,
 * asks it for saved answers, then sets up the media views, the gaps view and the word bank
 * adapter. Words chosen in the bank go to poolIntoGapsView, and the gaps view reports entries,
 * clears and correctness back through callbacks. The flag isNextButtonShowing marks a finished
 * activity: it decides whether answers are saved before leaving and whether the check-answer bar
 * or the next-button bar is shown. ActivityDuration timers are closed before each save and
 * restarted after it.
 */
package com.veldazo.dswplayer.interactions.dnd.poolIntoGaps.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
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
import com.veldazo.dswplayer.databinding.FragmentPoolIntoGapsDswBinding
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.interactions.dnd.categorise.WordBankAdapterCallback
import com.veldazo.dswplayer.interactions.dnd.categorise.adapter.WordBankAdapter
import com.veldazo.dswplayer.interactions.dnd.categorise.model.AnswerReference
import com.veldazo.dswplayer.interactions.dnd.poolIntoGaps.viewModel.DnDPoolIntoGapsViewModel
import com.veldazo.dswplayer.lesson.model.AnswerRef
import com.veldazo.dswplayer.lesson.model.DSWActivity
import com.veldazo.dswplayer.lesson.model.DSWLessonModel
import com.veldazo.dswplayer.lesson.model.ReviewModel
import com.veldazo.dswplayer.lesson.view.MainActivityPlayer
import com.veldazo.dswplayer.lesson.viewModel.LessonViewModel

/**
 * Fragment that receives its LessonViewModel through the constructor and acts as the listener for
 * the header views, secondary view, media views, gaps view, view model and jump-to-activity popup,
 * so every callback arrives here.
 */
class DnDPoolIntoGapsFragment(internal val lessonViewModel: LessonViewModel) :
    Fragment(),
    TopHeaderView.Callbacks,
    HeaderView.Callbacks,
    SecondaryView.Callbacks,
    View.OnClickListener,
    DnDPoolIntoGapsViewModel.Callback,
    BaseGenericView.Callback, DnDPoolIntoGapsView.Listeners, PopUpInterface {

    /**
     * Assigned in onCreateView, so no member that touches views may run before it.
     */
    internal lateinit var binding: FragmentPoolIntoGapsDswBinding

    /**
     * Created in onViewCreated and also handed to poolIntoGapsView, so the fragment and the gaps
     * view share one instance.
     */
    lateinit var viewModel: DnDPoolIntoGapsViewModel
    /**
     * Replaced on every createWordBank call (once in onViewCreated and again after saved answers
     * load), and passed to the view model on every save.
     */
    private lateinit var wordBankAdapter: WordBankAdapter

    /**
     * Cleared by showError whenever a snackbar error is raised.
     */
    internal var isCustomMediaLoaded = true
    /**
     * Set to true whenever the activity reaches its finished state: all answers correct, attempts
     * used up, or completed on load.
     */
    internal var eraseDurationBoolean = false
    /**
     * Gates showErasePopUp; set to true by a check-answer tap or by enableEraseIcon, and never
     * cleared in this class.
     */
    private var eraseEnableBoolean = false
    /**
     * Holds the word last picked in the word bank, or an empty string after the selection is
     * cleared.
     */
    private var selectedWordText: String? = null
    /**
     * True once the activity is finished; from then on navigation skips saving and the bottom area
     * shows the next button instead of the check-answer bar.
     */
    private var isNextButtonShowing = false
    /**
     * Ensures loadNextInteractions runs at most once, however many times the next button is
     * tapped.
     */
    private var isNextButtonClicked = false
    private var wordCount = 0
    /**
     * Word bank grouped by occurrence; the adapter reads this same list back through
     * getWordBankList.
     */
    private lateinit var wordBankListMaster: ArrayList<AnswerReference>

    /**
     * Created by showPopup; saveAnswersCallBack dismisses it, so a page can only be chosen after
     * the popup has been shown at least once.
     */
    private lateinit var filterPopup: PopupWindow


    private val TAG = DnDPoolIntoGapsFragment::class.java.simpleName
    /**
     * Inflates with attachToParent set to false because the fragment manager attaches the returned
     * root itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentPoolIntoGapsDswBinding.inflate(LayoutInflater.from(context),
            container, false)
        return binding.root
    }


    /**
     * Order matters here: the view model must exist and have dswActivity set before onCreate and
     * fetchUserAnswers read its contentId. The word bank built below is rebuilt when saved answers
     * arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.topHeaderView.setCallback(this)
        binding.topHeaderView.setJumpToActivityText(lessonViewModel.activityPageText)
        binding.headerView.setCallback(this)
        binding.seeMore.setCallback(this)
        binding.checkAnswerLayout.setOnClickListener(this)
        binding.includeNextButtonLayout.solutionButton.setOnClickListener(this)
        binding.includeNextButtonLayout.nextButton.setOnClickListener(this)

        // requireArguments throws if the fragment has no bundle; a missing "lessonKey" or
        // "activityKey" entry gives null instead.
        viewModel = DnDPoolIntoGapsViewModel(
            this,
            requireArguments().getParcelable<DSWLessonModel>("lessonKey")
        )
        viewModel.dswActivity =
            requireArguments().getParcelable<DSWActivity>("activityKey")
        viewModel.onCreate()
        fetchUserAnswers()
        // Shows the count as it stands now; fetchUserAnswers and updatedAttemptCount refresh it
        // later.
        binding.countNumber.text = viewModel.attemptCount.toString()

        setAuxiliaryMedia()
        setAuxiliaryImageMedia()
        setPoolIntoGapsView()
        loadCustomView()
        loadSecondaryContent()
        createWordBank()
        // Registers the fragment for word entered or cleared events and for all-correct results
        // from the gaps view.
        binding.poolIntoGapsView.setCallbackListeners(this)

    }

    /**
     * Enabling Erase icon if the attempt count is changed
     */

    private fun enableEraseIcon() {
        // Fills the eraser icon only when at least one attempt has been used. For example, initial
        // 3 and current 2 enable it, while 3 and 3 change nothing. It only ever enables the icon.
        if (viewModel.initialAttemptCount > viewModel.attemptCount) {
            eraseEnableBoolean = true
            binding.topHeaderView.findViewById<ImageView>(R.id.erase_icon).setImageDrawable(ResourcesCompat
                .getDrawable(resources, R.drawable.eraser_fill, null))
        }
    }

    private fun loadSecondaryContent() {
        // The nullable result is compared with true, so a null from the view model counts as not
        // secondary and the see-more content is shown.
        if(viewModel.isSecondaryScreens() == true){
            binding.seeMore.visibility = View.GONE
        }else{
            binding.seeMore.showContent()
            setSecondaryContent()
        }

    }


    /**
     * Calculating the activity duration
     */

    override fun onResume() {
        super.onResume()
        // Time spent while the fragment is paused is excluded, because onPause closes the same
        // timer.
        ActivityDuration.startInteractionTime()
    }

    override fun onPause() {
        super.onPause()
        ActivityDuration.closeInteractionTime()
    }

    /**
     * Closing the interactions
     */

    override fun closeInteractions() {
        // An unfinished activity is saved first, and the lesson closes only inside the save
        // completion. A finished one closes at once.
        if (!isNextButtonShowing) {
            saveUserAnswers {
                lessonViewModel.closeInteractions()
            }
        } else {
            lessonViewModel.closeInteractions()
        }
    }

    override fun hideBaseView(show: Boolean) {
        // Playback is paused in both branches. Showing the view resumes playback and restores
        // whichever bottom bar fits the finished state. Hiding it stops playback and hides every
        // bar.
        CurrentlyPlaying.pausePlaying()
        if (show) {
            binding.nestedScroll.visibility = View.VISIBLE
            CurrentlyPlaying.onResume()
            if (isNextButtonShowing) {
                binding.includeNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE
            } else {
                binding.checkAnswerLayout.visibility = View.VISIBLE
                binding.bottomSheetCoordinatorLayout.bottomSheetLayout.visibility = View.VISIBLE
            }

        } else {
            binding.nestedScroll.visibility = View.GONE
            binding.checkAnswerLayout.visibility = View.GONE
            CurrentlyPlaying.stopPlaying()
            binding.bottomSheetCoordinatorLayout.bottomSheetLayout.visibility = View.GONE
            if (isNextButtonShowing) {
                binding.includeNextButtonLayout.nextButtonLayout.visibility =
                    View.GONE
            }
        }
    }

    /**
     * Showing the pooup of the pages while jumping the activity
     */

    override fun showPopup(page: TextView) {
        // A new PopupWindow is built on each call and stored so saveAnswersCallBack can dismiss
        // it. The transparent background together with outside-touchable lets a tap outside close
        // it. It is shown 90 pixels up from the anchor's bottom edge.
        filterPopup = showJumpToActivity()
        filterPopup.isOutsideTouchable = true
        filterPopup.isFocusable = true
        filterPopup.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        filterPopup.showAsDropDown(page, 0, -90)
    }

    /**
     * Show erase alert popup!
     */

    override fun showErasePopUp(view: View) {
        // Does nothing until erasing has been enabled by a checked answer or a used attempt.
        if (eraseEnableBoolean) {
            val builder = AlertDialog.Builder(view.context)
            builder.setMessage("Do you want to try this activity again?")
                .setCancelable(false)
                .setPositiveButton("Yes") { _, _ ->

                    val eraseModel = ReviewModel(
                        LessonFlow.studentId,
                        viewModel.dswActivity?.contentId.toString()
                    )
                    // Both outcomes hand the fragment, binding and lesson view model to the view
                    // model, which then updates the screen for success or failure.
                    viewModel.getEraseResponse(eraseModel,
                        response = {
                            viewModel.eraseResponseSuccess(this@DnDPoolIntoGapsFragment, binding,
                                lessonViewModel)
                        },
                        error = { _, _ ->
                            viewModel.eraseResponseError(this@DnDPoolIntoGapsFragment,
                                view, binding,
                                lessonViewModel)
                        })
                }
                .setNegativeButton("No") { dialog, _ ->
                    dialog.cancel()
                }
            val alert = builder.create()
            alert.show()
            // Button colours are set only after show, because AlertDialog creates its buttons when
            // it is shown and getButton returns null before that.
            alert.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(ResourcesCompat.getColor(resources, R.color.colorAccent, null))
            alert.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ResourcesCompat.getColor(resources, R.color.colorAccent, null))

        }
    }

    override fun titleClicked(isExpanded: Boolean) {
        binding.primaryView.titleClicked(isExpanded)
    }

    override fun onClick(view: View) {
        // Dispatches on view id between the check-answer bar, the solution toggle and the next
        // button.
        if (view.id == binding.checkAnswerLayout.id) {

            // Enables erasing immediately on a check. updatedAttemptCount then consumes an
            // attempt, and after that the enableEraseIcon condition holds as well.
            eraseEnableBoolean = true
            binding.topHeaderView.findViewById<ImageView>(R.id.erase_icon).setImageDrawable(ResourcesCompat
                .getDrawable(resources, R.drawable.eraser_fill, null))

            binding.poolIntoGapsView.showAnswer()
            updatedAttemptCount()
            if (LessonFlow.isReviewMode) {
                ActivityDuration.startReviewInteractionTime()
            }

            enableEraseIcon()

        } else if (view.id == binding.includeNextButtonLayout.solutionButton.id) {

            // The icon is chosen from the state before the toggle: the filled bulb when the
            // solution is about to be shown, the outline when it is about to be hidden.
            if (!viewModel.isSolutionClicked()) {
                binding.includeNextButtonLayout.solutionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lightbulb_flash_fill,
                    0, 0, 0)
            } else {
                binding.includeNextButtonLayout.solutionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lightbulb_flash_line,
                    0, 0, 0)
            }

            // Passes the negated current state, so each tap asks the gaps view for the opposite of
            // what isSolutionClicked reports.
            binding.poolIntoGapsView.showSolutionAnswer(!viewModel.isSolutionClicked())

        } else if (view.id == binding.includeNextButtonLayout.nextButton.id) {
            // Only the first tap on the next button loads the next interactions

            if (!isNextButtonClicked) {
                isNextButtonClicked = true
                lessonViewModel.loadNextInteractions()
            }
        }
    }

    override fun setTitle(title: String) {
        binding.topHeaderView.setTitle(title)
    }

    override fun setActivityTitle(title: String) {
        binding.headerView.setActivityTitle(title)
    }

    /**
     * The same stage colour tints both the header and the primary view.
     */
    override fun setStageColor(stage: String) {
        val color = getStageColor(stage)
        binding.headerView.setStageHeader(color)
        binding.headerView.setStageIcon(stage)
        binding.primaryView.setStageHeader(color)
    }

    override fun setInstruction(instruction: String) {
        val title = HelperFunctions.setHtml(viewModel.getInteractionTitle())
        // Despite its name, this is true when at least one of instruction and title has text. For
        // example, when both are empty it is false, the header is told the instructions are empty
        // and primaryView is hidden.
        val isContentEmpty = instruction.isNotEmpty() || title.isNotEmpty()
        binding.primaryView.apply {
            if (instruction.isNotEmpty()) setInstruction(instruction) else
                findViewById<TextView>(R.id.instructions).visibility = View.GONE

            if (title.isNotEmpty()) setInteractionTitle(title) else
                findViewById<TextView>(R.id.interactionTitle).visibility = View.GONE

        }

        //Hide instructions header if instructions is empty
        binding.headerView.isInstructionsEmpty(!isContentEmpty)

        binding.primaryView.visibility = if (isContentEmpty) View.VISIBLE else View.GONE
    }

    override fun enableCheckAnswer(isEnable: Boolean) {
        // Only the alpha and the content description change; the click listener stays attached in
        // both states.
        binding.checkAnswer.alpha = if (isEnable) 1f else 0.5f
        binding.checkAnswer.contentDescription = if (isEnable) "checkAnswer" else "checkAnswerFaded"
    }

    override fun playCompleted() {
        Log.i(TAG, "play completed")
    }

    override fun internetError() {
        // Shows an internet snackbar whose action does nothing besides hiding the overlay.
        showError(CustomSnackbar.Type.INTERNET) {}
    }


    private fun scrollWordBank() {
        // Touch listener for the horizontal word bank list.
        val mScrollChangeListener = object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // Keep drags inside the word bank list from being taken by its parents
                if (e.action == MotionEvent.ACTION_MOVE) {
                    // Stops parent views from taking the horizontal drag as their own scroll.
                    rv.parent.requestDisallowInterceptTouchEvent(true)
                }
                // Returning false leaves the event with the RecyclerView, so its own scrolling and
                // item handling still work.
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        }
        binding.bottomSheetCoordinatorLayout.bottomSheetLayout.findViewById<RecyclerView>(R.id.wordbankRecyclerView).addOnItemTouchListener(mScrollChangeListener)
    }

    /**
     * Builds AnswerRef entries from the saved answers so the adapter knows which bank words are
     * already placed, groups the bank words by occurrence, and starts with a horizontal strip.
     */
    private fun setWorkBankAdapter(wordsBank: ArrayList<String>) {
        scrollWordBank()
        val answers = viewModel.getAnswersWordBank() ?: ArrayList()
        val list: ArrayList<AnswerRef> = viewModel.getAnswerRefList(answers)
        wordBankListMaster = viewModel.getWordBankGroupByOccurrence(wordsBank)
        binding.bottomSheetCoordinatorLayout.bottomSheetLayout.findViewById<RecyclerView>(R.id.wordbankRecyclerView).layoutManager = LinearLayoutManager(context,
            LinearLayoutManager.HORIZONTAL, false)
        // Picking a word forwards it to the gaps view; clearing forwards an empty string so no
        // word stays selected.
        wordBankAdapter = WordBankAdapter(wordBankListMaster, null, object : WordBankAdapterCallback {
            override fun saveSelectedWord(word: String) {
                selectedWordText = word
                binding.poolIntoGapsView.getSelectedWordFormWordBank(word)
            }

            override fun clearSelectedWord() {
                selectedWordText = ""
                binding.poolIntoGapsView.getSelectedWordFormWordBank("")
            }

            override fun getWordBankList(): ArrayList<AnswerReference> {
                return wordBankListMaster
            }
        }, true, list)
        binding.bottomSheetCoordinatorLayout.bottomSheetLayout.findViewById<RecyclerView>(R.id.wordbankRecyclerView).adapter = wordBankAdapter

        // The control toggles between two lists that share one adapter. When the view model flag
        // is true, the flexbox grid is shown and the tap returns to the horizontal strip;
        // otherwise the grid is shown. The flag is flipped on each tap.
        binding.bottomSheetCoordinatorLayout.bottomSheetLayout.findViewById<LinearLayout>(R.id.control_background).setOnClickListener {
            val expaneded = viewModel.getWordBankBoolean()
            if (expaneded) {
                viewModel.setWordBankBoolean(false)
                binding.bottomSheetCoordinatorLayout.bottomSheetLayout.findViewById<RecyclerView>(R.id.wordbankRecyclerView).visibility = View.VISIBLE
                binding.bottomSheetCoordinatorLayout.bottomSheetLayout.findViewById<RecyclerView>(R.id.wordbankFlexBoxRecyclerView).visibility = View.GONE
                binding.bottomSheetCoordinatorLayout.bottomSheetLayout.findViewById<RecyclerView>(R.id.wordbankRecyclerView).layoutManager = LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false)
                binding.bottomSheetCoordinatorLayout.bottomSheetLayout.findViewById<RecyclerView>(R.id.wordbankRecyclerView).adapter = wordBankAdapter
            } else {
                viewModel.setWordBankBoolean(true)
                binding.bottomSheetCoordinatorLayout.bottomSheetLayout.findViewById<RecyclerView>(R.id.wordbankRecyclerView).visibility = View.GONE
                binding.bottomSheetCoordinatorLayout.bottomSheetLayout.findViewById<RecyclerView>(R.id.wordbankFlexBoxRecyclerView).visibility = View.VISIBLE
                binding.bottomSheetCoordinatorLayout.bottomSheetLayout.findViewById<RecyclerView>(R.id.wordbankFlexBoxRecyclerView).layoutManager = FlexboxLayoutManager(context)
                binding.bottomSheetCoordinatorLayout.bottomSheetLayout.findViewById<RecyclerView>(R.id.wordbankFlexBoxRecyclerView).adapter = wordBankAdapter
            }

        }

    }

    /**
     * Configures the secondary media with the same font size, callback and retry count used for
     * the auxiliary media views.
     */
    private fun setSecondaryContent() {
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).setFontSize(14f)
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).setCallback(this)
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).setRetryCount(-1)
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).setData(viewModel.getSecondaryText(),
            viewModel.getSecondaryMedia(), viewModel.getSubType())
    }

    private fun setAuxiliaryMedia() {
        binding.auxiliaryMedia.setFontSize(14f)
        binding.auxiliaryMedia.setCallback(this)
        binding.auxiliaryMedia.setRetryCount(-1)
        binding.auxiliaryMedia.setData("", viewModel.getAuxiliaryMedia(), viewModel.getSubType())
    }

    private fun setAuxiliaryImageMedia() {
        binding.auxiliaryImageMedia.setFontSize(14f)
        binding.auxiliaryImageMedia.setCallback(this)
        binding.auxiliaryImageMedia.setRetryCount(-1)
        binding.auxiliaryImageMedia.setData("", viewModel.getAuxiliaryImageMedia(), viewModel.getSubType())
    }

    /**
     * this function is used to load the view only after the primary and the auxiliary media loads.
     */
    internal fun loadCustomView() {
        // Loads the secondary media first and the auxiliary media only in its completion. Any
        // internet or sync error shows a snackbar whose action restarts the whole chain from the
        // secondary media.
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).loadContent(
            completion = {
                binding.auxiliaryMedia.loadContent(
                    completion = {},
                    internetError = { showError(CustomSnackbar.Type.INTERNET) { loadCustomView() } },
                    syncError = { showError(CustomSnackbar.Type.API) { loadCustomView() } }
                )
            },
            internetError = { showError(CustomSnackbar.Type.INTERNET) { loadCustomView() } },
            syncError = { showError(CustomSnackbar.Type.API) { loadCustomView() } }
        )
    }


    /**
     * Consumes one attempt, updates the counter, asks the gaps view to check correctness, and
     * saves. For example, a count of 1 becomes 0, and if no all-correct result has finished the
     * activity, the block below finishes it.
     */
    private fun updatedAttemptCount() {
        viewModel.attemptCount = viewModel.attemptCount - 1

        binding.countNumber.text = viewModel.attemptCount.toString()

        binding.poolIntoGapsView.checkAllAnswersCorrect()

        saveUserAnswers{
            // The already-completed message comes from saveUserAnswersAPI's error path, so it gets
            // an alert instead of a snackbar.
            if(it.toString().contains("The given activity index is already completed.")){
                HelperFunctions.showActionAlertDialog(requireContext()) {}
            }
            // Timers restart after the save only while the activity is still open.
            if(!isNextButtonShowing){
                if (LessonFlow.isReviewMode) {
                    ActivityDuration.startReviewInteractionTime()
                } else {
                    ActivityDuration.startInteractionTime()
                }
            }

        }

        // Ends the activity when attempts run out. The isNextButtonShowing check skips this if
        // isAllAnswersCorrect has already ended it.
        if (viewModel.attemptCount == 0 && !isNextButtonShowing) {
            ActivityDuration.closeReviewInteractionTime()
            ActivityDuration.resetReviewDuration()
            eraseDurationBoolean = true
            isNextButtonShowing = true
            eraseDurationBoolean = true
            binding.checkAnswerLayout.visibility = View.GONE
            binding.bottomSheetCoordinatorLayout.bottomSheetLayout.visibility = View.GONE
            binding.includeNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE

        }
    }

    private fun saveUserAnswers(completion: (message: String) -> Unit) {
        // Closes the interaction timer before saving so the saved duration covers time up to this
        // moment.
        ActivityDuration.closeInteractionTime()
        saveUserAnswersAPI(completion)
    }

    internal fun saveUserAnswersAPI(completion: (message: String) -> Unit) {
        lessonViewModel.loadingScreen.postValue(true)
        // In review mode, review time above 1 is added to the main duration. For example, 40 plus
        // 15 gives 55. The review duration is reset either way. The `!!` throws if
        // getReviewDuration returns null while in review mode.
        if (LessonFlow.isReviewMode && (ActivityDuration.getReviewDuration()!! > 1)) {
            ActivityDuration.setDuration(
                duration = ActivityDuration.getDuration() + ActivityDuration.getReviewDuration()!!
            )
        }
        ActivityDuration.resetReviewDuration()

        viewModel.saveUserAnswerToGlobalUserAnswer(
            ActivityDuration.getDuration(),
            {
                // After a successful save the duration is reset to 1 and the timer restarted, so
                // the next save counts only new time.
                lessonViewModel.loadingScreen.postValue(false)
                completion(this.toString())
                ActivityDuration.setDuration(duration = 1)
                ActivityDuration.startInteractionTime()
            },
            error = { errorMsg, error ->
                lessonViewModel.loadingScreen.postValue(false)
                if(error.toString().contains("The given activity index is already completed.")){
                    completion(error.toString())
                }else{
                    showError(
                        errorMsg,
                        errorAction = {
                            saveUserAnswersAPI(completion)
                        })
                }
            }, workBankAdapter = wordBankAdapter
        )
    }

    internal fun showError(type: CustomSnackbar.Type, errorAction: () -> (Unit)) {
        // Marks media as not loaded and shows the error overlay until the snackbar action runs.
        isCustomMediaLoaded = false
        lessonViewModel.showErrorOverlay.postValue(true)
        // The cast to MainActivityPlayer throws if the fragment is hosted by another activity.
        val parentContainer = (activity as MainActivityPlayer).findViewById<View>(R.id.activityContainer)
        CustomSnackbar.make((parentContainer as ViewGroup), type) {
            lessonViewModel.showErrorOverlay.postValue(false)
            // The overlay is hidden before errorAction runs, so a retry that fails again can show
            // it once more.
            errorAction()
        }.show()
    }


    private fun getStageColor(stage: String): Int {
        // Maps a stage name to its colour. For example, "mastery" gives masteryStage, and any
        // unmatched name such as "expert" falls back to the survival colour.
        when (stage) {
            "survival" -> return ContextCompat.getColor(requireContext(), R.color.survivalStage)
            "threshold" -> return ContextCompat.getColor(requireContext(), R.color.thresholdStage)
            "milestone" -> return ContextCompat.getColor(requireContext(), R.color.milestoneStage)
            "upperWaystage" -> return ContextCompat.getColor(requireContext(), R.color.upperWayStage)
            "waystage" -> return ContextCompat.getColor(requireContext(), R.color.wayStage)
            "mastery" -> return ContextCompat.getColor(requireContext(), R.color.masteryStage)
        }
        return ContextCompat.getColor(requireContext(), R.color.survivalStage)
    }

    private fun showJumpToActivity(): PopupWindow {
        // The cast throws when the fragment has no activity, so this must run only while attached.
        val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent because the PopupWindow supplies its own container.
        val view = inflater.inflate(R.layout.popup_layout, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.pop_list)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())

        // The adapter gets this fragment as its PopUpInterface, so choosing a page calls
        // saveAnswersCallBack.
        recyclerView.adapter = PopUpAdapter(recyclerView, requireActivity(), this)

        return PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    }

    /**
     * The gaps view receives the shared view model along with the question and media lists.
     */
    private fun setPoolIntoGapsView() {
        binding.poolIntoGapsView.setCallback(this)
        binding.poolIntoGapsView.viewModel = viewModel
        binding.poolIntoGapsView.setFontSize(14f)
        binding.poolIntoGapsView.setData(viewModel.questionsList,viewModel.customMediaList,"")
    }

    override fun onUserClearedOrEnteredTheWord(word: String, isCleared: Boolean) {
        // Keeps word bank availability in step with the gaps whenever a word is placed or removed.
        wordBankAdapter.onUserClearedOrEnteredTheWord(word, isCleared)
    }

    override fun isAllAnswersCorrect(value: Boolean) {
        // A false result is ignored. A true result finishes the activity the same way running out
        // of attempts does, and also records the right attempt.
        if(value){
            ActivityDuration.closeReviewInteractionTime()
            ActivityDuration.resetReviewDuration()
            eraseDurationBoolean = true

            viewModel.setRightAttempt(value)
            isNextButtonShowing = true
            binding.checkAnswerLayout.visibility = View.GONE
            binding.bottomSheetCoordinatorLayout.bottomSheetLayout.visibility = View.GONE
            binding.includeNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE
        }
    }

    override fun saveAnswersCallBack(position: Int) {
        // Mirrors closeInteractions: an unfinished activity is saved before jumping, while a
        // finished one is marked completed and jumps at once.
        if (!isNextButtonShowing) {
            saveUserAnswers {
                lessonViewModel.jumpToInteraction(position = position)
            }
        } else {
            lessonViewModel.setCurrentActivityCompleted()
            lessonViewModel.jumpToInteraction(position = position)
        }
        // Dismissed immediately, without waiting for the save to complete.
        filterPopup.dismiss()
    }

    internal fun fetchUserAnswers() {
        // A result containing a "response" key restores nothing. Either way the loading screen is
        // cleared, and a failure offers a snackbar that retries the whole fetch.
        viewModel.getPoolIntoGapsActivityResults(viewModel.dswActivity?.contentId.toString(),
            {
                if (!it.has("response")) {
                    // The safe call treats a null update result or null completed flag as not
                    // completed.
                    val isCompleted = viewModel.updateUserAnswers(it)?.completed == true
                    if (isCompleted) {
                        isNextButtonShowing = true
                        loadSecondaryContent()
                        enableEraseIcon()
                        eraseDurationBoolean = true
                        binding.checkAnswerLayout.visibility = View.GONE
                        binding.bottomSheetCoordinatorLayout.bottomSheetLayout.visibility = View.GONE
                        binding.includeNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE
                    } else {
                        if (LessonFlow.isReviewMode) {
                            ActivityDuration.startReviewInteractionTime()
                        }
                        enableEraseIcon()
                        binding.countNumber.text = viewModel.attemptCount.toString()
                        // Carries the duration saved earlier into the timer so continued work adds
                        // to it.
                        ActivityDuration.setPreviousActivityDuration(viewModel.getPreviousDuration())
                    }
                    // Rebuilds the word bank from the restored answers, rechecks correctness and
                    // redraws the gaps so restored words appear.
                    createWordBank()
                    binding.poolIntoGapsView.checkAllAnswersCorrect()
                    binding.poolIntoGapsView.adapter?.notifyDataSetChanged()
                }
                lessonViewModel.loadingScreen.postValue(false)
            }, error = {
                lessonViewModel.loadingScreen.postValue(false)
                showError(it, errorAction = { fetchUserAnswers() })
            })
    }

    private fun createWordBank() {
        val answers = viewModel.getAnswersWordBank() ?: ArrayList()
        // Only the word list from the returned pair is used; the first example item is ignored
        // here.
        val firstExampleItemAndWordList: Pair<String?, ArrayList<String>> = viewModel.
                            getFirstExampleItemAndWordList(answers)

        val wordBankList: ArrayList<String> = firstExampleItemAndWordList.second
        wordCount = wordBankList.size
        setWorkBankAdapter(wordBankList)
    }

    override fun onDestroyView() {
        // Releases the shared player before the view hierarchy is torn down.
        CurrentlyPlaying.onDestroy()
        super.onDestroyView()
    }

    /**
     * Back navigation goes through closeInteractions, so an unfinished activity is saved before
     * closing.
     */
    fun onBackPressed() {
        closeInteractions()
    }
}
