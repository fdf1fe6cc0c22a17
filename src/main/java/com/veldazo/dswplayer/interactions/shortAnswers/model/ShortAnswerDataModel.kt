/*
 * Holds one short-answer entry (typed text, id, position, question and state) and lets Android
 * flatten it into a Parcel and rebuild it through the CREATOR companion.
 */
package com.veldazo.dswplayer.interactions.shortAnswers.model

import android.os.Parcel
import android.os.Parcelable

data class ShortAnswerDataModel(
    var editTextValue: String? = null,
    var id: Int? = 0,
    var position: Int? = 0,
    var question: String? = null,
    var state: String = ""
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(editTextValue)
        parcel.writeValue(id)
        parcel.writeValue(position)
        parcel.writeString(question)
        parcel.writeString(state)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShortAnswerDataModel> {
        override fun createFromParcel(parcel: Parcel): ShortAnswerDataModel {
            return ShortAnswerDataModel(parcel)
        }

        override fun newArray(size: Int): Array<ShortAnswerDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
