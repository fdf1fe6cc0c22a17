/*
 * Holds a key and value string pair and flattens it into an Android Parcel, with the secondary
 * constructor and CREATOR reading both strings back in the order writeToParcel wrote them.
 */
package com.veldazo.dswplayer.lesson.model

import android.os.Parcel
import android.os.Parcelable

data class MatchingQuestions(
    val key: String? = null,
    val value: String? = null,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()) {
    }

    /**
     * The safe calls mean a null parcel is skipped and nothing is written.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(key)
        parcel?.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchingQuestions> {
        override fun createFromParcel(parcel: Parcel): MatchingQuestions {
            return MatchingQuestions(parcel)
        }

        override fun newArray(size: Int): Array<MatchingQuestions?> {
            return arrayOfNulls(size)
        }
    }
}
