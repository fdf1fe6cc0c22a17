/*
 * Holds one answer option of a choose-phrase interaction so it can pass through Android Parcels.
 * The secondary constructor reads the five fields back in the same order that writeToParcel writes
 * them.
 */
package com.veldazo.dswplayer.interactions.choosePhrase.viewModel

import android.os.Parcel
import android.os.Parcelable

data class AnswerOptionsItem(
    var option: String? = null,
    var isCorrect: Boolean? = null,
    var isUserSelected: Boolean? = false,
    var correctAnswerType: Int? = 0,
    var userAnswerState: String = ""
) : Parcelable {
    /**
     * Field order here must mirror writeToParcel. The readValue calls restore the boxed Boolean
     * and Int fields, so a null written for them comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(option)
        parcel.writeValue(isCorrect)
        parcel.writeValue(isUserSelected)
        parcel.writeValue(correctAnswerType)
        parcel.writeString(userAnswerState)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This is the Parcelable.Creator that the framework calls to rebuild single items and arrays
     * from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<AnswerOptionsItem> {
        override fun createFromParcel(parcel: Parcel): AnswerOptionsItem {
            return AnswerOptionsItem(parcel)
        }

        override fun newArray(size: Int): Array<AnswerOptionsItem?> {
            return arrayOfNulls(size)
        }
    }
}
