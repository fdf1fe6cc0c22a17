/*
 * Carries one lesson content entry across Android Parcels: its interaction contents plus string
 * metadata. The Parcel constructor reads the fields in the same order that writeToParcel writes
 * them, and CREATOR rebuilds instances through that constructor.
 */
package com.veldazo.dswplayer.lesson.model

import android.os.Parcel
import android.os.Parcelable

data class DSWSecondary(val contents: ArrayList<DSWInteractionContent>? = null,
                        val created: String? = null,
                        val contentId: String? = null,
                        val subType: String? = null,
                        val type: String? = null,
                        val title: String? = null) : Parcelable {
    /**
     * The read order must match writeToParcel: the typed list first, then the five strings.
     * Swapping two strings would silently put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(DSWInteractionContent.CREATOR),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(contents)
        parcel.writeString(created)
        parcel.writeString(contentId)
        parcel.writeString(subType)
        parcel.writeString(type)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DSWSecondary> {
        override fun createFromParcel(parcel: Parcel): DSWSecondary {
            return DSWSecondary(parcel)
        }

        override fun newArray(size: Int): Array<DSWSecondary?> {
            return arrayOfNulls(size)
        }
    }


}
