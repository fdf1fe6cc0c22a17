/*
 * Holds a multiple-choice interaction as a Parcelable value: top-level text and media fields,
 * behaviour flags, and a list of nested question entries, each with its own answer options and
 * remediation. Each class is rebuilt by a Parcel constructor that reads fields in exactly the
 * order its writeToParcel writes them, so the two must always be edited together. The companion
 * CREATOR objects are the entry points Android uses to rebuild instances from a Parcel.
 */
package com.veldazo.sdk.interaction.commonMC.json

import android.os.Parcel
import android.os.Parcelable

import com.veldazo.sdk.utils.commonData.CanDoStatement
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.commonData.MultipleChoiceViewData

/**
 * Every property has a default, so a call with no arguments gives an instance whose Boolean flags
 * are false and whose other fields are null.
 */
data class MultipleChoiceJson(
    var contentId: String? = null,
    var type: String? = null,
    var subType: String? = null,
    var title: String? = null,
    var description: String? = null,

    var descriptionMedia: ArrayList<CustomMediaViewData>? = null,
    var focus: ArrayList<String>? = null,
    var example: String? = null,
    var exampleMedia: ArrayList<CustomMediaViewData>? = null,
    var duration: String? = null,
    var canDoStatement: ArrayList<CanDoStatement>? = null,
    var instructions: String? = null,
    var instructionsMedia: ArrayList<CustomMediaViewData>? = null,
    var referenceText: String? = null,
    var referenceTextMedia: ArrayList<CustomMediaViewData>? = null,
    var created: String? = null,
    var skippable: Boolean? = false,
    var scorable: Boolean? = false,
    var retry: Boolean? = false,
    var delayedFeedback: Boolean? = false,
    var answerSpecificFeedback: Boolean? = false,
    var doOver: Boolean? = false,
    var resultType: String? = null,
    var remediationInteraction: Boolean? = false,

    var contents: ArrayList<Content>? = null
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order one for one; inserting, removing or reordering a
     * field on only one side shifts every later read onto the wrong data. A list written as null
     * comes back as null, not empty. Booleans use readValue with a safe cast, so a flag written as
     * null stays null here rather than taking the false default.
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
        parcel.createTypedArrayList(CustomMediaViewData.CREATOR),

        parcel.readString(),


        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,

        parcel.createTypedArrayList(Content)
    ) {
    }

    /**
     * The write order here defines the Parcel layout that the Parcel constructor reads back in the
     * same sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentId)
        parcel.writeString(type)
        parcel.writeString(subType)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeTypedList(descriptionMedia)
        parcel.writeStringList(focus)
        parcel.writeString(example)
        parcel.writeTypedList(exampleMedia)
        parcel.writeString(duration)
        parcel.writeTypedList(canDoStatement)
        parcel.writeString(instructions)
        parcel.writeTypedList(instructionsMedia)
        parcel.writeString(referenceText)
        parcel.writeTypedList(referenceTextMedia)
        parcel.writeString(created)
        // writeValue stores a type tag with the value, so a null flag can be written and later
        // told apart from true or false.
        parcel.writeValue(skippable)
        parcel.writeValue(scorable)
        parcel.writeValue(retry)
        parcel.writeValue(delayedFeedback)
        parcel.writeValue(answerSpecificFeedback)
        parcel.writeValue(doOver)
        parcel.writeString(resultType)
        parcel.writeValue(remediationInteraction)
        parcel.writeTypedList(contents)
    }

    /**
     * Returning 0 declares that no file descriptors are among the written contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Describes one question in the interaction; it is parcelled inside the outer object's
     * contents list through writeTypedList and createTypedArrayList.
     */
    data class Content(
        var questionId: String? = null,
        var question: String? = null,
        var questionMedia: ArrayList<CustomMediaViewData>? = null,
        var canDoStatement: ArrayList<CanDoStatement>? = null,
        var shuffleOptions: Boolean? = false,
        var answerOptions: ArrayList<MultipleChoiceViewData>? = null,
        var atBelowLevel: String? = null,
        var remediation: String? = null,
        var remediationMedia: ArrayList<CustomMediaViewData>? = null
    ) : Parcelable {
        /**
         * Mirrors Content.writeToParcel field by field: two strings, two media/statement lists,
         * the nullable shuffle flag, the answer options, two strings, then the remediation media.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),

            parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
            parcel.createTypedArrayList(CanDoStatement.CREATOR),

            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,

            parcel.createTypedArrayList(MultipleChoiceViewData.CREATOR),

            parcel.readString(),
            parcel.readString(),

            parcel.createTypedArrayList(CustomMediaViewData.CREATOR)
        ) {
        }

        /**
         * Changing this sequence requires the same change in the Parcel constructor above, or
         * nested questions decode misaligned.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(questionId)
            parcel.writeString(question)
            parcel.writeTypedList(questionMedia)
            parcel.writeTypedList(canDoStatement)
            parcel.writeValue(shuffleOptions)
            parcel.writeTypedList(answerOptions)
            parcel.writeString(atBelowLevel)
            parcel.writeString(remediation)
            parcel.writeTypedList(remediationMedia)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion is named CREATOR because Android looks up a field with that name; the
         * outer Parcel constructor passes it simply as Content.
         */
        companion object CREATOR : Parcelable.Creator<Content> {
            override fun createFromParcel(parcel: Parcel): Content {
                return Content(parcel)
            }

            /**
             * The returned array holds only nulls for the framework to fill in.
             */
            override fun newArray(size: Int): Array<Content?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Rebuilds the outer object by delegating to the Parcel constructor, which in turn rebuilds
     * each nested Content.
     */
    companion object CREATOR : Parcelable.Creator<MultipleChoiceJson> {
        override fun createFromParcel(parcel: Parcel): MultipleChoiceJson {
            return MultipleChoiceJson(parcel)
        }

        override fun newArray(size: Int): Array<MultipleChoiceJson?> {
            return arrayOfNulls(size)
        }
    }
}
