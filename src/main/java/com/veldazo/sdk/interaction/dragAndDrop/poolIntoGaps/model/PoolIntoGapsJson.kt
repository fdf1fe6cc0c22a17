/*
 * Holds the content of one pool-into-gaps interaction: descriptive metadata, media lists, flags
 * for scoring and feedback behaviour, and a list of nested Content entries. Every property is
 * mutable and nullable with a default, so an instance can be built empty and filled in field by
 * field.
 */
package com.veldazo.sdk.interaction.dragAndDrop.poolIntoGaps.model

import com.veldazo.sdk.utils.commonData.CanDoStatement
import com.veldazo.sdk.utils.commonData.CustomMediaViewData

/**
 * Strings default to empty and booleans to false, but lists default to null, so callers must
 * null-check them. The one exception is focus, which defaults to an empty list.
 */
data class PoolIntoGapsJson(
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
     * Unlike the other strings, atBelowLevel defaults to null, and shuffle is an Int defaulting to
     * 0.
     */
    data class Content(
        var question: String? = "",
        var questionMedia: ArrayList<CustomMediaViewData>? = null,
        var answers: ArrayList<String>? = null,
        var shuffle: Int? = 0,
        var distractors: ArrayList<String>? = null,
        var canDoStatement: ArrayList<CanDoStatement>? = null,
        var atBelowLevel: String? = null,
    )
}
