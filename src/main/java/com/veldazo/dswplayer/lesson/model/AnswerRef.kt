/*
 * Describes a word reference with a count and used/strike flags, and copies it to and from an
 * Android `Parcel` in the order count, isUsed, word, wordStrike. Each nullable Boolean is written
 * as a 0/1 presence int followed by a 1/0 value int.
 */
package com.veldazo.dswplayer.lesson.model

import android.os.Parcel
import android.os.Parcelable

data class AnswerRef(
    var count: Int,
    var isUsed: Boolean? = false,
    val word: String? = null,
    val wordStrike: Boolean? = null
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // `count` is non-nullable, so it is written with no presence flag and read back
        // unconditionally.
        parcel.writeInt(count)
        if (isUsed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isUsed!!) 1 else 0)
        }
        parcel.writeString(word)
        if (wordStrike == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (wordStrike!!) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnswerRef> {
        override fun createFromParcel(parcel: Parcel): AnswerRef {
            // Reads must follow the write order exactly. In each `when`, a flag of 0 gives null,
            // and any other flag reads one more int as the Boolean value.
            return AnswerRef(
                parcel.readInt(),
                when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readInt() != 0
                },
                parcel.readString(),
                when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readInt() != 0
                }
            )
        }

        override fun newArray(size: Int): Array<AnswerRef?> {
            return arrayOfNulls(size)
        }
    }

}
