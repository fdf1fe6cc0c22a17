/*
 * Wraps a single type string so it can be passed in a Parcel. writeToParcel writes the string and
 * the private constructor reads it back when CREATOR is called.
 */
package com.veldazo.sdk.interaction.practice.model.data

import android.os.Parcel
import android.os.Parcelable

data class GramaticalInfoItem(
    var type: String
): Parcelable {
    /**
     * A null string in the parcel makes the !! throw instead of producing an item.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GramaticalInfoItem> {
        override fun createFromParcel(parcel: Parcel): GramaticalInfoItem {
            return GramaticalInfoItem(parcel)
        }

        override fun newArray(size: Int): Array<GramaticalInfoItem?> {
            return arrayOfNulls(size)
        }
    }
}
