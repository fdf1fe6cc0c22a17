/*
 * Runs one essay interaction in a lesson: it shows the instructions, media and secondary content,
 * lets the learner type an answer and check it against a limited attempt count, and uploads or
 * restores the result through EssayViewModel. onViewCreated must run first because it builds the
 * view model that every other method reads. After that, user actions and the callbacks from the
 * header, media and popup views drive it. Two flags, isCheckButtonShowing and isNextButtonShowing,
 * decide which bottom bar is visible and whether the typed answer is still editable. Leaving or
 * jumping away while unfinished uploads the answer first and moves on only when the upload
 * succeeds.
 */
package com.veldazo.dswplayer.interactions.essay.view.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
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
import com.veldazo.dswplayer.databinding.FragmentEssayBinding
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.dswplayer.interactions.essay.viewModel.EssayViewModel
import com.veldazo.dswplayer.lesson.model.ActivityResults
import com.veldazo.dswplayer.lesson.model.Answers
import com.veldazo.dswplayer.lesson.model.Interaction
import com.veldazo.dswplayer.lesson.model.ReviewModel
import com.veldazo.dswplayer.lesson.model.UserAnswer
import com.veldazo.dswplayer.lesson.view.MainActivityPlayer
import com.veldazo.dswplayer.lesson.viewModel.LessonViewModel

import org.json.JSONObject

/**
 * Implements the header, secondary view, media, view model and popup callback interfaces, so all
 * of those views call back into this one object; the lesson view model comes in through the
 * constructor and not from the arguments bundle.
 */
class EssayFragment(val lessonViewModel: LessonViewModel) : Fragment(), HeaderView.Callbacks, SecondaryView.Callbacks, BaseGenericView.Callback, TopHeaderView.Callbacks, EssayFragmentCallback, EssayViewModel.Callback, PopUpInterface {
    /**
     * Assigned in onCreateView. Any use before that throws UninitializedPropertyAccessException.
     */
    lateinit  var binding: FragmentEssayBinding
    var callback: HeaderView.Callbacks? = null
    /**
     * Set true when the next button first appears or when the server reports the interaction as
     * completed.
     */
    var eraseDurationBoolean: Boolean = false
    /**
     * Gates showErasePopUp. It becomes true after a check, after restoring a completed result, or
     * when some attempts were already used, and false after a successful erase.
     */
    private  var eraseEnableBoolean: Boolean = false
    /**
     * Assigned only in showPopup, so saveAnswersCallBack relies on the popup having been shown
     * first.
     */
    private lateinit var filterPopup: PopupWindow
    /**
     * Tracks whether the check bar was shown through showCheckButton; hideCheckButton acts only
     * while it is true.
     */
    private var isCheckButtonShowing: Boolean = false
    /**
     * Blocks repeated taps on the next button. Nothing in this class resets it.
     */
    private var isNextButtonClicked: Boolean = false
    /**
     * Tracks whether the interaction is in its finished state; it decides whether closing or
     * jumping must upload the answer first.
     */
    private var isNextButtonShowing: Boolean = false
    var secondary: SecondaryView.Callbacks? = null
    lateinit var viewModel: EssayViewModel

    /**
     * Starts true. showError clears it, and onResume then reloads the custom media views.
     */
    var isCustomMediaLoaded: Boolean = true

    override fun playCompleted() {
    }

