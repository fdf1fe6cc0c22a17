/*
 * Builds an OrderingParagraphModel from the JSON and configuration, copies several of its settings
 * into read-only fields, and sends its content to the Activity through Callback. onCreated sends
 * header, instruction, description and paragraph content, then calls loadData. Feedback display is
 * gated by isFeedbackShown: showFeedback shows at most once until changeFeedbackStatus clears the
 * flag, while showFeedbackNoCondition ignores the flag. updateScoreModel writes scoring figures
 * into the same model instance that supplies the content.
 */
package com.veldazo.sdk.interaction.ordering.paragraph.viewModel

import android.util.SparseArray
import com.veldazo.sdk.activity.InteractionData
import com.veldazo.sdk.interaction.ordering.paragraph.model.OrderingParagraphJson
import com.veldazo.sdk.interaction.ordering.paragraph.model.OrderingParagraphModel
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson
import java.util.ArrayList

/**
 * Main logic view-model of the interaction.
 */
class OrderingParagraphViewModel(json: OrderingParagraphJson, config: ConfigurationJson, callback: Callback) {

    val callback: Callback
    val model: OrderingParagraphModel
    val type: OrderingParagraphModel.Type
    val subtype: String
    val doOver: Boolean
    val scorable: Boolean
    /**
     * Guard used by showFeedback; it is set even when the model has no common feedback, so a null
     * feedback still uses up the single showing.
     */
    var isFeedbackShown = false
    var paginatedFeedback : Boolean = false
    var finalScore: String? = null

    /**
     * MVVM callback for Activity
     */
    interface Callback {
        fun setHeader(title: String, contentId: String)
        fun setInstruction(instruction: String, instructionMedia: ArrayList<CustomMediaViewData>?)
        fun setDescription(description: String, descriptionMedia: ArrayList<CustomMediaViewData>?)
        fun setContent(data: Array<OrderingParagraphModel.Paragraph>, accessibilityArray: SparseArray<Int>)

        fun loadData()
        fun showCommonFeedback(commonFeedback: String?, commonFeedbackMedia: ArrayList<CustomMediaViewData>?)
    }

    init {
        model = OrderingParagraphModel(json, config)
        type = model.flavour
        subtype = model.subtype
        doOver = model.isDoOver
        scorable = model.isScorable
        paginatedFeedback = model.isPaginationFeedback
        this.callback = callback
    }

    // region Public methods

    /**
     * Activity callback to populate view after creation.
     */
    fun onCreated() {
        callback.setHeader(model.title, model.contentId)
        callback.setInstruction(model.instruction, model.instructionMedia)
        callback.setDescription(model.description, model.descriptionMedia)
        callback.setContent(model.paragraphs, model.accessibilityArray)
        // loadData is the last call, made after all header, text and paragraph content has been
        // passed to the callback.
        callback.loadData()
    }

    /**
     * Shows the common feedback once, until the feedback status is reset.
     */
    fun showFeedback() {
        if (!isFeedbackShown) {
            isFeedbackShown = true
            val feedback = model.commonFeedback
            if (feedback != null) {
                callback.showCommonFeedback(feedback, model.commonFeedbackMedia)
            }
        }
    }

    /**
     * Bypasses both the isFeedbackShown flag and the null check, so the callback may receive a
     * null commonFeedback.
     */
    fun showFeedbackNoCondition() {
            callback.showCommonFeedback(model.commonFeedback, model.commonFeedbackMedia)
    }

    /**
     * Switches the model to counting correct answers, with the total taken from questionArray; for
     * example, five questions with three correct sets totalQuestions to 5 and totalQuestionCorrect
     * to 3.
     */
    fun updateScoreModel(totalCorrectAnswer : Int) {
        model.calculateType = InteractionData.CalculationType.CORRECT_ANSWER_NUMBER
        model.totalQuestions = model.questionArray.size
        model.totalQuestionCorrect = totalCorrectAnswer
    }

    /**
     * Clears the guard so that the next showFeedback call can show the common feedback again.
     */
    fun changeFeedbackStatus() {
        isFeedbackShown = false
    }

    // endregion
}
