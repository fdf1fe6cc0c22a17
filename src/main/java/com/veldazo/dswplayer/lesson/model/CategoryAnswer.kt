/*
 * Stores a pair of answer text and state strings, which travel through a Parcel as two strings
 * written and read in the same order.
 */
package com.veldazo.dswplayer.lesson.model

import android.os.Parcel
import android.os.Parcelable

data class CategoryAnswer(
        var answer: String, var state: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(answer)
        parcel.writeString(state)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CategoryAnswer> {
            // The !! makes a null read fail with an exception instead of building an object with
            // null fields.
            override fun createFromParcel(parcel: Parcel): CategoryAnswer {
                return CategoryAnswer(
                        parcel.readString()!!,
                        parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<CategoryAnswer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