    /**
     * Inflates from the fragment context and not the given inflater, with attachToRoot false
     * because the fragment manager attaches the root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentEssayBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.headerView.setCallback(this)
        binding.unitHeaderView.callback = this
        binding.unitHeaderView.setJumpToActivityText(lessonViewModel.activityPageText)
        binding.SeeMore.setCallback(this)
        val scrollView = binding.scrollView
        scrollView.scrollTo(0, 1)
        // The view model must exist before fetchUserAnswers and the set* calls below, since they
        // all read from it; requireArguments throws if the fragment was created without arguments.
        viewModel = EssayViewModel(this, requireArguments().getParcelable("lessonKey"))
        viewModel.dswActivity = requireArguments().getParcelable("activityKey")
        viewModel.onCreate()

        // Asynchronous. Its callback can later overwrite attemptCount, the typed text and the
        // button state set up below.
        fetchUserAnswers()

        binding.inclCheckAnswerButton.checkButtonCountTextView.text = viewModel.attemptCount.toString()

        // A count below the initial one means checks were already used, for example initial 3 and
        // current 2, so erasing is allowed.
        if (viewModel.initialAttemptCount > viewModel.attemptCount){
            eraseEnableBoolean = true
            binding.unitHeaderView.findViewById<ImageView>(R.id.erase_icon).setImageDrawable(
                ResourcesCompat.getDrawable(resources, R.drawable.eraser_fill, null))
        }

        setInstruction()
        setAuxiliaryMedia()
        setAuxiliaryImageMedia()
        loadSecondaryContent()
        loadCustomView()
        // Walks the whole view tree so that a touch anywhere outside an EditText closes the
        // keyboard.
        setupParent(binding.rootContainer)
        setEssayCustomView()

        binding.inclNextButtonLayout.nextButton.setOnClickListener {
            if(!isNextButtonClicked) {
                isNextButtonClicked = true
                lessonViewModel.loadNextInteractions()
            }
        }

        // Swaps the highlight background with focus, and stops any playing media as soon as typing
        // starts.
        binding.TypedText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                binding.TypedText.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.edit_text_background)
            } else {
                binding.TypedText.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.edit_text_highlighted)
                CurrentlyPlaying.stopPlaying()
            }
        }

        // Toggles the model answer by its current visibility; the check bar is hidden in both
        // branches.
        binding.inclNextButtonLayout.solutionButton.setOnClickListener {
            binding.scrollView.scrollTo(0, 1)
            binding.inclCheckAnswerButton.checkButtonLayout.visibility = View.GONE
            if (binding.ModelAns.visibility == View.GONE) {
                showAnswer()
                binding.inclNextButtonLayout.solutionButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_lightbulb_flash_fill,
                    0,
                    0,
                    0
                )
            } else {
                binding.ModelAns.visibility = View.GONE
                binding.inclNextButtonLayout.solutionButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_lightbulb_flash_line,
                    0,
                    0,
                    0
                )
            }
        }
        // Only onTextChanged does work; it keeps the check button's look in step with whether any
        // text is present.
        binding.TypedText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
               // Empty text fades the check button to half alpha and changes its content
               // description. The click handler rejects empty text on its own, so this branch only
               // affects the look.
               if (s.toString().isEmpty()) {
                   binding.inclCheckAnswerButton.checkButtonTextView.alpha = 0.5f
                   binding.inclCheckAnswerButton.checkButtonCountTextView.alpha = 0.5f
                   binding.inclCheckAnswerButton.checkButtonTextView.contentDescription = "checkAnswerFaded"
               } else {
                   if (viewModel.getAuxiliaryImageMedia().isNotEmpty()) {
                       binding.scrollView.scrollTo(0, binding.scrollView.bottom)
                   } else {
                       binding.scrollView.scrollTo(0, binding.scrollView.bottom)
                   }

                   binding.inclCheckAnswerButton.checkButtonTextView.alpha = 1f
                   binding.inclCheckAnswerButton.checkButtonCountTextView.alpha = 1f
                   binding.inclCheckAnswerButton.checkButtonTextView.contentDescription = "checkAnswer"
               }
            }
        })

        // A check ignores empty text, spends one attempt, uploads the answer and then locks input
        // and shows the next bar right away, without waiting for the upload.
        binding.inclCheckAnswerButton.checkButtonTextView.setOnClickListener {
            if (binding.TypedText.text.toString().isEmpty()) return@setOnClickListener
            // Runs before the upload so that getInteractionList reads the decremented count from
            // the text view.
            updatedAttemptCount()
            binding.scrollView.scrollTo(0, 1)
            eraseEnableBoolean = true
            if (LessonFlow.isReviewMode) {
                ActivityDuration.startReviewInteractionTime()
            }
            binding.unitHeaderView.findViewById<ImageView>(R.id.erase_icon).setImageDrawable(
                ResourcesCompat.getDrawable(resources, R.drawable.eraser_fill, null))

            // On a successful upload the result string is ignored and only the secondary content
            // is reloaded.
            saveUserAnswerToGlobalUserAnswer {
                loadSecondaryContent()
            }
            binding.TypedText.isEnabled = false
            binding.TypedText.isFocusable = false
            binding.inclCheckAnswerButton.checkButtonTextView.isEnabled = false
            binding.inclCheckAnswerButton.checkButtonTextView.isClickable = false
            binding.inclCheckAnswerButton.checkButtonLayout.visibility = View.GONE
            binding.inclNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE
            isNextButtonShowing = true
            hideCheckButton()

        }
    }

    /**
     * Secondary screens hide the SeeMore area; otherwise it is shown and filled from the view
     * model.
     */
    private fun loadSecondaryContent() {

        if (viewModel.isSecondaryScreens()) {
            binding.SeeMore.visibility = View.GONE
        } else {
            binding.SeeMore.showContent()
            setSecondaryContent()
        }
    }

