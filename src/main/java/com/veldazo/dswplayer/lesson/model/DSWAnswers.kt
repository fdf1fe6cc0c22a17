/*
 * Holds whether an answer key is an anchor, together with the key, and parcels both in a fixed
 * order.
 */
package com.veldazo.dswplayer.lesson.model

import android.os.Parcel
import android.os.Parcelable

data class DSWAnswers (
    val isAnchor: Boolean? = null,
    val key: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue tags the value's type, so a null isAnchor reads back as null through the as?
        // Boolean cast.
        parcel.writeValue(isAnchor)
        parcel.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DSWAnswers> {
        override fun createFromParcel(parcel: Parcel): DSWAnswers {
            return DSWAnswers(parcel)
        }

        override fun newArray(size: Int): Array<DSWAnswers?> {
            return arrayOfNulls(size)
        }
    }
}
