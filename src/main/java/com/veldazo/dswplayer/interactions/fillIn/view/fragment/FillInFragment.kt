/*
 * Runs one fill-in interaction of a lesson. It builds a FillInViewModel from the fragment
 * arguments, loads stored answers, and sets up the media views, the fill-in view and the word bank
 * sheet. The check button spends one attempt and reveals the answers. Once the activity counts as
 * complete, or the attempts run out, the check controls give way to a next button. Before closing
 * or jumping to another activity, answers are saved together with the ActivityDuration timing. The
 * flags isNextButtonShowing and eraseEnableBoolean are shared by most handlers: they decide what
 * is saved, what is shown and whether the activity can be erased.
 */
package com.veldazo.dswplayer.interactions.fillIn.view.fragment

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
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
import com.veldazo.dswplayer.databinding.FragmentFillInDswBinding
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.interactions.fillIn.viewModel.FillInViewModel
import com.veldazo.dswplayer.lesson.model.DSWActivity
import com.veldazo.dswplayer.lesson.model.DSWLessonModel
import com.veldazo.dswplayer.lesson.model.ReviewModel
import com.veldazo.dswplayer.lesson.view.MainActivityPlayer
import com.veldazo.dswplayer.lesson.viewModel.LessonViewModel

import org.json.JSONObject

/**
 * lessonViewModel is passed in the constructor and carries the loading and error overlays and
 * lesson navigation. The fragment implements the callbacks of its custom views, its view model and
 * the jump popup, so they can report back here.
 */
