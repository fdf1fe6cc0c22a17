/*
 * Carries one question of a lesson, with its text, media lists, answers and two matching segments,
 * and flattens it into an Android Parcel so it can be passed between components. writeToParcel and
 * the Parcel constructor must handle the eleven fields in the same order. CREATOR is the entry
 * point Android uses to rebuild instances.
 */
package com.veldazo.dswplayer.lesson.model

import android.os.Parcel
import android.os.Parcelable
import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData
import com.veldazo.dswplayer.interactions.dnd.categorise.model.Answer

data class DSWQuestion(
    val isAnchor: Boolean? = null,
    val paragraph: String? = null,
    val key: String? = null,
    val reference: String? = null,
    val referenceMedia: ArrayList<CustomMediaViewData>? = null,
    val questionPart: String? = null,
    val questionPartMedia: ArrayList<CustomMediaViewData>? = null,
    val category: String? = null,
    val answers: ArrayList<Answer>? = null,
    val firstSegment: ArrayList<MatchingQuestions>? = null,
    val secondSegment: ArrayList<MatchingQuestions>? = null,
) : Parcelable {
    /**
     * Reads the fields in exactly the order that writeToParcel writes them. A list written as null
     * comes back null from createTypedArrayList, so absent lists stay absent.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData),
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData),
        parcel.readString(),
        parcel.createTypedArrayList(Answer),
        parcel.createTypedArrayList(MatchingQuestions),
        parcel.createTypedArrayList(MatchingQuestions)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue is used instead of a primitive write so that a null isAnchor survives the
        // round trip. readValue with the safe cast restores it.
        parcel.writeValue(isAnchor)
        parcel.writeString(paragraph)
        parcel.writeString(key)
        parcel.writeString(reference)
        parcel.writeTypedList(referenceMedia)
        parcel.writeString(questionPart)
        parcel.writeTypedList(questionPartMedia)
        parcel.writeString(category)
        parcel.writeTypedList(answers)
        parcel.writeTypedList(firstSegment)
        parcel.writeTypedList(secondSegment)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DSWQuestion> {
        override fun createFromParcel(parcel: Parcel): DSWQuestion {
            return DSWQuestion(parcel)
        }

        override fun newArray(size: Int): Array<DSWQuestion?> {
            return arrayOfNulls(size)
        }
    }
}
