/*
 * Models a recorded conversation. The header describes the task and its feedback, and each Content
 * is one exchange whose Media references point at the instruction media for the question and the
 * answer and at the question and answer audio. @Parcelize generates the Parcelable code of all
 * three classes from their primary-constructor properties, so a new field travels with the object
 * only if it is declared in the constructor and has a parcelable type.
 */
package com.veldazo.sdk.interaction.recording.conversation.model

import android.os.Parcelable
import com.veldazo.sdk.utils.commonData.CanDoStatement
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import kotlinx.parcelize.Parcelize

/**
 * Gson model of a conversation interaction, passed to ConversationActivity as a Parcelable. The
 * header fields are those of PoolIntoGapsJson.
 */
@Parcelize
data class ConversationJson(
    var contentId: String? = "",
    var type: String? = "",
    var subType: String? = "",
    var title: String? = "",
    var description: String? = "",
    var descriptionMedia: ArrayList<CustomMediaViewData>? = null,
    var focus: List<String>? = listOf(),
    var canDoStatement: ArrayList<CanDoStatement>? = null,
    var instruction: String? = "",
    var instructionMedia: ArrayList<CustomMediaViewData>? = null,
    var scorable: Boolean? = false,
    var delayedFeedback: Boolean? = false,
    var doOver: Boolean? = false,
    var resultType: String? = "",
    var remediationInteraction: Boolean? = false,
    var commonFeedback: String? = "",
    var commonFeedbackMedia: ArrayList<CustomMediaViewData>? = null,
    var contents: ArrayList<Content>? = null
) : Parcelable {

    /**
     * One exchange: the question side, then the answer the learner records.
     */
    @Parcelize
    data class Content(
        var contentId: String? = "",
        var answerContent: String? = "",
        var instructionQuestionMedia: Media? = null,
        var instructionAnswerMedia: Media? = null,
        var questionAudioPath: Media? = null,
        var answerAudioPath: Media? = null,
        var recordDuration: Int? = 0
    ) : Parcelable

    /**
     * Media must be Parcelable in its own right because Content holds it directly. Its path
     * defaults to an empty string, not to null.
     */
    @Parcelize
    data class Media(
        var contentId: String? = "",
        var type: String? = "",
        var subType: String? = "",
        var path: String? = ""
    ) : Parcelable
}
