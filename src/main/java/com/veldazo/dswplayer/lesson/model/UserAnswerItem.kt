/*
 * Holds untyped answer data for one user answer, with Gson mapping each field from its JSON key
 * through the SerializedName annotations, and parcels it for Android. Each of the three lists is
 * written as a presence flag, a count and then each element via Parcel.writeValue. modelAnswer
 * sits between the second and third list, and createFromParcel mirrors that exact order.
 */
package com.veldazo.dswplayer.lesson.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserAnswerItem(
    @SerializedName(
        "answerRef"
    )
    var answerRef: List<Any>? = null,
    @SerializedName(
        "answers"
    )
    var answers: List<Any>? = null,
    @SerializedName(
        "modelAnswer"
    )
    var modelAnswer: String? = null,
    @SerializedName("answersValidation")
    var answersValidation: List<Any>? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (answerRef == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(answerRef!!.size)
            // writeValue tags each element with its type so readValue can rebuild it. An element
            // of a type Parcel cannot write makes it throw.
            answerRef!!.forEach { i -> parcel.writeValue(i) }
        }

        if (answers == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(answers!!.size)
            answers!!.forEach { i -> parcel.writeValue(i) }
        }

        // modelAnswer sits between answers and answersValidation in the stream, so the reader must
        // take it at the same point.
        parcel.writeString(modelAnswer)

        if (answersValidation == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(answersValidation!!.size)
            answersValidation!!.forEach { i -> parcel.writeValue(i) }
        }
    }

    companion object CREATOR : Parcelable.Creator<UserAnswerItem> {
        override fun createFromParcel(parcel: Parcel): UserAnswerItem {
            val refList: ArrayList<Any>? = if (parcel.readInt() == 0) null else {
                val refListSize = parcel.readInt()
                // readValue uses this class's class loader to load parcelable or serializable
                // elements. The count sets how many reads happen; for example, flag 1 and count 3
                // read three values.
                ArrayList<Any>(refListSize).apply {
                    (0 until refListSize).forEach { i ->
                        add(parcel.readValue(UserAnswerItem::class.java.classLoader))
                    }
                }
            }

            val answersList: ArrayList<Any>? = if (parcel.readInt() == 0) null else {
                val answersListSize = parcel.readInt()
                ArrayList<Any>(answersListSize).apply {
                    (0 until answersListSize).forEach { i ->
                        add(parcel.readValue(UserAnswerItem::class.java.classLoader))
                    }
                }
            }

            val modelAnswer: String? = parcel.readString()

            // A leading 0 here yields null rather than an empty list, matching the null branch in
            // writeToParcel.
            val answerValidationList: ArrayList<Any>? = if (parcel.readInt() == 0) null else {
                val answerValidationListSize = parcel.readInt()
                ArrayList<Any>(answerValidationListSize).apply {
                    (0 until answerValidationListSize).forEach { i ->
                        add(parcel.readValue(UserAnswerItem::class.java.classLoader))
                    }
                }
            }

            return UserAnswerItem(refList, answersList, modelAnswer, answerValidationList)
        }

        override fun newArray(size: Int): Array<UserAnswerItem?> = arrayOfNulls(size)

    }
}
