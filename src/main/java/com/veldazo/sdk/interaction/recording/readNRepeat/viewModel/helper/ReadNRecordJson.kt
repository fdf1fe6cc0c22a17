/*
 * Holds content data as a tree of nullable fields and passes it between Android components through
 * a Parcel. ReadNRecordJson owns arrays of CanDoStatement and Contents, and each Contents holds
 * one QuestionAudioPath and an array of InstructionQuestionMedia. Each class writes its fields in
 * a fixed order in writeToParcel, and its Parcel constructor reads them back in that same order.
 * Its CREATOR companion calls that constructor. Adding, removing or reordering a field needs the
 * same change in both methods of that class, or every later read picks up the wrong value.
 */
package com.veldazo.sdk.interaction.recording.readNRepeat.viewModel.helper

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field starts as null and nothing here parses or checks values, so readers must handle null
 * in each field, including both arrays.
 */
class ReadNRecordJson() : Parcelable {
    var instructionMedia: String? = null
    var promptPath: String? = null
    var answerSpecificFeedback: String? = null
    var scorable: String? = null
    var created: String? = null
    var contentId: String? = null
    var description: String? = null
    /**
     * writeStringArray writes a length, using -1 for null, before the strings, and
     * createStringArray turns that -1 back into null, so an absent array is not read back as an
     * empty one.
     */
    var focus: Array<String>? = null
    var type: String? = null
    var title: String? = null
    var example: String? = null
    var duration: String? = null
    var exampleMedia: String? = null
    /**
     * Elements are parcelled through writeTypedArray, which writes the length and then a presence
     * marker for each element, so null entries survive the round trip as null.
     */
    var canDoStatement: Array<CanDoStatement>? = null
    var contents: Array<Contents>? = null
    var instruction: String? = null
    var subType: String? = null
    var remediationInteraction: String? = null
    var resultType: String? = null
    var descriptionMedia: String? = null

    /**
     * Reads must match writeToParcel one for one: reading focus before description, for example,
     * would consume description's string as the array length and shift every field after it.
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
        // Passing CanDoStatement here passes its CREATOR companion as the Parcelable.Creator that
        // builds each element.
        canDoStatement = parcel.createTypedArray(CanDoStatement)
        contents = parcel.createTypedArray(Contents)
        instruction = parcel.readString()
        subType = parcel.readString()
        remediationInteraction = parcel.readString()
        resultType = parcel.readString()
        descriptionMedia = parcel.readString()
    }

    /**
     * flags is passed on to the nested typed arrays so that each element is written under the same
     * flags as its parent.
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

    /**
     * Returns 0 because only strings and nested Parcelables are written, with no file descriptors
     * that would need CONTENTS_FILE_DESCRIPTOR.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field, which is where
     * Android looks for the Creator when it unparcels this class.
     */
    companion object CREATOR : Parcelable.Creator<ReadNRecordJson> {
        override fun createFromParcel(parcel: Parcel): ReadNRecordJson {
            return ReadNRecordJson(parcel)
        }

        /**
         * The array comes back all null, and the framework fills its slots after creating it.
         */
        override fun newArray(size: Int): Array<ReadNRecordJson?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The "" defaults apply only to objects built with the empty constructor; the Parcel
     * constructor overwrites them with readString, so a null that was written comes back as null,
     * not "".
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

    /**
     * One entry of the parent's contents array; its nested objects are parcelled in line, between
     * its own string fields.
     */
    class Contents() : Parcelable {
        var answerContent: String? = null
        var recordDuration: String? = null
        var questionAudioPath: QuestionAudioPath? = null
        var contentId: String? = null
        var description: String? = null
        var instructionQuestion: String? = null
        var instructionQuestionMedia: Array<InstructionQuestionMedia>? = null

        constructor(parcel: Parcel) : this() {
            answerContent = parcel.readString()
            recordDuration = parcel.readString()
            // writeParcelable records the class name before the fields, so reading needs a class
            // loader that can resolve QuestionAudioPath; a null that was written comes back as
            // null.
            questionAudioPath = parcel.readParcelable(QuestionAudioPath::class.java.classLoader)
            contentId = parcel.readString()
            description = parcel.readString()
            instructionQuestion = parcel.readString()
            // Must stay the last read, matching the last write in writeToParcel below.
            instructionQuestionMedia = parcel.createTypedArray(InstructionQuestionMedia)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(answerContent)
            parcel.writeString(recordDuration)
            // Unlike the typed arrays, this writes the class name as well, so renaming or moving
            // QuestionAudioPath breaks the reading of data already parcelled.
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
     * A single nested object held by Contents, written through writeParcelable rather than as a
     * typed array; its four strings keep the same order in both methods.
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
     * Element type of Contents.instructionQuestionMedia, read through createTypedArray with this
     * CREATOR companion.
     */
    class InstructionQuestionMedia() : Parcelable {
        var path: String? = ""
        var altText: String? = ""
        var contentId: String? = ""
        var subType: String? = ""
        /**
         * Kept as one opaque string; no structure is read from it here.
         */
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

}
