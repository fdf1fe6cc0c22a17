/*
 * Drives a drag-and-drop matching screen. It builds a TextAndImageModel from the JSON and
 * configuration, and onCreate sends the header text to the Callback. Each content entry keeps
 * selectedPosition (-1 when empty), isSelected and isCorrect. The selection methods write these
 * fields, while answerUpdated, answeredOption and getScoreResult read them.
 */
package com.veldazo.sdk.interaction.dragAndDrop.textAndImage.viewModel

import com.veldazo.sdk.interaction.dragAndDrop.textAndImage.json.TextAndImageJson
import com.veldazo.sdk.interaction.dragAndDrop.textAndImage.model.TextAndImageModel
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson
import java.util.ArrayList
import kotlin.math.roundToInt

class TextAndImageViewModel(val json: TextAndImageJson, val config: ConfigurationJson, val callback: Callback) :
    TextAndImageViewModelDataCallback {
    val model = TextAndImageModel(json, config)
    override var allValuesSelected = false
    /**
     * Default target for delayedSelect and optionSelectedInstant. It stays -1 until set, so it
     * must be set before either method relies on it.
     */
    var selectedPosition: Int = -1
    override val subType = model.subType

    override val isResult: Boolean
        get() = model.isResult

    override val type: TextAndImageModel.Type
        get() = model.interactionType

    interface Callback {
        fun setTitle(title: String)
        fun setDescription(text: String, mediaViewData: ArrayList<CustomMediaViewData>?)
        fun setInstruction(text: String, mediaViewData: ArrayList<CustomMediaViewData>?)
        fun setContentId(id: String)
        fun loadData()
        fun hideNextButton()
        fun hideCheckButton()
        fun showCheckButton()
        fun showNextButton()
        fun showCommonFeedback(text: String, mediaViewData: ArrayList<CustomMediaViewData>?)
        fun playDingAudio(isCorrect: Boolean)
    }

    override val contentCount: Int
        get() = model.content.size

    override fun getContent(position: Int): TextAndImageModel.Content {
        return model.content[position]
    }

    override val optionCount: Int
        get() = model.option.size

    override fun getOption(position: Int): TextAndImageModel.Content {
        return model.option[position]
    }

    fun onCreate() {
        callback.setTitle(model.title)
        callback.setDescription(model.description, model.descriptionMedia)
        callback.setInstruction(model.instruction, model.instructionMedia)
        callback.setContentId(model.contentId)
        callback.loadData()
    }

    /**
     * Keeps only the first result for an entry. A later call leaves an existing isCorrect
     * unchanged.
     */
    fun updateScore(content: TextAndImageModel.Content, isCorrect: Boolean) {
        if (content.isCorrect == null) {
            content.isCorrect = isCorrect
        }
    }

    /**
     * Any empty entry hides both buttons. Only when every entry has a selection does Next
     * (non-DELAYED) or Check (DELAYED) appear.
     */
    fun answerUpdated() {
        for (content in model.content) {
            if (content.selectedPosition == -1) {
                callback.hideNextButton()
                callback.hideCheckButton()
                allValuesSelected = false
                return
            }
        }

        allValuesSelected = true

        if (type != TextAndImageModel.Type.DELAYED) {
            callback.showNextButton()
        } else {
            callback.showCheckButton()
        }
    }

    /**
     * If the entry already pointed somewhere, that earlier target's isSelected is cleared first.
     * For example, when entry 0 holds 2, delayedSelect(3, 0) unmarks 2 and marks 3.
     */
    fun delayedSelect(position: Int, selectedPosition:Int = this.selectedPosition) {
        if (getContent(selectedPosition).selectedPosition != -1) {
            getContent(getContent(selectedPosition).selectedPosition).isSelected = false
        }

        getContent(selectedPosition).selectedPosition = position
        getContent(position).isSelected = true
    }

    /**
     * Moves longPressedPosition's selection onto position and frees whatever position held before.
     * longPressedPosition is left empty (-1).
     */
    fun changeSelectedPosition(position: Int, longPressedPosition: Int) {
        val content = getContent(position)
        if (getContent(position).selectedPosition != -1) {
            getContent(content.selectedPosition).isSelected = false
        }
        content.selectedPosition = getContent(longPressedPosition).selectedPosition
        getContent(longPressedPosition).selectedPosition = -1
    }

    /**
     * The ding plays on every attempt. A correct placement is stored; a wrong one is not stored
     * and triggers the one-time feedback.
     */
    fun optionSelectedInstant(position: Int, isCorrect: Boolean, selectedPosition:Int = this.selectedPosition) {
        callback.playDingAudio(isCorrect)
        if (isCorrect) {
            getContent(position).selectedPosition = selectedPosition
            getContent(position).isSelected = true
        } else {
            showFeedback()
        }
    }

    // Percentage of content items answered correctly, or null when not scorable
    fun getScoreResult(): String? {
        if (!model.isScorable)
            return null

        var res = 0
        model.content.forEach {
            if (it.isCorrect == true) {
                res++
            }
        }

        // For example, 2 of 3 correct gives 66.67, which rounds to "67".
        return ((res.toFloat() / model.content.size) * 100).roundToInt().toString()
    }

    /**
     * Grades every entry by whether its selection equals its own position, overwriting any
     * isCorrect set by updateScore.
     */
    fun answeredOption() {
        model.content.forEach {
            it.isCorrect = it.position == it.selectedPosition
        }
    }

    /**
     * An entry still null (never graded) counts as wrong.
     */
    private fun isAnyWrong(): Boolean {
        model.content.forEach {
            if (it.isCorrect != true) {
                return true
            }
        }
        return false
    }

    private var isShowFeedback: Boolean = false
    fun showFeedbackWrongCheck() {
        if (!isShowFeedback && isAnyWrong()) {
            showFeedback()
        }
    }

    private fun showFeedback() {
        if (
            !isShowFeedback &&
            (type == TextAndImageModel.Type.INSTANT || allValuesSelected) &&
            model.feedback.length > 0
        ) {
            showFeedbackNoCondition()
        }
        // Set even when the conditions failed. A DELAYED call before all values are selected, or
        // empty feedback, therefore also blocks later automatic feedback.
        isShowFeedback = true
    }

    /**
     * Ignores isShowFeedback and the other conditions.
     */
    fun showFeedbackNoCondition(){
        callback.showCommonFeedback(model.feedback, model.feedbackMedia)
    }
}
