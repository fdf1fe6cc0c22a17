/*
 * Carries a nullable end-of-lesson flag and three nullable scores, and lets them pass between
 * Android components as a Parcelable by writing and reading the four values in one fixed order.
 */
package com.veldazo.dswplayer.endOfLesson.model

import android.os.Parcel
import android.os.Parcelable

data class EndOfLessonScoreModel(

    val isEndOfLessonViewed: Boolean? = null,
    val grammarScore: Float? = null,
    val communicationScore: Float? = null,
    val vocabularyScore: Float? = null

) : Parcelable {
    /**
     * Reads the values back in the same order writeToParcel wrote them; readValue keeps nulls, and
     * as? yields null if a value is not of the expected type.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readValue(Float::class.java.classLoader) as? Float
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(isEndOfLessonViewed)
        parcel.writeValue(grammarScore)
        parcel.writeValue(communicationScore)
        parcel.writeValue(vocabularyScore)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EndOfLessonScoreModel> {
        override fun createFromParcel(parcel: Parcel): EndOfLessonScoreModel {
            return EndOfLessonScoreModel(parcel)
        }

        override fun newArray(size: Int): Array<EndOfLessonScoreModel?> {
            return arrayOfNulls(size)
        }
    }
}
