/*
 * Holds an answer with a changeable word state and three counters that start at 1, 1 and 0. It
 * carries them through a Parcel: writeToParcel writes the string, then the enum through
 * writeValue, then the three ints. The parcel constructor reads them back in that order.
 */
package com.veldazo.dswplayer.interactions.dnd.categorise.model

import android.os.Parcel
import android.os.Parcelable

data class AnswerReference(
    val answer: String? = null,
    var wordstate: WordState = WordState.NORMAL,
    var count: Int = 1,
    var actualCount: Int = 1,
    var usedCount: Int = 0
): Parcelable {
    /**
     * Parcel values carry no names, so reordering any read here would shift every later field. For
     * example, count would receive the value of actualCount.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(WordState::class.java.classLoader) as WordState,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(answer)
        parcel.writeValue(wordstate)
        parcel.writeInt(count)
        parcel.writeInt(actualCount)
        parcel.writeInt(usedCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnswerReference> {
        override fun createFromParcel(parcel: Parcel): AnswerReference {
            return AnswerReference(parcel)
        }

        override fun newArray(size: Int): Array<AnswerReference?> {
            return arrayOfNulls(size)
        }
    }
}