    fun fetchUserAnswers() {
        val dswActivity = viewModel.dswActivity
        val contentId = dswActivity?.contentId
        // The success callback gets the stored results JSON and the failure callback gets a
        // snackbar type.
        viewModel.getTypeInActivityResults(contentId.toString(), { response ->
            if(!response.has("response")){
                val interactions = updateUserAnswers(response)
                // A completed saved result puts the screen straight into its finished state, with
                // input locked, the next bar shown and erase enabled.
                if (interactions?.completed == true) {
                    showNextButton()
                    loadSecondaryContent()
                    eraseEnableBoolean = true
                    eraseDurationBoolean = true
                    binding.unitHeaderView.findViewById<ImageView>(R.id.erase_icon).setImageDrawable(
                        ResourcesCompat.getDrawable(resources, R.drawable.eraser_fill, null))
                } else {
                    if (LessonFlow.isReviewMode){
                        ActivityDuration.startReviewInteractionTime()
                    }
                    setCheckAttemptCount()
                    // Erase is enabled only while some, but not all, attempts are used: with
                    // initial 3, a count of 1 enables it and a count of 0 does not.
                    if (viewModel.attemptCount > 0 && viewModel.initialAttemptCount > viewModel.attemptCount) {
                        eraseEnableBoolean = true
                        binding.unitHeaderView.findViewById<ImageView>(R.id.erase_icon).setImageDrawable(
                            ResourcesCompat.getDrawable(resources, R.drawable.eraser_fill, null))
                    }
                }
            }
            // Clears the loading screen on both success paths, including when nothing was parsed.
            lessonViewModel.loadingScreen.postValue(false)
        }, { callback ->
            lessonViewModel.loadingScreen.postValue(false)
            // Retrying from the snackbar reruns the whole fetch.
            showError(callback) { fetchUserAnswers() }
        })
    }

    private fun setCheckAttemptCount() {
        binding.inclCheckAnswerButton.checkButtonCountTextView.text = viewModel.attemptCount.toString()
    }

    /**
     * Spends one attempt and refreshes the label. Reaching zero moves to the finished state, for
     * example a third check out of 3 takes the count from 1 to 0.
     */
    private fun updatedAttemptCount() {
        viewModel.attemptCount -= 1
        setCheckAttemptCount()
        if (viewModel.attemptCount == 0) {
            showNextButton()
        }
    }

    /**
     * Closes the interaction timer before uploading, so the duration sent is final.
     */
    fun saveUserAnswerToGlobalUserAnswer(onUploadSuccess: (String) -> Unit) {
        ActivityDuration.closeInteractionTime()
        saveUserAnswersAPI(onUploadSuccess)
    }

