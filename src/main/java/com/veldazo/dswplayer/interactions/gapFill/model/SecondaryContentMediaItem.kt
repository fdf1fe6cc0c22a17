/*
 * Pairs secondary text with two media lists and passes the three values through a Parcel, writing
 * and reading them in the same fixed order.
 */
package com.veldazo.dswplayer.interactions.gapFill.model

import android.os.Parcel
import android.os.Parcelable
import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData

data class SecondaryContentMediaItem(
    val secondaryContent: String ?= null,
    val secondaryContentMedia: ArrayList<CustomMediaViewData> ?= null,
    val secondaryImages: ArrayList<CustomMediaViewData> ?= null
) : Parcelable {
    /**
     * The list casts are unchecked because generics are erased, so a list holding other element
     * types only fails later, when an element is used as CustomMediaViewData.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readValue(SecondaryContentMediaItem::class.java.classLoader) as String?,
        parcel.readValue(SecondaryContentMediaItem::class.java.classLoader) as ArrayList<CustomMediaViewData>?,
        parcel.readValue(SecondaryContentMediaItem::class.java.classLoader) as ArrayList<CustomMediaViewData>?
    )

    /**
     * Lists go through writeValue and come back from readValue as ArrayList, so the constructor's
     * casts match what is written here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(secondaryContent)
        parcel.writeValue(secondaryContentMedia)
        parcel.writeValue(secondaryImages)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SecondaryContentMediaItem> {
        override fun createFromParcel(parcel: Parcel): SecondaryContentMediaItem {
            return SecondaryContentMediaItem(parcel)
        }

        override fun newArray(size: Int): Array<SecondaryContentMediaItem?> {
            return arrayOfNulls(size)
        }
    }
}
