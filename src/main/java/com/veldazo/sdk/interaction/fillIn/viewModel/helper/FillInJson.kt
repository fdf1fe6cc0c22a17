package com.veldazo.sdk.interaction.fillIn.viewModel.helper

import com.veldazo.sdk.utils.commonData.CanDoStatement
import com.veldazo.sdk.utils.commonData.CustomMediaViewData

/**
 * Gson model of the interaction JSON; the header fields are those of PoolIntoGapsJson. Every
 * property is a nullable var with a default, so an instance can be built with no arguments.
 */
data class FillInJson(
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
    var strictValidation: Boolean? = false,
    var contents: ArrayList<Content>? = null
) {
    /**
     * answers are Base64; alternatives of one answer are joined by ^^.
     */
    data class Content(
        var question: String? = "",
        var questionMedia: ArrayList<CustomMediaViewData>? = null,
        var answers: ArrayList<String>? = null
    )
}
