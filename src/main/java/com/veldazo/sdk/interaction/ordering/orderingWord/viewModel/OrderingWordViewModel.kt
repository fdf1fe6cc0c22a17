/*
 * Walks through the model's contents one at a time, keeps per-step selection state, and reports to
 * its Callback. next() advances stepIndex, clears the per-step flags and asks the host for a
 * fragment; past the last item, it reports the result with an optional percentage score. The
 * interaction type comes from the model's two feedback flags and decides how isAllOptionSelected
 * judges completion. Once stepIndex passes the last item, the content getter falls back to the
 * first item.
 */
package com.veldazo.sdk.interaction.ordering.orderingWord.viewModel

import com.veldazo.sdk.interaction.ordering.orderingWord.model.OrderingWordJson
import com.veldazo.sdk.interaction.ordering.orderingWord.model.OrderingWordModel
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson
import kotlin.math.roundToInt

class OrderingWordViewModel constructor(
    json: OrderingWordJson,
    config: ConfigurationJson,
    val callback: Callback
) {
    val model = OrderingWordModel(json, config)

    /**
     * Delayed with pagination gives DELAYED, delayed without pagination gives DELAYED_NO_REVEAL,
     * and not delayed gives INSTANT_RETRY whatever the pagination flag.
     */
    val interactionType: Type by lazy {
        if (model.isDelayedFeedback && model.isPaginationFeedback)
            Type.DELAYED
        else if (model.isDelayedFeedback && !model.isPaginationFeedback)
            Type.DELAYED_NO_REVEAL
        else
            Type.INSTANT_RETRY
    }
    private var isShowFeedback: Boolean = false
    /**
     * Starts at -1 so the first next() lands on step 0.
     */
    private var stepIndex = -1
    var isDisableClickAction: Boolean = false
    var isLongPressed: Boolean = false
    var optionSelectedIndex = 0
    var optionSelectedPosition: Int = -1
    var answerSelectedPosition: Int = -1
    var longPressedPosition: Int = -1
    var revealAnswerIcon = false
    var revealAnswerText = false


    fun onCreate() {
        next()
    }

    /**
     * With 3 contents, calls one to three load steps 0 to 2; the fourth makes stepIndex 3 and
     * reports the result instead.
     */
    fun next() {
        stepIndex++
        if (stepIndex < model.contents.size) {
            resetFlags()
            callback.loadFragment()
        } else
            callback.result(model.isResult, getScoreResult())
    }

    private fun resetFlags() {
        isDisableClickAction = false
        isShowFeedback = false
        optionSelectedPosition = -1
        optionSelectedIndex = 0
        answerSelectedPosition = -1
        isLongPressed = false
        longPressedPosition = -1
        revealAnswerIcon = false
        revealAnswerText = false
    }

    /**
     * Null answers count as wrong; for example, 2 correct out of 3 gives 66.67, which rounds to
     * "67".
     */
    private fun getScoreResult(): String? {
        if (!model.isScorable)
            return null
        var correctAnswerCounter = 0
        model.contents.forEach {
            if (it.isCorrect == true)
                correctAnswerCounter++
        }
        val result = (correctAnswerCounter.toFloat() / model.contents.size) * 100
        return result.roundToInt().toString()
    }

    fun showFeedback() {
        // Common feedback shows at most once per step; the flag is set even when the text is
        // empty, so later calls stay silent, while showFeedbackNoCondition skips this check.
        if (!isShowFeedback && content.commonFeedback.isNotEmpty())
            showFeedbackNoCondition()
        isShowFeedback = true
    }

    fun showFeedbackNoCondition() {
        callback.showFeedback(content.commonFeedback, content.commonFeedbackMedia)
    }

    fun checkCorrectAnswer(positionQuestionSelected: Int, positionOptionSelected: Int): Boolean {
        // Compares answer texts, not positions, so two answers with equal text count as a match.
        return content.answers[positionQuestionSelected].text.contentEquals(content.answers[positionOptionSelected].text)
    }

    fun isAnyAnswerWrong(): Boolean {
        content.answers.forEach {
            // Unplaced answers (-1) are skipped, so a partly filled step can still report no wrong
            // answers.
            if(it.selectedPosition != -1){
                if(!checkCorrectAnswer(it.selectedPosition, it.index)){
                    return true
                }
            }
        }
        return false
    }

    fun isAllOptionSelected(): Boolean {
        content.answers.forEach {
            // INSTANT_RETRY needs each answer's isAnswered flag, while the delayed types only need
            // a selectedPosition; an empty answer list counts as all selected.
            if (interactionType == Type.INSTANT_RETRY) {
                if (!it.isAnswered)
                    return false
            } else {
                if (it.selectedPosition == -1)
                    return false
            }
        }
        return true
    }

    val title: String
        get() = model.title

    val contentId: String
        get() = model.contentId

    val type: String
        get() = model.type

    val subType: String
        get() = model.subType

    val instruction: String
        get() = model.instruction

    val instructionMedia: ArrayList<CustomMediaViewData>?
        get() = model.instructionMedia

    val description: String
        get() = model.description

    val descriptionMedia: ArrayList<CustomMediaViewData>?
        get() = model.descriptionMedia

    /**
     * For example, stepIndex 1 of 4 contents shows "2/4"; it shows an empty string when pagination
     * is hidden.
     */
    val pagination: String
        get() =
            if (model.isShowPagination)
                "${stepIndex + 1}/${model.contents.size}"
            else
                ""

    val content: OrderingWordModel.Content
        get() = if (stepIndex < model.contents.size)
            model.contents[stepIndex]
        else
            model.contents[0]

    enum class Type {
        INSTANT_RETRY,
        DELAYED,
        DELAYED_NO_REVEAL
    }

    interface Callback {

        fun loadFragment()
        fun result(isShowResult: Boolean, score: String?)
        fun showFeedback(text: String, mediaView: ArrayList<CustomMediaViewData>?)
    }
}
