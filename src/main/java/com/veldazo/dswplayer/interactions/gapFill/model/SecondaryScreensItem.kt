/*
 * Describes one secondary screen, a list of SecondaryContentMediaItem plus five optional text
 * fields, and sends it through a Parcel. writeToParcel and the Parcel constructor must keep the
 * same six-field order; a mismatch would throw at a cast or silently swap two text fields.
 */
package com.veldazo.dswplayer.interactions.gapFill.model

import android.os.Parcel
import android.os.Parcelable
data class SecondaryScreensItem(
    val contents: List<SecondaryContentMediaItem>? = null,
    val created: String? = null,
    val contentId: String? = null,
    val subType: String? = null,
    val type: String? = null,
    val title: String? = null
) : Parcelable {
    /**
     * readValue returns the written list as an ArrayList, rebuilding each
     * SecondaryContentMediaItem through its CREATOR with this class's loader.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readValue(SecondaryScreensItem::class.java.classLoader) as List<SecondaryContentMediaItem>?,
        parcel.readValue(SecondaryScreensItem::class.java.classLoader) as String?,
        parcel.readValue(SecondaryScreensItem::class.java.classLoader) as String?,
        parcel.readValue(SecondaryScreensItem::class.java.classLoader) as String?,
        parcel.readValue(SecondaryScreensItem::class.java.classLoader) as String?,
        parcel.readValue(SecondaryScreensItem::class.java.classLoader) as String?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(contents)
        parcel.writeValue(created)
        parcel.writeValue(contentId)
        parcel.writeValue(subType)
        parcel.writeValue(type)
        parcel.writeValue(title)
    }

    /**
     * Zero means no file descriptors or other special objects are flagged in the written data.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SecondaryScreensItem> {
        override fun createFromParcel(parcel: Parcel): SecondaryScreensItem {
            return SecondaryScreensItem(parcel)
        }

        override fun newArray(size: Int): Array<SecondaryScreensItem?> {
            return arrayOfNulls(size)
        }
    }
}
