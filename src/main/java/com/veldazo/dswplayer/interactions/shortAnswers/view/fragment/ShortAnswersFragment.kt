/*
 * Runs one short-answer activity screen in the lesson player. It builds a ShortAnswersViewModel
 * from the fragment arguments, restores any saved result from the server, and fills the multi-part
 * answer view; then it drives the check-answer and next buttons. Each check spends one attempt and
 * posts the typed answers with ActivityDuration timing, and the interaction is marked completed
 * once attempts reach zero. The show and hide helpers keep isNextButtonShowing and
 * isCheckButtonShowing current, so repeated calls don't replay animations. Network failures go
 * through showError, whose snackbar action reruns the step that failed.
 */
package com.veldazo.dswplayer.interactions.shortAnswers.view.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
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
import com.veldazo.dswplayer.databinding.FragmentShortAnswersBinding
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.interactions.shortAnswers.view.customView.ShortAnswerItemView
import com.veldazo.dswplayer.interactions.shortAnswers.viewModel.ShortAnswersViewModel
import com.veldazo.dswplayer.lesson.model.ActivityResults
import com.veldazo.dswplayer.lesson.model.Answers
import com.veldazo.dswplayer.lesson.model.DSWActivity
import com.veldazo.dswplayer.lesson.model.GlobalUserAnswer
import com.veldazo.dswplayer.lesson.model.Interaction
import com.veldazo.dswplayer.lesson.model.ReviewModel
import com.veldazo.dswplayer.lesson.model.UserAnswer
import com.veldazo.dswplayer.lesson.view.MainActivityPlayer
import com.veldazo.dswplayer.lesson.viewModel.LessonViewModel

