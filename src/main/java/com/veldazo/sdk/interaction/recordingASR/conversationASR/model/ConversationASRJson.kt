/*
 * Holds one conversation-style recording interaction as parsed from JSON, and lets the whole tree
 * of objects travel through an Android Parcel. ConversationASRJson is the root and carries lists
 * of CustomMediaViewData, CanDoStatement and Content. Each Content holds up to four nested
 * Parcelable objects for its question and answer media and audio. Every type writes its fields in
 * writeToParcel and reads them back in its Parcel constructor in the same order, so the two must
 * always be edited together. Each type exposes its Creator as a companion object named CREATOR,
 * which is where the Android runtime looks for it.
 */
package com.veldazo.sdk.interaction.recordingASR.conversationASR.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.veldazo.sdk.utils.commonData.CustomMediaViewData

/**
 * All fields are nullable vars. The defaults apply only when the constructor is called without
 * that argument, so a value read from a Parcel as null, or set to null explicitly in the JSON,
 * stays null. Because every parameter has a default, Kotlin also emits a no-argument constructor,
 * which a JSON mapper such as Gson can use so that keys missing from the input keep these
 * defaults.
 */
data class ConversationASRJson(
    var contentId: String? = "",
    var type: String? = "",
    var subType: String? = "",
    var title: String? = "",
    var description: String? = "",
    var descriptionMedia: ArrayList<CustomMediaViewData>? = null,
    var created: String? = "",
    var focus: List<String?>? = null,
    var example: String? = "",
    var exampleMedia: ArrayList<CustomMediaViewData>? = null,
    var duration: String? = "",
    var canDoStatement: List<CanDoStatement>? = null,
    var promptPath: String? = "",
    var instruction: String? = "",
    var instructionMedia: ArrayList<CustomMediaViewData>? = null,
    var scorable: Boolean? = false,
    var answerSpecificFeedback: Boolean? = false,
    var resultType: String? = "",
    var char1ImagePath: String? = "",
    var char2imagePath: String? = null,
    var char2ImagePath: String? = null,
    var remediationInteraction: Boolean? = false,
    var contents: List<Content>? = null
): Parcelable {
    /**
     * Rebuilds the object by reading values in exactly the order writeToParcel wrote them. The
     * arguments are positional, so swapping two readString calls would silently put one field's
     * text into another. Lists come back through createTypedArrayList, which returns null when a
     * null list was written. The Boolean fields use readValue, so a written null stays null
     * instead of becoming false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData),
        parcel.readString(),
        parcel.createTypedArrayList(CanDoStatement),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.createTypedArrayList(Content)
    ) {
    }

    /**
     * Writes 23 values in constructor order: strings, typed lists, a string list and boxed values.
     * A field added to the class must be written here and read in the Parcel constructor at the
     * same position. Otherwise every later field is read from the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentId)
        parcel.writeString(type)
        parcel.writeString(subType)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeTypedList(descriptionMedia)
        parcel.writeString(created)
        // focus is written as a plain string list and read back with createStringArrayList. A list
        // of two entries therefore comes back as an ArrayList of two, with null entries kept as
        // null.
        parcel.writeStringList(focus)
        parcel.writeString(example)
        parcel.writeTypedList(exampleMedia)
        parcel.writeString(duration)
        parcel.writeTypedList(canDoStatement)
        parcel.writeString(promptPath)
        parcel.writeString(instruction)
        parcel.writeTypedList(instructionMedia)
        // writeValue tags each Boolean with its type before the value, and writes a null tag for
        // null. For example, scorable = true reads back as true, while scorable = null reads back
        // as null rather than the default false.
        parcel.writeValue(scorable)
        parcel.writeValue(answerSpecificFeedback)
        parcel.writeString(resultType)
        parcel.writeString(char1ImagePath)
        // char2imagePath and char2ImagePath are separate fields that differ only in letter case,
        // and each has its own slot in the stream. A JSON key fills only the field whose name
        // matches it exactly.
        parcel.writeString(char2imagePath)
        parcel.writeString(char2ImagePath)
        parcel.writeValue(remediationInteraction)
        parcel.writeTypedList(contents)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR makes Kotlin expose it as a static CREATOR field on the
     * class, which is where Parcel looks for the Creator.
     */
    companion object CREATOR : Parcelable.Creator<ConversationASRJson> {
        override fun createFromParcel(parcel: Parcel): ConversationASRJson {
            return ConversationASRJson(parcel)
        }

        /**
         * Used when a Parcel reads an array of this type. The slots start as null and are filled
         * afterwards.
         */
        override fun newArray(size: Int): Array<ConversationASRJson?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * A code and its statement text, parcelled as two strings in that order.
     */
    data class CanDoStatement(
        var code: String? = "",
        var statement: String? = ""
    ): Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(code)
            parcel.writeString(statement)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Passing CanDoStatement to createTypedArrayList in the root's Parcel constructor hands
         * over this companion as the Creator.
         */
        companion object CREATOR : Parcelable.Creator<CanDoStatement> {
            override fun createFromParcel(parcel: Parcel): CanDoStatement {
                return CanDoStatement(parcel)
            }

            override fun newArray(size: Int): Array<CanDoStatement?> {
                return arrayOfNulls(size)
            }
        }

    }

    data class Content(
        var contentId: String? = "",
        var answerContent: String? = "",
        var questionText: String? = "",
        @SerializedName("FullResponseText")
        var fullResponseText: String? = "",
        var instructionQuestion: String? = "",
        var instructionQuestionMedia: InstructionQuestionMedia? = null,
        var instructionAnswer: String? = "",
        var instructionAnswerMedia: InstructionAnswerMedia? = null,
        var questionAudioPath: QuestionAudioPath? = null,
        var answerAudioPath: AnswerAudioPath? = null,
        var recordDuration: Int? = 0
    ): Parcelable {
        /**
         * Nested objects are read with readParcelable using each type's class loader, so the class
         * name stored before each object can be resolved. A null written by writeParcelable comes
         * back as null. recordDuration is read as a boxed value and cast with as?, which gives
         * null when null was written.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(InstructionQuestionMedia::class.java.classLoader),
            parcel.readString(),
            parcel.readParcelable(InstructionAnswerMedia::class.java.classLoader),
            parcel.readParcelable(QuestionAudioPath::class.java.classLoader),
            parcel.readParcelable(AnswerAudioPath::class.java.classLoader),
            parcel.readValue(Int::class.java.classLoader) as? Int
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(contentId)
            parcel.writeString(answerContent)
            parcel.writeString(questionText)
            parcel.writeString(fullResponseText)
            parcel.writeString(instructionQuestion)
            // writeParcelable stores the class name ahead of the object's own fields and passes
            // flags down to the nested writeToParcel.
            parcel.writeParcelable(instructionQuestionMedia, flags)
            parcel.writeString(instructionAnswer)
            parcel.writeParcelable(instructionAnswerMedia, flags)
            parcel.writeParcelable(questionAudioPath, flags)
            parcel.writeParcelable(answerAudioPath, flags)
            // recordDuration = 30 reads back as 30, while null reads back as null rather than the
            // default 0.
            parcel.writeValue(recordDuration)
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

        /**
         * Describes one media item tied to the instruction question. Its six strings are written
         * and read in declaration order.
         */
        data class InstructionQuestionMedia(
            var contentId: String? = "",
            var type: String? = "",
            var subType: String? = "",
            var attributes: String? = "",
            var altText: String? = "",
            var path: String? = ""
        ): Parcelable {
            constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            ) {
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(contentId)
                parcel.writeString(type)
                parcel.writeString(subType)
                parcel.writeString(attributes)
                parcel.writeString(altText)
                parcel.writeString(path)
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
         * Uses the same six-string layout as InstructionQuestionMedia but is a separate class.
         * writeParcelable therefore records a different class name, and each field of Content
         * accepts only its own type.
         */
        data class InstructionAnswerMedia(
            var contentId: String? = "",
            var type: String? = "",
            var subType: String? = "",
            var attributes: String? = "",
            var altText: String? = "",
            var path: String? = ""
        ): Parcelable {
            constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            ) {
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(contentId)
                parcel.writeString(type)
                parcel.writeString(subType)
                parcel.writeString(attributes)
                parcel.writeString(altText)
                parcel.writeString(path)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<InstructionAnswerMedia> {
                override fun createFromParcel(parcel: Parcel): InstructionAnswerMedia {
                    return InstructionAnswerMedia(parcel)
                }

                override fun newArray(size: Int): Array<InstructionAnswerMedia?> {
                    return arrayOfNulls(size)
                }
            }

        }

        /**
         * Four strings for the question audio, written and read in the order contentId, type,
         * subType, path.
         */
        data class QuestionAudioPath(
            var contentId: String? = "",
            var type: String? = "",
            var subType: String? = "",
            var path: String? = ""
        ): Parcelable {
            constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            ) {
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(contentId)
                parcel.writeString(type)
                parcel.writeString(subType)
                parcel.writeString(path)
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
         * Matches QuestionAudioPath field for field. Being its own class, it is parcelled under
         * its own class name.
         */
        data class AnswerAudioPath(
            var contentId: String? = "",
            var type: String? = "",
            var subType: String? = "",
            var path: String? = ""
        ): Parcelable {
            constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            ) {
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(contentId)
                parcel.writeString(type)
                parcel.writeString(subType)
                parcel.writeString(path)
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Like the other Creators, this one is found by Parcel through the class loader given
             * in Content's Parcel constructor.
             */
            companion object CREATOR : Parcelable.Creator<AnswerAudioPath> {
                override fun createFromParcel(parcel: Parcel): AnswerAudioPath {
                    return AnswerAudioPath(parcel)
                }

                override fun newArray(size: Int): Array<AnswerAudioPath?> {
                    return arrayOfNulls(size)
                }
            }

        }
    }
}
