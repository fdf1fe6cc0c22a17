/*
 * Groups lists of AnswerRef and Answers and parcels each list as a presence flag, an element count
 * and then the elements in order. Writing delegates each element to its own writeToParcel, and
 * reading uses each type's CREATOR, so both sides rely on those types reading exactly what they
 * write.
 */
package com.veldazo.dswplayer.lesson.model

import android.os.Parcel
import android.os.Parcelable

data class UserAnswer(
    var answerRef: ArrayList<AnswerRef>? = null,
    var answers: ArrayList<Answers>? = null

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes only 0. An empty list writes 1 then 0 and comes back empty, so null
        // and empty stay distinct.
        if (answerRef == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(answerRef!!.size)
            answerRef!!.forEach { i -> i.writeToParcel(parcel, flags) }
        }

        if (answers == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(answers!!.size)
            answers!!.forEach { i -> i.writeToParcel(parcel, flags) }
        }


    }

    companion object CREATOR : Parcelable.Creator<UserAnswer> {

        override fun createFromParcel(parcel: Parcel): UserAnswer {
            val refList: ArrayList<AnswerRef>? = if (parcel.readInt() == 0) null else {
                val refListSize = parcel.readInt()
                // The stored count sizes the list and sets how many elements are read. For
                // example, flag 1 and count 2 read two AnswerRef entries before the answers flag.
                ArrayList<AnswerRef>(refListSize).apply {
                    (0 until refListSize).forEach { i ->
                        add(AnswerRef.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            val answersList: ArrayList<Answers>? = if (parcel.readInt() == 0) null else {
                val answersListSize = parcel.readInt()
                ArrayList<Answers>(answersListSize).apply {
                    (0 until answersListSize).forEach { i ->
                        add(Answers.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            return UserAnswer(
                refList,
                answersList
            )
        }

        override fun newArray(size: Int): Array<UserAnswer?> = arrayOfNulls(size)

    }


}
