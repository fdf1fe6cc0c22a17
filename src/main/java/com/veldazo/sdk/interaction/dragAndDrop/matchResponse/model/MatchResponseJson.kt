/*
 * Holds one matching item as a mutable data class: top-level metadata, instructions, feedback
 * flags and media lists, plus Content entries that each pair a question with an answer. Every
 * property has a default, so an instance can be built with no arguments and filled in field by
 * field.
 */
package com.veldazo.sdk.interaction.dragAndDrop.matchResponse.model

import com.veldazo.sdk.utils.commonData.CanDoStatement
import com.veldazo.sdk.utils.commonData.CustomMediaViewData

/**
 * Strings default to empty and most flags to false, but delayedFeedback and every list default to
 * null, so callers must tell null apart from false or empty on those fields.
 */
data class MatchResponseJson(
    var contentId: String? = "",
    var type: String? = "",
    var subType: String? = "",
    var title: String? = "",
    var description: String? = "",
    var descriptionMedia: ArrayList<CustomMediaViewData>? = null,
    var created: String? = "",
    var focus: List<String>? = null,
    var example: String? = "",
    var exampleMedia: ArrayList<CustomMediaViewData>? = null,
    var duration: String? = "",
    var canDoStatement: ArrayList<CanDoStatement>? = null,
    var instruction: String? = "",
    var instructionMedia: ArrayList<CustomMediaViewData>? = null,
    var scorable: Boolean? = false,
    var skippable: Boolean? = false,
    var delayedFeedback: Boolean? = null,
    var answerSpecificFeedback: Boolean? = false,
    var resultType: String? = "",
    var paginatedFeedback: Boolean? = false,
    var remediationInteraction: Boolean? = false,
    var presentation: String? = "",
    var presentationMedia: ArrayList<CustomMediaViewData>? = null,
    var contents: ArrayList<Content>? = null
) {
    /**
     * One question and answer pair with its own media and feedback; atBelowLevel is the only text
     * field here that defaults to null instead of an empty string.
     */
    data class Content(
        var question: String? = "",
        var answer: String? = "",
        var questionMedia: ArrayList<CustomMediaViewData>? = null,
        var answerMedia: ArrayList<CustomMediaViewData>? = null,
        var commonFeedback: String? = "",
        var commonFeedbackMedia: ArrayList<CustomMediaViewData>? = null,
        var canDoStatement: ArrayList<CanDoStatement>? = null,
        var atBelowLevel: String? = null
    )
}