    fun saveUserAnswersAPI(onUploadSuccess: (String) -> Unit) {
        // In review mode a review duration above 1 is added to the main duration. It is reset
        // right after the results are built, so it is counted once.
        if (LessonFlow.isReviewMode && ActivityDuration.reviewDuration > 1) {
            ActivityDuration.duration = ActivityDuration.duration + ActivityDuration.reviewDuration
        }
        val dswActivity = viewModel.dswActivity
        // The completion flag is true only when no attempts remain, for example when the count is
        // 0 after the last check.
        val activityResults = ActivityResults(LessonFlow.activityIndex,
            dswActivity?.contentId.toString(), LessonFlow.courseContentId, ActivityDuration.duration,
            getInteractionList(viewModel.attemptCount == 0), null, LessonFlow.studentId)
        lessonViewModel.loadingScreen.postValue(true)
        ActivityDuration.resetReviewDuration()
        viewModel.saveTypeInActivityResults(activityResults = activityResults,
            { result ->
                lessonViewModel.loadingScreen.postValue(false)
                onUploadSuccess(result.toString())
            },
            { callback, error ->
                lessonViewModel.loadingScreen.postValue(false)
                // The exact, case-sensitive message for an already completed activity is treated
                // as success, so the caller's follow-up (close, jump or reload) still runs.
                if (error.toString().contains("The given activity index is already completed.")) {
                    onUploadSuccess(error.toString())
                } else {
                    // Any other failure offers a retry that repeats the upload with the same
                    // continuation.
                    showError(callback) { saveUserAnswersAPI(onUploadSuccess) }
                }
            }
        )
    }

    /**
     * Builds a one-element list from the activity's first interaction, which must exist. The check
     * count is parsed from the count label, so that label must hold an integer or toInt throws
     * NumberFormatException.
     */
    private fun getInteractionList(isCompleted:Boolean): ArrayList<Interaction> {
        val dswActivity = viewModel.dswActivity
        val interaction = dswActivity?.interactions?.get(0)
        val interactions = ArrayList<Interaction>()
        interactions.add(Interaction(
            interaction?.activityNumber.toString(), interaction?.category.toString(),
            binding.inclCheckAnswerButton.checkButtonCountTextView.text.toString().toInt(), isCompleted,
            isCompleted, interaction?.contentId.toString(), interaction?.firstItemAsExample ?: false,
            0, false, false, getUserAnswerList()
        ))
        return interactions
    }

    /**
     * Wraps the typed text as a single answer; its state is the string "true" when the text is
     * non-empty and "false" otherwise.
     */
    private fun getUserAnswerList(): ArrayList<UserAnswer> {
        val essayAnswer = binding.TypedText.text.toString()
        val answer = UserAnswer()
        val answers = ArrayList<Answers>()
        val essayAnswers = Answers()
        essayAnswers.answer = essayAnswer
        essayAnswers.state = if (essayAnswer.isNotEmpty()) "true" else "false"
        answers.add(essayAnswers)
        answer.answers = answers

        val userAnswers = ArrayList<UserAnswer>()
        userAnswers.add(answer)

        return userAnswers
    }

    /**
     * Parses the JSON with Gson into ActivityResults and restores from it the previous duration (0
     * if missing), the remaining attempt count (0 if missing) and the first saved answer text.
     */
    fun updateUserAnswers(jsonObject: JSONObject): Interaction? {
        val gson = HelperFunctions.gson
        val activityResults = gson.fromJson(jsonObject.toString(), ActivityResults::class.java)
        val interactions = activityResults?.interactions
        val interaction = interactions?.get(0)
        ActivityDuration.setPreviousActivityDuration(activityResults?.duration ?: 0)
        viewModel.attemptCount = interaction?.checkAnswerCount ?: 0
        binding.TypedText.setText(Editable.Factory.getInstance().newEditable(interaction?.userAnswer?.get(0)?.answers?.get(0)?.answer))
        return interaction
    }

    /**
     * Recursive. The listener returns false, so touches are not consumed and the views keep their
     * normal behaviour.
     */
    private fun setupParent(view: View) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (view !is EditText) {
            view.setOnTouchListener { _: View?, _: MotionEvent? ->
                context?.let { HelperFunctions.closeKeyBoard(it, view) }
                false
            }
        }

