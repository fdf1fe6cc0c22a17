/*
 * Runs one drag-and-drop categorise activity. Words are dragged from a bottom-sheet word bank into
 * category containers, the answers are checked against a limited number of attempts, and progress
 * is saved to the lesson backend. onViewCreated builds the view model from the fragment arguments,
 * fills the header, instruction and media views, and then calls loadActivityContent. That method
 * fetches any saved result and creates both adapters inside its success callback. The attempt
 * counter, isNextButtonShowing and the shared ActivityDuration timers together decide what is
 * shown, what is saved and whether closing or jumping away saves first.
 */
package com.veldazo.dswplayer.interactions.dnd.categorise.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.veldazo.dswplayer.databinding.CheckAnswerButtonLayoutBinding
import com.veldazo.dswplayer.databinding.FragmentDndCategoriseBinding
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.interactions.dnd.categorise.adapter.CategoriseAdapter
import com.veldazo.dswplayer.interactions.dnd.categorise.adapter.WordBankAdapter
import com.veldazo.dswplayer.interactions.dnd.categorise.model.AnswerReference
import com.veldazo.dswplayer.interactions.dnd.categorise.viewmodel.CategoriseViewModel
import com.veldazo.dswplayer.lesson.model.ReviewModel
import com.veldazo.dswplayer.lesson.view.MainActivityPlayer
import com.veldazo.dswplayer.lesson.viewModel.LessonViewModel

/**
 * Receives callbacks from the header, secondary, top header and media views and from the jump
 * popup. Navigation, the loading screen and the error overlay are driven through lessonViewModel.
 */
