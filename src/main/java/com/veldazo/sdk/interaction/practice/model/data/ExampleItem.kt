/*
 * Carries a list of audio entries and a text string across Android parcels. writeToParcel writes
 * the data and CREATOR rebuilds it through the private constructor. Both sides share one layout:
 * an element count, each element's own parcel data, then the text. Any change must touch both in
 * the same order.
 */
package com.veldazo.sdk.interaction.practice.model.data

import android.os.Parcel
import android.os.Parcelable

data class ExampleItem(
    var audio: ArrayList<AudioItem>,
    var text: String
): Parcelable {
    /**
     * Reads the count first and uses it as the list's initial capacity. A count of zero gives an
     * empty list, and a null text string makes the !! throw.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let { size ->
            ArrayList<AudioItem>(size).apply {
                repeat(size) { add(AudioItem.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(audio.size)
        for (item in audio) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExampleItem> {
        override fun createFromParcel(parcel: Parcel): ExampleItem {
            return ExampleItem(parcel)
        }

        override fun newArray(size: Int): Array<ExampleItem?> {
            return arrayOfNulls(size)
        }
    }
}
