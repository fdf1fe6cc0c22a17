/*
 * Holds a tree of nullable string fields, string arrays and nested records, and copies that tree
 * through an Android Parcel. The outer object nests arrays of Contents and CanDoStatement, and
 * each Contents nests one QuestionAudioPath and an array of InstructionQuestionMedia. Writing goes
 * down the tree: each writeToParcel hands nested objects to their own writeToParcel. Reading
 * rebuilds the tree through the CREATOR objects and the Parcel constructors. A Parcel stores no
 * field names, so every reader must consume values in exactly the order its writer produced them.
 */
package com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper

import android.os.Parcel
import android.os.Parcelable

// Recording ASR
class RepeatNPracticeJsonASR() : Parcelable {

    /**
     * Element type of the outer contents array, so it is rebuilt only through its CREATOR, because
     * typed arrays store no class names.
     */
    class Contents() : Parcelable {

        var questionAnswerContent: String? = null
        var answerContent: String? = null
        var recordDuration: String? = null
        var questionAudioPath: QuestionAudioPath? = null
        var contentId: String? = null
        var description: String? = null
        var instructionQuestion: String? = null
        /**
         * A null array survives the round trip: writeTypedArray writes length -1 for it, and
         * createTypedArray turns that back into null.
         */
        var instructionQuestionMedia: Array<InstructionQuestionMedia>? = null

        /**
         * Calls the empty constructor first, so every field starts as null before being read.
         * Swapping two reads here, for example contentId and description, would silently load each
         * value into the other field.
         */
        constructor(parcel: Parcel) : this() {
            questionAnswerContent = parcel.readString()
            answerContent = parcel.readString()
            recordDuration = parcel.readString()
            // readParcelable reads the class name that writeParcelable stored, so it needs a
            // loader that can resolve QuestionAudioPath; a written null reads back as null.
            questionAudioPath = parcel.readParcelable(QuestionAudioPath::class.java.classLoader)
            contentId = parcel.readString()
            description = parcel.readString()
            instructionQuestion = parcel.readString()
            // The companion CREATOR is passed as the element factory, and it builds each element
            // through the Parcel constructor.
            instructionQuestionMedia = parcel.createTypedArray(InstructionQuestionMedia)
        }