        //If a layout container, iterate over children and seed recursion.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val innerView = view.getChildAt(i)
                setupParent(innerView)
            }
        }
    }

    /**
     * Loads the secondary media first and the auxiliary media only after that succeeds, so the
     * flag becomes true only when both succeed; any failure retries the whole chain from the
     * start.
     */
    fun loadCustomView() {
        binding.SeeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).loadContent({
            binding.auxiliaryMedia.loadContent({
                isCustomMediaLoaded = true
            }, { showError(CustomSnackbar.Type.INTERNET) { loadCustomView() } }
                , { showError(CustomSnackbar.Type.API) { loadCustomView() } })
        }, { showError(CustomSnackbar.Type.INTERNET) { loadCustomView() } }, {
            showError(CustomSnackbar.Type.API) { loadCustomView() }
        })
    }

    /**
     * Sets up the SeeMore media view: 14sp font, this fragment as callback, then the text, media
     * and subtype from the view model.
     */
    private fun setSecondaryContent() {
        binding.SeeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).setFontSize(14f)
        binding.SeeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).setCallback(this)
        binding.SeeMore.findViewById<BaseGenericView>(R.id.secondaryMedia).setRetryCount(-1)

        binding.SeeMore.findViewById<BaseGenericView>(R.id.secondaryMedia)
            .setData(viewModel.getSecondaryText(), viewModel.getSecondaryMedia(), viewModel.getSubType())

    }

    /**
     * Passes empty text, so only media is shown here.
     */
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
     * Each part is hidden when its HTML-converted text is empty, and primaryView is hidden only
     * when both are. For example, an empty title with instructions present hides just the title
     * view and passes false to isInstructionsEmpty.
     */
    private fun setInstruction() {
        val title = HelperFunctions.setHtml(viewModel.getInteractionTitle())
        val instructions = HelperFunctions.setHtml(viewModel.getInstruction())

        val codition = instructions.isNotEmpty() || title.isNotEmpty()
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
        binding.headerView.isInstructionsEmpty(!codition)
        binding.primaryView.visibility = if (codition) View.VISIBLE else View.GONE
    }

    /**
     * Acts only when the check bar was shown through showCheckButton; it then swaps to the next
     * bar and locks input.
     */
    private fun hideCheckButton() {
        if (isCheckButtonShowing) {
            binding.inclCheckAnswerButton.checkButtonLayout.visibility = View.GONE
            binding.inclNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE
            binding.TypedText.isEnabled=false
            binding.TypedText.isFocusable=false
            isCheckButtonShowing = false
        }
    }

    /**
     * Replaces HTML tags in the model answer and shows it in a TextView that scrolls on its own.
     */
    private fun showAnswer() {
        val answerText = viewModel.getModelAnswer()
        val formattedAnswerText = HelperFunctions.replaceHtmlTags(answerText)

        binding.ModelAns.visibility = View.VISIBLE // Display the text view
        binding.inclCheckAnswerButton.checkButtonLayout.visibility = View.GONE
        binding.inclNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE
        binding.ModelAns.movementMethod =ScrollingMovementMethod() // Enable scrolling

        binding.ModelAns.text =formattedAnswerText // Set the formatted text value for the text view
    }

    /**
     * Clears isCustomMediaLoaded for every error, including upload errors, so the next onResume
     * reloads the media. The host activity must be MainActivityPlayer or the cast throws
     * ClassCastException.
     */
    fun showError(callback: CustomSnackbar.Type, retry: () -> Unit) {
        isCustomMediaLoaded = false
        lessonViewModel.showErrorOverlay.postValue(true)
        val rootView = (activity as MainActivityPlayer).findViewById<View>(R.id.activityContainer) as ViewGroup
        // The snackbar action hides the error overlay before running the retry.
        val snackbar = CustomSnackbar.make(rootView, callback) {
            lessonViewModel.showErrorOverlay.postValue(false)
            retry()
        }
        snackbar.show()
    }

    private fun setEssayCustomView() {
        binding.TypedText.textSize = 14f
    }

    /**
     * Called from outside the fragment; it only delegates to the guarded show and hide methods.
     */
    override fun isShowNextButton(isShow: Boolean) {
        if (isShow)
            showNextButton()
        else hideNextButton()
    }

    override fun isShowCheckButton(isShow: Boolean) {
        if (isShow) {
            if (!isCheckButtonShowing)
                showCheckButton()
        } else hideCheckButton()
    }

    /**
     * Runs once per finished state because of the flag. It closes and resets review time, then
     * locks the answer field and swaps the bars.
     */
    private fun showNextButton() {
        if (!isNextButtonShowing) {
            ActivityDuration.closeReviewInteractionTime()
            ActivityDuration.resetReviewDuration()
            eraseDurationBoolean = true
            isNextButtonShowing = true
            binding.TypedText.isEnabled=false
            binding.TypedText.isFocusable=false
            binding.inclCheckAnswerButton.checkButtonLayout.visibility = View.GONE
            binding.inclNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Hides only the next bar; it does not show the check bar or unlock input.
     */
    private fun hideNextButton() {
        if (isNextButtonShowing) {
            binding.inclNextButtonLayout.nextButtonLayout.visibility = View.GONE
            isNextButtonShowing = false
        }
    }

    /**
     * The layout is hidden and then made visible when the slide-up animation starts. Clicks are
     * enabled only at the end of the animation, so the button cannot be tapped mid-slide. The flag
     * is set at once, before the animation ends.
     */
    private fun showCheckButton() {
        if (!isCheckButtonShowing) {
            binding.inclCheckAnswerButton.checkButtonLayout.visibility = View.GONE
            if (!isCheckButtonShowing) {
                val slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up_in)
                binding.inclCheckAnswerButton.checkButtonLayout.startAnimation(slideUp.apply {
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {
                            binding.inclCheckAnswerButton.checkButtonLayout.visibility = View.VISIBLE
                        }
                        override fun onAnimationEnd(animation: Animation) {
                            binding.inclCheckAnswerButton.checkButtonTextView.isClickable = true
                            binding.inclCheckAnswerButton.checkButtonLayout.isEnabled = true
                        }
                        override fun onAnimationRepeat(animation: Animation) {
                        }
                    })
                })
            }
            isCheckButtonShowing = true
        }
    }

    /**
     * Pauses media and stops the interaction timer while the fragment is not visible.
     */
    override fun onPause() {
        CurrentlyPlaying.onPause()
        super.onPause()
        ActivityDuration.closeInteractionTime()
    }

    override fun onResume() {
        // Reloads the custom media only if an earlier error cleared the flag; the timer restarts
        // on every resume.
        if(!isCustomMediaLoaded) loadCustomView()
        CurrentlyPlaying.onResume()
        super.onResume()
        ActivityDuration.startInteractionTime()
    }

    override fun onDestroyView() {
        CurrentlyPlaying.onDestroy()
        super.onDestroyView()
    }

    /**
     * Shows the internet error without any retry action.
     */
    override fun internetError() {
        showError(CustomSnackbar.Type.INTERNET) {}
    }

    /**
     * An unfinished interaction uploads the answer and closes only after the upload succeeds. On
     * failure the close waits for the snackbar retry.
     */
    override fun closeInteractions() {
        if (!isNextButtonShowing) {
            saveUserAnswerToGlobalUserAnswer {
                lessonViewModel.closeInteractions()
            }
        }
        else {
            lessonViewModel.closeInteractions()
        }
    }

    /**
     * Shows the jump list as a dismissible dropdown 90 pixels above the default dropdown position
     * below the page label.
     */
    override fun showPopup(page: TextView) {
        filterPopup = showJumpToActivity()
        filterPopup.isOutsideTouchable = true
        filterPopup.isFocusable = true
        filterPopup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        filterPopup.showAsDropDown(page, 0, -90)
    }

    /**
     * Does nothing until erase is enabled. A confirmed erase deletes the saved result on the
     * server and, on success, restores the full attempt count, clears and unlocks the answer,
     * hides the model answer and brings back the check bar. Setting isFocusableInTouchMode to true
     * also makes the field focusable again.
     */
    override fun showErasePopUp(view: View) {
        if(eraseEnableBoolean){
            val builder = AlertDialog.Builder(view.context)
            builder.setMessage("Do you want to try this activity again?")
                .setCancelable(false)
                .setPositiveButton("Yes") { _, _ ->
                    val dswActivity = viewModel.dswActivity
                    val deleteEssayActivityResponse = ReviewModel(LessonFlow.studentId, dswActivity?.contentId.toString())

                    // A failed erase shows a snackbar whose retry reopens this dialog.
                    viewModel.getEraseResponse(deleteEssayActivityResponse,
                        { _ ->
                            // Reset the essay so it can be attempted again
                            eraseEnableBoolean = false
                            viewModel.attemptCount = viewModel.initialAttemptCount
                            setCheckAttemptCount()
                            binding.TypedText.setText("")
                            binding.TypedText.isEnabled = true
                            binding.TypedText.isFocusableInTouchMode = true
                            binding.ModelAns.visibility = View.GONE
                            binding.inclCheckAnswerButton.checkButtonTextView.isEnabled = true
                            hideNextButton()
                            showCheckButton()
                        },
                        { type, _ ->
                            showError(type) { showErasePopUp(view) }
                        })
                }
                .setNegativeButton("No") { dialog, _ ->
                    dialog.cancel()
                }
            val alert = builder.create()
            alert.show()
            // Button colours are set after show() because AlertDialog buttons do not exist before
            // the dialog is created.
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                ResourcesCompat.getColor(resources, R.color.colorAccent, null))
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                ResourcesCompat.getColor(resources, R.color.colorAccent, null))
        }
    }

    /**
     * Throws if the fragment is detached. The adapter receives this fragment, so a selected row
     * comes back through saveAnswersCallBack.
     */
    private fun showJumpToActivity(): PopupWindow {
        val inflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        //inflate the popup list layout
        val popupView: View = inflater.inflate(R.layout.popup_layout, null)
        val recyclerView: RecyclerView = popupView.findViewById(R.id.pop_list)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.adapter =  PopUpAdapter(recyclerView, requireActivity(),this)
        //create the popup window
        return PopupWindow(popupView,  LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Clears focus from the answer field so the keyboard does not stay attached while the title
     * expands or collapses.
     */
    override fun titleClicked(isExpanded: Boolean) {
        binding.TypedText.clearFocus()
        binding.primaryView.titleClicked(isExpanded)
    }

    /**
     * Showing restores the interaction area and resumes media, with the bar that matches
     * isNextButtonShowing. Hiding removes both bars and stops media.
     */
    override fun hideBaseView(show: Boolean) {
        binding.scrollView.scrollTo(0, 1)

        CurrentlyPlaying.pausePlaying()
        if (show) {
            binding.interactionScroll.visibility=View.VISIBLE
            CurrentlyPlaying.onResume()
            if (isNextButtonShowing) {
                binding.inclNextButtonLayout.nextButtonLayout.visibility = View.VISIBLE
                binding.inclCheckAnswerButton.checkButtonLayout.visibility = View.GONE

            } else {
                binding.inclCheckAnswerButton.checkButtonLayout.visibility = View.VISIBLE
            }
        } else {
            binding.interactionScroll.visibility=View.GONE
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
        val colorCode = getStageColor(stage)
        binding.headerView.setStageHeader(colorCode)
        binding.headerView.setStageIcon(stage)
        binding.primaryView.setStageHeader(colorCode)
    }

    /**
     * Any unrecognised stage falls back to the survival colour.
     */
    private fun getStageColor(stage: String): Int {
        val colorCode: Int = when (stage) {
            "survival" -> ContextCompat.getColor(requireContext(), R.color.survivalStage)
            "threshold" -> ContextCompat.getColor(requireContext(), R.color.thresholdStage)
            "milestone" -> ContextCompat.getColor(requireContext(), R.color.milestoneStage)
            "upperWaystage" -> ContextCompat.getColor(
                requireContext(),
                R.color.upperWayStage
            )

            "waystage" -> ContextCompat.getColor(requireContext(), R.color.wayStage)
            "mastery" -> ContextCompat.getColor(requireContext(), R.color.masteryStage)
            else -> ContextCompat.getColor(requireContext(), R.color.survivalStage)
        }
        return colorCode
    }

    /**
     * An unfinished interaction uploads first and then jumps. A finished one is marked completed
     * and jumps at once. The popup is dismissed immediately in both cases, not after the upload.
     */
    override fun saveAnswersCallBack(position: Int) {
        if (!isNextButtonShowing) {
            saveUserAnswerToGlobalUserAnswer {
                lessonViewModel.jumpToInteraction(position)
            }
        } else {
            lessonViewModel.setCurrentActivityCompleted()
            lessonViewModel.jumpToInteraction(position)
        }
        filterPopup.dismiss()
    }

    /**
     * Routes back navigation through closeInteractions, so an unfinished answer is uploaded before
     * leaving.
     */
    fun onBackPressed() {
        closeInteractions()
    }
}
