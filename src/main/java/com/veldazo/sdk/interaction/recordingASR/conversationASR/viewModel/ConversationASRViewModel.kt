/*
 * Runs a four-stage conversation exercise over one list of alternating lines, where even indices
 * belong to the first character and odd indices to the second. A single stepIndex, starting at -1,
 * and the current stage decide which line nextStep loads next. When a stage runs out of lines, the
 * index is reset and the callback loads a fresh fragment for the next stage, in the order LISTEN,
 * RESPOND, PRACTICE, CONVERSATION, then result. onCreate must run first. Recordings and ASR
 * replies are stored on the line at the current index.
 */
package com.veldazo.sdk.interaction.recordingASR.conversationASR.viewModel

import com.veldazo.sdk.interaction.recordingASR.conversationASR.model.ConversationASRJson
import com.veldazo.sdk.interaction.recordingASR.conversationASR.model.ConversationASRModel
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.SpeechResponse
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.PrefetchFile
import com.veldazo.sdk.utils.config.ConfigurationJson
import java.util.ArrayList

class ConversationASRViewModel(
    json: ConversationASRJson,
    config: ConfigurationJson,
    val callback: Callback
) : ConversationASRData {

    interface Callback {
        fun setTitle(title: String)
        fun setContentId(contentId: String)
        fun createPrefetch(subType: String, prefetchList: ArrayList<String>): PrefetchFile
        fun loadFragment(type: ConversationASRViewModel.Stage)
        fun loadData(charImage: String, image: String, audio: String)
        fun showRecord(duration: Int)
        fun showNext(isNextShow: Boolean, isOptionalRecord: Boolean = false)
        fun showPlayAll()
        fun result()
    }

    enum class Stage {
        LISTEN, RESPOND, PRACTICE, CONVERSATION
    }

    /**
     * Built once. Its content entries are changed in place by stage transitions, recordings and
     * ASR results.
     */
    val model: ConversationASRModel = ConversationASRModel(json, config)

    var prefetchFile: PrefetchFile? = null

    private var stage = Stage.LISTEN

    /**
     * Index into model.content of the line now shown. -1 means no line of the current stage has
     * been loaded yet.
     */
    var stepIndex = -1

    fun onCreate() {
        prefetchFile = callback.createPrefetch(subType, model.prefetch)
        callback.setTitle(model.title)
        callback.setContentId(model.contentId)

        callback.loadFragment(stage)
    }

    fun nextStep() {
        when (stage) {
            Stage.LISTEN -> listenNextStep()
            Stage.RESPOND -> respondNextStep()
            Stage.PRACTICE -> practiceNextStep()
            Stage.CONVERSATION -> conversationNextStep()
        }
    }

    private fun conversationNextStep() {
        stepIndex += 1
        if (stepIndex < model.content.size) {
            loadContent()
        } else {
            callback.result()
        }
    }

    private fun practiceNextStep() {
        stepIndex += 2
        if (stepIndex < model.content.size) {
            loadContent()
        } else {
            stage = Stage.CONVERSATION
            stepIndex = model.content.size - 2
            callback.loadFragment(stage)
        }
    }

    /**
     * RESPOND needs one extra call after its last line. With 4 lines, index 4 only shows Next, and
     * index 5 moves on to PRACTICE.
     */
    private fun respondNextStep() {
        stepIndex += 1
        if (stepIndex < model.content.size) {
            loadContent()
        } else if (stepIndex == model.content.size) {
            callback.showNext(true)
        } else {
            stage = Stage.PRACTICE
            stepIndex = -1
            callback.loadFragment(stage)
        }
    }

    /**
     * Before RESPOND starts, every line's completion flag is cleared and auto-play is switched on.
     */
    private fun listenNextStep() {
        stepIndex += 1
        if (stepIndex < model.content.size) {
            loadContent()
        } else {
            stage = Stage.RESPOND
            stepIndex = -1
            resetCompletedAudio()
            autoPlayAudio()
            callback.loadFragment(stage)
        }
    }

    /**
     * Even indices show charImage1 and odd ones show charImage2, so index 3 uses charImage2. In
     * PRACTICE and CONVERSATION the bottom controls are set here. In LISTEN and RESPOND they come
     * only from an outside showBottom call.
     */
    private fun loadContent() {
        callback.loadData(
            if (stepIndex % 2 == 0) {
                model.charImage1
            } else {
                model.charImage2
            },
            content[stepIndex].imagePath,
            content[stepIndex].audioPath
        )

        if (stage == Stage.PRACTICE || stage == Stage.CONVERSATION) {
            showBottom()
        }
    }

    fun getDescription() = when (stage) {
        Stage.LISTEN -> LISTEN_DESCRIPTION
        Stage.RESPOND -> RESPOND_DESCRIPTION
        Stage.PRACTICE -> PRACTICE_DESCRIPTION
        Stage.CONVERSATION -> CONVERSATION_DESCRIPTION
    }

    /**
     * LISTEN offers Next only on odd lines. RESPOND records on odd lines and hides Next on even
     * ones. PRACTICE offers recording together with an optional Next, and CONVERSATION offers
     * play-all.
     */
    fun showBottom() {
        when (stage) {
            Stage.LISTEN -> {
                callback.showNext(stepIndex % 2 == 1)
            }
            Stage.RESPOND -> {
                if (stepIndex % 2 == 1) {
                    callback.showRecord(model.content[stepIndex].recordDuration)
                } else {
                    callback.showNext(false)
                }
            }
            Stage.PRACTICE -> {
                callback.showRecord(model.content[stepIndex].recordDuration)
                callback.showNext(true, true)
            }
            Stage.CONVERSATION -> {
                callback.showPlayAll()
            }
        }
    }

    private fun resetCompletedAudio() {
        for (content in model.content) {
            content.isPlayCompleted = false
        }
    }

    private fun autoPlayAudio() {
        for (content in model.content) {
            content.isAutoPlay = true
        }
    }



    /**
     * Number of lines reached so far, capped at the list size. Index -1 gives 0, index 2 gives 3,
     * and with 4 lines RESPOND's extra index 4 still gives 4.
     */
    override val count: Int
        get() = if ((stepIndex + 1) > model.content.size) {
            model.content.size
        } else {
            stepIndex + 1
        }

    override val subType: String
        get() = model.subType

    override val content: ArrayList<ConversationASRModel.Content>
        get() = model.content

    override val charImage1: String
        get() = model.charImage1

    override val charImage2: String
        get() = model.charImage2

    override val contentId: String
        get() = model.contentId

    override val interactionStage: Stage
        get() = stage


    /**
     * Builds the play-all list. Even lines use the downloaded prompt audio, and odd lines use the
     * user's recording, with an empty string where none was stored.
     */
    override val playUrl: ArrayList<String>
        get() {
            val playUrls = arrayListOf<String>()
            for ((i, content) in model.content.withIndex()) {
                playUrls.add(
                    if (i % 2 == 0) {
                        HelperFunctions.getDownloadedFilePath(
                            content.audioPath,
                            subType
                        )
                    } else {
                        content.recordedPath ?: ""
                    }
                )
            }

            return playUrls
        }

    // region Callback
    fun recordCompleted(recordedAudioPath: String) {
        // Stores the recording on the line at the current index, overwriting any earlier take.
        model.content[stepIndex].recordedPath = recordedAudioPath
    }

    // ASR
    fun asrWebServiceCompleted(speechResponse: SpeechResponse) {
        // Only responses whose status is success are kept. Any other status clears a response
        // already stored for this line.
        content[stepIndex].speechResponse = if (speechResponse.status == "success") {
            speechResponse
        } else {
            null
        }
    }
    // endregion Callback

    companion object {
        const val LISTEN_DESCRIPTION = "Listen and Think What to Say"
        const val RESPOND_DESCRIPTION = "Listen and Respond"
        const val PRACTICE_DESCRIPTION = "Practice your Pronunciation"
        const val CONVERSATION_DESCRIPTION = "Listen to the Conversation"
    }
}
