/*
 * Carries one interaction's content between Android components by flattening it into a Parcel and
 * rebuilding it from one. The root type holds plain string fields plus arrays of three nested
 * Parcelable types, and each Contents entry in turn holds one QuestionAudioPath and an array of
 * InstructionQuestionMedia. Each type's writeToParcel and its Parcel constructor must walk the
 * same fields in the same order, because a Parcel is read back purely by position with no field
 * names.
 */
package com.veldazo.sdk.interaction.recording.readNRepeat.viewModel.helper

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field is nullable and starts as null, so an instance built with the no-argument
 * constructor has nothing set until a caller or the Parcel constructor fills it.
 */
class RepeatNPracticeJson() : Parcelable {
    var instructionMedia: String? = null
    var promptPath: String? = null
    var answerSpecificFeedback: String? = null
    /**
     * Values such as scorable and duration are kept as text; nothing here parses them.
     */
    var scorable: String? = null
    var created: String? = null
    var contentId: String? = null
    var description: String? = null
    var descriptionMedia: String? = null
    /**
     * Elements may be null as well as the array itself; createStringArray in the Parcel
     * constructor gives back null when a null array was written.
     */
    var focus: Array<String?>? = null
    var type: String? = null
    var title: String? = null
    var example: String? = null
    var duration: String? = null
    var exampleMedia: String? = null
    /**
     * Declared with nullable elements while contents is not, yet both are written and read through
     * the same typed-array calls.
     */
    var canDoStatement: Array<CanDoStatement?>? = null
    var contents: Array<Contents>? = null
    var instruction: String? = null
    var subType: String? = null
    var remediationInteraction: String? = null
    var resultType: String? = null

    /**
     * Holds a code and its statement text; it is written to the parcel as two strings, code first.
     */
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

        /**
         * The companion is named CREATOR because that is the field name the Parcelable contract
         * looks up to rebuild instances.
         */
        companion object CREATOR : Parcelable.Creator<CanDoStatement> {
            override fun createFromParcel(parcel: Parcel): CanDoStatement {
                return CanDoStatement(parcel)
            }

            /**
             * Returns an array of nulls for the framework to fill entry by entry.
             */
            override fun newArray(size: Int): Array<CanDoStatement?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * One content entry, itself nesting one Parcelable object and an array of Parcelables, so its
     * parcel layout mixes strings, a class-tagged object and a length-prefixed array.
     */
    class Contents() : Parcelable {
        var questionAnswerContent: String? = null
        var answerContent: String? = null
        var recordDuration: String? = null
        var questionAudioPath: QuestionAudioPath? = null
        var contentId: String? = null
        var description: String? = null
        var instructionQuestion: String? = null
        var instructionQuestionMedia: Array<InstructionQuestionMedia>? = null

        constructor(parcel: Parcel) : this() {
            questionAnswerContent = parcel.readString()
            answerContent = parcel.readString()
            recordDuration = parcel.readString()
            // The class loader of QuestionAudioPath is passed so the class name stored by
            // writeParcelable can be resolved; a null object written there reads back as null.
            questionAudioPath = parcel.readParcelable(QuestionAudioPath::class.java.classLoader)
            contentId = parcel.readString()
            description = parcel.readString()
            instructionQuestion = parcel.readString()
            // Must stay last to match writeToParcel; a null array is written as length -1 and
            // createTypedArray then returns null rather than an empty array.
            instructionQuestionMedia =
                parcel.createTypedArray(InstructionQuestionMedia.CREATOR)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(questionAnswerContent)
            parcel.writeString(answerContent)
            parcel.writeString(recordDuration)
            // Writes the object's class name before its fields, which is why the reader needs a
            // class loader instead of a CREATOR.
            parcel.writeParcelable(questionAudioPath, flags)
            parcel.writeString(contentId)
            parcel.writeString(description)
            parcel.writeString(instructionQuestion)
            parcel.writeTypedArray(instructionQuestionMedia, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Contents> {
            override fun createFromParcel(parcel: Parcel): Contents {
                return Contents(parcel)
            }

            override fun newArray(size: Int): Array<Contents?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Four strings written in declaration order: path, contentId, subType, type.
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

    /**
     * Six strings, read back in exactly the order writeToParcel emits them; swapping two lines on
     * one side alone would silently put values into the wrong fields.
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

    /**
     * Chains to the empty constructor, then overwrites each field in the order writeToParcel wrote
     * it. For example, a contents array of two entries arrives as a length of 2 followed by two
     * Contents bodies, each rebuilt by Contents.CREATOR.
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
        // Typed arrays are rebuilt through the element type's CREATOR, so changing a nested type's
        // layout changes how this read consumes bytes.
        canDoStatement = parcel.createTypedArray(CanDoStatement.CREATOR)
        contents = parcel.createTypedArray(Contents.CREATOR)
        instruction = parcel.readString()
        subType = parcel.readString()
        remediationInteraction = parcel.readString()
        resultType = parcel.readString()
        // Read last although declared after exampleMedia, because writeToParcel also writes it
        // last; declaration order does not matter, only matching read and write order does.
        descriptionMedia = parcel.readString()
    }

    /**
     * flags are handed on to the nested typed-array writes so the element types receive the same
     * write flags.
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
        // Each element goes through Contents.writeToParcel, including its nested QuestionAudioPath
        // and media array.
        parcel.writeTypedArray(contents, flags)
        parcel.writeString(instruction)
        parcel.writeString(subType)
        parcel.writeString(remediationInteraction)
        parcel.writeString(resultType)
        parcel.writeString(descriptionMedia)
    }

    /**
     * Zero declares that no file descriptors are carried in this parcel; the nested types return
     * the same.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RepeatNPracticeJson> {
        override fun createFromParcel(parcel: Parcel): RepeatNPracticeJson {
            return RepeatNPracticeJson(parcel)
        }

        /**
         * Used when an array of these objects is unparcelled; entries start null until filled.
         */
        override fun newArray(size: Int): Array<RepeatNPracticeJson?> {
            return arrayOfNulls(size)
        }
    }


}
