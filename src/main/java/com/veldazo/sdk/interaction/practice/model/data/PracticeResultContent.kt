/*
 * Holds a header string and a list of content entries so both can move through a Parcel together.
 * writeToParcel writes the header, the entry count and each entry's own data. The private
 * constructor reads the header, then uses the count to rebuild exactly that many entries through
 * ContentData's creator.
 */
package com.veldazo.sdk.interaction.practice.model.data

import android.os.Parcel
import android.os.Parcelable

data class PracticeResultContent (
    var contentHeader: String,
    var contentListData: ArrayList<ContentData>
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt().let { size ->
            ArrayList<ContentData>(size).apply {
                repeat(size) { add(ContentData.CREATOR.createFromParcel(parcel)) }
            }
        }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The header goes first because the constructor reads it before the count. Moving this
        // line alone would misread the stream.
        parcel.writeString(contentHeader)
        parcel.writeInt(contentListData.size)
        for (data in contentListData) {
            data.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PracticeResultContent> {
        override fun createFromParcel(parcel: Parcel): PracticeResultContent {
            return PracticeResultContent(parcel)
        }

        override fun newArray(size: Int): Array<PracticeResultContent?> {
            return arrayOfNulls(size)
        }
    }
}
