/*
 * Holds the metadata of a lesson reference together with its nested DSWReferenceContent and
 * parcels both, so the whole reference can be passed as one Parcelable.
 */
package com.veldazo.dswplayer.lesson.model

import android.os.Parcel
import android.os.Parcelable

data class DSWReference(
    val contents: DSWReferenceContent? = null,
    val created: String? = null,
    val contentId: String? = null,
    val subType: String? = null,
    val type: String? = null,
    val category: String? = null,
    val title: String? = null,
) : Parcelable {
    /**
     * The order must mirror writeToParcel: the nested contents come first, then the six strings,
     * any of which may be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<DSWReferenceContent>(DSWReferenceContent::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable records the nested object's class, which is why the reader needs
        // DSWReferenceContent's class loader. A null contents is written as null and read back as
        // null.
        parcel.writeParcelable(contents, flags)
        parcel.writeString(created)
        parcel.writeString(contentId)
        parcel.writeString(subType)
        parcel.writeString(type)
        parcel.writeString(category)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DSWReference> {
        override fun createFromParcel(parcel: Parcel): DSWReference {
            return DSWReference(parcel)
        }

        override fun newArray(size: Int): Array<DSWReference?> {
            return arrayOfNulls(size)
        }
    }
}
