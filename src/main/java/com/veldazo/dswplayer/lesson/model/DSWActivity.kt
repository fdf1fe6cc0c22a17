/*
 * Holds an activity's text fields and three optional lists of screens and interactions, and
 * round-trips them through a Parcel. writeToParcel writes six strings and then three typed lists.
 * The Parcel constructor, called by the CREATOR companion, reads them back in exactly that order,
 * so both must change together.
 */
package com.veldazo.dswplayer.lesson.model

import android.os.Parcel
import android.os.Parcelable

data class DSWActivity(
        val created: String? = null,
        val contentId: String? = null,
        val description: String? = null,
        val type: String? = null,
        val title: String? = null,
        val descriptionMedia: String? = null,
        val referenceScreens: ArrayList<DSWReference>? = null,
        val secondaryScreens: ArrayList<DSWSecondary>? = null,
        val interactions: ArrayList<DSWInteraction>? = null
) : Parcelable {
    /**
     * A null list written by writeTypedList comes back as null from createTypedArrayList, so
     * absent lists stay absent.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(DSWReference.CREATOR),
            parcel.createTypedArrayList(DSWSecondary.CREATOR),
            parcel.createTypedArrayList(DSWInteraction.CREATOR)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(created)
        parcel.writeString(contentId)
        parcel.writeString(description)
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(descriptionMedia)
        parcel.writeTypedList(referenceScreens)
        parcel.writeTypedList(secondaryScreens)
        parcel.writeTypedList(interactions)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR gives the class the static CREATOR field that Android
     * looks up when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<DSWActivity> {
        override fun createFromParcel(parcel: Parcel): DSWActivity {
            return DSWActivity(parcel)
        }

        override fun newArray(size: Int): Array<DSWActivity?> {
            return arrayOfNulls(size)
        }
    }
}
