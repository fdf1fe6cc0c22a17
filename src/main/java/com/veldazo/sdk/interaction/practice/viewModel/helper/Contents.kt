/*
 * Carries one content item's text, headwords and media, and flattens them into a Parcel in a fixed
 * order. createFromParcel must read the values back in that same order.
 */
package com.veldazo.sdk.interaction.practice.viewModel.helper

import android.os.Parcel
import android.os.Parcelable
import com.veldazo.sdk.utils.commonData.CustomMediaViewData

data class Contents(
    var content: String? = "",
    var headwords: ArrayList<String>? = null,
    var contentMedia: ArrayList<CustomMediaViewData>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        // A null list is written so that createStringArrayList returns null again, not an empty
        // list.
        parcel.writeStringList(headwords)
        // Presence flag, then size and each item
        val media = contentMedia
        if (media == null) {
            // A 0 flag keeps a null media list distinct from an empty one. For example, two items
            // are written as 1, 2, then each item.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(media.size)
            for (item in media) {
                parcel.writeParcelable(item, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Contents> {
        override fun createFromParcel(parcel: Parcel): Contents {
            val content = parcel.readString()
            val headwords = parcel.createStringArrayList()
            var contentMedia: ArrayList<CustomMediaViewData>? = null
            // Mirrors the presence flag from writeToParcel. When it is 0, no size or items follow.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val list = ArrayList<CustomMediaViewData>(size)
                for (i in 0 until size) {
                    // The class loader lets the parcel find the item class. The !! throws if a
                    // null item was read.
                    list.add(parcel.readParcelable<CustomMediaViewData>(Contents::class.java.classLoader)!!)
                }
                contentMedia = list
            }
            return Contents(content, headwords, contentMedia)
        }

        override fun newArray(size: Int): Array<Contents?> {
            return arrayOfNulls(size)
        }
    }
}
