/*
 * Holds a content header with optional question and correct-answer counts, and writes each count
 * behind a presence flag so that null survives the Parcel round trip.
 */
package com.veldazo.sdk.interaction.practice.model.data

import android.os.Parcel
import android.os.Parcelable

data class ContentData(
    var contentHeader: String,
    var questionCount: Int?,
    var correctAnswerCount: Int?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ContentData> {
        override fun createFromParcel(parcel: Parcel): ContentData {
            // Reads a flag, then a value only when the flag is nonzero; arguments evaluate left to
            // right, which matches the write order.
            return ContentData(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ContentData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(contentHeader)
        // For questionCount 5 and correctAnswerCount null, this writes 1, 5, 0 after the header.
        if (null == questionCount) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(questionCount!!)
        }
        if (null == correctAnswerCount) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(correctAnswerCount!!)
        }
    }

}
