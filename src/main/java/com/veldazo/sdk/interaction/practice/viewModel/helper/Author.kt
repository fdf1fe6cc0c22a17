/*
 * Holds an author name and writes it to, and reads it from, an Android Parcel as one string.
 */
package com.veldazo.sdk.interaction.practice.viewModel.helper

import android.os.Parcel
import android.os.Parcelable

data class Author(
    var name: String? = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Author> {
        override fun createFromParcel(parcel: Parcel): Author {
            // Reads back the single string written by writeToParcel, so a null name stays null.
            return Author(parcel.readString())
        }

        override fun newArray(size: Int): Array<Author?> {
            return arrayOfNulls(size)
        }
    }
}
