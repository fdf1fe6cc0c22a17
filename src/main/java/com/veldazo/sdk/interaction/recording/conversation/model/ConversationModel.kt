/*
 * Builds the conversation exercise from its JSON and configuration and registers it with
 * ActivityFlow. The init block turns each JSON item into two Content rows, the question and then
 * the answer, and collects media paths into prefetch. Content is Parcelable, so rows and their
 * recorded paths can be passed through Android bundles.
 */
package com.veldazo.sdk.interaction.recording.conversation.model

import android.os.Parcel
import android.os.Parcelable
import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.config.RecordingConfiguration
import com.veldazo.sdk.utils.config.ConfigurationJson

/**
 * All fields are filled by the property initializers and the init block during construction, and
 * they are not reassigned afterwards.
 */
class ConversationModel(json: ConversationJson,config: ConfigurationJson): RecordingConfiguration(json, config) {
    val title: String = json. title ?: ""
    val contentId: String = json. contentId ?: ""
    // Keep only the text before the numbered list
    val instruction: String = (json.instruction ?: "").split("1.")[0]
    /**
     * Rows come in pairs per JSON item, question first and answer second, and both rows share the
     * item's contentId. For example, 2 items give 4 rows: question 1, answer 1, question 2, answer
     * 2.
     */
    val content: ArrayList<Content> = ArrayList()

    /**
     * Ordered media paths for fetching ahead of time. All image and question-audio paths come
     * first in item order, and the answer audios are appended at the end.
     */
    val prefetch: ArrayList<String> = ArrayList()

    /**
     * Only recordedPath is mutable, so a row can store where its recording was saved after it is
     * built.
     */
    data class Content(val id: String = "",
                        val text: String = "",
                        val imagePath: String = "",
                        val audioPath: String = "",
                        val recordDuration: Int = 0,
                        val isAnswer: Boolean = false,
                        var recordedPath: String? = null) : Parcelable {
        // Reads the fields in exactly the order writeToParcel writes them. Changing either side
        // alone would mismatch the fields. A null recordedPath comes back as null.
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(text)
            parcel.writeString(imagePath)
            parcel.writeString(audioPath)
            parcel.writeInt(recordDuration)
            // Parcel has no boolean writer here, so the flag is stored as one byte: 1 for true and
            // 0 for false.
            parcel.writeByte(if (isAnswer) 1 else 0)
            parcel.writeString(recordedPath)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Content> {
            override fun createFromParcel(parcel: Parcel): Content {
                return Content(parcel)
            }

            override fun newArray(size: Int): Array<Content?> {
                return arrayOfNulls(size)
            }
        }
    }

    init {
        // Answer audio paths are gathered separately so they can be appended after all the other
        // paths.
        val audios: ArrayList<String> = ArrayList()
        for (item in json.contents ?: ArrayList()){
            content.add(Content(id = item.contentId ?: "",
                imagePath = item.instructionQuestionMedia?.path ?: "",
                audioPath = item.questionAudioPath?.path ?: ""))

            prefetch.add(item.instructionQuestionMedia?.path!!)
            prefetch.add(item.questionAudioPath?.path!!)

            content.add(Content(id = item.contentId ?: "",
                text = item.answerContent ?: "",
                imagePath = item.instructionAnswerMedia?.path ?: "",
                audioPath = item.answerAudioPath?.path ?: "",
                recordDuration = item.recordDuration ?: 0,
                isAnswer = true))

            prefetch.add(item.instructionAnswerMedia?.path!!)
            audios.add(item.answerAudioPath?.path!!)
        }
        // For 2 items the order is q1 image, q1 audio, a1 image, q2 image, q2 audio, a2 image, a1
        // audio, a2 audio.
        prefetch.addAll(audios)
        // Runs last, so the registered model already holds its full content and prefetch lists.
        ActivityFlow.addInteractionData(this)
    }
}