class DnDCategoriseFragment(val lessonViewModel: LessonViewModel) : Fragment(), HeaderView.Callbacks,
    SecondaryView.Callbacks, TopHeaderView.Callbacks, BaseGenericView.Callback, PopUpInterface {

    /**
     * Assigned in onCreateView, and every view lookup below goes through it, so none of the
     * methods may run before the view exists.
     */
    lateinit var binding: FragmentDndCategoriseBinding
    /**
     * Bound in onViewCreated to the same root view, so it reaches the check-answer views that are
     * part of this fragment's layout.
     */
    private lateinit var checkAnswerBinding: CheckAnswerButtonLayoutBinding
    /**
     * Created directly in onViewCreated rather than taken from a provider, so its state lasts only
     * as long as this view.
     */
    private lateinit var categoriseViewModel: CategoriseViewModel
    /**
     * Assigned on every showPopup call; saveAnswersCallBack dismisses it and so depends on a popup
     * having been shown first.
     */
    private lateinit var filterPopup: PopupWindow
    /**
     * Both adapters are created only inside the success callback of loadActivityContent, so
     * anything that uses them, such as the check button, depends on that fetch having succeeded.
     */
    private lateinit var categoriseAdapter: CategoriseAdapter
    lateinit var wordBankAdapter: WordBankAdapter
    /**
     * Holds the grouped word bank list built during loading; this class only assigns it.
     */
    var wordBankListMaster: ArrayList<AnswerReference>? = null
    var selectedWordText: String? = null
    /**
     * Flipped by each press of the solution button; true shows the solution and the filled bulb
     * icon.
     */
    private var solutionClickToggle: Boolean = false
    /**
     * Becomes true once the activity is finished, either by a correct answer, by running out of
     * attempts or by being completed according to the API. It decides whether a save carries a
     * score and whether closing or jumping saves first.
     */
    private var isNextButtonShowing: Boolean = false
    /**
     * Set true at the same points where the finished layout is shown.
     */
    var eraseDurationBoolean = false
    /**
     * Becomes true once at least one attempt has been used and gates the erase dialog.
     */
    private var eraseEnableBoolean = false
    var wordCount: Int = 0
    /**
     * Denominator passed to the score calculation, taken from the grouped word bank.
     */
    private var wordTotalCount: Int = 0
    private val TAG: String = DnDCategoriseFragment::class.java.simpleName
    /**
     * Starts at 3 and is replaced by the value from the API. The check button acts only while this
     * is 1, 2 or 3, and each press subtracts one, for example 3 to 2.
     */
    var checkAnswerAttemptCounter = 3
    /**
     * Fixed reference for setCheckAttemptCount. If the API returns 2, then 3 > 2 holds and the
     * eraser is enabled as soon as the content loads.
     */
    private var initialCheckAnswerAttemptCounter: Int = 3
    /**
     * Cleared by showError whenever any load or save reports an error.
     */
    var isCustomMediaLoaded = true
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = FragmentDndCategoriseBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment as the callback target of the header views before any content is
        // set.
        binding.topHeaderView.setCallback(this)
        binding.topHeaderView.setJumpToActivityText(lessonViewModel.activityPageText)
        binding.headerView.setCallback((this))
        binding.seeMore.setCallback(this)

        // The view model must be filled from the "activityKey" and "lessonKey" arguments before
        // the set-up calls below, because each of them reads from it. requireArguments throws if
        // the fragment has no arguments.
        categoriseViewModel = CategoriseViewModel()
        categoriseViewModel.dswActivityModel = requireArguments().getParcelable("activityKey")
        categoriseViewModel.lessonModel = requireArguments().getParcelable("lessonKey")
        checkAnswerBinding = CheckAnswerButtonLayoutBinding.bind(view)

        // The media views are configured here before loadCustomView starts loading them.
        setInstruction()
        setAuxiliaryMedia()
        setAuxiliaryImageMedia()
        loadCustomView()
        setHeaderContent()
        setActivityHeader()
        loadSecondaryContent()
        // Runs last because it is asynchronous and creates the adapters that the button listeners
        // below use.
        loadActivityContent()

        checkAnswerBinding.checkButtonTextView.setOnClickListener {
            checkAnswerButtonBinding(it)
        }

        binding.solutionNextButtonLayout.solutionButton.setOnClickListener {
            showSolution()
        }

        binding.solutionNextButtonLayout.nextButton.setOnClickListener {
            moveNextInteraction()
        }
    }

    private fun loadSecondaryContent() {
        // A secondary-screen activity hides the see-more panel; otherwise the panel is shown and
        // its media is filled in. This also runs again after saved results arrive.
        if (categoriseViewModel.isSecondaryScreens()) {
            binding.seeMore.visibility = View.GONE
        } else {
            binding.seeMore.showContent()
            setSecondaryContent()
        }
    }

    private fun scrollWordBank() {
        // Attaches a touch listener to the horizontal word bank list before its adapter is set.
        val scrollWordBankListener = ScrollWordBankListener()
        binding.bottomSheetCoordinatorLayout.findViewById<ConstraintLayout>(R.id.bottomSheetLayout)
            .findViewById<RecyclerView>(R.id.wordbankRecyclerView).addOnItemTouchListener(
                scrollWordBankListener
            )
    }

    /**
     * Does nothing when the activity has no content id. On success it restores the saved state,
     * builds both adapters and chooses between the in-progress and finished layouts; on failure it
     * hides the loader and offers a retry.
     */
    fun loadActivityContent() {

        scrollWordBank()

        categoriseViewModel.dswActivityModel?.contentId?.let {
            LessonFlow.getActivityResultByActivityReferenceId(it, { activityJSON ->
                if (!activityJSON.has("response")) {
                    categoriseViewModel.createDnDCategoriseActivityResults(activityJSON.toString())
                    loadSecondaryContent() //loads secondary if its available
                } else {
                    categoriseViewModel.createDnDCategoriseActivityResults(null)
                }

                // onCreate runs after the results are set, so the previous duration reported next
                // already reflects the saved result.
                categoriseViewModel.onCreate()
                ActivityDuration.setPreviousActivityDuration(categoriseViewModel.getActivityDuration())

                // Missing lists become empty lists, so the adapters below never receive null.
                val categoryList = categoriseViewModel.categoryList ?: ArrayList()
                val answersWordBank = categoriseViewModel.answersWordBank ?: ArrayList()
                // The view model splits the word bank into a first example item and the remaining
                // word list; the example item also shapes the category list shown to the user.
                val (firstExampleItem, wordList) = categoriseViewModel.getFirstExampleItemAndWordList(
                    answersWordBank
                )

                val answerRefList = categoriseViewModel.getAnswerRefList(answersWordBank)
                wordCount = wordList.size //total words count

                val categoryListForUser = categoriseViewModel.getCategoryListForUser(
                    firstExampleItem, categoryList
                )

                // The adapter receives both the full category list and the user's version built
                // above.
                categoriseAdapter = CategoriseAdapter(
                    categoryList,
                    categoryListForUser,
                    LoadActivityContentWordbank(this)
                )

                binding.dndCategoriseRCView.setAdapter(categoriseAdapter)

                //fill up the wordbank
                val wordBankListWithOccurrence = categoriseViewModel.getWordBankGroupByOccurrence(wordList)
                wordTotalCount = categoriseViewModel.getWordTotalCount(wordBankListWithOccurrence)
                wordBankListMaster = wordBankListWithOccurrence

                // The word bank starts in the collapsed horizontal form, which matches
                // wordBankBoolean being false in the toggle below.
                binding.bottomSheetCoordinatorLayout.findViewById<ConstraintLayout>(R.id.bottomSheetLayout)
                    .findViewById<RecyclerView>(R.id.wordbankRecyclerView).layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

                wordBankAdapter = WordBankAdapter(
                    wordBankListWithOccurrence,
                    categoriseAdapter,
                    LoadActivityContentWordBankCallback(this),
                    false,
                    answerRefList
                )

                binding.bottomSheetCoordinatorLayout.findViewById<ConstraintLayout>(R.id.bottomSheetLayout)
                    .findViewById<RecyclerView>(R.id.wordbankRecyclerView).setAdapter(
                        wordBankAdapter
                    )

                // Toggles the word bank between a horizontal strip and an expanded flexbox grid.
                // The same adapter moves between the two RecyclerViews and a new layout manager is
                // created each time, because one layout manager cannot be attached to two
                // RecyclerViews.
                binding.bottomSheetCoordinatorLayout.findViewById<ConstraintLayout>(R.id.bottomSheetLayout)
                    .findViewById<LinearLayout>(R.id.control_background).setOnClickListener {
                        if (categoriseViewModel.wordBankBoolean) {
                            categoriseViewModel.wordBankBoolean = false
                            binding.bottomSheetCoordinatorLayout.findViewById<ConstraintLayout>(R.id.bottomSheetLayout)
                                .findViewById<RecyclerView>(R.id.wordbankRecyclerView).visibility =
                                View.VISIBLE
                            binding.bottomSheetCoordinatorLayout.findViewById<ConstraintLayout>(R.id.bottomSheetLayout)
                                .findViewById<RecyclerView>(R.id.wordbankFlexBoxRecyclerView).visibility =
                                View.GONE
                            binding.bottomSheetCoordinatorLayout.findViewById<ConstraintLayout>(R.id.bottomSheetLayout)
                                .findViewById<RecyclerView>(R.id.wordbankRecyclerView).layoutManager =
                                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                            binding.bottomSheetCoordinatorLayout.findViewById<ConstraintLayout>(R.id.bottomSheetLayout)
                                .findViewById<RecyclerView>(R.id.wordbankRecyclerView).setAdapter(
                                    wordBankAdapter
                                )
                        } else {
                            categoriseViewModel.wordBankBoolean = true
                            binding.bottomSheetCoordinatorLayout.findViewById<ConstraintLayout>(R.id.bottomSheetLayout)
                                .findViewById<RecyclerView>(R.id.wordbankRecyclerView).visibility =
                                View.GONE
                            binding.bottomSheetCoordinatorLayout.findViewById<ConstraintLayout>(R.id.bottomSheetLayout)
                                .findViewById<RecyclerView>(R.id.wordbankFlexBoxRecyclerView).visibility =
                                View.VISIBLE
                            binding.bottomSheetCoordinatorLayout.findViewById<ConstraintLayout>(R.id.bottomSheetLayout)
                                .findViewById<RecyclerView>(R.id.wordbankFlexBoxRecyclerView).layoutManager =
                                FlexboxLayoutManager(context)
                            binding.bottomSheetCoordinatorLayout.findViewById<ConstraintLayout>(R.id.bottomSheetLayout)
                                .findViewById<RecyclerView>(R.id.wordbankFlexBoxRecyclerView).setAdapter(
                                    wordBankAdapter
                                )
                        }
                    }

                // The remaining attempts from the API replace the default of 3, and
                // setCheckAttemptCount then updates the label and the eraser state.
                checkAnswerAttemptCounter = this.categoriseViewModel.getCheckAnswerCountFromAPI()
                setCheckAttemptCount() //checkAnswerCount from the API

                // An unfinished activity shows the check button and, in review mode, starts the
                // review timer.
                if (!categoriseViewModel.isActivityCompletedFromAPI()) {
                    if (LessonFlow.isReviewMode) {
                        ActivityDuration.startReviewInteractionTime()
                    }
                    checkAnswerBinding.checkButtonTextView.visibility = View.VISIBLE
                } else if (categoriseViewModel.isActivityCompletedFromAPI()) {
                    binding.solutionNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE
                    binding.solutionNextButtonLayout.solutionButton.visibility = View.VISIBLE
                    binding.checkAnswerButtonLayout.checkButtonLayout.visibility = View.GONE
                    binding.bottomSheetCoordinatorLayout.visibility = View.GONE
                    binding.bottomSheetCoordinatorLayout.findViewById<ConstraintLayout>(R.id.bottomSheetLayout)
                        .visibility = View.GONE
                    eraseDurationBoolean = true
                    isNextButtonShowing = true
                    checkAnswerAttemptCounter = 0
                    ActivityDuration.closeReviewInteractionTime()
                    ActivityDuration.resetReviewDuration()
                }
                // The loader is hidden only after the layout has been chosen.
                lessonViewModel.loadingScreen.postValue(false)
            }, { type ->
                lessonViewModel.loadingScreen.postValue(false)
                showError(
                    type,
                    LoadActivityContentRetry(this)
                )
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // The interaction timer runs only while the fragment is resumed and is closed again in
        // onPause.
        ActivityDuration.startInteractionTime()
    }

    override fun onPause() {
        super.onPause()
        ActivityDuration.closeInteractionTime()
    }

    /**
     * Accepts a press only with 1 to 3 attempts left. It validates the containers, uses one
     * attempt, finishes when attempts run out or all words are correct, and saves unless the API
     * already marked the activity complete. For example, with 1 left a press leaves 0, so the
     * finished layout appears whether or not the answer was right.
     */
    private fun checkAnswerButtonBinding(view: View) {
        if (checkAnswerAttemptCounter == 1 || checkAnswerAttemptCounter == 2 || checkAnswerAttemptCounter == 3) {

            categoriseAdapter.validateTheWordsInsideContainers()
            decrementCheckAnswerAttempt()

            if (LessonFlow.isReviewMode) {
                ActivityDuration.startReviewInteractionTime()
            }

            // At 0 the label is not updated, but the check layout is hidden in the same press.
            if (checkAnswerAttemptCounter != 0) {
                setCheckAttemptCount()
            }

            // The finished state hides the check button and the word bank, shows next and
            // solution, and stops the review timing.
            if (checkAnswerAttemptCounter == 0 || categoriseAdapter.validateTheWordsPlacedInsideContainerAreCorrect()) {
                ActivityDuration.closeReviewInteractionTime()
                ActivityDuration.resetReviewDuration()

                eraseDurationBoolean = true
                binding.solutionNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE
                binding.solutionNextButtonLayout.solutionButton.visibility = View.VISIBLE
                binding.checkAnswerButtonLayout.checkButtonLayout.visibility = View.GONE
                binding.bottomSheetCoordinatorLayout.visibility = View.GONE
                binding.bottomSheetCoordinatorLayout.findViewById<ConstraintLayout>(R.id.bottomSheetLayout)
                    .visibility = View.GONE
                isNextButtonShowing = true
            }

            // Clears the pressed state in the word bank and turns off drag mode after every check.
            wordBankAdapter.removeThePressedStateFromWordBank()
            categoriseAdapter.setDragMode(false)

            if (!categoriseViewModel.isActivityCompletedFromAPI()) {
                saveInteractionAnswer {
                    // The success path passes the fragment's own toString to this callback, so the
                    // already-completed alert can only come from the error path of
                    // saveUserAnswersAPI.
                    if (it.toString()
                            .contains("The given activity index is already completed.")
                    ) {
                        HelperFunctions.showActionAlertDialog(
                            requireContext(),
                            CheckAnswerButtonBindingAlert(this)
                        )

                    }
                    // While the activity is still in progress, timing restarts after the save,
                    // using the review timer in review mode.
                    if (!this.isNextButtonShowing) {
                        if (LessonFlow.isReviewMode) {
                            ActivityDuration.startReviewInteractionTime()
                        } else {
                            ActivityDuration.startInteractionTime()
                        }
                    }
                }
            }
        }

    }

    /**
     * Stops the interaction timer before saving. In review mode, a review duration above 1 is
     * added to the main duration, so 40 plus 15 gives 55.
     */
    private fun saveInteractionAnswer(completion: (String) -> Unit) {
        ActivityDuration.closeInteractionTime()
        if (LessonFlow.isReviewMode && ActivityDuration.reviewDuration > 1) {
            val totalDuration =
                ActivityDuration.duration + ActivityDuration.reviewDuration
            ActivityDuration.duration = totalDuration
        }
        saveUserAnswersAPI(completion)
    }

    /**
     * Shows the loader, clears the review duration, and builds the answer object from the
     * containers with word bank references. It then saves, together with the finished flag, the
     * remaining attempts, the score and the duration.
     */
    fun saveUserAnswersAPI(completion: (String) -> Unit) {
        lessonViewModel.loadingScreen.postValue(true)

        ActivityDuration.resetReviewDuration()

        val answerDso = categoriseAdapter.saveUserAnswerToGlobalUserAnswer()
        val wordBankWordAnswerReferenceList = wordBankAdapter.getAnswerRefFromWordBank()
        // The answer object's references are replaced with the ones still held by the word bank
        // adapter.
        answerDso.answerRef = wordBankWordAnswerReferenceList

        // A score is sent only once the activity is finished; in-progress saves send 0.
        val finalScore = if (isNextButtonShowing) {
            HelperFunctions.calculateScore(
                categoriseAdapter.score,
                wordTotalCount
            )
        } else 0

        categoriseViewModel.saveDnDCategoriseActivityResults(
            answerDso,
            isNextButtonShowing,
            checkAnswerAttemptCounter,
            finalScore,
            ActivityDuration.duration,
            {
                // After a successful save the duration restarts from 1 and timing resumes.
                lessonViewModel.loadingScreen.postValue(false)
                completion(this.toString())
                ActivityDuration.duration = 1
                ActivityDuration.startInteractionTime()
            },
            { errorMsg, it ->
                lessonViewModel.loadingScreen.postValue(false)
                // The already-completed error is passed on to completion so the caller can react
                // to it. Any other error shows a snackbar whose retry runs the same save with the
                // same completion.
                if (it.toString()
                        .contains("The given activity index is already completed.")
                ) {
                    completion(it.toString())
                } else {
                    showError(
                        errorMsg,
                        SaveUserAnswersRetry(this, completion)
                    )
                }
            })
    }

    /**
     * Writes the remaining count to the label and switches the eraser icon to its filled form once
     * fewer attempts remain than the initial 3.
     */
    private fun setCheckAttemptCount() {
        checkAnswerBinding.checkButtonCountTextView.text = checkAnswerAttemptCounter.toString()
        if (initialCheckAnswerAttemptCounter > checkAnswerAttemptCounter) {
            eraseEnableBoolean = true
            binding.topHeaderView.findViewById<ImageView>(R.id.erase_icon).setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.eraser_fill,
                    null
                )
            )
        }
    }

    private fun decrementCheckAnswerAttempt() {
        checkAnswerAttemptCounter -= 1
    }

    /**
     * Each press flips the state, swaps the bulb icon and passes the new state to the adapter.
     */
    private fun showSolution() {
        if (!solutionClickToggle) {
            solutionClickToggle = true
            binding.solutionNextButtonLayout.solutionButton.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_lightbulb_flash_fill,
                0,
                0,
                0
            );
        } else if (solutionClickToggle) {
            solutionClickToggle = false
            binding.solutionNextButtonLayout.solutionButton.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_lightbulb_flash_line,
                0,
                0,
                0
            );
        }
        categoriseAdapter.showSolution(solutionClickToggle)
    }

    private fun moveNextInteraction() {
        lessonViewModel.loadNextInteractions()
    }

    private fun setHeaderContent() {
        // Builds "Unit … | Lesson …" from the lesson model; a missing value appears as the text
        // null.
        binding.topHeaderView.setTitle(
            "Unit ${categoriseViewModel.lessonModel?.unit} | Lesson ${categoriseViewModel.lessonModel?.lessonSequence ?: null}"
        )
    }

    private fun setActivityHeader() {
        // The activity number comes from the first interaction only, and an empty interactions
        // list makes get(0) throw.
        categoriseViewModel.dswActivityModel?.interactions?.get(0)?.activityNumber?.let {
            binding.headerView.setActivityTitle(
                it
            )
        }
        // A missing stage becomes the text "null", which getStageColor maps to the survival
        // colour.
        val stage = categoriseViewModel.lessonModel?.stage.toString()
        val stageColor = getStageColor(stage)
        binding.headerView.setStageHeader(stageColor)
        binding.headerView.setStageIcon(stage)
        binding.primaryView.setStageHeader(stageColor)
    }

    /**
     * Dims the check label and count to half opacity when disabled and sets a matching content
     * description. The view stays clickable either way. The bottom sheet is hidden when checking
     * is enabled and shown when it is not.
     */
    fun enableCheckAnswer(isEnable: Boolean) {
        checkAnswerBinding.checkButtonCountTextView.alpha = if (isEnable) {
            1.0f
        } else {
            .5f
        }
        checkAnswerBinding.checkButtonTextView.alpha = if (isEnable) {
            1.0f
        } else {
            .5f
        }
        checkAnswerBinding.checkButtonTextView.contentDescription = if (isEnable) {
            "checkAnswer"
        } else {
            "checkAnswerFaded"
        }
        checkAnswerBinding.checkButtonTextView.isClickable = true
        binding.bottomSheetCoordinatorLayout.visibility = if (isEnable) {
            View.GONE
        } else {
            View.VISIBLE
        }

    }

    /**
     * An unfinished activity is saved before the lesson closes; a finished one closes at once.
     */
    override fun closeInteractions() {
        if (!categoriseViewModel.isActivityCompletedFromAPI() && !this.isNextButtonShowing) {
            saveInteractionAnswer {
                lessonViewModel.closeInteractions()
            }
        } else {
            lessonViewModel.closeInteractions()
        }
    }

    override fun showPopup(page: TextView) {
        // A new popup is built on every call; the transparent background lets touches outside it
        // dismiss it.
        filterPopup = showJumpToActivity()
        filterPopup.isOutsideTouchable = true
        filterPopup.isFocusable = true
        filterPopup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The dropdown is shifted 90 pixels upward from the page view.
        filterPopup.showAsDropDown(page, 0, -90)
    }

    /**
     * Works only after at least one attempt has been used. Confirming sends the student id and
     * content id to the erase request, and a missing content id becomes the text "null".
     */
    override fun showErasePopUp(view: View) {
        if (eraseEnableBoolean) {
            val ctx: Context = view.context
            val builder = AlertDialog.Builder(ctx)
            builder.setMessage("Do you want to try this activity again?")
                .setCancelable(false)
                .setPositiveButton("Yes"
                ) { _, _ ->
                    val reviewModel = ReviewModel(
                        LessonFlow.studentId,
                        categoriseViewModel.dswActivityModel?.contentId.toString()
                    )

                    this.categoriseViewModel.getEraseResponse(
                        reviewModel,
                        EraseResponseSuccess(this),
                        EraseResponseError(this)
                    )

                }
                .setNegativeButton("No") { dialog, _ ->
                    dialog.cancel()
                }
            // The button colours are set after show() because AlertDialog.getButton returns null
            // before the dialog is shown.
            val alert11 = builder.create()
            alert11.show()
            alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.colorAccent,
                    null
                )
            )
            alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.colorAccent,
                    null
                )
            )
        }
    }

    /**
     * Builds the jump list with this fragment as its PopUpInterface, so a chosen item arrives in
     * saveAnswersCallBack.
     */
    private fun showJumpToActivity(): PopupWindow {
        val inflater = this.activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val customView = inflater.inflate(R.layout.popup_layout, null)
        val recyclerView = customView.findViewById<RecyclerView>(R.id.pop_list)
        recyclerView.layoutManager = LinearLayoutManager(
            this.requireActivity()
        )
        recyclerView.adapter = PopUpAdapter(
            recyclerView,
            this.requireActivity() as Context,
            this as PopUpInterface
        )

        return PopupWindow(
            customView,
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Always pauses the current playback first. Showing restores either the next button or the
     * check button and word bank, depending on whether the activity is finished; hiding removes
     * all of these and stops playback.
     */
    override fun hideBaseView(show: Boolean) {
        CurrentlyPlaying.pausePlaying()
        if (show) {
            binding.interactionScrollView.visibility = View.VISIBLE
            binding.HeaderScrollView.scrollTo(0, 0)
            CurrentlyPlaying.onResume()
            if (isNextButtonShowing) {
                binding.solutionNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE
            } else {
                binding.checkAnswerButtonLayout.checkButtonLayout.visibility = View.VISIBLE
                binding.bottomSheetCoordinatorLayout.visibility = View.VISIBLE
            }
        } else {
            binding.interactionScrollView.visibility = View.GONE
            binding.checkAnswerButtonLayout.checkButtonLayout.visibility = View.GONE
            CurrentlyPlaying.stopPlaying()
            binding.bottomSheetCoordinatorLayout.visibility = View.GONE
            if (isNextButtonShowing) {
                binding.solutionNextButtonLayout.nextButtonLayout.visibility = View.GONE
            }
        }
    }

    override fun titleClicked(isExpanded: Boolean) {
        binding.primaryView.titleClicked(isExpanded)
    }

    fun loadCustomView() {
        // Loads the secondary media first and starts the auxiliary media only after it succeeds.
        // Internet and API errors each show a snackbar with their own retry.
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).loadContent(
            { _ ->
                // success
                binding.auxiliaryMedia.loadContent(
                    LoadCustomViewContent(this),
                    LoadCustomViewOnLoad(this),
                    LoadCustomViewOnError(this)
                )
            },
            {
                //Internet Error
                showError(
                    CustomSnackbar.Type.INTERNET,
                    LoadCustomViewInternetRetry(this)
                )

            },
            {
                //API Error
                showError(
                    CustomSnackbar.Type.API,
                    LoadCustomViewApiRetry(this)
                )
            }
        )
    }

    /**
     * Marks the media as not loaded, shows the error overlay and anchors a snackbar to the
     * activity container. The host must be a MainActivityPlayer or the cast throws. The snackbar
     * action hides the overlay and then runs the retry.
     */
    fun showError(type: CustomSnackbar.Type, callback: (() -> Unit)) {
        isCustomMediaLoaded = false
        lessonViewModel.showErrorOverlay.postValue(true)

        val mainActivity = activity as MainActivityPlayer
        val view = mainActivity.findViewById<ViewGroup>(com.veldazo.dswplayer.R.id.activityContainer)
        CustomSnackbar.make(view, type) {
            lessonViewModel.showErrorOverlay.postValue(false)
            callback()
        }.show()
    }

    /**
     * Sets the secondary media's font size, callback, retry count of -1 and data from the view
     * model.
     */
    private fun setSecondaryContent() {
        binding.seeMore.findViewById<BaseGenericView>(com.veldazo.dswplayer.R.id.secondaryMedia)
            .setFontSize(14.0f)
        binding.seeMore.findViewById<BaseGenericView>(com.veldazo.dswplayer.R.id.secondaryMedia)
            .callback = this
        binding.seeMore.findViewById<BaseGenericView>(com.veldazo.dswplayer.R.id.secondaryMedia)
            .setRetryCount(-1)
        binding.seeMore.findViewById<BaseGenericView>(com.veldazo.dswplayer.R.id.secondaryMedia)
            .setData(
                categoriseViewModel.getSecondaryText(),
                categoriseViewModel.getSecondaryMedia(),
                categoriseViewModel.getSubType()
            )
    }

    /**
     * Auxiliary media gets empty text, so only its media and subtype come from the view model.
     */
    private fun setAuxiliaryMedia() {
        binding.auxiliaryMedia.setFontSize(14.0f)
        binding.auxiliaryMedia.callback = this
        binding.auxiliaryMedia.setRetryCount(-1)
        binding.auxiliaryMedia.setData(
            "", categoriseViewModel.getAuxiliaryMedia(),
            categoriseViewModel.getSubType()
        )
    }

    private fun setAuxiliaryImageMedia() {
        binding.auxiliaryImageMedia.setFontSize(14.0f)
        binding.auxiliaryImageMedia.callback = this
        binding.auxiliaryImageMedia.setRetryCount(-1)
        binding.auxiliaryImageMedia.setData(
            "", categoriseViewModel.getAuxiliaryImageMedia(),
            categoriseViewModel.getSubType()
        )
    }

    var secondary: SecondaryView.Callbacks? = null

    /**
     * The title and the instruction are converted from HTML, and each is hidden when empty. The
     * whole primary view is hidden only when both are empty, and the header is told whether any
     * instruction exists.
     */
    private fun setInstruction() {
        val interactionTitle = HelperFunctions.setHtml(categoriseViewModel.getInteractionTitle())
        val instruction = HelperFunctions.setHtml(categoriseViewModel.getInstruction())
        val instructionsAvailable = instruction.isNotEmpty() || interactionTitle.isNotEmpty()

        if (instruction.isNotEmpty()) {
            binding.primaryView.setInstruction(instruction)
        } else {
            binding.primaryView.findViewById<TextView>(com.veldazo.dswplayer.R.id.instructions).visibility =
                View.GONE
        }

        if (interactionTitle.isNotEmpty()) {
            binding.primaryView.setInteractionTitle(interactionTitle)
        } else {
            binding.primaryView.findViewById<TextView>(com.veldazo.dswplayer.R.id.interactionTitle).visibility =
                View.GONE
        }

        binding.headerView.isInstructionsEmpty(!instructionsAvailable)

        if (!instructionsAvailable) {
            binding.primaryView.visibility = View.GONE
        } else {
            binding.primaryView.visibility = View.VISIBLE
        }
    }

    override fun playCompleted() {
        // Playback completion is only logged here.
        Log.i(TAG, "play completed")
    }

    override fun internetError() {
        showError(
            CustomSnackbar.Type.INTERNET,
            InternetErrorRetry
        )
    }

    /**
     * Maps the stage name to its colour; any unknown value falls back to the survival colour.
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
     * An unfinished activity is saved before the jump. Otherwise it is marked completed and the
     * jump happens at once. The popup is dismissed right away in both cases, without waiting for
     * the save.
     */
    override fun saveAnswersCallBack(position: Int) {
        if (!this.categoriseViewModel.isActivityCompletedFromAPI() && !this.isNextButtonShowing) {
            saveInteractionAnswer {
                this.lessonViewModel.jumpToInteraction(position)
            }
        } else {
            lessonViewModel.setCurrentActivityCompleted()
            lessonViewModel.jumpToInteraction(position)
        }
        this.filterPopup.dismiss()
    }

    override fun onDestroyView() {
        // Releases current playback before the view is torn down.
        CurrentlyPlaying.onDestroy()
        super.onDestroyView()
    }

    fun onBackPressed() {
        // Back follows the same path as closing, so an unfinished activity is saved first.
        closeInteractions()
    }
}