class FillInFragment(private val lessonViewModel: LessonViewModel) : Fragment(),
    View.OnClickListener,
    HeaderView.Callbacks,
    TopHeaderView.Callbacks,
    SecondaryView.Callbacks,
    BaseGenericView.Callback,
    FillInViewModel.Callback,
    PopUpInterface {
    /**
     * Read only by playCompleted's log call.
     */
    private val TAG = FillInFragment::class.java.simpleName
    /**
     * Assigned in onViewCreated; any handler that reaches it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: FillInViewModel
    /**
     * Starts true and is set to false by every showError call, so the next onResume reloads the
     * media through loadCustomView.
     */
    private var isCustomMediaLoaded = true
    /**
     * Reassigned on each showPopup call and dismissed in saveAnswersCallBack.
     */
    private lateinit var filterPopup: PopupWindow
    private var behavior: BottomSheetBehavior<*>? = null
    /**
     * Set to true only in showNextButton and reset only after a successful erase. While true,
     * closing or jumping skips the save, and hideBaseView restores the next button instead of the
     * check button and word bank.
     */
    private var isNextButtonShowing = false
    /**
     * Lets the next button trigger loadNextInteractions only once; nothing in this fragment sets
     * it back to false.
     */
    private var isNextButtonClicked = false
    /**
     * Gates showErasePopUp. It turns true once the activity is completed or at least one attempt
     * has been used.
     */
    private var eraseEnableBoolean = false

    private var eraseDurationBoolean  = false



    /**
     * Assigned in onCreateView and used by every other method, so none may run before the view
     * exists.
     */
    private lateinit var binding: FragmentFillInDswBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val layoutInflater = LayoutInflater.from(context)
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = FragmentFillInDswBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Header callbacks are wired before the view model is created, because FillInViewModel
        // receives this fragment as its callback and onCreate may report titles, stage and
        // instructions back.
        binding.topHeaderView.setCallback(this)
        binding.topHeaderView.setJumpToActivityText(lessonViewModel.activityPageText)
        binding.headerView.setCallback(this)
        binding.secondaryView.setCallback(this)
        // requireArguments throws if no bundle was set; a missing "lessonKey" or "activityKey"
        // entry gives null instead.
        viewModel =
            FillInViewModel(this, requireArguments().getParcelable<DSWLessonModel>("lessonKey"))
        viewModel.dswActivity = requireArguments().getParcelable<DSWActivity>("activityKey")
        viewModel.onCreate()
        // fetchUserAnswers is started before loadFillInInteraction. Its result refreshes the
        // fill-in view through userAnswerUpdatedView.
        fetchUserAnswers()
        loadFillInInteraction()
        binding.checkButtonLayout.setOnClickListener(this)
        binding.includeNextButtonLayout.solutionButton.setOnClickListener(this)
        binding.includeNextButtonLayout.nextButton.setOnClickListener(this)
    }

    /**
     * Requests stored results for the activity's contentId; a null contentId becomes the text
     * "null". A result containing a "response" key is treated as having no saved answers and is
     * not applied. The loading overlay is cleared on both success and failure. On failure, the
     * snackbar's action reruns this whole fetch.
     */
    private fun fetchUserAnswers() {
        val dswActivity = viewModel.dswActivity
        viewModel.getTypeInActivityResults(dswActivity?.contentId.toString(), {
            if (!it.has("response")) {
                userAnswerUpdatedView(it)
            }
            lessonViewModel.loadingScreen.postValue(false)
        }) {
            lessonViewModel.loadingScreen.postValue(false)
            showError(it, { fetchUserAnswers() })
        }
    }

    /**
     * Feeds the stored answers into the view model. A completed interaction goes straight to the
     * revealed state, with the next button shown and erase enabled with the filled icon.
     * Otherwise, review mode starts its timer and the attempt counter is redrawn, which may also
     * enable erase. The adapter is refreshed in both cases.
     */
    private fun userAnswerUpdatedView(it: JSONObject?) {
        it?.let {
            val interaction = viewModel.updateInteractions(it)
            if (interaction?.completed == true) {
                binding.fillInCustomView.isAnswerRevealed = true
                showNextButton()
                loadSecondaryContent()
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

            } else {
                if (LessonFlow.isReviewMode) {
                    ActivityDuration.startReviewInteractionTime()
                }
                setCheckAttemptCount()
            }
            binding.fillInCustomView.getAdapter()?.notifyDataSetChanged()
        }

    }

    /**
     * Also rerun after a successful erase to rebuild the content. The order runs from secondary
     * content and media, through the fill-in view and media loading, to the word bank sheet.
     */
    private fun loadFillInInteraction() {
        loadSecondaryContent()
        setAuxiliaryMedia()
        setAuxiliaryImageMedia()
        setFillInCustomView()
        loadCustomView()
        loadWordbankBottomSheet()

    }

    private fun loadSecondaryContent() {
        // A true isSecondaryScreens hides the secondary view entirely; otherwise its content is
        // shown and filled.
        if (viewModel.isSecondaryScreens()) {
            binding.secondaryView.setVisibility(View.GONE)
        } else {
            binding.secondaryView.showContent()
            setSecondaryContent()
        }
    }

    /**
     * Marks media as not loaded so onResume retries it, then raises the error overlay. The
     * snackbar is attached to the host's activityContainer, so the host must be a
     * MainActivityPlayer. Its action clears the overlay before running the retry callback.
     */
    private fun showError(type: CustomSnackbar.Type, callback: () -> Unit) {
        isCustomMediaLoaded = false
        lessonViewModel.showErrorOverlay.postValue(true)
        CustomSnackbar.make(
            (activity as MainActivityPlayer).findViewById(R.id.activityContainer) as ViewGroup, type
        ) {
            lessonViewModel.showErrorOverlay.postValue(false)
            callback()
        }.show()
    }


    /**
     * Loads the secondary media first and starts auxiliaryMedia only after that succeeds. Internet
     * and API failures at either step show their own snackbar type, and every retry restarts from
     * the secondary media.
     */
    private fun loadCustomView() {
        binding.secondaryView.findViewById<BaseGenericView>(R.id.secondaryMedia)
            .loadContent({
                binding.auxiliaryMedia.loadContent({}, {
                    showError(CustomSnackbar.Type.INTERNET) { loadCustomView() }
                }, {
                    showError(CustomSnackbar.Type.API) { loadCustomView() }
                })
            }, {
                showError(CustomSnackbar.Type.INTERNET) { loadCustomView() }
            }, {
                showError(CustomSnackbar.Type.API) { loadCustomView() }
            })
    }

    /**
     * The secondary media view gets font size and callback before setData, so events raised while
     * loading reach this fragment.
     */
    private fun setSecondaryContent() {
        binding.secondaryView.findViewById<BaseGenericView>(R.id.secondaryMedia).setFontSize(14F)
        binding.secondaryView.findViewById<BaseGenericView>(R.id.secondaryMedia).setCallback(this);binding.secondaryView.findViewById<BaseGenericView>(
            R.id.secondaryMedia
        ).setData(
            viewModel.getSecondaryText(),
            viewModel.getSecondaryMedia(), viewModel.getSubType()
        )
    }

    /**
     * auxiliaryMedia and auxiliaryImageMedia both get an empty text and only the view model's
     * media and subtype.
     */
    private fun setAuxiliaryMedia() {
        binding.auxiliaryMedia.setFontSize(14F)
        binding.auxiliaryMedia.setCallback(this)
        binding.auxiliaryMedia.setData("", viewModel.getAuxiliaryMedia(), viewModel.getSubType())
    }

    private fun setAuxiliaryImageMedia() {
        binding.auxiliaryImageMedia.setFontSize(14F)
        binding.auxiliaryImageMedia.setCallback(this)
        binding.auxiliaryImageMedia.setData(
            "",
            viewModel.getAuxiliaryImageMedia(),
            viewModel.getSubType()
        )
    }

    /**
     * The callback, view model and word bank are set before setData, so the view has them when
     * building its rows. The word bank is assigned only when the list is non-null.
     */
    private fun setFillInCustomView() {
        binding.fillInCustomView.setCallback(this)
        binding.fillInCustomView.viewModel = viewModel
        binding.fillInCustomView.setFontSize(14F)
        viewModel.getWordBankList()?.let {
            binding.fillInCustomView.wordbankList = it
        }
        binding.fillInCustomView.setData(
            viewModel.questionsList,
            viewModel.customMediaList,
            ""
        )
    }


    private fun scrollWordBank() {
        // Keeps horizontal word bank drags from being taken over by the parent scroll view
        val mScrollChangeListener = object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (e.action == MotionEvent.ACTION_MOVE) {
                    // Only move events ask the parent to stop intercepting. Returning false leaves
                    // every event to the RecyclerView's normal handling.
                    rv.parent.requestDisallowInterceptTouchEvent(true)
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }
        }
        binding.wordbankLayout.recyclerView.addOnItemTouchListener(mScrollChangeListener)
    }


    /**
     * When a word bank exists, it starts as a horizontal single-row list. Tapping
     * controlBackground switches between that row and a wrapping flexbox grid. wordBankBoolean
     * records which one is showing (true means flexbox). Each switch installs a new layout manager
     * and sets the data again. The touch listener is added on every call, including the call after
     * an erase.
     */
    private fun loadWordbankBottomSheet() {
        scrollWordBank()
        if (isShowWordbank()) {
            binding.wordbankLayout.recyclerView.setLayoutManager(
                LinearLayoutManager(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            )
            viewModel.getWordBankList()?.let {
                binding.wordbankLayout.recyclerView.setData(it)
            }
            binding.wordbankLayout.controlBackground.setOnClickListener {
                if (viewModel.wordBankBoolean) {
                    binding.wordbankLayout.wordbankFlexBoxRecyclerView.setVisibility(View.GONE)
                    binding.wordbankLayout.recyclerView.setVisibility(View.VISIBLE)
                    viewModel.wordBankBoolean = false
                    binding.wordbankLayout.recyclerView.setLayoutManager(
                        LinearLayoutManager(
                            context,
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )
                    )
                    viewModel.getWordBankList()?.let {
                        binding.wordbankLayout.recyclerView.setData(it)
                    }
                } else {
                    binding.wordbankLayout.wordbankFlexBoxRecyclerView.setVisibility(View.VISIBLE)
                    binding.wordbankLayout.recyclerView.setVisibility(View.GONE)
                    viewModel.wordBankBoolean = true
                    binding.wordbankLayout.wordbankFlexBoxRecyclerView.setLayoutManager(
                        FlexboxLayoutManager(
                            context
                        )
                    )
                    viewModel.getWordBankList()?.let {
                        binding.wordbankLayout.wordbankFlexBoxRecyclerView.setData(it)
                    }
                }
            }
        }
        // The sheet's visibility is changed only while the secondary body is not visible and the
        // next button is not showing; otherwise it keeps its current state.
        val secondaryContent =
            binding.secondaryView.findViewById<ScrollView>(R.id.secondaryContentBody)
        if (secondaryContent.visibility != View.VISIBLE && !isNextButtonShowing) {
            binding.wordbankLayout.bottomSheet.visibility = if (isShowWordbank()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * True only for a non-null list with at least one entry.
     */
    private fun isShowWordbank() =
        viewModel.getWordBankList() != null && viewModel.getWordBankList()?.isNotEmpty() == true

    /**
     * BottomSheetBehavior.from throws IllegalArgumentException unless bottomSheet's layout params
     * carry a BottomSheetBehavior.
     */
    fun setBottomSheetBehaviour() {
        binding.wordbankLayout.bottomSheet.let {
            behavior = BottomSheetBehavior.from(it)
        }
    }

    /**
     * Playback is paused and the interaction timer closed before the fragment pauses, so time off
     * screen is not counted.
     */
    override fun onPause() {
        CurrentlyPlaying.onPause()
        ActivityDuration.closeInteractionTime()
        super.onPause()
    }

    /**
     * Retries media loading after an earlier error, then resumes playback and the fill-in view and
     * restarts the interaction timer.
     */
    override fun onResume() {
        if (!isCustomMediaLoaded) {
            loadCustomView()
        }
        CurrentlyPlaying.onResume()
        binding.fillInCustomView.onResume()
        ActivityDuration.startInteractionTime()
        super.onResume()
    }

    /**
     * Removes the fill-in view's pending runnable from its handler, so it cannot run after the
     * view is destroyed.
     */
    override fun onDestroyView() {
        binding.fillInCustomView.let {
            it.viewRunnable?.let { runnable ->
                binding.fillInCustomView.viewHandler.removeCallbacks(runnable)
            }
        }
        CurrentlyPlaying.onDestroy()
        super.onDestroyView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun playCompleted() {
        Log.i(TAG, "play completed")
    }

    /**
     * The snackbar action only clears the overlay, because the callback does nothing.
     */
    override fun internetError() {
        showError(CustomSnackbar.Type.INTERNET) {}
    }

    /**
     * v is asserted non-null, so a null view throws. Each branch matches the view id against the
     * bound button ids.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            binding.checkButtonLayout.id -> {
                // The check button is disabled as soon as it is tapped. Nothing in this fragment
                // enables it again except the erase success path.
                binding.checkButtonLayout.isEnabled = false
                updatedAttemptCount()
                if (LessonFlow.isReviewMode) {
                    ActivityDuration.startReviewInteractionTime()
                }
                binding.fillInCustomView.showAnswer()
            }
            binding.includeNextButtonLayout.solutionButton.id -> {
                // The icon and the flag passed to showSolutionAnswer both come from
                // isSolutionClicked as it stands before the call. When it is false, the filled
                // bulb is shown and true is passed to show the solution.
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

                binding.fillInCustomView.showSolutionAnswer(!viewModel.isSolutionClicked)
            }
            binding.includeNextButtonLayout.nextButton.id -> {
                // Only the first tap loads the next interaction; later taps are ignored.
                if (!isNextButtonClicked) {
                    isNextButtonClicked = true
                    lessonViewModel.loadNextInteractions()
                }
            }
        }
    }

    /**
     * Spends one attempt and redraws the counter. For example, 3 becomes 2, the label shows 2 and
     * erase is enabled. Reaching exactly 0 closes and resets the review timer and switches to the
     * next button.
     */
    private fun updatedAttemptCount() {
        viewModel.attemptCount = viewModel.attemptCount - 1
        setCheckAttemptCount()
        if (viewModel.attemptCount == 0) {
            ActivityDuration.closeReviewInteractionTime()
            ActivityDuration.resetReviewDuration()
            eraseDurationBoolean = true
            showNextButton()
        }
    }

    /**
     * Saves answers when the fill-in view reports a change. A reply about an already completed
     * activity shows an alert dialog. Afterwards, the matching timer restarts unless the next
     * button is already showing.
     */
    override fun updateUserAnswers() {
        saveUserAnswers(){
            if (it.toString().contains("The given activity index is already completed.")) {
                HelperFunctions.showActionAlertDialog(requireContext()){viewModel.globalUserAnswer}
            }
            if (!isNextButtonShowing) {
                if (LessonFlow.isReviewMode) {
                    ActivityDuration.startReviewInteractionTime()
                } else {
                    ActivityDuration.startInteractionTime()
                }
            }
        }
    }

    /**
     * Closes the interaction timer first so the saved duration is current. In review mode, a
     * review duration above 1 is added to the total: 40 plus 5 gives 45, while a review duration
     * of 1 or less adds nothing.
     */
    private fun saveUserAnswers(completion: (String) -> Unit) {
        ActivityDuration.closeInteractionTime()
        if (LessonFlow.isReviewMode) {
            if (ActivityDuration.getReviewDuration() > 1) {
                ActivityDuration.setDuration(ActivityDuration.getDuration() + ActivityDuration.getReviewDuration())
            }
        }
        saveUserAnswersAPI(completion)
    }

    /**
     * The review duration is reset before the total is read, because saveUserAnswers has already
     * folded it in. On success, a tapped check button moves to the revealed state with the next
     * button; otherwise the fill-in view updates its attempt count and the review timer closes. An
     * "already completed" failure goes to completion like a success. Other failures retry through
     * saveUserAnswers, so the timing is recomputed.
     */
    private fun saveUserAnswersAPI(completion: (String) -> Unit) {
        lessonViewModel.loadingScreen.postValue(true)
        ActivityDuration.resetReviewDuration()
        viewModel.saveUserAnswerToGlobalUserAnswer(
            ActivityDuration.getDuration(),
            {
                lessonViewModel.loadingScreen.postValue(false)
                if (binding.fillInCustomView.isCheckAnswerButtonClicked()) {
                    binding.fillInCustomView.isAnswerRevealed = true
                    showNextButton()
                } else {
                    binding.fillInCustomView.updateAttemptCount()
                    ActivityDuration.closeReviewInteractionTime()
                }
                completion.invoke(it.toString())
            },
            { type: CustomSnackbar.Type, s: String? ->
                lessonViewModel.loadingScreen.postValue(false)
                if (s.toString().contains("The given activity index is already completed.")) {
                    completion.invoke(s.toString())
                } else {
                    showError(type) { saveUserAnswers(completion) }
                }
            }
        )

    }


    /**
     * Erase becomes available once any attempt is spent: an initial count of 3 against a current
     * count of 2 enables it and fills the icon. This method never disables erase.
     */
    private fun setCheckAttemptCount() {
        val initialAttemptCount = viewModel.initialAttemptCount
        val attemptCount = viewModel.attemptCount
        if (initialAttemptCount > attemptCount) {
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
        binding.attemptCount.setText(viewModel.attemptCount.toString())
    }

    /**
     * Unfinished work is saved before the lesson closes. Once the next button is showing, the
     * lesson closes without saving.
     */
    override fun closeInteractions() {
        if (!isNextButtonShowing) {
            saveUserAnswers(){
                lessonViewModel.closeInteractions()
            }
        } else {
            lessonViewModel.closeInteractions()
        }
    }


    /**
     * The popup drops below the page text, offset 90 pixels upward. Outside-touchable plus
     * focusable lets taps elsewhere dismiss it.
     */
    override fun showPopup(page: TextView) {
        filterPopup = showJumpToActivity()
        filterPopup.setOutsideTouchable(true)
        filterPopup.isFocusable = true
        filterPopup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        filterPopup.showAsDropDown(page, 0, -90)
    }

    /**
     * The dialog cannot be cancelled by touching outside it. Yes sends a ReviewModel with the
     * student id and contentId. On success, the check state and word bank return, the content is
     * rebuilt, the counter is redrawn and the fill-in view is reset. In review mode, the timer
     * restarts only while nestedScroll is visible. On failure, the retry reopens this dialog.
     */
    override fun showErasePopUp(view: View) {
        if (eraseEnableBoolean) {
            val builder = AlertDialog.Builder(view.context)
            builder.setMessage("Do you want to try this activity again?")
                .setCancelable(false)
                .setPositiveButton("Yes") { _, _ ->
                    val model = ReviewModel(
                        LessonFlow.studentId,
                        viewModel.dswActivity?.contentId.toString()
                    )
                    viewModel.getEraseResponse(model, {
                        isNextButtonShowing = false
                        binding.includeNextButtonLayout.nextButtonLayout.visibility = View.GONE
                        binding.checkButtonLayout.visibility = View.VISIBLE
                        binding.checkButtonLayout.isEnabled = true
                        binding.wordbankLayout.bottomSheet.visibility =
                            if (isShowWordbank()) View.VISIBLE else View.GONE
                        loadFillInInteraction()
                        setCheckAttemptCount()
                        binding.fillInCustomView.resetView()
                        if (LessonFlow.isReviewMode) {

                            if (binding.nestedScroll.visibility == View.VISIBLE) {
                                ActivityDuration.startReviewInteractionTime()

                            }
                        }
                    }) { it, _ ->
                        showError(it) { showErasePopUp(view) }
                    }
                }
                .setNegativeButton("No") { dialog, id ->
                    dialog.cancel()
                }
            val alert = builder.create()
            alert.show()

            // getButton returns null until the dialog is shown, so the colors are applied after
            // show.
            alert.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.colorAccent,
                        null
                    )
                )
            alert.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.colorAccent,
                        null
                    )
                )

        }

    }

    override fun titleClicked(isExpanded: Boolean) {
        binding.primaryView.titleClicked(isExpanded)
    }

    /**
     * Builds the jump-to-activity list with this fragment passed to PopUpAdapter as its listener.
     * The window wraps its content.
     */
    private fun showJumpToActivity(): PopupWindow {
        val layoutInflater =
            activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val pop = layoutInflater.inflate(R.layout.popup_layout, null)
        val recyclerView = pop.findViewById<RecyclerView>(R.id.pop_list)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.adapter =
            PopUpAdapter(recyclerView, requireActivity(), this@FillInFragment)
        return PopupWindow(
            pop, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }


    /**
     * true shows the content, scrolls to the top and resumes playback. It then restores either the
     * next button or the check button and word bank, depending on isNextButtonShowing. false stops
     * playback and hides the content and all bottom controls.
     */
    override fun hideBaseView(show: Boolean) {
        if (show) {
            CurrentlyPlaying.onResume()
            binding.scrollView.scrollTo(0, 0)
            binding.nestedScroll.setVisibility(View.VISIBLE)
            if (isNextButtonShowing) {
                binding.includeNextButtonLayout.nextButtonLayout.setVisibility(View.VISIBLE)
            } else {
                binding.checkButtonLayout.setVisibility(View.VISIBLE)
                binding.wordbankLayout.bottomSheet.visibility =
                    if (isShowWordbank()) View.VISIBLE else View.GONE
            }
        } else {
            CurrentlyPlaying.stopPlaying()
            binding.nestedScroll.setVisibility(View.GONE)
            binding.checkButtonLayout.setVisibility(View.GONE)
            binding.wordbankLayout.bottomSheet.setVisibility(View.GONE)
            if (isNextButtonShowing) {
                binding.includeNextButtonLayout.nextButtonLayout.setVisibility(View.GONE)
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
     * The same stage color tints both the header and the primary view.
     */
    override fun setStageColor(stage: String) {
        val color = getStageColor(stage)
        binding.headerView.setStageHeader(color)
        binding.headerView.setStageIcon(stage)
        binding.primaryView.setStageHeader(color)
    }

    /**
     * The local isInstructionsEmpty is true when at least one of the instruction and the title has
     * content. The header receives its negation, and primaryView is hidden only when both are
     * empty. Each empty text hides its own TextView.
     */
    override fun setInstruction(instruction: String) {
        val html = HelperFunctions.setHtml(viewModel.getInteractionTitle())
        val isInstructionsEmpty = instruction.isNotEmpty() || html.isNotEmpty()
        if (instruction.isNotEmpty()) {
            binding.primaryView.setInstruction(instruction)
        } else {
            binding.primaryView.findViewById<TextView>(R.id.instructions)
                .setVisibility(View.GONE)
        }
        if (html.isNotEmpty()) {
            binding.primaryView.setInteractionTitle(html)
        } else {
            binding.primaryView.findViewById<TextView>(R.id.interactionTitle)
                .setVisibility(View.GONE)
        }
        binding.headerView.isInstructionsEmpty(!isInstructionsEmpty)
        binding.primaryView.setVisibility(if (!isInstructionsEmpty) View.GONE else View.VISIBLE)
    }

    /**
     * Only the look and the content description change; the button stays clickable either way.
     */
    override fun enableCheckAnswer(isEnable: Boolean) {
        binding.checkButtonLayout.alpha = if (isEnable) 1F else 0.5f
        binding.checkAnswers.contentDescription =
            if (isEnable) "checkAnswer" else "checkAnswerFaded"
    }

    /**
     * Acts only on the first call. That call ends review timing, marks the next button as showing,
     * and swaps the word bank and check button for the next button layout.
     */
    override fun showNextButton() {
        if (!isNextButtonShowing) {
            ActivityDuration.closeReviewInteractionTime()
            ActivityDuration.resetReviewDuration()
            eraseDurationBoolean = true
            isNextButtonShowing = true
            binding.wordbankLayout.bottomSheet.visibility = View.GONE
            binding.checkButtonLayout.visibility = View.GONE
            binding.includeNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE
        }
    }

    override fun setPreviousDuration(duration: Int) {
        ActivityDuration.setPreviousActivityDuration(duration)
    }

    /**
     * Maps known stage names to their colors. Any other name, including an empty one, falls back
     * to the survival color.
     */
    private fun getStageColor(stage: String): Int {
        when (stage) {
            "survival" -> {
                return ContextCompat.getColor(requireContext(), R.color.survivalStage)
            }
            "threshold" -> {
                return ContextCompat.getColor(requireContext(), R.color.thresholdStage)
            }
            "milestone" -> {
                return ContextCompat.getColor(requireContext(), R.color.milestoneStage)
            }
            "upperWaystage" -> {
                return ContextCompat.getColor(requireContext(), R.color.upperWayStage)
            }
            "waystage" -> {
                return ContextCompat.getColor(requireContext(), R.color.wayStage)
            }
            "mastery" -> {
                return ContextCompat.getColor(requireContext(), R.color.masteryStage)
            }
        }
        return ContextCompat.getColor(requireContext(), R.color.survivalStage)
    }

    /**
     * Called with the chosen position from the jump list. An unfinished activity is saved before
     * the jump; a finished one is marked completed and then jumped from. The popup is dismissed at
     * once, without waiting for the save.
     */
    override fun saveAnswersCallBack(position: Int) {
        if (!isNextButtonShowing) {
            saveUserAnswers(){
                lessonViewModel.jumpToInteraction(position)
            }
        } else {
            lessonViewModel.setCurrentActivityCompleted()
            lessonViewModel.jumpToInteraction(position)
        }
        filterPopup.dismiss()
    }

    /**
     * Back press takes the same save-then-close path as closeInteractions.
     */
    fun onBackPressed() {
        closeInteractions()
    }


}