class ShortAnswersFragment(val lessonViewModel: LessonViewModel) : Fragment(),
    HeaderView.Callbacks,SecondaryView.Callbacks, TopHeaderView.Callbacks,
    BaseGenericView.Callback, ShortAnswerMultiPartFragmentCallback,
    ShortAnswerItemView.ShortAnswerMultiPartFragmentCallbacks,
    ShortAnswersViewModel.Callback, ShortAnswerItemView.ColorCallBack, PopUpInterface {

    lateinit var binding: FragmentShortAnswersBinding
    lateinit var viewModel: ShortAnswersViewModel
    /**
     * True once the next button is shown or counted as shown. While it is true, closing or jumping
     * skips the save, and showNextButton skips its animation.
     */
    private var isNextButtonShowing: Boolean = false
    /**
     * Set by showCheckButton and cleared by hideCheckButton, so the check button's slide-in plays
     * once per show.
     */
    private var isCheckButtonShowing: Boolean = false
    /**
     * Set on the first tap and never cleared inside this class, so each fragment instance calls
     * loadNextInteractions at most once from this button.
     */
    private var isNextButtonClicked: Boolean = false
    /**
     * Becomes true once at least one attempt is used (initialAttemptCount greater than
     * attemptCount). showErasePopUp does nothing while it is false.
     */
    private var eraseEnableBoolean: Boolean = false
    /**
     * Holds the answers restored by fetchUserAnswers, or stays an empty list when there is no
     * saved result. It is handed to the answer view's setData.
     */
    private var typedAnswersArrayList = java.util.ArrayList<Answers>()
    /**
     * Assigned only in showPopup. saveAnswersCallBack dismisses it, so that callback needs
     * showPopup to have run first.
     */
    private lateinit var filterPopup: PopupWindow
    /**
     * Set when an answer is checked, when the next button first appears, or when a completed
     * result is restored. After a successful erase, the review timer is closed only while this is
     * false.
     */
    var eraseDurationBoolean = false
    private lateinit var colorCallback: ShortAnswerItemView.ColorCallBack


    /**
     * Inflates with attachToParent false, because the fragment manager adds the returned root to
     * the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentShortAnswersBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.headerView.setCallback(this)
        binding.unitHeaderView.setCallback(this)
        binding.unitHeaderView.setJumpToActivityText(lessonViewModel.activityPageText)
        binding.seeMore.setCallback(this)
        colorCallback = this
        // The arguments must carry parcelables under "lessonKey" and "activityKey". The view model
        // is built here, and dswActivity is set before onCreate, because every call below reads
        // them.
        viewModel = ShortAnswersViewModel(this, requireArguments().getParcelable("lessonKey"))
        viewModel.dswActivity = requireArguments().getParcelable("activityKey")
        viewModel.onCreate()

        // fetchUserAnswers answers asynchronously. The setup after it runs first with the default
        // attempt count, which the fetch result later overwrites.
        fetchUserAnswers()
        loadShortAnswerInteraction()
        setCheckAttemptCount()
        binding.headerView.setCallback(this)
        // Walks the whole layout so that tapping any non-text view closes the keyboard.
        setupParent(binding.rootContainer)

        binding.shortAnswersMultiPartView.setSnackBarParentView(binding.rootContainer)
        binding.shortAnswersMultiPartView.setCallbackListeners(this)

        // Focus landing on the instruction view hides the soft keyboard from this fragment's
        // window.
        binding.primaryView.setOnFocusChangeListener{v,hasFocus ->
            if(hasFocus){
                val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        // next button click
        binding.inclNextButtonLayout.nextButton.setOnClickListener {
            // Guards against double taps starting two loads of the next interaction.
            if (!isNextButtonClicked) {
                isNextButtonClicked = true
                lessonViewModel.loadNextInteractions()
            }

        }
        binding.inclNextButtonLayout.solutionButton.setOnClickListener {
            binding.shortAnswersMultiPartView.getSolutions()
            // getSolutions flips showSolution, so the flag is read after the call to pick the
            // filled or outlined bulb icon.
            if (binding.shortAnswersMultiPartView.showSolution) {
                binding.inclNextButtonLayout.solutionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lightbulb_flash_fill, 0, 0, 0);
            } else {
                binding.inclNextButtonLayout.solutionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lightbulb_flash_line, 0, 0, 0);

            }
        }

        binding.inclCheckAnswerButton.checkButtonTextView.setOnClickListener {
            // One attempt is spent per tap. Example: initialAttemptCount 3 goes to attemptCount 2,
            // and 3 > 2 enables erase. With initialAttemptCount 1 the count reaches 0, and the
            // post is marked completed.
            viewModel.attemptCount -= 1
            if (viewModel.initialAttemptCount > viewModel.attemptCount) {
                eraseEnableBoolean = true
                // The review timer is closed and zeroed here, and restarted only in review mode,
                // so review time is measured from this check.
                ActivityDuration.closeReviewInteractionTime()
                ActivityDuration.resetReviewDuration()
                eraseDurationBoolean = true
                if(LessonFlow.isReviewMode) ActivityDuration.startReviewInteractionTime()
                val eraserDrawable = binding.unitHeaderView.findViewById<ImageView>(R.id.erase_icon)
                eraserDrawable.setImageDrawable(ResourcesCompat.getDrawable(resources,R.drawable.eraser_fill,null))
            }

            // On success the response string is the fragment's own text and does not match. Only
            // the already-completed server message opens the dialog that moves on.
            finalAnswers {
                if (it.contains("The given activity index is already completed.")) {
                    HelperFunctions.showActionAlertDialog(requireContext()) {
                        lessonViewModel.loadNextInteractions()
                    }
                }
            }
            // These run right away, without waiting for the post. The next layout appears without
            // its slide-in, and because the flag is now true, showNextButton will not animate it
            // later.
            binding.shortAnswersMultiPartView.disableAllAnswerButtons()
            binding.inclNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE
            isNextButtonShowing = true
            hideCheckButton()
        }
    }

    /**
     * Secondary content and buttons come first, then the instruction text, then media data, and
     * finally the chained media load that uses that data.
     */
    private fun loadShortAnswerInteraction() {
        loadSecondaryContent(false)
        setInstruction()
        setAuxiliaryMedia()
        setAuxiliaryImageMedia()
        loadCustomView()
    }

    /**
     * fromPage is false on first setup (check button shown) and true when a completed result is
     * restored (next button shown). When there are no secondary screens, the seeMore panel shows
     * instead and only the flag is set.
     */
    private fun loadSecondaryContent(fromPage: Boolean) {
        if (viewModel.isSecondaryScreens()) {
            binding.seeMore.visibility = View.GONE
            if (!fromPage) {
                showCheckButton()
                hideNextButton()
            } else {
                showNextButton()
                hideCheckButton()
            }
        } else {
            if (fromPage) isNextButtonShowing = true
            binding.seeMore.showContent()
            setSecondaryContent()
        }
    }

    /**
     * Stops the interaction timer before posting, so the duration sent covers time up to this
     * call.
     */
    private fun finalAnswers(response: (String) -> Unit) {
        ActivityDuration.closeInteractionTime()
        saveUserAnswersAPI { response(it) }
    }

    fun onBackPressed() {
        closeInteractions()
    }

    /**
     * Builds one ActivityResults from the timers and the answer view and posts it. On success it
     * hands back a plain string and restarts timing at 1. On failure it passes through the
     * already-completed message, or else offers a retry of the whole save with the same callback.
     */
    internal fun saveUserAnswersAPI(response: (String) -> Unit) {
        val dswActivity: DSWActivity? = viewModel.dswActivity
        // In review mode, review time above 1 is added to the main duration. The reset below
        // happens before the request, so a retry reads the reset value rather than adding it
        // twice.
        if (LessonFlow.isReviewMode && ActivityDuration.getReviewDuration() > 1) {
            ActivityDuration.duration = ActivityDuration.duration + ActivityDuration.getReviewDuration()
        }

        // Requires the host activity to be a MainActivityPlayer; any other host fails the cast.
        // The completed flag is true only when no attempts remain.
        val activityResults = ActivityResults(
            (activity as MainActivityPlayer).lessonViewModel.activityIndex,
            dswActivity?.contentId.toString(),
            LessonFlow.courseContentId,
            ActivityDuration.duration,
            getInteractionList((viewModel.attemptCount == 0)),null, LessonFlow.studentId
        )

        lessonViewModel.loadingScreen.postValue(true)
        ActivityDuration.resetReviewDuration()
        viewModel.saveTypeInActivityResults(activityResults,
            { inputsResponse ->
                response(this@ShortAnswersFragment.toString())
                lessonViewModel.loadingScreen.postValue(false)
                // Starts the next measured span from 1 right after a successful save.
                ActivityDuration.duration = 1
                ActivityDuration.startInteractionTime()
            },
            { type, msg ->
                lessonViewModel.loadingScreen.postValue(false)
                if (msg.toString().contains("The given activity index is already completed.")) {
                    response(msg.toString())
                }
                else {
                    showError(type) { saveUserAnswersAPI(response) }
                }
            })
    }

    /**
     * Describes only the first interaction of the activity; an empty interactions list throws at
     * get(0). Missing fields turn into the text "null" through toString on a null value. The
     * completed flag is passed in both completed positions.
     */
    private fun getInteractionList(isCompleted: Boolean): List<Interaction> {
        val dswActivity: DSWActivity? = viewModel.dswActivity
        val interaction = Interaction(
            dswActivity?.interactions?.get(0)?.activityNumber.toString(),
            dswActivity?.interactions?.get(0)?.category.toString(),
            viewModel.attemptCount,
            isCompleted, isCompleted,
            dswActivity?.interactions?.get(0)?.contentId.toString(),
            dswActivity?.interactions?.get(0)?.firstItemAsExample ?: false, 0, false, false, getUserAnswerList()
        )

        val interactionList = ArrayList<Interaction>()
        interactionList.add(interaction)
        return interactionList
    }

    /**
     * The answer view gathers every typed part into a single UserAnswer, and that one entry makes
     * up the list.
     */
    private fun getUserAnswerList(): ArrayList<UserAnswer> {
        val userAnswer = binding.shortAnswersMultiPartView.saveUserAnswerToGlobalUserAnswer()

        val arrayList = ArrayList<UserAnswer>()
        arrayList.add(userAnswer)
        GlobalUserAnswer().userAnswer = arrayList
        return arrayList
    }


    /**
     * Loads this activity's saved result. When one exists it restores duration, attempt count,
     * completion and typed answers, then always feeds the answer view its data and clears the
     * loading screen.
     */
    internal fun fetchUserAnswers() {
        viewModel.getTypeInActivityResults(
            viewModel.dswActivity?.contentId.toString(),
            {
                // A reply containing a "response" key means there is no saved result. Parsing is
                // skipped, and the defaults stay in place.
                if (!it.has("response")) {
                    val activityResultsModel = HelperFunctions.getGson().fromJson(it.toString(), ActivityResults::class.java)
                    val interactionDetail = activityResultsModel?.interactions?.get(0)
                    ActivityDuration.setPreviousActivityDuration(activityResultsModel?.duration ?: 0)
                    // A saved result without interaction detail gives 0 attempts left.
                    viewModel.attemptCount = interactionDetail?.checkAnswerCount ?: 0
                    // A completed result shows the next button and locks the answers. Otherwise
                    // the restored count is only displayed.
                    if (interactionDetail?.completed == true) {
                        eraseDurationBoolean = true
                        loadSecondaryContent(true)
                        binding.shortAnswersMultiPartView.disableAllAnswerButtons()

                    } else {
                        setCheckAttemptCount()
                    }

                    if (viewModel.initialAttemptCount > viewModel.attemptCount)
                    {
                        if (LessonFlow.isReviewMode) {
                            ActivityDuration.startReviewInteractionTime()
                        }
                        eraseEnableBoolean = true
                        val eraserDrawable = binding.unitHeaderView.findViewById<ImageView>(R.id.erase_icon)
                        eraserDrawable.setImageDrawable(ResourcesCompat.getDrawable(resources,R.drawable.eraser_fill,null))
                    }

                    // Only the first user answer's list is restored. It is stored before setData
                    // below so the view receives it.
                    interactionDetail?.userAnswer?.get(0)?.answers?.let { answers ->
                        typedAnswersArrayList = answers
                        binding.shortAnswersMultiPartView.apiGivenAnswersArrayList = answers
                        binding.shortAnswersMultiPartView.shortAnswersMultiPartAdapter?.notifyDataSetChanged()
                    }
                }
                // Runs whether or not a saved result existed, using typedAnswersArrayList as it
                // stands at this point.
                viewModel.interactions?.contents?.let { it1 ->
                    binding.shortAnswersMultiPartView.setData(
                        colorCallback,
                        it1,
                        viewModel.getColumnQuestions(),
                        viewModel.getAnswers(),
                        viewModel.isFirstItemExample(),
                        typedAnswersArrayList,
                        viewModel.getShortAnswerMediaContent(),
                        viewModel
                    )
                }
                lessonViewModel.loadingScreen.postValue(false)
            },
            {
                lessonViewModel.loadingScreen.postValue(false)
                // Retrying reruns the whole fetch, including setData.
                showError(it) { fetchUserAnswers() }
            })
    }

    /**
     * Fills the eraser icon when an attempt has been used, and shows the remaining count on the
     * check button.
     */
    private fun setCheckAttemptCount() {
        if (viewModel.initialAttemptCount > viewModel.attemptCount)
        {
            eraseEnableBoolean = true
            val eraserDrawable = binding.unitHeaderView.findViewById<ImageView>(R.id.erase_icon)
            eraserDrawable.setImageDrawable(ResourcesCompat.getDrawable(resources,R.drawable.eraser_fill,null))
        }
        binding.inclCheckAnswerButton.checkButtonCountTextView.text = viewModel.attemptCount.toString()
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun setupParent(view: View) {
        if (view !is EditText) {
            view.setOnTouchListener { v, event ->
                context?.let { HelperFunctions.closeKeyBoard(it, view) }
                view.clearFocus()
                // Returning false leaves the touch unconsumed, so clicks and scrolling still reach
                // the view.
                false
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val innerView: View = view.getChildAt(i)
                setupParent(innerView)
            }
        }
    }

    /**
     * Disables clicks before hiding, so a tap cannot land while the layout is gone.
     */
    private fun hideCheckButton() {
        binding.inclCheckAnswerButton.checkButtonTextView.isEnabled = false
        binding.inclCheckAnswerButton.checkButtonTextView.isClickable = false
        binding.inclCheckAnswerButton.checkButtonLayout.visibility = View.GONE
        // A slide-in not yet started would make it visible again when it starts.
        binding.inclCheckAnswerButton.checkButtonLayout.clearAnimation()
        isCheckButtonShowing = false
    }

    /**
     * Loads the secondary media first; auxiliary media starts only after that succeeds, and the
     * auxiliary image only after that. A failure at any stage shows an internet or API snackbar
     * whose retry restarts the chain from the secondary media.
     */
    internal fun loadCustomView() {
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia)
            .loadContent({
                binding.auxiliaryMedia.loadContent({
                    binding.auxiliaryImageMedia.loadContent({}, {
                        showError(CustomSnackbar.Type.INTERNET) { loadCustomView() }
                    }, {
                        showError(CustomSnackbar.Type.API) { loadCustomView() }
                    })
                }, {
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
     * Gives the secondary media in the seeMore panel its text, media, subtype and font size, and
     * makes this fragment its callback for reloads.
     */
    private fun setSecondaryContent() {
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).setFontSize(14f);
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).setCallback(this@ShortAnswersFragment)
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).setRetryCount(-1);
        binding.seeMore.findViewById<BaseGenericView>(R.id.secondaryMedia)
            .setData(
                viewModel.getSecondaryText(),
                viewModel.getSecondaryMedia(),
                viewModel.getSubType()
            );
    }

    /**
     * Media only: the text argument is empty, so only the view model's media shows.
     */
    private fun setAuxiliaryMedia() {
        binding.auxiliaryMedia.setFontSize(14f)
        binding.auxiliaryMedia.setCallback(this)
        binding.auxiliaryMedia.setRetryCount(-1)
        binding.auxiliaryMedia.setData("", viewModel.getAuxiliaryMedia(), viewModel.getSubType());
    }

    private fun setAuxiliaryImageMedia() {
        binding.auxiliaryImageMedia.setFontSize(14f)
        binding.auxiliaryImageMedia.setCallback(this)
        binding.auxiliaryImageMedia.setRetryCount(-1)
        binding.auxiliaryImageMedia.setData("", viewModel.getAuxiliaryImageMedia(), viewModel.getSubType())
    }

    /**
     * Shows the title and instructions when each has text and hides whichever is empty. isEmpty is
     * true when either has text. Example: title "Part A" and empty instructions hide only the
     * instructions line, and the primary view stays visible.
     */
    private fun setInstruction() {
        val title = HelperFunctions.setHtml(viewModel.getInteractionTitle())
        val instructions = HelperFunctions.setHtml(viewModel.getInstruction())
        val isEmpty = instructions.isNotEmpty() || title.isNotEmpty()
        if (instructions.isNotEmpty()) {
            binding.primaryView.setInstruction(instructions)
        } else {
            binding.primaryView.findViewById<TextView>(R.id.instructions).visibility = View.GONE
        }
        if (title.isNotEmpty()) {
            binding.primaryView.setInteractionTitle(title)
        } else {
            binding.primaryView.findViewById<TextView>(R.id.interactionTitle).visibility = View.GONE
        }
        // Both empty gives !isEmpty true, so the header is told there are no instructions and the
        // primary view is hidden.
        binding.headerView.isInstructionsEmpty( !isEmpty)
        binding.primaryView.visibility = if (!isEmpty) View.GONE else View.VISIBLE
    }

    /**
     * Raises the error overlay, then shows a snackbar in the host's activity container. Its action
     * clears the overlay and then runs the retry callback.
     */
    internal fun showError(type: CustomSnackbar.Type, callback: () -> Unit) {
        lessonViewModel.showErrorOverlay.postValue(true)
        CustomSnackbar.make(
            (activity as MainActivityPlayer).findViewById<ViewGroup>(R.id.activityContainer), type
        ) {

            lessonViewModel.showErrorOverlay.postValue(false)
            callback()
        }.show()
    }

    /**
     * Scrolls before showing so the button comes into view as it slides in.
     */
    override fun isShowNextButton(isShow: Boolean) {
        if (isShow) {
            scrollToBottom()
            showNextButton()
        } else hideNextButton()
    }

    /**
     * The scroll happens only when the button is not already showing, so repeated calls don't jump
     * the page.
     */
    override fun isShowCheckButton(isShow: Boolean) {
        if (isShow) {
            if (!isCheckButtonShowing) {
                scrollToBottom()
                showCheckButton()
            }
        } else hideCheckButton()
    }

    /**
     * On the first show, the review timer is closed and zeroed and erase timing is marked handled
     * before the slide-in. Later calls only reveal the bottom area.
     */
    private fun showNextButton() {
        if (!isNextButtonShowing) {
            // Kept gone until onAnimationStart, so the layout appears with the animation and not
            // before.
            binding.inclNextButtonLayout.nextButtonLayout.visibility = View.GONE
            ActivityDuration.closeReviewInteractionTime()
            ActivityDuration.resetReviewDuration()
            eraseDurationBoolean = true
            val slideInAnimation: Animation =
                AnimationUtils.loadAnimation(context, R.anim.slide_up_in);

            // animation listener to handle the end of the animation
            slideInAnimation.setAnimationListener(object : Animation.AnimationListener {

                override fun onAnimationStart(animation: Animation) {

                    binding.inclNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE;
                }

                // The button becomes clickable only after the slide finishes.
                override fun onAnimationEnd(animation: Animation) {
                    // current fragment's UI component will be enabled
                    binding.inclNextButtonLayout.nextButton.isClickable = true;
                    binding.inclNextButtonLayout.nextButtonLayout.isEnabled = true;
                    binding.bottomViewScroll.visibility = View.VISIBLE;
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            });
            if (!isNextButtonShowing) {
                binding.inclNextButtonLayout.nextButtonLayout.startAnimation(slideInAnimation);
            }
            isNextButtonShowing = true;
        } else {
            binding.bottomViewScroll.visibility = View.VISIBLE;
        }

    }

    /**
     * Acts only when the flag says the button is showing, so extra calls change nothing.
     */
    private fun hideNextButton() {
        if (isNextButtonShowing) {
            binding.inclNextButtonLayout.nextButtonLayout.visibility = View.GONE
            binding.bottomViewScroll.visibility = View.GONE;
            isNextButtonShowing = false
        }
    }

    /**
     * Made visible at once and also on animation start; clicks are enabled only when the slide
     * ends.
     */
    private fun showCheckButton() {
        if (!isCheckButtonShowing) {
            binding.inclCheckAnswerButton.checkButtonLayout.visibility = View.VISIBLE
            if (!isCheckButtonShowing) {
                val slideInAnimation: Animation =
                    AnimationUtils.loadAnimation(context, R.anim.slide_up_in);

                // animation listener to handle the end of the animation
                slideInAnimation.setAnimationListener(object : Animation.AnimationListener {

                    override fun onAnimationStart(animation: Animation) {

                        binding.inclCheckAnswerButton.checkButtonLayout.visibility = View.VISIBLE;
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        // current fragment's UI component will be enabled
                        binding.inclCheckAnswerButton.checkButtonTextView.isClickable = true;
                        binding.inclCheckAnswerButton.checkButtonLayout.isEnabled = true;
                        binding.bottomViewScroll.visibility = View.VISIBLE;
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }
                });
                binding.inclCheckAnswerButton.checkButtonLayout.startAnimation(slideInAnimation);
            }
            isCheckButtonShowing = true
        }
    }

    /**
     * Targets the view's own height; the scroll view limits this to its real scroll range.
     */
    private fun scrollToBottom() {
        binding.interactionScrollView.smoothScrollTo(0, binding.interactionScrollView.getHeight());
    }

    /**
     * Media is paused and the interaction timer stopped before the fragment pauses, so background
     * time isn't counted.
     */
    override fun onPause() {
        binding.scrollView.scrollTo(0, 1);
        CurrentlyPlaying.onPause()
        ActivityDuration.closeInteractionTime()
        super.onPause()
    }

    /**
     * Runs on every resume, the first included, so media is reloaded and any failed media request
     * is retried. Timing restarts here.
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

    /**
     * If the next button isn't showing, the answers are saved before closing. The close waits for
     * the save response, which also arrives for the already-completed message.
     */
    override fun closeInteractions() {
        if (!isNextButtonShowing) {
            finalAnswers {
                lessonViewModel.closeInteractions()
            }
        } else {
            lessonViewModel.closeInteractions()
        }
    }

    /**
     * The retry goes to CurrentlyPlaying.apiRetry rather than reloading the whole media chain.
     */
    override fun internetError() {
        showError(CustomSnackbar.Type.INTERNET) { CurrentlyPlaying.apiRetry() }
    }

    /**
     * Outside touches and focus let the jump list dismiss like a dropdown. The transparent
     * background keeps the popup layout's own styling.
     */
    override fun showPopup(page: TextView) {
        filterPopup = showJumpToActivity()
        filterPopup.isOutsideTouchable = true
        filterPopup.isFocusable = true
        filterPopup.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        // Anchored under the page label and moved up 90 pixels.
        filterPopup.showAsDropDown(page, 0, -90)

    }

    /**
     * Works only after an attempt has been used. Confirming resets the attempt count locally, asks
     * the server to erase this activity, and then resets the lesson's current interaction.
     */
    override fun showErasePopUp(view: View) {
        if (eraseEnableBoolean) {
            val builder = AlertDialog.Builder(view.context)
            builder.setMessage("Do you want to try this activity again?")
                .setCancelable(false)
                .setPositiveButton("Yes") { dialog, id ->
                    lessonViewModel.loadingScreen.postValue(true)
                    val reviewModel = ReviewModel(LessonFlow.studentId,viewModel.dswActivity?.contentId.toString())
                    // Restored before the request is sent, so the count is already full if the
                    // reset succeeds.
                    viewModel.attemptCount = viewModel.initialAttemptCount
                    viewModel.getEraseResponse(reviewModel, {
                        lessonViewModel.loadingScreen.postValue(false)
                        if (!eraseDurationBoolean) {
                            ActivityDuration.closeReviewInteractionTime()
                        }
                        lessonViewModel.reviewResetInteraction(LessonFlow.activityIndex)
                    }) {type, msg ->
                        lessonViewModel.loadingScreen.postValue(false)
                        // Retrying reopens the confirmation dialog rather than resending the
                        // request directly.
                        showError(type) { showErasePopUp(view) }
                    }
                }
                .setNegativeButton("No") { dialog, id ->
                    dialog.cancel()
                }
            val alert = builder.create()
            alert.show()
            // The dialog buttons exist only after show, so they are recoloured here.
            alert.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(ResourcesCompat.getColor(this.resources, R.color.colorAccent, null))
            alert.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ResourcesCompat.getColor(this.resources, R.color.colorAccent, null))
        }
    }

    override fun titleClicked(isExpanded: Boolean) {
        binding.primaryView.titleClicked(isExpanded)

    }

    /**
     * Builds a wrap-content popup holding a list of activities, with this fragment as the
     * adapter's PopUpInterface for selection.
     */
    private fun showJumpToActivity(): PopupWindow {

        val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val customView = inflater.inflate(R.layout.popup_layout, null)
        val dynamicListView: RecyclerView = customView.findViewById(R.id.pop_list)!!
        dynamicListView.layoutManager = LinearLayoutManager(requireActivity())
        dynamicListView.adapter = PopUpAdapter(dynamicListView, requireActivity(), this)
        // provide the desired width and height of PopupWindow
        return PopupWindow(
            customView, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Swaps between the interaction and the base view. Showing restores whichever button the flag
     * implies; hiding stops media and hides both buttons.
     */
    override fun hideBaseView(show: Boolean) {
        binding.scrollView.scrollTo(0,1)
        CurrentlyPlaying.pausePlaying()
        if (show) {
            binding.interactionScrollView.visibility = View.VISIBLE;
            CurrentlyPlaying.onResume()
            if (isNextButtonShowing) {
                binding.inclNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE
                binding.inclCheckAnswerButton.checkButtonLayout.visibility = View.GONE
            } else {
                binding.inclCheckAnswerButton.checkButtonLayout.visibility = View.VISIBLE
            }
        } else {
            binding.interactionScrollView.visibility = View.GONE;
            binding.inclCheckAnswerButton.checkButtonLayout.visibility = View.GONE
            CurrentlyPlaying.stopPlaying()
            if (isNextButtonShowing) {
                binding.inclNextButtonLayout.nextButtonLayout.visibility = View.GONE
            }
        }
    }

    override fun setTitle(title: String) {
        binding.unitHeaderView.setTitle(title)
    }

    override fun setActivityTitle(title: String) {
        binding.headerView.setActivityTitle(title)
    }

    override fun setStageColor(stage: String) {
        val color = getStageColor(stage)
        binding.headerView.setStageHeader(color)
        binding.headerView.setStageIcon(stage)
        binding.primaryView.setStageHeader(color)

    }

    /**
     * Maps a stage name to its colour; any unknown name uses the survival colour.
     */
    private fun getStageColor(stage: String): Int {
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

    /**
     * Clears the error overlay and restarts the full media chain, not just the view that asked.
     */
    override fun reloadCustomMedia(view: BaseGenericView) {
        lessonViewModel.showErrorOverlay.postValue(false)
        loadCustomView()
    }

    /**
     * Full opacity marks the check button as active, and half opacity marks it as faded. The
     * content description changes with it.
     */
    override fun setFadedColor(value: Boolean) {
        if (value) {
            binding.inclCheckAnswerButton.checkButtonTextView.contentDescription = "checkAnswer"
            binding.inclCheckAnswerButton.checkButtonCountTextView.setAlpha(1f)
            binding.inclCheckAnswerButton.checkButtonTextView.setAlpha(1f)
        } else {
            binding.inclCheckAnswerButton.checkButtonTextView.contentDescription = "checkAnswerFaded"
            binding.inclCheckAnswerButton.checkButtonCountTextView.setAlpha(0.5f)
            binding.inclCheckAnswerButton.checkButtonTextView.setAlpha(0.5f)
        }
    }

    /**
     * Called on a jump-list selection. An unfinished activity is saved first and the jump waits
     * for the response; a finished one is marked completed and jumps at once. The popup is
     * dismissed right away in both cases.
     */
    override fun saveAnswersCallBack(position: Int) {
        if (!isNextButtonShowing) {
            finalAnswers { lessonViewModel.jumpToInteraction(position) }
        } else {
            lessonViewModel.setCurrentActivityCompleted()
            lessonViewModel.jumpToInteraction(position)
        }
        filterPopup.dismiss()
    }

    override fun enableButton() {

    }

    override fun playCompleted() {

    }
}
