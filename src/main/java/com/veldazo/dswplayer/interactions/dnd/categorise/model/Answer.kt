/*
 * Holds one answer with its word-cloud state, which defaults to FINAL_WORD, so it can pass through
 * a Parcel. CREATOR rebuilds each instance through the parcel constructor.
 */
package com.veldazo.dswplayer.interactions.dnd.categorise.model

import android.os.Parcel
import android.os.Parcelable

data class Answer(
    val answer: String? = null,
    val wordcloudstate: WordCloudState = WordCloudState.FINAL_WORD

) : Parcelable {
    /**
     * The reads must match the order in writeToParcel, with the string first and then the enum.
     * Parcel values carry no names, so swapping them would misread both fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(WordCloudState::class.java.classLoader) as WordCloudState,
        ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(answer)
        parcel.writeValue(wordcloudstate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Answer> {
        override fun createFromParcel(parcel: Parcel): Answer {
            return Answer(parcel)
        }

        override fun newArray(size: Int): Array<Answer?> {
            return arrayOfNulls(size)
        }
    }
}
