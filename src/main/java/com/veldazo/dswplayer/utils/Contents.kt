/*
 * Holds a reference text, its media and a vocabulary list, and is Parcelable. Only reference and
 * vocabularyList are parcelled, so referenceMedia is null after a round trip.
 */
package com.veldazo.dswplayer.utils

import android.os.Parcel
import android.os.Parcelable

data class Contents (
    val reference: String? = null,
    val referenceMedia: Any? = null,
    val vocabularyList: List<String>? = null
    ): Parcelable {
    // referenceMedia is not written to the parcel
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        vocabularyList = parcel.createStringArrayList()
    )
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reference)
        // Written after reference to match the constructor's read order; a null list is read back
        // as null by createStringArrayList.
        parcel.writeStringList(vocabularyList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Contents> {
        override fun createFromParcel(parcel: Parcel): Contents {
            return Contents(parcel)
        }

        override fun newArray(size: Int): Array<Contents?> {
            return arrayOfNulls(size)
        }
    }

}
