/*
 * Holds one activity's data as mutable fields: top-level text, flags and media lists, plus a list
 * of content items. Every field is nullable and has a default, so an instance can be built with no
 * arguments and filled in afterwards.
 */
package com.veldazo.sdk.interaction.ordering.orderingWord.model

import com.veldazo.sdk.utils.commonData.CanDoStatement
import com.veldazo.sdk.utils.commonData.CustomMediaViewData

/**
 * Missing text defaults to an empty string, missing flags to false and missing lists to null, so
 * callers must null-check lists separately from checking strings for emptiness.
 */
data class OrderingWordJson(
    var contentId: String? = "",
    var type: String? = "",
    var subType: String? = "",
    var title: String? = "",
    var description: String? = "",
    var descriptionMedia: ArrayList<CustomMediaViewData>? = null,
    var created: String? = "",
    var focus: ArrayList<String>? = null,
    var example: String? = "",
    var exampleMedia: ArrayList<CustomMediaViewData>? = null,
    var duration: String? = "",
    var canDoStatement: ArrayList<CanDoStatement>? = null,
    var instructions: String? = "",
    var instructionsMedia: ArrayList<CustomMediaViewData>? = null,
    var scorable: Boolean? = false,
    var delayedFeedback: Boolean? = false,
    var answerSpecificFeedback: Boolean? = false,
    var paginatedFeedback: Boolean? = false,
    var resultType: String? = "",
    var remediationInteraction: Boolean? = false,
    var contents: ArrayList<Content>? = null
) {
    /**
     * One entry of contents, with its own question, media, anchors, words, feedback and uuid.
     */
    data class Content(
        var question: String? = "",
        var questionMedia: ArrayList<CustomMediaViewData>? = null,
        var anchors: List<Anchor>? = null,
        var singleWords: List<SingleWord>? = null,
        var canDoStatement: ArrayList<CanDoStatement>? = null,
        var atBelowLevel: String? = "",
        var commonFeedback: String? = "",
        var commonFeedbackMedia: ArrayList<CustomMediaViewData>? = null,
        var uuid: String? = ""
    ) {

        /**
         * Each word is wrapped in its own object, and the generated equals compares that string.
         */
        data class SingleWord(
            var singleWord: String? = ""
        )

        data class Anchor(
            var anchor: String? = ""
        )
    }
}
