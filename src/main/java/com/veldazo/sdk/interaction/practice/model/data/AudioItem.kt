/*
 * Holds one audio entry, a type and its address, and flattens it into a Parcel so it can pass
 * between Android components.
 */
package com.veldazo.sdk.interaction.practice.model.data

import android.os.Parcel
import android.os.Parcelable

data class AudioItem(
    var type: String,
    var url: String     //音频的地址
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<AudioItem> {
        override fun createFromParcel(parcel: Parcel): AudioItem {
            // Reads type then url, the order writeToParcel writes them in; a null string in the
            // parcel throws here.
            return AudioItem(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AudioItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(url)
    }

}
