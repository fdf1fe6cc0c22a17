/*
 * Models a read-and-record item as mutable, nullable fields that can be passed between Android
 * components through a Parcel. The outer class holds item-level strings plus arrays of Contents
 * and CanDoStatement, and each Contents holds an optional QuestionAudioPath and an array of
 * InstructionQuestionMedia. Every class writes its fields in writeToParcel and reads them back in
 * its Parcel constructor in the same order. Its companion CREATOR is what createTypedArray and
 * readParcelable use to rebuild instances, so the nesting is restored recursively from the outer
 * object down.
 */
package com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper

import android.os.Parcel
import android.os.Parcelable

class ReadNRecordJsonASR() : Parcelable {

    /**
     * One entry of the outer contents array, rebuilt through its CREATOR when the outer Parcel
     * constructor calls createTypedArray(Contents).
     */
    class Contents() : Parcelable {

        var answerContent: String? = null

        var recordDuration: String? = null

        var questionAudioPath: QuestionAudioPath?= null

        var contentId: String? = null

        var description: String? = null

        var instructionQuestion: String? = null

        var instructionQuestionMedia: Array<InstructionQuestionMedia>? = null

        /**
         * Reads by position, so this sequence must mirror writeToParcel below. Swapping the
         * answerContent and recordDuration reads in only one method would silently exchange their
         * values. Moving a string read past the parcelable or array read would misalign every
         * later read.
         */
        constructor(parcel: Parcel) : this() {
            answerContent = parcel.readString()
            recordDuration = parcel.readString()
            // writeParcelable stores the class name before the object, so a class loader is needed
            // to resolve QuestionAudioPath again; a null written value comes back as null.
            questionAudioPath = parcel.readParcelable(QuestionAudioPath::class.java.classLoader)
            contentId = parcel.readString()
            description = parcel.readString()
            instructionQuestion = parcel.readString()
            // Passing InstructionQuestionMedia refers to its companion CREATOR; an array written
            // as null by writeTypedArray is read back as null rather than as an empty array.
            instructionQuestionMedia = parcel.createTypedArray(InstructionQuestionMedia)
        }

        /**
         * Any field added to Contents must be written here and read in the Parcel constructor at
         * the same position.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(answerContent)
            parcel.writeString(recordDuration)
            parcel.writeParcelable(questionAudioPath, flags)
            parcel.writeString(contentId)
            parcel.writeString(description)
            parcel.writeString(instructionQuestion)
            parcel.writeTypedArray(instructionQuestionMedia, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
         * rebuild Parcelable objects.
         */
        companion object CREATOR : Parcelable.Creator<Contents> {
            override fun createFromParcel(parcel: Parcel): Contents {
                return Contents(parcel)
            }

            /**
             * Only allocates the array; its slots stay null until the caller fills them.
             */
            override fun newArray(size: Int): Array<Contents?> {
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
    var focus: Array<String>? = null
    var type: String? = null
    var title:String? = null
    var example: String? = null
    var duration:String? = null
    var exampleMedia: String? = null
    var canDoStatement: Array<CanDoStatement>? = null
    var contents:Array<Contents>? = null
    var instruction:String? = null
    var subType:String? = null
    var remediationInteraction:String? = null
    var resultType:String? = null
    var descriptionMedia:String? = null

    /**
     * Twenty fields are read here in the order writeToParcel writes them. The mix of readString,
     * createStringArray and createTypedArray must match the write calls one for one, because a
     * Parcel carries no field names.
     */
    constructor(parcel: Parcel) : this() {
        instructionMedia = parcel.readString()
        promptPath = parcel.readString()
        answerSpecificFeedback = parcel.readString()
        scorable = parcel.readString()
        created = parcel.readString()
        contentId = parcel.readString()
        description = parcel.readString()
        // Pairs with writeStringArray; a null focus is written as length -1 and comes back as
        // null.
        focus = parcel.createStringArray()
        type = parcel.readString()
        title = parcel.readString()
        example = parcel.readString()
        duration = parcel.readString()
        exampleMedia = parcel.readString()
        canDoStatement = parcel.createTypedArray(CanDoStatement)
        // Each Contents element is rebuilt through Contents.CREATOR, which in turn rebuilds its
        // nested QuestionAudioPath and InstructionQuestionMedia array.
        contents = parcel.createTypedArray(Contents)
        instruction = parcel.readString()
        subType = parcel.readString()
        remediationInteraction = parcel.readString()
        resultType = parcel.readString()
        descriptionMedia = parcel.readString()

    }

    /**
     * Passes flags on to the typed arrays, so every nested element is written with the same flags.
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
     * Lets a receiver rebuild the whole item, including all nested arrays, from a Parcel produced
     * by writeToParcel.
     */
    companion object CREATOR : Parcelable.Creator<ReadNRecordJsonASR> {
        override fun createFromParcel(parcel: Parcel): ReadNRecordJsonASR {
            return ReadNRecordJsonASR(parcel)
        }

        override fun newArray(size: Int): Array<ReadNRecordJsonASR?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * Media entry of a Contents item; its six strings are parceled in the order path, altText,
     * contentId, subType, attributes, type.
     */
    class InstructionQuestionMedia() : Parcelable {
        /**
         * The empty-string defaults apply only to instances made with the no-argument constructor.
         * The Parcel constructor overwrites them, so a field written as null is read back as null,
         * not as an empty string.
         */
        var path: String? = ""
        var altText: String? = ""
        var contentId: String? = ""
        var subType: String? = ""
        var attributes: String? = ""
        var type: String? = ""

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
     * Single audio reference held by Contents and parceled with writeParcelable rather than in a
     * typed array, so its class name travels with it.
     */
    class QuestionAudioPath() : Parcelable {
        var path: String? = ""
        var contentId: String? = ""
        var subType: String? = ""
        var type: String? = ""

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
     * Code and statement pair parceled as two strings in that order; the outer class keeps an
     * array of these in canDoStatement.
     */
    class CanDoStatement() : Parcelable {
        var code: String? = ""
        var statement: String? = ""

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


}
