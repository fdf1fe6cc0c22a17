/*
 * Builds the data for read-and-record and repeat-and-practice interactions from their JSON. Each
 * content entry becomes a Contents item, and its media paths are collected for prefetching. Both
 * constructors pass the JSON and config to RecordingConfiguration and keep the source JSON. They
 * then fill the fields through the matching setData overload and hand the model to ActivityFlow as
 * InteractionData. The two setData overloads differ only in their fixed instruction text.
 */
package com.veldazo.sdk.interaction.recording.readNRepeat.model

import android.util.Log

import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.activity.InteractionData
import com.veldazo.sdk.config.RecordingConfiguration
import com.veldazo.sdk.interaction.recording.readNRepeat.viewModel.helper.ReadNRecordJson
import com.veldazo.sdk.interaction.recording.readNRepeat.viewModel.helper.RepeatNPracticeJson
import com.veldazo.sdk.utils.config.ConfigurationJson

import java.util.ArrayList

class RecordingModel : RecordingConfiguration
{

    // These strings keep their empty default whenever the matching JSON value is null.
    var title = ""
    var answer = ""
    var instruction = ""
    var contentId = ""
    var subType = ""
    // Holds one entry per JSON content item, in JSON order.
    val questionArrayList : ArrayList<Contents> = ArrayList()
    // For each content item this gets the first instruction media path, then the question audio
    // path if it has one. For example, media [a.png, b.png] with audio q.mp3 adds [a.png, q.mp3].
    var prefetchList = ArrayList<String>()
    private var readNRecordJson: ReadNRecordJson? = null
    private var repeatNPracticeJson: RepeatNPracticeJson? = null
    var config: ConfigurationJson? = null

    constructor(json: ReadNRecordJson, config: ConfigurationJson):super(json,config){
        readNRecordJson = json
        this.config = config
        setData(json)
        // The model is registered only after setData, so ActivityFlow gets it with its content
        // already filled.
        ActivityFlow.addInteractionData(this as InteractionData)
    }
    constructor(json: RepeatNPracticeJson, config: ConfigurationJson):super(json,config){
        repeatNPracticeJson = json
        this.config = config
        setData(json)
        ActivityFlow.addInteractionData(this as InteractionData)
    }
    private fun setData(json: ReadNRecordJson) {
        json.title?.let { this.title = it }

        val instr = json.instruction
        if (instr != null) {
            // The JSON instruction text itself is ignored: any non-null value is replaced by this
            // fixed text, and null leaves the field empty.
            instruction = "1. Read, 2. Record, 3. Compare"
        }

        json.subType?.let { this.subType = it }

        json.contentId?.let { this.contentId = it }

        val question = json.contents
        if (question != null) {
            for (cont in question) {
                val questionMediaMain : ArrayList<InstructionQuestionMedia> = ArrayList()
                Log.i("questionMediaSize",cont.instructionQuestionMedia?.size.toString()+"")
                // Only the first instruction media entry is used. The list and that entry's path
                // must be non-null and the list must not be empty, or this throws.
                cont.instructionQuestionMedia!!.apply {
                    prefetchList.add(this[0].path!!)
                    questionMediaMain.add(InstructionQuestionMedia(this[0].path!!))
                }
                // Sized to questionMediaMain, which always has one element here, so toArray fills
                // this array in place.
                var args: Array<InstructionQuestionMedia?> = arrayOfNulls<InstructionQuestionMedia>(questionMediaMain.size)
                if (cont.questionAudioPath != null)
                {
                    cont.questionAudioPath!!.path?.let { this.prefetchList.add(it) }
                }
                // Requires answerContent, recordDuration, questionAudioPath and its path to be
                // non-null; if any is missing, a NullPointerException is thrown.
                questionArrayList.add(Contents(
                    cont.answerContent!!,
                    cont.recordDuration!!,
                    QuestionAudioPath(cont.questionAudioPath!!.path!!),
                    questionMediaMain.toArray(args)
                ))
            }
        }
    }


    // Follows the same steps as the ReadNRecordJson overload but with the listen-and-repeat
    // instruction text.
    private fun setData(json: RepeatNPracticeJson) {
        json.title?.let { this.title = it }

        val instr = json.instruction
        if (instr != null) {
            instruction = "1. Listen, 2. Repeat, 3. Compare"
        }

        json.subType?.let { this.subType = it }

        json.contentId?.let { this.contentId = it }

        val question = json.contents
        if (question != null) {
            for (cont in question) {
                val questionMediaMain : ArrayList<InstructionQuestionMedia> = ArrayList()
                Log.i("questionMediaSize",cont.instructionQuestionMedia?.size.toString()+"")
                cont.instructionQuestionMedia!!.apply {
                    prefetchList.add(this[0].path!!)
                    questionMediaMain.add(InstructionQuestionMedia(this[0].path!!))
                }
                var args: Array<InstructionQuestionMedia?> = arrayOfNulls<InstructionQuestionMedia>(questionMediaMain.size)
                if (cont.questionAudioPath != null)
                {
                    cont.questionAudioPath!!.path?.let { this.prefetchList.add(it) }
                }
                questionArrayList.add(Contents(
                    cont.answerContent!!,
                    cont.recordDuration!!,
                    QuestionAudioPath(cont.questionAudioPath!!.path!!),
                    questionMediaMain.toArray(args)
                ))
            }
        }
    }

    // recordedAudioPath starts empty, and setData never sets it.
    class Contents(
        var answerContent: String,
        var recordDuration: String,
        var questionAudioPath: QuestionAudioPath,
        var instructionQuestionMedia: Array<InstructionQuestionMedia?>,
        var recordedAudioPath: String = "")
    class QuestionAudioPath(var path: String)
    class InstructionQuestionMedia(var path: String)



}
