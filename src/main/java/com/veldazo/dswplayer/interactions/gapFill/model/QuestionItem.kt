/*
 * Holds one piece of a question, its text and attached media, and moves it between Android
 * components through a Parcel. writeToParcel and the Parcel constructor must handle the two fields
 * in the same order.
 */
package com.veldazo.dswplayer.interactions.gapFill.model

import android.os.Parcel
import android.os.Parcelable
import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData

data class QuestionItem (
    val questionPart: String?= null,
    val questionPartMedia: ArrayList<CustomMediaViewData> ?= null,
    ) : Parcelable {
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readValue(QuestionItem::class.java.classLoader) as String?,
        parcel.readValue(QuestionItem::class.java.classLoader) as ArrayList<CustomMediaViewData>?
    )

    /**
     * Each writeValue stores a type tag before the value, so a null text or null list needs no
     * extra flag and reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(questionPart)
        parcel.writeValue(questionPartMedia)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestionItem> {
        override fun createFromParcel(parcel: Parcel): QuestionItem {
            return QuestionItem(parcel)
        }

        override fun newArray(size: Int): Array<QuestionItem?> {
            return arrayOfNulls(size)
        }
    }
}
