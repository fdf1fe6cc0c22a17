/*
 * Runs a categorise-words exercise screen. It reads the exercise JSON and configuration from the
 * intent, builds a CategoriseWordsViewModel with itself as the callback, and then carries out the
 * view model's callbacks: setting text, filling the adapters, revealing buttons and showing
 * feedback. Choices sit in a bottom card that toggles between 30% of the window height and the
 * full height, above a dummy view that catches taps. Scoring and replay read
 * CategoriesAdapter.dAnswerList, a list held by the adapter class rather than by an instance, and
 * onDestroy clears it. The `type` flavour, set when the title arrives, picks the feedback, button
 * and score path. It becomes a DO_OVER_ACTION kind when results open, and returns to an INSTANT
 * kind in onResume to replay wrong answers.
 */
package com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.view

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.veldazo.sdk.R
import com.veldazo.sdk.Session
import com.veldazo.sdk.activity.ResultActivity
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.HeaderView
import com.veldazo.sdk.customView.NoScrollLinearLayoutManager
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.CurrentlyPlaying
import com.veldazo.sdk.interaction.commonMC.view.fragment.FeedbackFragment
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.adapter.CategoriesAdapter
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.adapter.ChoicesAdapter
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.model.CategoriseWordsModel
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.viewModel.CategoriseWordsViewModel
import com.veldazo.sdk.interaction.dragAndDrop.categoriseWords.viewModel.helper.CategoriseWordsJson
import com.veldazo.sdk.utils.Analytics
import com.veldazo.sdk.utils.Constants
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson

import kotlinx.android.synthetic.main.activity_categorise_words.*

import kotlin.math.roundToInt

/**
 * Implements the view model, header, adapter, feedback and media callbacks, so each collaborator
 * reports straight back here; onClick is the single listener for every view wired in
 * registerOnClickListeners.
 */
