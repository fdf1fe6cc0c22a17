/*
 * Describes one reference screen, a Contents value plus six optional text fields, and carries it
 * across a Parcel. The Parcel constructor reads the seven values in exactly the order
 * writeToParcel writes them, so adding, removing or reordering a field means changing both places
 * together.
 */
package com.veldazo.dswplayer.interactions.gapFill.model

import android.os.Parcel
import android.os.Parcelable
data class ReferenceScreensItem(
    val contents: Contents ?= null,
    val created: String ?= null,
    val contentId: String ?= null,
    val subType: String ?= null,
    val type: String ?= null,
    val category: String ?= null,
    val title: String ?= null
) : Parcelable {
    /**
     * Each readValue uses this class's loader to rebuild nested objects, and each cast relies on
     * the type tag that writeToParcel wrote at that position.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readValue(ReferenceScreensItem::class.java.classLoader) as Contents?,
        parcel.readValue(ReferenceScreensItem::class.java.classLoader) as String?,
        parcel.readValue(ReferenceScreensItem::class.java.classLoader) as String?,
        parcel.readValue(ReferenceScreensItem::class.java.classLoader) as String?,
        parcel.readValue(ReferenceScreensItem::class.java.classLoader) as String?,
        parcel.readValue(ReferenceScreensItem::class.java.classLoader) as String?,
        parcel.readValue(ReferenceScreensItem::class.java.classLoader) as String?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(contents)
        parcel.writeValue(created)
        parcel.writeValue(contentId)
        parcel.writeValue(subType)
        parcel.writeValue(type)
        parcel.writeValue(category)
        parcel.writeValue(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the static field it looks up when unparcelling;
     * newArray returns an array of nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ReferenceScreensItem> {
        override fun createFromParcel(parcel: Parcel): ReferenceScreensItem {
            return ReferenceScreensItem(parcel)
        }

        override fun newArray(size: Int): Array<ReferenceScreensItem?> {
            return arrayOfNulls(size)
        }
    }
}
