/*
 * Drives a step-by-step gap-fill multiple-choice exercise by wrapping a GapFillModel built from
 * the JSON and configuration, and reports progress to a Callback that the UI implements. onCreate
 * sends the title and content id, then calls nextStep, which moves stepIndex up from -1. Each step
 * within range sends the pagination text and asks for a fragment; stepping past the last item
 * reports the result with an optional percentage score. The content getter and the feedback
 * methods read the current step, so they only work between onCreate and the last step.
 * instantRelieveAnswer rewrites the current step's question words in place to show the chosen
 * option.
 */
package com.veldazo.sdk.interaction.multipleChoice.gapFill.viewModel

import com.veldazo.sdk.customView.mcOptions.MCOptionsView
import com.veldazo.sdk.interaction.multipleChoice.gapFill.model.GapFillJson
import com.veldazo.sdk.interaction.multipleChoice.gapFill.model.GapFillModel
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson
import kotlin.math.roundToInt

class GapFillViewModel(val json: GapFillJson, val config: ConfigurationJson, callback: Callback) {

    val model = GapFillModel(json, config)
    val callback: Callback = callback
    /**
     * Starts at -1 so that the first nextStep call, made by onCreate, lands on index 0.
     */
    var stepIndex = -1

    interface Callback {
        fun pageCount(text: String)
        fun setTitle(title: String)
        fun setContentId(id: String)
        fun isShowNextButton(isShow: Boolean)
        fun isShowCheckButton(isShow: Boolean)
        fun loadFragment()
        fun result(isShowResult: Boolean, score: String?)
        fun showFeedback(text: String, mediaViewData: ArrayList<CustomMediaViewData>?)
    }

    fun onCreate() {
        callback.setTitle(model.title)
        callback.setContentId(model.contentId)
        nextStep()
    }

    val subtype get() = model.subType

    val description get() = model.description

    val descriptionMedia get() = model.descriptionMedia

    val instruction get() = model.instruction

    val instructionMedia get() = model.instructionMedia

    /**
     * Indexes with stepIndex directly, so reading it before onCreate or after the final nextStep
     * throws an index-out-of-range exception.
     */
    val content get() = model.content[stepIndex]

    /**
     * Example: with 3 content items, the first three calls move the index to 0, 1 and 2, each
     * loading a fragment; the fourth call reaches 3 and reports the result instead.
     */
    fun nextStep() {
        stepIndex++
        if (stepIndex < model.content.size) {
            callback.pageCount(getPagination())
            callback.loadFragment()
        } else {
            callback.result(model.isResult, getScore())
        }
    }

    /**
     * Shows a 1-based position, so index 1 of 4 items gives "2/4"; with pagination off it returns
     * an empty string.
     */
    fun getPagination(): String {
        return if (model.isShowPagination) {
            "${(stepIndex + 1)}/${model.content.size}"
        } else {
            ""
        }
    }

    /**
     * Counts items whose isAnswerCorrect is exactly true, so null counts as wrong, and rounds the
     * percentage; for example, 2 of 3 correct gives 66.67, which becomes "67".
     */
    private fun getScore(): String? {
        if (!model.isScorable) {
            return null
        }
        var countCorrect = 0
        model.content.forEach { content ->
            if (interactionType == InteractionType.DELAYED_NO_FEEDBACK) {
                content.answerWord.isFirst
            }
            if (content.isAnswerCorrect == true) {
                countCorrect++
            }
        }
        return (countCorrect.toFloat() / model.content.size.toFloat() * 100f).roundToInt().toString()
    }

    fun showFeedback(selectedOption: Int) {
        val content = this.content
        // Each answerOption entry must be an MCOptionsView.AnswerOptions, or the cast throws
        // ClassCastException.
        val feedback = (content.answerOption[selectedOption] as MCOptionsView.AnswerOptions).feedback
        // Only non-empty feedback text reaches the callback; isFeedbackShow applies the same test
        // so the UI can decide beforehand.
        if (feedback != null && feedback.isNotEmpty()) {
            callback.showFeedback(feedback, (content.answerOption[selectedOption] as MCOptionsView.AnswerOptions).feedbackMediaViewData)
        }
    }

    fun isFeedbackShow(selectedOption: Int): Boolean {
        val content = this.content
        val feedback = (content.answerOption[selectedOption] as MCOptionsView.AnswerOptions).feedback
        return feedback != null && feedback.isNotEmpty()
    }

    /**
     * With delayed feedback, the type depends on isPaginationFeedback and isRetry is ignored; with
     * instant feedback, the type depends on isRetry alone.
     */
    val interactionType : InteractionType get() {
        return if (model.isDelayedFeedback && model.isPaginationFeedback) {
            InteractionType.DELAYED
        } else if (model.isDelayedFeedback && !model.isPaginationFeedback) {
            InteractionType.DELAYED_NO_FEEDBACK
        } else if (!model.isDelayedFeedback && model.isRetry) {
            InteractionType.INSTANT_RETRY
        } else {
            InteractionType.INSTANT
        }
    }

    enum class InteractionType {
        INSTANT, INSTANT_RETRY, DELAYED, DELAYED_NO_FEEDBACK
    }

    //region relieve answer
    fun instantRelieveAnswer(selectedOption: Int) : Int {
        // Finds the first type-5 question entry whose otherData list holds the answer word, swaps
        // that word in place for the words of the filled answer, and returns the index where they
        // start. It returns -1 if no list holds the word, which includes a second call, since the
        // word has already been removed.
        val content = model.content[stepIndex]
        content.questionText.forEach {
            if (it.type == 5) {
                // An otherData value that is not a list becomes null, and that entry is skipped.
                val list = it.otherData as? ArrayList<Any>
                if (list != null && list.contains(content.answerWord)) {
                    val position = list.indexOf(content.answerWord)
                    list.remove(content.answerWord)
                    list.addAll(position, createRelieveAnswerList(content, selectedOption))
                    return position
                }
            }
        }
        return -1
    }

    /**
     * Substitutes the selected option for the "[answer]0[/answer]" marker and splits on single
     * whitespace characters or &nbsp;, marking only the first word as first. For example, "the
     * [answer]0[/answer] cat" with option "big" gives the type-7 words "the", "big" and "cat". A
     * null option list substitutes an empty string.
     */
    private fun createRelieveAnswerList(content: GapFillModel.Content, selectedOption: Int): ArrayList<GapFillModel.GapFillWord> {
        val answerList = ArrayList<GapFillModel.GapFillWord>()
        var first = true
        var text = content.answerWord.text
        val option = content.answerWord.list?.get(selectedOption)?.option ?: ""

        text = text.replace("[answer]0[/answer]", option)

        text.split("\\s|&nbsp;".toRegex()).forEach {
            answerList.add(GapFillModel.GapFillWord(7, it, content.answerWord.desc, content.answerWord.list, first))
            first = false
        }

        return answerList
    }

    fun showNextButton() {
        callback.isShowNextButton(true)
    }

    fun showCheckButton() {
        callback.isShowCheckButton(true)
    }

}
//endregion
