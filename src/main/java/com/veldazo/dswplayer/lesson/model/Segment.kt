/*
 * Describes one matchable item with its pairing and selection state and parcels it field by field.
 * writeToParcel and createFromParcel must keep the same order: key, value, isPaired, pairedKey,
 * isSelected, state.
 */
package com.veldazo.dswplayer.lesson.model

import android.os.Parcel
import android.os.Parcelable

data class Segment(
    var key: String? = null,
    var value: String? = null,
    var isPaired: Boolean? = null,
    var pairedKey: String? = null,
    var isSelected: Boolean? = null,
    var state: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)

        // Write isPaired (Boolean nullable support)
        if (isPaired == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPaired!!) 1 else 0)
        }

        parcel.writeString(pairedKey)

        // Write isSelected (Boolean nullable support)
        if (isSelected == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isSelected!!) 1 else 0)
        }

        parcel.writeString(state)
    }

    companion object CREATOR : Parcelable.Creator<Segment> {

        override fun createFromParcel(parcel: Parcel): Segment {
            // Arguments are evaluated left to right, so each boolean's value is read only after a
            // nonzero flag. For example, the sequence 1,0 restores isPaired as false.
            val segment = Segment(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else (parcel.readInt() != 0),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString()
            )
            return segment
        }

        override fun newArray(size: Int): Array<Segment?> = arrayOfNulls(size)

    }

}
