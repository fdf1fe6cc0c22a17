/*
 * Holds an audio entry tagged with a language, plus its type and address, and flattens it into a
 * Parcel so it can pass between Android components.
 */
package com.veldazo.sdk.interaction.practice.model.data

import android.os.Parcel
import android.os.Parcelable

data class AudioItems(
    var lang: String,
    var type: String,
    var url: String     //音频的地址
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<AudioItems> {
        override fun createFromParcel(parcel: Parcel): AudioItems {
            // Reads lang, type, url in writeToParcel's order; swapping any two writes would
            // silently swap the fields on read.
            return AudioItems(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AudioItems?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(lang)
        out.writeString(type)
        out.writeString(url)
    }

}
