/*
 * Pairs a collocation string with one ExampleItem and flattens both into a single Parcel, with the
 * example's own parcel data following the string.
 */
package com.veldazo.sdk.interaction.practice.model.data

import android.os.Parcel
import android.os.Parcelable

data class CollocationItem(
    var collocation: String,
    var example: ExampleItem
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CollocationItem> {
        override fun createFromParcel(parcel: Parcel): CollocationItem {
            // Reads the ExampleItem inline from the same parcel, right after the collocation
            // string.
            return CollocationItem(
                parcel.readString()!!,
                ExampleItem.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<CollocationItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(collocation)
        example.writeToParcel(out, flags)
    }

}
