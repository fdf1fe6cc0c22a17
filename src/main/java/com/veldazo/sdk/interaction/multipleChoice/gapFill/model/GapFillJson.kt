/*
 * Holds a gap-fill multiple-choice interaction as nested mutable data classes: the top level
 * carries metadata, flags and media, each Content carries one question, and each AnswerOption
 * carries its text, correctness flag and feedback. Every property has a default, so every class
 * can be built with no arguments.
 */
package com.veldazo.sdk.interaction.multipleChoice.gapFill.model

import com.veldazo.sdk.utils.commonData.CanDoStatement
import com.veldazo.sdk.utils.commonData.CustomMediaViewData

/**
 * Text fields default to empty strings and media lists to null, but every property is nullable and
 * writable, so readers must still handle null.
 */
data class GapFillJson(
    var contentId: String? = "",
    var type: String? = "",
    var subType: String? = "",
    var title: String? = "",
    var description: String? = "",
    var descriptionMedia: ArrayList<CustomMediaViewData>? = null,
    var focus: List<String>? = listOf(),
    var example: String? = "",
    var exampleMedia: ArrayList<CustomMediaViewData>? = null,
    var duration: String? = "",
    var canDoStatement: ArrayList<CanDoStatement>? = ArrayList(),

    var instructions: String? = "",
    var instructionsMedia: ArrayList<CustomMediaViewData>? = null,
    var referenceText: String? = "",
    var referenceTextMedia: ArrayList<CustomMediaViewData>? = null,
    var created: String? = "",
    var skippable: Boolean? = false,
    var scorable: Boolean? = false,
    var retry: Boolean? = false,
    var delayedFeedback: Boolean? = false,
    var answerSpecificFeedback: Boolean? = false,
    var resultType: String? = "",
    var remediationInteraction: Boolean? = false,
    var contents: ArrayList<Content>? = null,
)
{
    data class Content(
        var questionId: String? = "",
        var question: String? = "",
        var questionMedia: ArrayList<CustomMediaViewData>?=null,
        var atBelowLevel: String? = null,
        var remediation: String? = "",
        var remediationMedia: ArrayList<CustomMediaViewData>? = null,
        var reference: String? = "",
        var referenceMedia: ArrayList<CustomMediaViewData>? = null,
        var shuffleOptions: Boolean? = false,
        var answers: ArrayList<Answer>? = null,
        var canDoStatement: ArrayList<CanDoStatement>? = ArrayList()
    ) {
        /**
         * Each Answer wraps its own list of options, so one question can hold several option
         * groups.
         */
        data class Answer(
            var answerOptions: ArrayList<AnswerOption>? = null
        ) {
            /**
             * isCorrect is a nullable Boolean, so a test such as isCorrect == true treats null as
             * not correct.
             */
            data class AnswerOption(
                var id: String? = "",
                var option: String? = "",
                var isCorrect: Boolean? = false,
                var feedback: String? = "",
                var feedbackMedia: ArrayList<CustomMediaViewData>? = null
            )
        }
    }

}
