/*
 * Bundles a status code, a url and a list of dictionary results into one Parcelable. Here the
 * scalar fields come first: writeToParcel writes status, url, the result count, then each result.
 * The private constructor reads them in that same order, because a Parcel carries no field names.
 */
package com.veldazo.sdk.interaction.practice.model.data

import android.os.Parcel
import android.os.Parcelable

data class PracticeDictionaryData(
    var status: Int,
    var url: String,
    var results:  ArrayList<DictionaryResultItem>
): Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt().let { size ->
            ArrayList<DictionaryResultItem>(size).apply {
                repeat(size) { add(DictionaryResultItem.CREATOR.createFromParcel(parcel)) }
            }
        }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(status)
        parcel.writeString(url)
        parcel.writeInt(results.size)
        for (item in results) {
            item.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PracticeDictionaryData> {
        override fun createFromParcel(parcel: Parcel): PracticeDictionaryData {
            return PracticeDictionaryData(parcel)
        }

        override fun newArray(size: Int): Array<PracticeDictionaryData?> {
            return arrayOfNulls(size)
        }
    }
}