class CategoryWordsActivity : AppCompatActivity(), CategoriseWordsViewModel.Callback,
        HeaderView.Callbacks, CategoriesAdapter.Callback, View.OnClickListener,
        ChoicesAdapter.Callback, FeedbackFragment.Callback, BaseGenericView.Callback {

    /**
     * Assigned only in onCreate when the intent carries extras.
     */
    private lateinit var viewModel: CategoriseWordsViewModel
    private val TAG = CategoryWordsActivity::class.java.simpleName
    private lateinit var bChoicesAdapter: ChoicesAdapter
    private lateinit var categoryAdapter: CategoriesAdapter
    /**
     * Set by scrollToSelectedPosition and used only when stateExpanded resizes the card, which
     * scrolls this choice row to an offset of -64 px.
     */
    var selectedPosition = 0
    /**
     * Whether the choice card is at full height; reapplied in onConfigurationChanged, because the
     * window height it depends on may have changed.
     */
    private var isStateExpanded = false
    /**
     * Used only in INSTANT_DISTRACTOR mode: it starts at viewModel.totalAnswerSize and drops by
     * one per wrong answer, never below 0.
     */
    private var instantDistractorScore = 0
    /**
     * Overwritten by every getCalculatedScore call: first as a count of correct answers, then as a
     * percentage for the counted types.
     */
    private var finalScore = 0
    /**
     * Set on the paginated delayed path; the private showNextButton then shows submit instead of
     * next, and showSubmitButton() clears it.
     */
    private var showSubmitButton = false
    private var type: CategoriseWordsViewModel.Type = CategoriseWordsViewModel.Type.INSTANT
    /**
     * When true, taps on the dummy view no longer toggle the sheet; toggled by disableChoice and
     * enableChoice.
     */
    private var disableDummyView = false
    /**
     * These two flags record which button should be visible, so stateExpanded can hide it while
     * expanded and bring it back on collapse.
     */
    private var isNextButtonVisible = false
    private var isSubmitButtonVisible = false
    /**
     * Set once validateDoOverFlow has started the replay; nextButtonClicked then sends the stored
     * finalScore instead of the first-attempt score and doOver flag.
     */
    private var isDoOverFlow = false

    companion object {
        /**
         * Read in onResume, where true finishes the activity; onCreate resets it to false.
         */
        var forceClose = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_categorise_words)
        // Clearing the shared flags first stops values left by an earlier interaction from
        // finishing this one in onResume.
        Constants.finishInteraction = false
        forceClose = false
        HelperFunctions.setOrientation(this)
        if (intent.extras != null) {
            val categoriseWordsJson = HelperFunctions.gson.fromJson(
                    intent.extras!!.getString("jsonKey"), CategoriseWordsJson::class.java)
            val configurationJson = intent.extras!!["iapConfigKey"] as ConfigurationJson
            viewModel = CategoriseWordsViewModel(categoriseWordsJson, configurationJson, this)
        }
        // stateExpanded(false) below calls bChoicesAdapter, so setTitle, which builds the
        // adapters, must already have been called back by the time this returns.
        viewModel.onCreate()
        stateExpanded(false)
        findViewById<HeaderView>(R.id.headerView).callback = this
        setCustomMedia()
        registerOnClickListeners()
    }

    private fun setCustomMedia() {
        customMediaInstruction.fontSize = 14.toFloat()
        customMediaDescription.fontSize = 14.toFloat()
        customMediaInstruction.callback = this
        customMediaDescription.callback = this
        customMediaInstruction.retryCount = -1
        customMediaDescription.retryCount = -1
    }

    private fun registerOnClickListeners() {
        dummyView.setOnClickListener(this)
        nextButton.setOnClickListener(this)
        choiceTitle.setOnClickListener(this)
        choiceImage.setOnClickListener(this)
        submitButton.setOnClickListener(this)
        choiceContainer.setOnClickListener(this)

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // On tablets the category list is rebound after a configuration change; the expanded state
        // is then reapplied with the new window height.
        if (Session.isTablet) {
            if (::categoryAdapter.isInitialized)
                categoryAdapter.notifyDataSetChanged()
        }
        stateExpanded(isStateExpanded)
    }

    private fun initializeAdapters() {
        // Uses the current type, so setFlavourTypes must run first; the `!!` throws if the view
        // model has no category-wise answer list yet.
        categoryAdapter = CategoriesAdapter(this, this,
                viewModel.categoryWiseAnswerList!!, type)
        categoriesList.setAdapter(categoryAdapter)
        bChoicesAdapter = ChoicesAdapter(this, this, type)
        // Scrolling on this manager is switched by stateExpanded (enabled when expanded) and by
        // updateCategoryAfterAnswered (disabled).
        choiceList.layoutManager = NoScrollLinearLayoutManager(this, true)
        choiceList.adapter = bChoicesAdapter
    }

    @Synchronized
    override fun onClick(v: View?) {
        when (v?.id) {
            // The header title, arrow image and container always toggle the sheet; the dummy view
            // does so only while choices are enabled.
            R.id.dummyView -> if (!disableDummyView) checkBottomSheetState()
            R.id.submitButton -> viewModel.submitButtonClicked()
            R.id.nextButton -> viewModel.nextButtonClicked()
            R.id.choiceTitle, R.id.choiceImage, R.id.choiceContainer -> checkBottomSheetState()
            else -> {
            }
        }
    }

    /**
     * With doOver off, or a score of exactly 100, finish() is called. finish does not return, so
     * the loader or result launch below still runs. getCalculatedScore also pushes the score into
     * the view model each time it is called.
     */
    override fun nextButtonClicked() {
        if (!viewModel.doOver || getCalculatedScore().toString() == "100")
            finish()
        // Before the last page, the score is computed only for its setScore side effect, and the
        // empty loader activity is opened.
        if (!viewModel.isResult) {
            getCalculatedScore()
            HelperFunctions.openEmptyLoaderActivity(this)
            return
        }
        val intent = Intent(this@CategoryWordsActivity, ResultActivity::class.java)
        // On the first pass the percentage score and doOver flag are sent. type becomes
        // DO_OVER_ACTION if it was DO_OVER and DO_OVER_ACTION_DISTRACTOR otherwise, so
        // validateDoOverFlow replays the wrong answers when this screen resumes.
        if (viewModel.scorable || viewModel.doOver || isDoOverFlow) {
            if (!isDoOverFlow) {
                intent.putExtra("score", getCalculatedScore().toString())
                intent.putExtra("doOver", viewModel.doOver)
                type = if (type == CategoriseWordsViewModel.Type.DO_OVER)
                    CategoriseWordsViewModel.Type.DO_OVER_ACTION
                else CategoriseWordsViewModel.Type.DO_OVER_ACTION_DISTRACTOR

            } else intent.putExtra("score", finalScore.toString())
            startActivity(intent)
        } else HelperFunctions.openResult(this)
    }

    /**
     * The title callback also fixes the flavour and creates both adapters, so adapter-dependent
     * callbacks must come after it.
     */
    override fun setTitle(title: String) {
        findViewById<HeaderView>(R.id.headerView).title = title
        setFlavourTypes()
        initializeAdapters()
    }

    /**
     * Checked in priority order: do-over before delayed before instant, with the distractor
     * variant chosen inside each. For example, doOver and delayedFeedback both true gives DO_OVER.
     * The instant distractor path also seeds instantDistractorScore.
     */
    private fun setFlavourTypes() {
        type = if (viewModel.doOver && viewModel.isDistractor)
            CategoriseWordsViewModel.Type.DO_OVER_DISTRACTOR
        else if (viewModel.doOver)
            CategoriseWordsViewModel.Type.DO_OVER
        else if (viewModel.delayedFeedback && viewModel.isDistractor)
            CategoriseWordsViewModel.Type.DELAYED_DISTRACTOR
        else if (viewModel.delayedFeedback)
            CategoriseWordsViewModel.Type.DELAYED
        else if (viewModel.isDistractor) {
            instantDistractorScore = viewModel.totalAnswerSize
            CategoriseWordsViewModel.Type.INSTANT_DISTRACTOR
        } else CategoriseWordsViewModel.Type.INSTANT
    }

    override fun setDescription(description: String, descriptionMedia: ArrayList<CustomMediaViewData>?) {
        // The media view is hidden when the text is empty, but its data is still set.
        if (description.isEmpty()) customMediaDescription.visibility = GONE
        customMediaDescription.setData(description, descriptionMedia, viewModel.subtype ?: "")
    }

    override fun setInstruction(instruction: String, instructionMedia: ArrayList<CustomMediaViewData>?) {
        // The header's own instructions text is hidden because the instruction is shown through
        // customMediaInstruction instead.
        findViewById<HeaderView>(R.id.headerView).findViewById<TextView>(R.id.instructions).visibility = GONE
        if (instruction.isEmpty()) customMediaInstruction.visibility = GONE
        customMediaInstruction.setData(instruction, instructionMedia, viewModel.subtype ?: "")
    }

    /**
     * The description loads only after the instruction completes. Any failure shows a snackbar
     * whose retry reruns the whole chain, starting again from the instruction.
     */
    override fun loadData() {
        customMediaInstruction.loadContent(completion = {
            customMediaDescription.loadContent(completion = {}, internetError = {
                CustomSnackbar.make(rootLayout, CustomSnackbar.Type.INTERNET,
                        { loadData() }).show()
            }, syncError = {
                CustomSnackbar.make(rootLayout, CustomSnackbar.Type.API,
                        { loadData() }).show()
            })
        }, internetError = {
            CustomSnackbar.make(rootLayout, CustomSnackbar.Type.INTERNET,
                    { loadData() }).show()
        }, syncError = {
            CustomSnackbar.make(rootLayout, CustomSnackbar.Type.API,
                    { loadData() }).show()
        })
    }

    override fun setChoiceList(choicesList: ArrayList<CategoriseWordsModel.Answers>) {
        bChoicesAdapter.updateChoices(choicesList)
    }

    /**
     * Switches type to DO_OVER_DISTRACTOR before scoring, so getCalculatedScore takes the counted
     * path. Feedback is shown only when the score is below 100.
     */
    override fun submitButtonClicked() {
        isSubmitButtonVisible = false
        type = CategoriseWordsViewModel.Type.DO_OVER_DISTRACTOR
        categoryAdapter.revealAnswer()
        submitButton.hide()
        if (getCalculatedScore() < 100) {
            viewModel.changeFeedbackStatus()
            viewModel.showFeedback()
        }
        choicesCard.visibility = GONE
        showNextButton()
    }

    override fun showCommonFeedback(commonFeedback: String, commonFeedbackMedia: ArrayList<CustomMediaViewData>?) {
        // Delayed flavours never show common feedback here, and neither does blank text.
        if (type != CategoriseWordsViewModel.Type.DELAYED && type != CategoriseWordsViewModel.Type.DELAYED_DISTRACTOR && !commonFeedback.isBlank()) {
            val answerSpecificFeedBackFragment = FeedbackFragment.newInstance(commonFeedback, commonFeedbackMedia, FeedbackFragment.Type.COMMON)
            answerSpecificFeedBackFragment.dialog
            answerSpecificFeedBackFragment.callback = this
            answerSpecificFeedBackFragment.show(supportFragmentManager, "AnswerSpecificFeedbackFragment")
        }
    }

    override fun closeFeedback() {}

    /**
     * Counts answers in dAnswerList whose score is 1. The listed types pass that count to the view
     * model and return a rounded percentage; for example, 5 of 8 gives 62.5, which rounds to 63.
     * INSTANT_DISTRACTOR uses instantDistractorScore instead. DO_OVER_ACTION kinds return the raw
     * count. With an empty list, 0/0 is NaN and roundToInt throws.
     */
    private fun getCalculatedScore(): Int {
        finalScore = 0
        for (answer in CategoriesAdapter.dAnswerList) {
            if (answer.score == 1) finalScore++
        }
        if (type == CategoriseWordsViewModel.Type.INSTANT
                || type == CategoriseWordsViewModel.Type.DO_OVER
                || type == CategoriseWordsViewModel.Type.DO_OVER_DISTRACTOR
                || type == CategoriseWordsViewModel.Type.DELAYED
                || type == CategoriseWordsViewModel.Type.DELAYED_DISTRACTOR) {
            viewModel.setScore(finalScore, type)
            finalScore = (finalScore.toFloat() * 100f / CategoriesAdapter.dAnswerList.size.toFloat()).roundToInt()
        } else if (type == CategoriseWordsViewModel.Type.INSTANT_DISTRACTOR) {
            viewModel.setScore(instantDistractorScore, type)
            finalScore = (instantDistractorScore.toFloat() * 100f / CategoriesAdapter.dAnswerList.size.toFloat()).roundToInt()
        }
        return finalScore
    }

    private fun checkBottomSheetState() {
        if (isStateExpanded) {
            stateExpanded(false)
        } else {
            stateExpanded(true)
        }
    }

    /**
     * Expanded, the card takes the full window height from getSize, scrolling and adapter clicks
     * are enabled, and the dummy view is gone. Collapsed, the card and dummy view both get 30% of
     * the height (2000 px gives 600) and clicks are disabled. The dummy height changes only on
     * collapse.
     */
    private fun stateExpanded(state: Boolean) {
        val wm = HelperFunctions.getWindowManager(this)
        val size = Point()
        wm.getSize(size)
        val choicesParam = choicesCard.layoutParams as LinearLayout.LayoutParams
        val dummyParam = dummyView.layoutParams as FrameLayout.LayoutParams
        if (state) {
            (choiceList.layoutManager as NoScrollLinearLayoutManager).enableScrolling()
            if (isSubmitButtonVisible) submitButton.hide()
            if (isNextButtonVisible) nextButton.hide()
            choiceImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_collapse_black_24dp))
            isStateExpanded = state
            choicesParam.height = size.y
            choiceList.isNestedScrollingEnabled = true
            dummyView.visibility = GONE
            bChoicesAdapter.setClickable(true)
        } else {
            if (isSubmitButtonVisible) submitButton.show()
            if (isNextButtonVisible) nextButton.show()
            choiceImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_expand_black_24dp))
            isStateExpanded = state
            choicesParam.height = (size.y * 0.3).toInt()
            dummyParam.height = (size.y * 0.3).toInt()
            choiceList.isNestedScrollingEnabled = false
            dummyView.visibility = VISIBLE
            bChoicesAdapter.setClickable(false)
        }
        (choiceList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(selectedPosition, -64)
        choicesCard.layoutParams = choicesParam
        dummyView.layoutParams = dummyParam
    }

    /**
     * Clearing clickable after setOnClickListener means these views no longer deliver clicks to
     * onClick until enableChoice restores them.
     */
    override fun disableChoice() {
        disableDummyView = true
        choiceList.isClickable = false
        choiceImage.isClickable = false
        choiceContainer.isClickable = false
        choiceTitle.isClickable = false
        choicesCard.isClickable = false
    }

    override fun enableChoice() {
        disableDummyView = false
        choiceList.isClickable = true
        choiceImage.isClickable = true
        choiceContainer.isClickable = true
        choiceTitle.isClickable = true
        choicesCard.isClickable = true
    }

    override fun answeredChoices() {
        bChoicesAdapter.disabledSelected()
    }

    /**
     * Only INSTANT_DISTRACTOR lowers its running score; every flavour still shows feedback.
     */
    override fun wronglyAnswered() {
        if (type == CategoriseWordsViewModel.Type.INSTANT_DISTRACTOR) {
            if (instantDistractorScore > 0) {
                instantDistractorScore--
            }
        }
        viewModel.showFeedback()
    }

    override fun showBottomChoiceList() {
        choicesCard.visibility = VISIBLE
        nextButton.hide()
    }

    /**
     * Scrolling is locked and the category is marked at once; the sheet collapses 500 ms later on
     * the main thread.
     */
    override fun updateCategoryAfterAnswered(selectedAnswer: CategoriseWordsModel.Answers) {
        (choiceList.layoutManager as NoScrollLinearLayoutManager).disableScrolling()
        categoryAdapter.setSelected(true, selectedAnswer)
        val handler = Handler()
        handler.postDelayed({ stateExpanded(false) }, 500)
    }

    /**
     * Instant kinds and DO_OVER_DISTRACTOR hide the choices and show next after 200 ms. Paginated
     * feedback instead computes the score, keeps the card only for distractors, and queues submit
     * through showSubmitButton. Any other case shows next at once.
     */
    override fun showNextButton(show: Boolean) {
        if (show) {
            if (type == CategoriseWordsViewModel.Type.INSTANT
                    || type == CategoriseWordsViewModel.Type.INSTANT_DISTRACTOR
                    || type == CategoriseWordsViewModel.Type.DO_OVER_DISTRACTOR) {
                choicesCard.visibility = GONE
                val handler = Handler()
                handler.postDelayed({
                    isNextButtonVisible = true
                    nextButton.show()
                }, 200)
            } else if (viewModel.paginatedFeedback) {
                finalScore = getCalculatedScore()
                choicesCard.visibility = if (viewModel.isDistractor) VISIBLE else GONE
                isNextButtonVisible = false
                showSubmitButton = true
            } else {
                isNextButtonVisible = true
                nextButton.show()
            }
        } else {
            isNextButtonVisible = false
            nextButton.hide()
        }
    }

    /**
     * Passes the current flavour so the answer screen can use the same type.
     */
    override fun navigateToCategoryAnswerActivity(category: String, categoryList: ArrayList<String>) {
        val intent = Intent(this, CategoryAnswerActivity::class.java)
        intent.putExtra("category", category)
        intent.putStringArrayListExtra("categories", categoryList)
        intent.putExtra("type", type)
        startActivity(intent)
    }

    override fun deselectCategory() {
        categoryAdapter.deselectCategory()
    }

    /**
     * Only stores the index; the scroll happens on the next stateExpanded call.
     */
    override fun scrollToSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun addBackToChoices(answer: CategoriseWordsModel.Answer) {
        bChoicesAdapter.addBackSelectedItem(answer)
    }

    override fun deselectWrongAnswer() {
        bChoicesAdapter.deselectWrongAnswer()
    }

    /**
     * Distractor exercises keep the card visible, since unused choices remain. Otherwise the card
     * is hidden, and 1.5 s later the private showNextButton reveals next or swaps in submit.
     */
    override fun hideBottomChoices() {
        if (viewModel.isDistractor)
            choicesCard.visibility = VISIBLE else {
            choicesCard.visibility = GONE
            val handler = Handler()
            handler.postDelayed({ showNextButton() }, 1500)
        }
    }

    /**
     * Delayed flavours suppress this snackbar; its retry asks the view model to show feedback
     * again without conditions.
     */
    override fun showInternetDisconnected() {
        if (!(type == CategoriseWordsViewModel.Type.DELAYED || type == CategoriseWordsViewModel.Type.DELAYED_DISTRACTOR))
            CustomSnackbar.make(rootLayout, CustomSnackbar.Type.INTERNET, { viewModel.showFeedbackNoCondition() }).show()
    }

    override fun showDownloadError() {
        if (!(type == CategoriseWordsViewModel.Type.DELAYED || type == CategoriseWordsViewModel.Type.DELAYED_DISTRACTOR))
            CustomSnackbar.make(rootLayout, CustomSnackbar.Type.API,
                    { viewModel.showFeedbackNoCondition() }).show()
    }

    override fun playCompleted() {
        Log.i(TAG, "play completed")
    }

    override fun internetError() {
        if (!(type == CategoriseWordsViewModel.Type.DELAYED || type == CategoriseWordsViewModel.Type.DELAYED_DISTRACTOR))
            // The retry goes to whichever media is currently playing.
            CustomSnackbar.make(rootLayout, CustomSnackbar.Type.INTERNET, { CurrentlyPlaying.apiRetry() }).show()
    }

    override fun closeInteractions() {
        finish()
    }

    /**
     * Media is paused before the activity pauses.
     */
    override fun onPause() {
        CurrentlyPlaying.onPause()
        super.onPause()
    }

    /**
     * Order matters. A pending finishInteraction closes the screen first; a return from do-over
     * hides next; forceClose closes after analytics are sent. Adapters are refreshed next, and
     * validateDoOverFlow runs last because it reads the type set in nextButtonClicked.
     */
    override fun onResume() {
        super.onResume()
        if (Constants.finishInteraction) {
            Constants.finishInteraction = false
            Constants.fromDoOver = false
            finish()
            return
        }else if (Constants.fromDoOver) {
            Constants.fromDoOver = false
            Constants.finishInteraction = false
            hideNextButton()
        }
        Analytics.sendScreenViews(this, "iap_categorize_words", "CategoryWordsActivity")
        Analytics.sendFireBaseEvent(this, "iap_categorize_words", "CategoryWordsActivity")
        if (forceClose) {
            finish()
            return
        }
        CurrentlyPlaying.onResume()
        if (::categoryAdapter.isInitialized && CategoriesAdapter.dAnswerList.size > 0)
            categoryAdapter.updateData()

        if (type == CategoriseWordsViewModel.Type.DELAYED_DISTRACTOR) {
            if (::categoryAdapter.isInitialized && ::bChoicesAdapter.isInitialized) {
                categoryAdapter.notifyDataSetChanged()
                categoryAdapter.showNextButton()
                bChoicesAdapter.notifyDataSetChanged()
            }
        }
        validateDoOverFlow()
    }

    /**
     * On return from results with a DO_OVER_ACTION kind and placed answers, switches to the
     * matching instant type and turns off doOver and delayedFeedback for the replay. Wrong answers
     * are then moved from dAnswerList back into the choices. For example, 6 placed with 2 wrong
     * leaves 4 placed and returns 2. Collecting them first avoids removing from the list while
     * iterating it.
     */
    private fun validateDoOverFlow() {
        if ((type == CategoriseWordsViewModel.Type.DO_OVER_ACTION || type == CategoriseWordsViewModel.Type.DO_OVER_ACTION_DISTRACTOR)
                && CategoriesAdapter.dAnswerList.size > 0) {
            type = if (type == CategoriseWordsViewModel.Type.DO_OVER_ACTION)
                CategoriseWordsViewModel.Type.INSTANT else CategoriseWordsViewModel.Type.INSTANT_DISTRACTOR
            isDoOverFlow = true
            isNextButtonVisible = false
            viewModel.doOver = false
            viewModel.delayedFeedback = false
            val wrongAnswerList = ArrayList<CategoriseWordsModel.Answer>()
            for (answerList in CategoriesAdapter.dAnswerList) {
                if (!answerList.isRight) {
                    wrongAnswerList.add(answerList)
                }
            }
            CategoriesAdapter.dAnswerList.removeAll(wrongAnswerList)
            categoryAdapter.updateType(type)
            categoryAdapter.notifyDataSetChanged()
            nextButton.hide()
            choicesCard.visibility = VISIBLE
            for (ans in wrongAnswerList) {
                bChoicesAdapter.addBackSelectedItem(ans)
            }
        } else if (type == CategoriseWordsViewModel.Type.DELAYED || type == CategoriseWordsViewModel.Type.DELAYED_DISTRACTOR) {
            validateDelayedFlow()
        }
    }

    /**
     * All answers are placed when totalAnswerSize equals the dAnswerList size. Paginated feedback
     * then shows submit, and other delayed flows show next; the card stays only for distractors.
     * With 8 answers and 7 placed, both buttons hide and the card is shown.
     */
    private fun validateDelayedFlow() {
        if (viewModel.paginatedFeedback) {
            if (viewModel.totalAnswerSize == CategoriesAdapter.dAnswerList.size) {
                isSubmitButtonVisible = true
                submitButton.show()
                if (!viewModel.isDistractor)
                    choicesCard.visibility = GONE
            } else {
                isSubmitButtonVisible = false
                submitButton.hide()
                choicesCard.visibility = VISIBLE
            }
        } else if (viewModel.totalAnswerSize == CategoriesAdapter.dAnswerList.size) {
            isNextButtonVisible = true
            nextButton.show()
            if (!viewModel.isDistractor)
                choicesCard.visibility = GONE
        } else {
            isNextButtonVisible = false
            nextButton.hide()
            choicesCard.visibility = VISIBLE
        }
    }

    /**
     * Clears the adapters' class-level lists so the next launch starts empty, then releases the
     * media player and the description download.
     */
    override fun onDestroy() {
        ChoicesAdapter.choicesList.clear()
        CategoriesAdapter.categoriesWiseAnswerList.clear()
        CategoriesAdapter.dAnswerList.clear()
        CurrentlyPlaying.onDestroy()
        if (customMediaDescription != null) customMediaDescription.stopDownload()
        super.onDestroy()
    }

    /**
     * Back first collapses an expanded sheet; otherwise it asks for confirmation before closing.
     */
    override fun onBackPressed() {
        if (isStateExpanded)
            stateExpanded(false) else
            HelperFunctions.showMaterialAlert(this@CategoryWordsActivity,
                    resources.getString(R.string.exit_dialog_title), resources.getString(R.string.exit_dialog_desc),
                    resources.getString(R.string.exit_dialog_positive), resources.getString(R.string.exit_dialog_negative), { closeInteractions() }
            )
    }


    /**
     * If submit is pending, it replaces next. Otherwise next slides up: the layout stays invisible
     * until the animation starts, and becomes clickable when it ends. A submit request that
     * arrives during the animation is handled at that end.
     */
    private fun showNextButton() {
        if (showSubmitButton) {
            hideNextButton()
            showSubmitButton()
        } else {
            isNextButtonVisible = true
            nextButton.show()
            nextButtonLayout.visibility = View.INVISIBLE
            val animation: Animation = AnimationUtils.loadAnimation(this, R.anim.slide_up_in)
            animation.setAnimationListener(object : AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    nextButtonLayout.setVisibility(View.VISIBLE)
                }

                override fun onAnimationEnd(animation: Animation) {
                    nextButton?.isClickable = true
                    nextButtonLayout?.isEnabled = true
                    if (showSubmitButton) {
                        hideNextButton()
                        showSubmitButton()
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            nextButtonLayout.startAnimation(animation)
        }
    }


    /**
     * The layout is left enabled but removed from layout.
     */
    private fun hideNextButton() {
        nextButtonLayout?.isEnabled = true
        nextButtonLayout?.visibility = View.GONE
        nextButton.hide()
    }

    /**
     * The flag is cleared first so each request runs once; the layout then slides up like the next
     * button and becomes clickable when the animation ends.
     */
    private fun showSubmitButton() {
        showSubmitButton = false
        submitButton.show()
        submitButtonLayout.visibility = View.INVISIBLE
        val animation: Animation = AnimationUtils.loadAnimation(this, R.anim.slide_up_in)
        animation.setAnimationListener(object : AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                submitButtonLayout.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                submitButton?.isClickable = true
                submitButtonLayout?.isEnabled = true
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        submitButtonLayout.startAnimation(animation)
    }

}
