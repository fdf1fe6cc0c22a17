/*
 * Builds a conversation speech-recognition exercise from its JSON by reading its title, ids and
 * two character images. It then turns each item of json.contents into a question entry followed by
 * an answer entry, collects their media paths for prefetching, and registers itself with
 * ActivityFlow once both lists are set.
 */
package com.veldazo.sdk.interaction.recordingASR.conversationASR.model

import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.config.RecordingConfiguration
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.SpeechResponse
import com.veldazo.sdk.utils.config.ConfigurationJson

class ConversationASRModel (
    val json: ConversationASRJson,
    val config: ConfigurationJson
): RecordingConfiguration(json, config){

    val title: String = json.title ?: ""
    val subType: String = json.subType ?: ""
    val contentId: String = json.contentId ?: ""
    var charImage1: String = json.char1ImagePath?:""
    /**
     * Uses char2ImagePath when it is non-empty, otherwise falls back to char2imagePath, otherwise
     * an empty string.
     */
    var charImage2: String = if(!json.char2ImagePath.isNullOrEmpty()){json.char2ImagePath?:""}else{if(!json.char2imagePath.isNullOrEmpty()){json.char2imagePath?:""}else{""}}

    lateinit var content: ArrayList<Content>
    lateinit var prefetch: ArrayList<String>

    init {
        // Character images come first; blank paths still go in as empty strings, so list positions
        // stay fixed.
        val prefetchUrl: ArrayList<String> = arrayListOf(
            charImage1, charImage2
        )
        val questionsArray = ArrayList<ConversationASRModel.Content>()
        // Each item adds two entries that share one contentId. For example, 3 items give 6 content
        // entries and 2 + 12 = 14 prefetch paths.
        for (question in json.contents ?: arrayListOf()) {
            questionsArray.add(Content(question.contentId ?: "", question.questionText ?: "", question.instructionQuestionMedia?.path ?: "", question.questionAudioPath?.path ?: ""))
            prefetchUrl.add(question.instructionQuestionMedia?.path ?: "")
            prefetchUrl.add(question.questionAudioPath?.path ?: "")


            questionsArray.add(Content(question.contentId ?: "",
                question.answerContent ?: "", question.instructionAnswerMedia?.path ?: "",
                question.answerAudioPath?.path ?: "", isAnswer = true,
                recordDuration = question.recordDuration ?: 0, answerFullText = question.fullResponseText ?: "",))
            prefetchUrl.add(question.instructionAnswerMedia?.path ?: "")
            prefetchUrl.add(question.answerAudioPath?.path ?: "")
        }
        content = questionsArray
        prefetch = prefetchUrl
        // Runs after content and prefetch are assigned, so the lateinit lists are set before this
        // model is passed on.
        ActivityFlow.addInteractionData(this)
    }

    /**
     * The val fields come from the JSON, while the var fields hold recording and playback state
     * that changes later.
     */
    data class Content(
        val id: String,
        val text: String,
        val imagePath: String,
        val audioPath: String,
        val isAnswer: Boolean = false,
        val recordDuration: Int = 0,
        val answerFullText: String = "",
        var recordedPath: String? = null,
        var speechResponse: SpeechResponse? = null,
        var isPlayCompleted: Boolean = false,
        var isAutoPlay: Boolean = false,
    )
}
