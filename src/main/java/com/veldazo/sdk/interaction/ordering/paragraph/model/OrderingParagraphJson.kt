/*
 * Makes an ordering-paragraph interaction and its nested paragraph entries Parcelable, so the
 * whole object can travel between Android components. writeToParcel writes every field in
 * declaration order, and the Parcel constructor reads them back in that same order. Each Content
 * list is handled by Content's own write and read pair. Nothing is tagged, so only position
 * matters: adding, removing or reordering a property means changing both sequences together.
 */
package com.veldazo.sdk.interaction.ordering.paragraph.model

import android.os.Parcel
import android.os.Parcelable
import com.veldazo.sdk.utils.commonData.CanDoStatement
import com.veldazo.sdk.utils.commonData.CustomMediaViewData

/**
 * The empty-string and false defaults apply only when Kotlin code builds the object directly; a
 * copy rebuilt from a Parcel keeps whatever nulls were written.
 */
data class OrderingParagraphJson(
    var contentId: String? = "",
    var type: String? = "",
    var subType: String? = "",
    var title: String? = "",
    var description: String? = "",
    var descriptionMedia: ArrayList<CustomMediaViewData>? = null,
    var created: String? = "",
    var focus: ArrayList<String>? = null,
    var example: String? = "",
    var exampleMedia: ArrayList<CustomMediaViewData>? = null,
    var duration: String? = "",
    var canDoStatement: ArrayList<CanDoStatement>? = null,
    var instructions: String? = "",
    var instructionsMedia: ArrayList<CustomMediaViewData>? = null,
    var scorable: Boolean? = false,
    var delayedFeedback: Boolean? = null,
    var answerSpecificFeedback: Boolean? = false,
    var doOver: Boolean? = false,
    var resultType: String? = "",
    var paginatedFeedback: Boolean? = false,
    var remediationInteraction: Boolean? = false,
    var contents: ArrayList<Content>? = null,
    var commonFeedback: String? = "",
    var commonFeedbackMedia: ArrayList<CustomMediaViewData>? = null

) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel wrote them. Passing Content as the creator
     * works because its companion object implements Parcelable.Creator.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
        parcel.readString(),
        parcel.createTypedArrayList(CanDoStatement.CREATOR),
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.createTypedArrayList(Content),
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData.CREATOR)
    )

    /**
     * Lists go through writeTypedList or writeStringList, so a null list comes back as null.
     * Nullable Booleans go through writeValue so that null, true and false stay distinct; for
     * example, a null delayedFeedback is read back as null, not false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentId)
        parcel.writeString(type)
        parcel.writeString(subType)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeTypedList(descriptionMedia)
        parcel.writeString(created)
        parcel.writeStringList(focus)
        parcel.writeString(example)
        parcel.writeTypedList(exampleMedia)
        parcel.writeString(duration)
        parcel.writeTypedList(canDoStatement)
        parcel.writeString(instructions)
        parcel.writeTypedList(instructionsMedia)
        parcel.writeValue(scorable)
        parcel.writeValue(delayedFeedback)
        parcel.writeValue(answerSpecificFeedback)
        parcel.writeValue(doOver)
        parcel.writeString(resultType)
        parcel.writeValue(paginatedFeedback)
        parcel.writeValue(remediationInteraction)
        // Each Content is written by its own writeToParcel, so Content's field order must also
        // stay matched with its constructor.
        parcel.writeTypedList(contents)
        parcel.writeString(commonFeedback)
        parcel.writeTypedList(commonFeedbackMedia)

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the CREATOR field that Android's Parcelable
     * mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<OrderingParagraphJson> {
        override fun createFromParcel(parcel: Parcel): OrderingParagraphJson {
            return OrderingParagraphJson(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, as the Creator contract
         * expects.
         */
        override fun newArray(size: Int): Array<OrderingParagraphJson?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * One entry of contents, parceled with the same position-based pairing as the outer class.
     */
    data class Content(
        var paragraphId: String? = "",
        var paragraph: String? = "",
        var isAnchor: Boolean? = false,
        var paragraphMedia: ArrayList<CustomMediaViewData>? = null,
        var canDoStatement: ArrayList<CanDoStatement>? = null,
        var atBelowLevel: String? = null
    ) : Parcelable {
        /**
         * Reads the six fields back in this order: two strings, a boxed Boolean, two typed lists
         * and a string. A null isAnchor stays null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
            parcel.createTypedArrayList(CanDoStatement.CREATOR),
            parcel.readString()
        )

        /**
         * This order must mirror the Parcel constructor above.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(paragraphId)
            parcel.writeString(paragraph)
            parcel.writeValue(isAnchor)
            parcel.writeTypedList(paragraphMedia)
            parcel.writeTypedList(canDoStatement)
            parcel.writeString(atBelowLevel)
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
}
