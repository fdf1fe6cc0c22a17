/*
 * Turns one parsed read-and-record or repeat-and-practice JSON payload into a flat model of header
 * text plus a list of question entries. Each constructor hands the JSON and configuration to
 * RecordingConfiguration, fills this model through the matching setData overload, and then
 * registers the instance with ActivityFlow. While entries are converted, the media paths they
 * reference are gathered in prefetchList.
 */
package com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.model

import android.util.Log

import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.config.RecordingConfiguration
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.ReadNRecordJsonASR
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.RepeatNPracticeJsonASR
import com.veldazo.sdk.utils.config.ConfigurationJson

class RecordingModelASR : RecordingConfiguration {
    var title = ""
    var answer = ""
    var instruction = ""
    var contentId = ""

    var config : ConfigurationJson? = null
    var subType = ""

    val questionArrayList : ArrayList<Contents> = arrayListOf()

    var prefetchList: ArrayList<String> = ArrayList()

    /**
     * Only the field matching the constructor that was used is set. The other stays null.
     */
    private var readNRecordJson: ReadNRecordJsonASR? = null
    private var repeatNPracticeJson: RepeatNPracticeJsonASR? = null


    constructor(json: ReadNRecordJsonASR, config: ConfigurationJson) : super(json, config) {
        this.readNRecordJson = json
        this.config = config
        setData(json)
        // Registration happens after setData, so the registered instance already holds its filled
        // lists.
        ActivityFlow.addInteractionData(this)
    }

    constructor(
        json: RepeatNPracticeJsonASR,
        config: ConfigurationJson
    ) : super(json, config) {
        this.repeatNPracticeJson = json
        this.config = config
        setData(json)
        ActivityFlow.addInteractionData(this)

    }


    /**
     * Header fields are copied only when present in the JSON, so a missing field keeps its
     * empty-string default. A null contents list leaves both lists empty.
     */
    private fun setData(json: ReadNRecordJsonASR) {
        json.title?.let{title = json.title!!}
        // The JSON's own instruction text is not copied. Any non-null value is replaced by this
        // fixed string, and a null value leaves the field empty.
        json.instruction?.let{instruction = "1. Read, 2. Record, 3. Practice"}
        json.subType?.let {subType = json.subType!!}
        json.contentId?.let {contentId = json.contentId!!}
        json.contents?.let {
            for(contents in json.contents!!) {


                val questionMedia = ArrayList<InstructionQuestionMedia>()


                // A null media list is logged as the text "null".
                Log.i("questionMediaSize", contents.instructionQuestionMedia?.size.toString())
                    // Only the first instruction media is used and prefetched
                    prefetchList.add(contents.instructionQuestionMedia!![0].path!!)
                    // Each entry needs at least one instruction media item with a non-null path.
                    // Otherwise this throws and construction stops. Any items after index 0 are
                    // ignored.
                    questionMedia.add(InstructionQuestionMedia(contents.instructionQuestionMedia!![0].path!!))
                    // Paths are appended per entry in this order: the instruction media path
                    // first, then the question audio path. For example, two entries give four
                    // paths, ordered A-media, A-audio, B-media, B-audio.
                    contents.questionAudioPath?.path?.let { prefetchList.add(it) }


                // Here the fourth argument, questionAnswerContent, receives answerContent a second
                // time. The repeat variant below uses the JSON's separate questionAnswerContent
                // instead.
                questionArrayList.add(
                    Contents(
                        contents.contentId!!,
                        contents.answerContent!!,
                        contents.recordDuration!!,
                        contents.answerContent!!,
                        QuestionAudioPath(contents.questionAudioPath!!.path!!),
                        questionMedia.toTypedArray()))
            }}



        }


    private fun setData(json: RepeatNPracticeJsonASR) {
        json.title?.let{title = json.title!!}
        json.instruction?.let{instruction = "1. Listen, 2. Repeat, 3. Practice"}
        json.subType?.let {subType = json.subType!!}
        json.contentId?.let {contentId = json.contentId!!}


        json.contents?.let {
            for(contents in json.contents!!) {

                val questionMedia = ArrayList<InstructionQuestionMedia>()

                Log.i("questionMediaSize", contents.instructionQuestionMedia?.size.toString())

                    // Only the first instruction media is used and prefetched
                    prefetchList.add(contents.instructionQuestionMedia!![0].path!!)
                    questionMedia.add(InstructionQuestionMedia(contents.instructionQuestionMedia!![0].path!!))

                    contents.questionAudioPath?.path?.let { prefetchList.add(it) }



                // Entries are appended in JSON order, and this code never clears the list.
                questionArrayList.add(
                    Contents(
                        contents.contentId!!,
                        contents.answerContent!!,
                        contents.recordDuration!!,
                        contents.questionAnswerContent!!,
                        QuestionAudioPath(contents.questionAudioPath!!.path!!),
                        questionMedia.toTypedArray()))
            }}


    }

    /**
     * The last field, recordedAudioPath, starts empty, and this code never assigns it.
     */
    class Contents(
        var id: String,
        var answerContent: String,
        var recordDuration: String,
        var questionAnswerContent: String,
        var questionAudioPath: QuestionAudioPath,
        var instructionQuestionMedia: Array<InstructionQuestionMedia>,
        var recordedAudioPath: String = ""
    )

    class QuestionAudioPath(
        var path: String
    )

    class InstructionQuestionMedia(
        var path: String
    )

}
