/*
 * Drives a fill-the-gaps drag-and-drop exercise: it builds a PoolIntoGapsModel from the json and
 * config, exposes it to the view through PoolIntoGapsData, and pushes UI changes through Callback.
 * The view sets selection positions, which open the bottom sheet and, once the option position is
 * set back to -1, recheck whether every gap is filled to show or hide the check or next button.
 * nextButtonClicked scores the answers and asks for a result screen whose type depends on the
 * do-over, retry and scorable settings. retryClicked keeps correct gaps, clears the rest, reloads
 * the view and resets the selection state.
 */
package com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.viewModel

import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.interaction.commonMC.view.fragment.result.ResultFragment
import com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.model.PoolIntoGapsJson
import com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.model.PoolIntoGapsModel
import com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.view.customView.PoolIntoGapsCustomViewParagraph
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson
import kotlin.math.roundToInt

class PoolIntoGapsViewModel(
    val json: PoolIntoGapsJson,
    val config: ConfigurationJson,
    val callback: Callback
) : PoolIntoGapsData {
    /**
     * Built once per view model; the getters below return the model's own lists and values, so
     * changes the view makes to the lists land in the model.
     */
    val model = PoolIntoGapsModel(json, config)

    /**
     * -1 marks no gap or option currently chosen; reset puts all positions back to -1.
     */
    private var positionQuestionSelectedViewModel = -1
    private var positionOptionSelectedViewModel = -1

    private var positionLongPressedViewModel = -1

    private var isDisableViewModel: Boolean = false
    private var isLongPressViewModel: Boolean = false

    private var isDelayShowFeedbackIconViewModel: Boolean = false
    private var isDelayShowFeedbackTextViewModel: Boolean = false

    /**
     * Guards the default call of showFeedback so feedback appears once; reset does not clear it,
     * so it stays suppressed after a retry.
     */
    private var isFeedbackShown: Boolean = false

    // Do-over shows delayed feedback until a retry, then instant feedback
    private fun getRecyclerViewTypeViewModel(): PoolIntoGapsCustomViewParagraph.Type {
        // Example: a do-over exercise gives DELAYED before any retry and INSTANT once retryClicked
        // sets isAfterRetryDoOver; delayed feedback without pagination gives NO_FEEDBACK.
        return when {
            model.isDoOver -> {
                if (!model.isAfterRetryDoOver) PoolIntoGapsCustomViewParagraph.Type.DELAYED
                else PoolIntoGapsCustomViewParagraph.Type.INSTANT
            }
            model.isDelayedFeedback -> {
                if (model.isPaginationFeedback) PoolIntoGapsCustomViewParagraph.Type.DELAYED
                else PoolIntoGapsCustomViewParagraph.Type.NO_FEEDBACK
            }
            else -> {
                PoolIntoGapsCustomViewParagraph.Type.INSTANT
            }
        }
    }

    interface Callback {
        val data: PoolIntoGapsData
        fun loadViewFragment()
        fun openBottomSheet()
        fun showCheckButton()
        fun hideCheckButton()
        fun showNextButton()
        fun hideNextButton()
        fun showFeedback(text: String, mediaView: ArrayList<CustomMediaViewData>?)
        fun showResult(isResult: Boolean, type: ResultFragment.Type, percentage: Int)
    }

    fun onCreate() {
        callback.loadViewFragment()
    }

    fun checkAllAnswerSelected() {
        // A word counts as filled once its selectedPosition is not -1; all gaps are filled when
        // that count equals optionCount.
        val selected: List<PoolIntoGapsModel.PoolIntoGapsWord> =
            model.answerList.filter { it.selectedPosition != -1 }
        if (selected.size == model.optionCount) {
            // With DELAYED the check button is toggled; with INSTANT or NO_FEEDBACK the next
            // button is toggled instead.
            when (getRecyclerViewTypeViewModel()) {
                PoolIntoGapsCustomViewParagraph.Type.DELAYED -> {
                    callback.showCheckButton()
                }
                PoolIntoGapsCustomViewParagraph.Type.INSTANT, PoolIntoGapsCustomViewParagraph.Type.NO_FEEDBACK -> {
                    callback.showNextButton()
                }
                else -> {
                }
            }
        } else {
            when (getRecyclerViewTypeViewModel()) {
                PoolIntoGapsCustomViewParagraph.Type.DELAYED -> {
                    callback.hideCheckButton()
                }
                PoolIntoGapsCustomViewParagraph.Type.INSTANT, PoolIntoGapsCustomViewParagraph.Type.NO_FEEDBACK -> {
                    callback.hideNextButton()
                }
                else -> {
                }
            }
        }
    }

    fun nextButtonClicked() {
        // Scoring runs first because showResult reads model.resultPercentage, which calculateScore
        // writes.
        calculateScore()
        callback.showResult(model.isResult, getResultType(), model.resultPercentage)
    }

    // Keeps correct answers and clears the rest
    fun retryClicked(answerList: ArrayList<PoolIntoGapsModel.PoolIntoGapsWord> = model.answerList) {
        // Set before clearing, so from here on getRecyclerViewTypeViewModel reports INSTANT for
        // do-over and calculateScore skips rescoring.
        model.isAfterRetryDoOver = true
        answerList.forEach {
            if (it.selectedPosition != -1) {
                // A gap stays filled only if the word at its selectedPosition has the same text;
                // otherwise it is emptied and isAnswered goes back to null.
                if (checkCorrectAnswer(it.index, it.selectedPosition)) {
                    it.isSelected = true
                    it.isAnswered = true
                } else {
                    it.selectedPosition = -1
                    it.isSelected = false
                    it.isAnswered = null
                }
            } else {
                it.selectedPosition = -1
                it.isSelected = false
                it.isAnswered = null
            }
        }
        // The view is reloaded from the updated list, then reset clears the selection, long-press
        // and delayed-feedback flags.
        callback.loadViewFragment()
        reset()
    }

    private fun reset() {
        positionQuestionSelectedViewModel = -1
        positionOptionSelectedViewModel = -1
        isDisableViewModel = false
        isLongPressViewModel = false
        positionLongPressedViewModel = -1
        isDelayShowFeedbackIconViewModel = false
        isDelayShowFeedbackTextViewModel = false
    }

    private fun isAnyAnswerWrong(): Boolean {
        // Expects each of the first optionCount words to have a selectedPosition set, since that
        // position indexes answerList directly; a word is wrong when the word at that position has
        // different text.
        for (i in 0 until model.optionCount) {
            val option = model.answerList[i]
            if (option.text != model.answerList[option.selectedPosition].text) {
                return true
            }
        }

        return false
    }

    fun delayedShowFeedback() {
        if (isAnyAnswerWrong()) {
            showFeedback()
        }
    }

    /**
     * The parameter defaults to the stored flag, so a plain call shows feedback once; passing
     * false shows it again and marks it shown. Empty feedback text sets the flag but shows
     * nothing.
     */
    fun showFeedback(isFeedbackShown: Boolean = this.isFeedbackShown) {
        if (!isFeedbackShown) {
            this.isFeedbackShown = true
            if (model.feedback.isNotEmpty()) {
                showFeedbackNoCondition()
            }
        }
    }

    /**
     * Skips both the once-only guard and the empty-text check.
     */
    fun showFeedbackNoCondition() {
        callback.showFeedback(model.feedback, model.feedbackMedia)
    }

    private fun calculateScore() {
        // After a do-over retry nothing is recomputed, so totalQuestionCorrect and
        // resultPercentage keep their last values.
        if (!model.isAfterRetryDoOver) validateCalculation()
    }

    private fun validateCalculation() {
        var wrongAnswerCount = 0

        // INSTANT relies on each word's isCorrect already being set; only false counts as wrong,
        // so a null value leaves the word uncounted.
        if (getRecyclerViewTypeViewModel() == PoolIntoGapsCustomViewParagraph.Type.INSTANT) {
            for (word in model.answerList) {
                if (word.isCorrect == false) {
                    wrongAnswerCount++
                }
            }
        } else {
            for (i in 0 until model.optionCount) {
                // answerList here is the overriding property, that is model.answerList; each
                // word's result is stored with setAnswer before it is counted.
                val word = answerList[i]
                word.setAnswer(word.text == answerList[word.selectedPosition].text)
                if (word.text != answerList[word.selectedPosition].text) {
                    wrongAnswerCount++
                }
            }
        }

        // Example: optionCount 4 with 1 wrong gives 3 correct and 3/4*100 = 75.0, rounded to 75;
        // coerceAtLeast keeps both values at 0 or more.
        model.totalQuestionCorrect = (model.optionCount - wrongAnswerCount).coerceAtLeast(0)
        val sum = (model.optionCount - wrongAnswerCount).toFloat() / model.optionCount * 100
        model.resultPercentage = sum.roundToInt().coerceAtLeast(0)
    }

    private fun getResultType(
        isDoOver: Boolean = model.isDoOver,
        isAfterRetryDoOver: Boolean = model.isAfterRetryDoOver,
        isScorable: Boolean = model.isScorable,
        resultPercentage: Int = model.resultPercentage,
        retryPercentage: Int = model.retryPercentage
    ): ResultFragment.Type {
        // Decision table over do-over, retry state, scorable and the retry threshold; after a
        // do-over retry, a scorable result below retryPercentage gives AFTER_DO_OVER_LOW.
        return if (isDoOver) {
            if (!isAfterRetryDoOver) {
                isAfterDoOverRetry(resultPercentage, retryPercentage, isScorable)
            } else {
                if (isScorable) {
                    if (resultPercentage >= retryPercentage) {
                        ResultFragment.Type.AFTER_DO_OVER
                    } else {
                        ResultFragment.Type.AFTER_DO_OVER_LOW
                    }
                } else {
                    ResultFragment.Type.ONLY_NEXT
                }
            }
        } else {
            if (isScorable) {
                ResultFragment.Type.ONLY_NEXT_PERCENTAGE
            } else {
                ResultFragment.Type.ONLY_NEXT
            }
        }
    }

    private fun isAfterDoOverRetry(
        resultPercentage: Int,
        retryPercentage: Int,
        isScorable: Boolean
    ): ResultFragment.Type {
        // Example with retryPercentage 60: when scorable, 100 gives NO_RETRY_DO_OVER, 75 gives
        // OPTIONAL_RETRY_DO_OVER and 40 gives COMPULSORY_RETRY_DO_OVER; when not scorable, the
        // same scores map to ONLY_NEXT, ONLY_NEXT_RETRY and ONLY_RETRY.
        return if (resultPercentage >= retryPercentage) {
            if (resultPercentage == 100) {
                if (isScorable) {
                    ResultFragment.Type.NO_RETRY_DO_OVER
                } else {
                    ResultFragment.Type.ONLY_NEXT
                }
            } else {
                if (isScorable) {
                    ResultFragment.Type.OPTIONAL_RETRY_DO_OVER
                } else {
                    ResultFragment.Type.ONLY_NEXT_RETRY
                }
            }
        } else {
            if (isScorable) {
                ResultFragment.Type.COMPULSORY_RETRY_DO_OVER
            } else {
                ResultFragment.Type.ONLY_RETRY
            }
        }
    }

    override val title: String
        get() = model.title
    override val contentId: String
        get() = model.contentId
    override val subtype: String
        get() = model.subType

    override val instruction: String
        get() = model.instruction

    override val instructionMedia: ArrayList<CustomMediaViewData>?
        get() = model.instructionMedia

    override val description: String
        get() = model.description

    override val descriptionMedia: ArrayList<CustomMediaViewData>?
        get() = model.descriptionMedia

    override val presentation: String
        get() = model.presentation

    override val presentationMedia: ArrayList<CustomMediaViewData>?
        get() = model.presentationMedia

    override val recyclerViewType: PoolIntoGapsCustomViewParagraph.Type
        get() = getRecyclerViewTypeViewModel()

    override val answerList: ArrayList<PoolIntoGapsModel.PoolIntoGapsWord>
        get() = model.answerList
    override val optionList: ArrayList<PoolIntoGapsModel.PoolIntoGapsWord>
        get() = model.optionList

    override val questionList: ArrayList<BaseGenericView.CustomMediaViewAdapterData>
        get() = model.questionList
    override val questionCustomDataList: ArrayList<CustomMediaViewData>?
        get() = model.questionCustomDataList

    override var positionQuestionSelected: Int
        get() = positionQuestionSelectedViewModel
        set(value) {
            this.positionQuestionSelectedViewModel = value
            // Every assignment opens the bottom sheet, even when the value is unchanged or -1.
            callback.openBottomSheet()
        }
    override var positionOptionSelected: Int
        get() = positionOptionSelectedViewModel
        set(value) {
            this.positionOptionSelectedViewModel = value
            // Setting -1 ends a pick: it also clears the chosen gap and rechecks whether the next
            // or check button should show.
            if (value == -1) {
                this.positionQuestionSelectedViewModel = -1
                checkAllAnswerSelected()
            }
        }
    override var positionLongPressed: Int
        get() = positionLongPressedViewModel
        set(value) {
            this.positionLongPressedViewModel = value
        }

    override var isDisable: Boolean
        get() = isDisableViewModel
        set(value) {
            isDisableViewModel = value
        }
    override var isLongPress: Boolean
        get() = isLongPressViewModel
        set(value) {
            isLongPressViewModel = value
        }

    override var isDelayShowFeedbackIcon: Boolean
        get() = isDelayShowFeedbackIconViewModel
        set(value) {
            isDelayShowFeedbackIconViewModel = value
        }
    override var isDelayShowFeedbackText: Boolean
        get() = isDelayShowFeedbackTextViewModel
        set(value) {
            isDelayShowFeedbackTextViewModel = value
        }

    override fun checkCorrectAnswer(positionQuestionSelected: Int, positionOptionSelected: Int): Boolean {
        // Both indices address answerList; words with equal text count as a match even at
        // different positions.
        return model.answerList[positionQuestionSelected].text.contentEquals(
            model.answerList[positionOptionSelected].text
        )
    }

    override val isAllOptionSelected: Boolean
        get() {
            // Returns true on an empty list; unlike checkAllAnswerSelected, it checks every word
            // rather than comparing a count with optionCount.
            for (word in model.answerList) {
                if (word.selectedPosition == -1) {
                    return false
                }
            }
            return true
        }
}
