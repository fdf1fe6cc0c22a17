/*
 * Wraps a reference text, its media and a vocabulary word list, and parcels only the text and the
 * list.
 */
package com.veldazo.dswplayer.lesson.model

import android.os.Parcel
import android.os.Parcelable

data class DSWReferenceContent(
    val reference: String? = null,
    val referenceMedia: Any? = null,
    val vocabularyList: List<String>? = null,
) : Parcelable {
    // referenceMedia is not parcelled
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        vocabularyList = parcel.createStringArrayList()
    )

    /**
     * Only two fields are written, so a rebuilt instance always has a null referenceMedia. The
     * reading constructor passes vocabularyList as a named argument because the skipped middle
     * parameter breaks the positional order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reference)
        parcel.writeStringList(vocabularyList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DSWReferenceContent> {
        override fun createFromParcel(parcel: Parcel): DSWReferenceContent {
            return DSWReferenceContent(parcel)
        }

        override fun newArray(size: Int): Array<DSWReferenceContent?> {
            return arrayOfNulls(size)
        }
    }
}
