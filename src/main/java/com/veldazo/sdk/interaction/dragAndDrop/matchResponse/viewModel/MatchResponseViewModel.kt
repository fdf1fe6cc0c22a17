/*
 * Holds the state of a match interaction in which the user assigns options to answer slots, and
 * drives the screen through the Callbacks interface. Most properties read straight through to a
 * MatchResponseModel built from the JSON and configuration. A tap on a slot goes to
 * questionSelected, which opens the options sheet. The chosen option then arrives in
 * optionSelected: the INSTANT type reports it at once, and the delayed types record the pairing in
 * selectedPosition and mark the option as taken. checkAllAnswered then shows or hides the Check or
 * Next button, and clickCheckButton or clickNextButton grade every slot and report feedback, the
 * reveal or the score.
 */
package com.veldazo.sdk.interaction.dragAndDrop.matchResponse.viewModel

import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.interaction.dragAndDrop.matchResponse.model.MatchResponseJson
import com.veldazo.sdk.interaction.dragAndDrop.matchResponse.model.MatchResponseModel
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson
import kotlin.math.roundToInt

class MatchResponseViewModel(
    val json: MatchResponseJson,
    val config: ConfigurationJson,
    val callback: Callbacks
) {

    interface Callbacks {
        fun result(isShowResult: Boolean, score: String?)
        fun revealAnswer()
        fun notifyCustomView()
        fun showFeedback(feedback: String, feedbackMediaViewData: ArrayList<CustomMediaViewData>?)
        fun checkButton(isShow: Boolean)
        fun nextButton(isShow: Boolean)
        fun optionSelected()
        fun showBottomSheet()
    }

    enum class Type {
        INSTANT,
        DELAYED,
        DELAYED_NO_FEEDBACK
    }

    val model: MatchResponseModel = MatchResponseModel(json, config)

    val type: String
        get() = model.type

    val subtype: String
        get() = model.subtype

    val title: String
        get() = model.title

    val contentId: String
        get() = model.interactionId

    val instruction: String
        get() = model.instruction

    val instructionMedia: ArrayList<CustomMediaViewData>?
        get() = model.instructionMedia

    val description: String
        get() = model.description

    val descriptionMedia: ArrayList<CustomMediaViewData>?
        get() = model.descriptionMedia

    val presentation: String
        get() = model.presentation

    val presentationMedia: ArrayList<CustomMediaViewData>?
        get() = model.presentationMedia

    val content: ArrayList<BaseGenericView.CustomMediaViewAdapterData>
        get() = model.content

    val contentMedia: ArrayList<CustomMediaViewData>
        get() = model.contentMedia

    val options: ArrayList<MatchResponseModel.Answer>?
        get() = model.option

    val answers: ArrayList<MatchResponseModel.Answer>
        get() = model.answers

    var isShowResult: Boolean = false

    var isShowReveal: Boolean = false

    /**
     * Delayed without pagination feedback gives DELAYED_NO_FEEDBACK, both flags together give
     * DELAYED, and not delayed gives INSTANT whatever the pagination flag is; because the value is
     * lazy, changes to the flags after the first read are not seen.
     */
    val interactionType: Type by lazy {
        when {
            model.isDelayedFeedback && model.isPaginationFeedback.not() -> {
                Type.DELAYED_NO_FEEDBACK
            }
            model.isPaginationFeedback && model.isDelayedFeedback -> {
                Type.DELAYED
            }
            else -> {
                Type.INSTANT
            }
        }
    }

    /**
     * Limits feedback to at most one showing for the life of this view model.
     */
    var isFeedbackShown = false

    /**
     * Grades every slot before reporting, so getScore counts fresh isCorrect values.
     */
    fun clickNextButton() {
        updateAnswer()
        callback.result(model.isResult, getScore())
    }

    /**
     * Feedback appears only when some slot is wrong, but revealAnswer is called either way.
     */
    fun clickCheckButton() {
        updateAnswer()
        if (isAnyAnswerWrong()) {
            showFeedback()
        }

        callback.revealAnswer()
    }

    fun showFeedback() {
        // Blank feedback text is never sent and does not set the flag.
        if (isFeedbackShown || model.feedback.isBlank()) {
            return
        }

        isFeedbackShown = true
        callback.showFeedback(model.feedback, model.feedbackMedia)
    }

    private fun isAnyAnswerWrong(): Boolean {
        var isAnyWrong = false
        model.answers.forEach {
            // An empty slot (-1) also counts as wrong, because it never equals a position.
            if (it.selectedPosition != it.position) {
                isAnyWrong = true
                return@forEach
            }
        }

        return isAnyWrong
    }

    private fun updateAnswer() {
        model.answers.forEach {
            // Each slot is graded by comparing the option placed in it with the slot's own
            // position.
            it.setAnswer(it.selectedPosition == it.position)
        }
    }

    /**
     * Returns the percentage of slots graded correct, rounded: 2 of 3 gives 66.67 and returns
     * "67". It returns null for a non-scorable interaction; with no answers the division gives
     * NaN, and roundToInt throws on NaN.
     */
    private fun getScore(): String? {
        if (!model.isScorable) {
            return null
        }

        var countCorrect = 0
        model.answers.forEach {
            if (it.isCorrect == true) {
                countCorrect++
            }
        }

        return "${(countCorrect / model.answers.size.toFloat() * 100).roundToInt()}"
    }

    /**
     * -1 means no slot is waiting for an option; any other value is the index in answers of the
     * slot that was tapped.
     */
    var questionSelectedPosition = -1

    fun questionSelected(position: Int) {
        // Set before the sheet opens; the delayed branch of optionSelected, or optionCancelled,
        // clears it again.
        isDisable = true
        questionSelectedPosition = position
        callback.notifyCustomView()
        callback.showBottomSheet()
    }

    var optionSelectedPosition = -1

    fun optionSelected(position: Int) {
        // INSTANT only records the pick and compares it with the slot; neither the waiting slot
        // nor the lock is reset here.
        if (interactionType == Type.INSTANT) {
            optionSelectedPosition = position
            val isCorrectAnswer = questionSelectedPosition == position
            callback.optionSelected()
            if (!isCorrectAnswer) {
                showFeedback()
            }

        } else {
            // Marks the new option as taken, frees the option the slot held before, then stores
            // the pairing. For example, if slot 2 holds option 0 and option 3 is chosen,
            // answers[3] becomes selected, answers[0] is freed and answers[2].selectedPosition
            // becomes 3. questionSelectedPosition must still be set here, because an index of -1
            // throws.
            answers[position].isSelected = true
            if (answers[questionSelectedPosition].selectedPosition != -1) {
                answers[answers[questionSelectedPosition].selectedPosition].isSelected = false
            }
            answers[questionSelectedPosition].selectedPosition = position

            questionSelectedPosition = -1
            callback.notifyCustomView()

            checkAllAnswered()
            isDisable = false
        }
    }

    /**
     * Called when the bottom sheet is cancelled; it clears both pending positions and unblocks
     * taps.
     */
    fun optionCancelled() {
        questionSelectedPosition = -1
        optionSelectedPosition = -1
        callback.notifyCustomView()
        isDisable = false
    }

    /**
     * Starts blocked; enableClickAction or a finished selection clears it.
     */
    var isDisable = true
    var isLongPressed = false

    var longPressedPosition = -1


    /**
     * Moves the option held by the long-pressed slot into the slot at position and frees whatever
     * that slot held. For example, if slot 1 holds option 4 and slot 3 holds option 2, dropping on
     * slot 3 frees answers[2], sets slot 3 to 4 and sets slot 1 to -1. Dropping on the same slot
     * changes nothing; otherwise longPressedPosition must be a valid index.
     */
    fun onClickLongPress(position: Int) {
        isDisable = true
        if (longPressedPosition != position) {
            if (answers[position].selectedPosition != -1) {
                answers[answers[position].selectedPosition].isSelected = false
            }
            answers[position].selectedPosition = answers[longPressedPosition].selectedPosition
            answers[longPressedPosition].selectedPosition = -1
        }

        isLongPressed = false
        longPressedPosition = -1

        checkAllAnswered()
        callback.notifyCustomView()
        isDisable = false
    }

    /**
     * Each return false inside forEach leaves this whole function, because forEach is inlined. The
     * delayed types hide the buttons at the first empty slot; INSTANT returns false without hiding
     * anything, and only an isAnswered of false counts as unanswered.
     */
    fun checkAllAnswered(): Boolean {
        when (interactionType) {
            Type.DELAYED, Type.DELAYED_NO_FEEDBACK -> {
                var isAllAnswered = true
                run { // checking for selected choices
                    answers.forEach {
                        if (it.selectedPosition == -1) {
                            isAllAnswered = false
                            hideNextCheck()
                            return false
                        }
                    }
                }

                if (isAllAnswered) {
                    showNextCheck()
                }
            }

            Type.INSTANT -> {
                run { // checking for isAnswered variable
                    answers.forEach {
                        if (it.isAnswered == false) {
                            return false
                        }
                    }
                }
                showNextCheck()
            }
        }
        return true
    }

    /**
     * DELAYED shows the Check button so the user grades first, while the other two types go
     * straight to Next.
     */
    private fun showNextCheck() {
        when (interactionType) {
            Type.DELAYED -> {
                callback.checkButton(true)
            }
            Type.DELAYED_NO_FEEDBACK -> {
                callback.nextButton(true)
            }
            Type.INSTANT -> {
                callback.nextButton(true)
            }
        }
    }

    private fun hideNextCheck() {
        when (interactionType) {
            Type.DELAYED -> {
                callback.checkButton(false)
            }
            Type.DELAYED_NO_FEEDBACK -> {
                callback.nextButton(false)
            }
            Type.INSTANT -> {
                callback.nextButton(false)
            }
        }
    }

    /**
     * Returns the text of the option placed in the given slot, or an empty string when the slot
     * index is negative or the slot is empty.
     */
    fun getSelectedText(position: Int): String {
        return if (position >= 0 && answers[position].selectedPosition >= 0) {
            return answers[answers[position].selectedPosition].text
        } else ""
    }

    fun enableClickAction() {
        isDisable = false
    }
}
