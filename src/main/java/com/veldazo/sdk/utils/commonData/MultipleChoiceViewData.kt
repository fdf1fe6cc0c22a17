/*
 * Holds one multiple-choice option with its media and feedback, made Parcelable so it can be
 * passed between Android components. The secondary constructor reads the fields in the order
 * writeToParcel writes them, and CREATOR hands that constructor to the framework.
 */
package com.veldazo.sdk.utils.commonData

import android.os.Parcel
import android.os.Parcelable

data class MultipleChoiceViewData(
    val id : String?,
    val option: String?,
    val optionMedia: ArrayList<CustomMediaViewData>?,
    val isCorrect: Boolean?,
    val feedback: String?,
    val feedbackMedia: ArrayList<CustomMediaViewData>?,
    var isSelected: Boolean?
):Parcelable  {
    /**
     * Reads must follow the write order in writeToParcel exactly. Moving one field on only one
     * side shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
        parcel.readByte() == 1.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(option)
        parcel.writeTypedList(optionMedia)
        parcel.writeValue(isCorrect)
        parcel.writeString(feedback)
        parcel.writeTypedList(feedbackMedia)
        // A null isSelected is written as 0 and read back as false, so after a round trip it is
        // never null. isCorrect differs, because writeValue keeps its null.
        parcel.writeByte(if (isSelected == true) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MultipleChoiceViewData> {
        override fun createFromParcel(parcel: Parcel): MultipleChoiceViewData {
            return MultipleChoiceViewData(parcel)
        }

        override fun newArray(size: Int): Array<MultipleChoiceViewData?> {
            return arrayOfNulls(size)
        }
    }
}
