/*
 * Holds one multiple-choice option (its text, media, correctness, feedback and selection state)
 * and lets Android pass it through a Parcel. writeToParcel writes the fields, and the Parcel
 * constructor, called by CREATOR, reads them back in the same order. Both media lists are written
 * and read through CustomMediaViewData's own Parcelable support.
 */
package com.veldazo.dswplayer.customViews.customMedia.commonData

import android.os.Parcel
import android.os.Parcelable

data class MultipleChoiceViewData(
    val id: String?,
    val option: String?,
    val optionMedia: ArrayList<CustomMediaViewData?>?,
    val isCorrect: Boolean?,
    val feedback: String?,
    val feedbackMedia: ArrayList<CustomMediaViewData?>?,
    var isSelected: Boolean?,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<MultipleChoiceViewData> {
        override fun createFromParcel(parcel: Parcel): MultipleChoiceViewData {
            return MultipleChoiceViewData(parcel)
        }

        override fun newArray(size: Int): Array<MultipleChoiceViewData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads must follow the exact order of writeToParcel; swapping any two calls would shift every
     * later field onto the wrong value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData),
        parcel.readByte() == 1.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(option)
        parcel.writeTypedList(optionMedia)
        // writeValue keeps a null isCorrect distinct from false, unlike the single byte used for
        // isSelected.
        parcel.writeValue(isCorrect)
        parcel.writeString(feedback)
        parcel.writeTypedList(feedbackMedia)
        // Null and false both become 0, so a null isSelected comes back as false after
        // unparceling.
        parcel.writeByte(if (isSelected == true) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
