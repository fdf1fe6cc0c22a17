/*
 * Holds one text-response interaction as a mutable data class and moves it between Android
 * components through Parcel. The secondary constructor reads fields in exactly the order
 * writeToParcel writes them, and the nested Content type does the same for each question. The
 * outer parcel embeds a typed list of Content records, each written by Content's own
 * writeToParcel. Any field added, removed or reordered must change the write and read sequences
 * together, or every later field is read from the wrong position.
 */
package com.veldazo.sdk.interaction.commonMC.json

import android.os.Parcel
import android.os.Parcelable
import com.veldazo.sdk.utils.commonData.CanDoStatement
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.commonData.MultipleChoiceViewData

/**
 * Every property is nullable, and the defaults apply only when an instance is built in code. The
 * parcel constructor passes each read value explicitly, so a null that was written stays null
 * after reading instead of becoming an empty string or false.
 */
data class TextResponseJson(
        var contentId: String? = "",
        var type: String? = "",
        var subType: String? = "",
        var title:String? = "",
        var description: String? = "",
        var descriptionMedia: ArrayList<CustomMediaViewData>? = null,
        var focus: List<String>? = emptyList(),
        var example: String? = "",
        var exampleMedia: ArrayList<CustomMediaViewData>? = null,
        var duration: String? = "",
        var canDoStatement: ArrayList<CanDoStatement>? = ArrayList(),
        var instruction: String? = "",
        var instructionMedia: ArrayList<CustomMediaViewData>? = null,
        var created: String? = "",
        var skippable: Boolean? = false,
        var scorable: Boolean? = false,
        var retry: Boolean? = false,
        var delayedFeedback: Boolean? = false,
        var paginatedFeedback: Boolean? = false,
        var answerSpecificFeedback: Boolean? = false,
        var doOver: Boolean? = false,
        var resultType: String? = "",
        var textReference: String? = "",
        var textReferenceMedia: ArrayList<CustomMediaViewData>? = null,
        var reference: String? = "",
        var referenceMedia: ArrayList<CustomMediaViewData>? = null,
        var remediationInteraction: Boolean? = false,
        var contents: ArrayList<Content>? = null
)
    : Parcelable {

    /**
     * Reads in the same order as writeToParcel, and the safe cast on each readValue keeps a
     * written null Boolean as null. The last argument passes Content, which here names the nested
     * companion object CREATOR, as the creator for the question list.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
           parcel.createStringArrayList(),
            parcel.readString(),
            parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
            parcel.readString(),
            parcel.createTypedArrayList(CanDoStatement.CREATOR),
            parcel.readString(),
            parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
            parcel.readString(),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
            parcel.readString(),
            parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.createTypedArrayList(Content)) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentId)
        parcel.writeString(type)
        parcel.writeString(subType)
        parcel.writeString(title)
        parcel.writeString(description)
        // writeTypedList writes a length of -1 for a null list, which createTypedArrayList turns
        // back into null, so a null media list and an empty one stay distinct after the round
        // trip.
        parcel.writeTypedList(descriptionMedia)
        // Written as a string list so the reader can rebuild it with createStringArrayList; the
        // result is always an ArrayList, even if focus held another List type.
        parcel.writeStringList(focus)
        parcel.writeString(example)
        parcel.writeTypedList(exampleMedia)
        parcel.writeString(duration)
        parcel.writeTypedList(canDoStatement)
        parcel.writeString(instruction)
        parcel.writeTypedList(instructionMedia)
        parcel.writeString(created)
        // The seven flags use writeValue rather than a plain byte so that a null Boolean survives
        // the round trip. They must stay in this order to match the seven Boolean reads in the
        // constructor.
        parcel.writeValue(skippable)
        parcel.writeValue(scorable)
        parcel.writeValue(retry)
        parcel.writeValue(delayedFeedback)
        parcel.writeValue(paginatedFeedback)
        parcel.writeValue(answerSpecificFeedback)
        parcel.writeValue(doOver)
        parcel.writeString(resultType)
        parcel.writeString(textReference)
        parcel.writeTypedList(textReferenceMedia)
        parcel.writeString(reference)
        parcel.writeTypedList(referenceMedia)
        parcel.writeValue(remediationInteraction)
        // Each question is written by Content.writeToParcel, so any change to Content's field
        // order also changes the layout of this parcel.
        parcel.writeTypedList(contents)
    }

    /**
     * Zero reports that the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android finds it as the static creator field when unparcelling this
     * type.
     */
    companion object CREATOR : Parcelable.Creator<TextResponseJson> {
        override fun createFromParcel(parcel: Parcel): TextResponseJson {
            return TextResponseJson(parcel)
        }

        /**
         * Called by the framework to size arrays of this type; every slot starts as null.
         */
        override fun newArray(size: Int): Array<TextResponseJson?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * One question inside the interaction, with its media, answer options and can-do statements,
     * parcelled on its own so it can be nested in the outer list.
     */
    data class Content(
            var questionId: String? = "",
            var question: String? = "",
            var questionMedia: ArrayList<CustomMediaViewData>? = null,
            var shuffleOptions: Boolean? = false,
            var atBelowLevel: String? = "",
            var answerOptions: ArrayList<MultipleChoiceViewData>? = null,
            var canDoStatement: ArrayList<CanDoStatement>? = ArrayList()
    ) : Parcelable {
        /**
         * Mirrors the seven writes in writeToParcel below: two strings, media, the shuffle flag, a
         * string, then the options and the statements.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
                parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
                parcel.readString(),
                parcel.createTypedArrayList(MultipleChoiceViewData.CREATOR),
                parcel.createTypedArrayList(CanDoStatement.CREATOR)) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(questionId)
            parcel.writeString(question)
            parcel.writeTypedList(questionMedia)
            // writeValue keeps a null shuffleOptions as null when it is read back.
            parcel.writeValue(shuffleOptions)
            parcel.writeString(atBelowLevel)
            parcel.writeTypedList(answerOptions)
            parcel.writeTypedList(canDoStatement)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Referenced simply as Content in the outer constructor's createTypedArrayList call.
         */
        companion object CREATOR : Parcelable.Creator<Content> {
            override fun createFromParcel(parcel: Parcel): Content {
                return Content(parcel)
            }

            override fun newArray(size: Int): Array<Content?> {
                return arrayOfNulls(size)
            }
        }
    }
}
