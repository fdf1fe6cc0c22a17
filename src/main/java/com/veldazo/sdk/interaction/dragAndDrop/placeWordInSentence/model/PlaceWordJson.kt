package com.veldazo.sdk.interaction.dragAndDrop.placeWordInSentence.model

import com.veldazo.sdk.utils.commonData.CanDoStatement
import com.veldazo.sdk.utils.commonData.CustomMediaViewData

/**
 * Gson model of the interaction JSON; the header fields are those of PoolIntoGapsJson. Every
 * property is a nullable var with a default, so an instance can be built with no arguments.
 */
data class PlaceWordJson(
    var contentId: String? = "",
    var type: String? = "",
    var subType: String? = "",
    var title: String? = "",
    var description: String? = "",
    var descriptionMedia: ArrayList<CustomMediaViewData>? = null,
    var created: String? = "",
    var focus: List<String>? = listOf(),
    var example: String? = "",
    var exampleMedia: ArrayList<CustomMediaViewData>? = null,
    var duration: String? = "",
    var canDoStatement: ArrayList<CanDoStatement>? = null,
    var instruction: String? = "",
    var instructionMedia: ArrayList<CustomMediaViewData>? = null,
    var scorable: Boolean? = false,
    var skippable: Boolean? = false,
    var delayedFeedback: Boolean? = false,
    var answerSpecificFeedback: Boolean? = false,
    var doOver: Boolean? = false,
    var resultType: String? = "",
    var paginatedFeedback: Boolean? = false,
    var presentation: String? = "",
    var presentationMedia: ArrayList<CustomMediaViewData>? = null,
    var remediationInteraction: Boolean? = false,
    var commonFeedback: String? = "",
    var commonFeedbackMedia: ArrayList<CustomMediaViewData>? = null,
    var contents: ArrayList<Content>? = null
) {
    /**
     * The answer and distractors are Base64; question marks the gaps with [mark]n[/mark].
     */
    data class Content(
        var question: String? = "",
        var questionMedia: ArrayList<CustomMediaViewData>? = null,
        var answers: ArrayList<Answer>? = null,
        var distractor: ArrayList<String>? = null,
        var marksCount: Int? = 0,
        var commonFeedback: String? = "",
        var commonFeedbackMedia: ArrayList<CustomMediaViewData>? = null,
        var canDoStatement: ArrayList<CanDoStatement>? = null,
        var atBelowLevel: String? = null
    )

    data class Answer(var answer: String? = null)
}
