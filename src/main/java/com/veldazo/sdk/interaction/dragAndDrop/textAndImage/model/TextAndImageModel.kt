/*
 * Builds the model for a text-and-image drag-and-drop interaction from its JSON. The init block
 * copies the header fields with empty-string defaults and turns each question of the first
 * contents entry into a Content. Each Content goes into both the inherited questionArray and
 * content, and a shuffled copy becomes option. The model then registers itself with ActivityFlow,
 * and interactionType reads the inherited feedback flags.
 */
package com.veldazo.sdk.interaction.dragAndDrop.textAndImage.model

import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.activity.InteractionData
import com.veldazo.sdk.config.DragAndDropConfiguration
import com.veldazo.sdk.interaction.dragAndDrop.textAndImage.json.TextAndImageJson
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson
import java.util.Collections

/**
 * [TextAndImageModel] Model layer for text and image interaction
 */
class TextAndImageModel(var json: TextAndImageJson,
                        var config: ConfigurationJson) : DragAndDropConfiguration(json, config) {

    var title: String = ""
    var instruction: String = ""
    var instructionMedia : ArrayList<CustomMediaViewData>? = null

    var description: String = ""
    var descriptionMedia : ArrayList<CustomMediaViewData>? = null

    /**
     * Stays null unless the first question supplies common feedback media.
     */
    var feedbackMedia : ArrayList<CustomMediaViewData>? = null
    var feedback: String = ""

    var contentId: String = ""
    var type: String = ""

    var subType: String = ""
    var content: ArrayList<Content> = arrayListOf()
    var option: ArrayList<Content> = arrayListOf()

    init {
        title = json.title ?: ""
        instruction = json.instruction ?: ""
        instructionMedia = json.instructionMedia
        description = json.description ?: ""
        descriptionMedia = json.descriptionMedia
        feedback = ""
        contentId = json.contentId ?: ""
        type = json.type ?: ""
        subType = json.subType ?: ""
        content = arrayListOf()
        // Only the first contents entry is read. If contents is present but empty, no questions are read.
        option = arrayListOf()

        // Extract the questions from the first content entry
        json.contents?.firstOrNull()?.questions?.forEachIndexed { index, it ->

            // Common feedback is taken from the first question
            if (index == 0) {
                feedback = it.commonFeedback ?: ""
                feedbackMedia = it.commonFeedbackMedia
            }
            // Position is the question's index in the JSON, so it keeps the original order even
            // after option is shuffled.
            val question =
                Content(
                    question = it.question ?: "",
                    questionMedia = it.questionMedia,
                    answerText = it.answerText ?: "", position = index
                )
            question.questionId = it.questionId ?: ""
            question.atBelowLevel = it.atBelowLevel
            question.canDoStatement = it.canDoStatement
            // The same Content object is added to the inherited questionArray and to content.
            questionArray.add(question)

            content.add(question)
        }

        // This copies the references, not the items, so option holds the same Content objects as
        // content. Shuffling changes only option's order, and a selection written through either
        // list shows in both.
        option = ArrayList(content)
        Collections.shuffle(option)

        interactionId = HelperFunctions.getContentIdWithoutTimeStamp(json.contentId ?: "")
        canDoStatement = json.canDoStatement
        focus = json.focus?.toTypedArray()
        // Registration comes last so the registered model already has its questions and ids filled
        // in.
        ActivityFlow.addInteractionData(this)
    }

    enum class Type {
        INSTANT,
        DELAYED,
        DELAYED_NO_FEEDBACK
    }

    /**
     * For example, delayed feedback with pagination gives DELAYED, delayed feedback without
     * pagination gives DELAYED_NO_FEEDBACK, and no delayed feedback gives INSTANT.
     */
    val interactionType: Type
        get() {
            return when {
               !isDelayedFeedback -> Type.INSTANT
                isDelayedFeedback && isPaginationFeedback-> Type.DELAYED
                isDelayedFeedback -> Type.DELAYED_NO_FEEDBACK
                else ->  Type.INSTANT
            }
        }

    /**
     * Each item starts with selectedPosition -1 and isSelected false, and only position is fixed
     * after construction.
     */
    data class Content(
        var question: String = "",
        var questionMedia : ArrayList<CustomMediaViewData>? = null,
        var answerText: String = "", val position: Int, var selectedPosition: Int = -1,
        var isSelected: Boolean = false
    ) : InteractionData.InteractionQuestion()
}
