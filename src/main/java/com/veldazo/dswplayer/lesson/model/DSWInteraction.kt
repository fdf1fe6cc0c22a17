/*
 * Holds one lesson interaction with every field optional, and moves it between components through
 * Parcelable. The Parcel constructor must read the fields in the exact order writeToParcel writes
 * them, because a Parcel stores no names. A new field therefore goes at the same position in both.
 */
package com.veldazo.dswplayer.lesson.model

import android.os.Parcel
import android.os.Parcelable
import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData

data class DSWInteraction(
    val type: String? = null,
    val subType: String? = null,
    val activityNumber: String? = null,
    val category: String? = null,
    val contentId: String? = null,
    val instruction: String? = null,
    val studentActivityTitle: String? = null,
    val firstItemAsExample: Boolean? = null,
    val extendedGapLength: Boolean? = null,
    val strictValidation: Boolean? = null,
    val attemptCount: Int? = null,
    val imageOrientation: String? = null,
    val auxiliary: String? = null,
    val auxiliaryMedia: ArrayList<CustomMediaViewData>? = null,
    val contents: ArrayList<DSWInteractionContent>? = null
) : Parcelable {
    /**
     * Nullable Boolean and Int use readValue, which returns null for a written null; as? turns a
     * value of any other type into null instead of throwing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
        parcel.createTypedArrayList(DSWInteractionContent.CREATOR)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(subType)
        parcel.writeString(activityNumber)
        parcel.writeString(category)
        parcel.writeString(contentId)
        parcel.writeString(instruction)
        parcel.writeString(studentActivityTitle)
        // writeValue records a type tag with the value, so a null survives, which writeInt or
        // writeByte could not carry.
        parcel.writeValue(firstItemAsExample)
        parcel.writeValue(extendedGapLength)
        parcel.writeValue(strictValidation)
        parcel.writeValue(attemptCount)
        parcel.writeString(imageOrientation)
        parcel.writeString(auxiliary)
        // A null list is written as a marker that createTypedArrayList reads back as null.
        parcel.writeTypedList(auxiliaryMedia)
        parcel.writeTypedList(contents)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the static CREATOR field when rebuilding the object.
     */
    companion object CREATOR : Parcelable.Creator<DSWInteraction> {
        override fun createFromParcel(parcel: Parcel): DSWInteraction {
            return DSWInteraction(parcel)
        }

        override fun newArray(size: Int): Array<DSWInteraction?> {
            return arrayOfNulls(size)
        }
    }
}
