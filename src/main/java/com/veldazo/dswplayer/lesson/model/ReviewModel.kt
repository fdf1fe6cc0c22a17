/*
 * Carries a student id and an activity reference id through an Android Parcel; writeToParcel and
 * createFromParcel move both nullable strings in the same fixed order.
 */
package com.veldazo.dswplayer.lesson.model

import android.os.Parcel
import android.os.Parcelable

data class ReviewModel(
    var studentId: String? = null,
    var activityReferenceId: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(studentId)
        parcel.writeString(activityReferenceId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ReviewModel> {

        /**
         * Arguments are evaluated left to right, so the first read fills studentId.
         */
        override fun createFromParcel(parcel: Parcel): ReviewModel =
            ReviewModel(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<ReviewModel?> = arrayOfNulls(size)

    }

}