        /**
         * Flags are passed unchanged to both nested writers.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(questionAnswerContent)
            parcel.writeString(answerContent)
            parcel.writeString(recordDuration)
            parcel.writeParcelable(questionAudioPath, flags)
            parcel.writeString(contentId)
            parcel.writeString(description)
            parcel.writeString(instructionQuestion)
            parcel.writeTypedArray(instructionQuestionMedia, flags)
        }

        /**
         * Zero means no file descriptors are carried; every field is a string or a nested object
         * of the same kind.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR exposes the static CREATOR field that Android looks up by
         * reflection.
         */
        companion object CREATOR : Parcelable.Creator<Contents> {
            override fun createFromParcel(parcel: Parcel): Contents {
                return Contents(parcel)
            }

            /**
             * Returns nulls of the requested length for Parcel to fill.
             */
            override fun newArray(size: Int): Array<Contents?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A flat record of six strings, read and written in the same six-step order.
     */
    class InstructionQuestionMedia() : Parcelable {
        var path: String? = null
        var altText: String? = null
        var contentId: String? = null
        var subType: String? = null
        var attributes: String? = null
        var type: String? = null

        constructor(parcel: Parcel) : this() {
            path = parcel.readString()
            altText = parcel.readString()
            contentId = parcel.readString()
            subType = parcel.readString()
            attributes = parcel.readString()
            type = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(path)
            parcel.writeString(altText)
            parcel.writeString(contentId)
            parcel.writeString(subType)
            parcel.writeString(attributes)
            parcel.writeString(type)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<InstructionQuestionMedia> {
            override fun createFromParcel(parcel: Parcel): InstructionQuestionMedia {
                return InstructionQuestionMedia(parcel)
            }

            override fun newArray(size: Int): Array<InstructionQuestionMedia?> {
                return arrayOfNulls(size)
            }
        }
    }

    var instructionMedia: String? = null
    var promptPath: String? = null
    var answerSpecificFeedback: String? = null
    var scorable: String? = null
    var created: String? = null
    var contentId: String? = null
    var description: String? = null
    /**
     * A null array is written as length -1 and an empty one as 0, so both are restored as they
     * were.
     */
    var focus: Array<String>? = null
    var type: String? = null
    var title: String? = null
    var example: String? = null
    var duration: String? = null
    var exampleMedia: String? = null
    var canDoStatement: Array<CanDoStatement>? = null
    var contents: Array<Contents>? = null
    var instruction: String? = null
    var subType: String? = null
    var remediationInteraction: String? = null
    var resultType: String? = null
    var descriptionMedia: String? = null

    /**
     * Rebuilds the whole tree, with createTypedArray recursing into the CanDoStatement and
     * Contents constructors. Every outer read after those arrays depends on each nested type
     * consuming exactly what it wrote.
     */
    constructor(parcel: Parcel) : this() {
        instructionMedia = parcel.readString()
        promptPath = parcel.readString()
        answerSpecificFeedback = parcel.readString()
        scorable = parcel.readString()
        created = parcel.readString()
        contentId = parcel.readString()
        description = parcel.readString()
        focus = parcel.createStringArray()
        type = parcel.readString()
        title = parcel.readString()
        example = parcel.readString()
        duration = parcel.readString()
        exampleMedia = parcel.readString()
        canDoStatement = parcel.createTypedArray(CanDoStatement)
        contents = parcel.createTypedArray(Contents)
        instruction = parcel.readString()
        subType = parcel.readString()
        remediationInteraction = parcel.readString()
        resultType = parcel.readString()
        descriptionMedia = parcel.readString()
    }

    /**
     * The write order forms the layout: seven strings, a string array, five strings, two typed
     * arrays, then five strings. A new field needs its read inserted at the same position in the
     * Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(instructionMedia)
        parcel.writeString(promptPath)
        parcel.writeString(answerSpecificFeedback)
        parcel.writeString(scorable)
        parcel.writeString(created)
        parcel.writeString(contentId)
        parcel.writeString(description)
        parcel.writeStringArray(focus)
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(example)
        parcel.writeString(duration)
        parcel.writeString(exampleMedia)
        parcel.writeTypedArray(canDoStatement, flags)
        parcel.writeTypedArray(contents, flags)
        parcel.writeString(instruction)
        parcel.writeString(subType)
        parcel.writeString(remediationInteraction)
        parcel.writeString(resultType)
        parcel.writeString(descriptionMedia)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Written inside Contents through writeParcelable, which stores its class name, unlike the
     * typed arrays.
     */
    class QuestionAudioPath() : Parcelable {
        var path: String? = null
        var contentId: String? = null
        var subType: String? = null
        var type: String? = null

        constructor(parcel: Parcel) : this() {
            path = parcel.readString()
            contentId = parcel.readString()
            subType = parcel.readString()
            type = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(path)
            parcel.writeString(contentId)
            parcel.writeString(subType)
            parcel.writeString(type)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<QuestionAudioPath> {
            override fun createFromParcel(parcel: Parcel): QuestionAudioPath {
                return QuestionAudioPath(parcel)
            }

            override fun newArray(size: Int): Array<QuestionAudioPath?> {
                return arrayOfNulls(size)
            }
        }
    }

    class CanDoStatement() : Parcelable {
        var code: String? = null
        var statement: String? = null

        constructor(parcel: Parcel) : this() {
            code = parcel.readString()
            statement = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(code)
            parcel.writeString(statement)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CanDoStatement> {
            override fun createFromParcel(parcel: Parcel): CanDoStatement {
                return CanDoStatement(parcel)
            }

            override fun newArray(size: Int): Array<CanDoStatement?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Parcel's entry point for rebuilding a whole outer object.
     */
    companion object CREATOR : Parcelable.Creator<RepeatNPracticeJsonASR> {
        override fun createFromParcel(parcel: Parcel): RepeatNPracticeJsonASR {
            return RepeatNPracticeJsonASR(parcel)
        }

        override fun newArray(size: Int): Array<RepeatNPracticeJsonASR?> {
            return arrayOfNulls(size)
        }
    }
}
