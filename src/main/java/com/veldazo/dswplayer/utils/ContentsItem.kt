/*
 * Holds one content entry: question items, answer references, answers, secondary text and
 * secondary media, all nullable. It is Parcelable field by field, and the nested lists rely on
 * QuestionItem and SecondaryContentMediaItem supplying their own CREATOR objects.
 */
package com.veldazo.dswplayer.utils

import android.os.Parcel
import android.os.Parcelable
import com.veldazo.dswplayer.interactions.gapFill.model.QuestionItem
import com.veldazo.dswplayer.interactions.gapFill.model.SecondaryContentMediaItem

data class ContentsItem(

    val question: ArrayList<QuestionItem?>? = null,

    val answerReferences: ArrayList<String>? = null,

    val answers: ArrayList<String>? = null,

    val secondaryContent: String? = null,

    val secondaryContentMedia: ArrayList<SecondaryContentMediaItem?>? = null
):Parcelable {
    /**
     * Reads all five fields positionally, so the order must match writeToParcel exactly; swapping
     * the two string lists on one side only would silently put answers into answerReferences.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(QuestionItem),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.createTypedArrayList(SecondaryContentMediaItem)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each item is written through its own writeToParcel and rebuilt with the QuestionItem
        // creator passed in the constructor.
        parcel.writeTypedList(question)
        parcel.writeStringList(answerReferences)
        parcel.writeStringList(answers)
        parcel.writeString(secondaryContent)
        parcel.writeTypedList(secondaryContentMedia)
    }

    /**
     * Returning 0 marks the parcel as carrying no file descriptors.
     */
    override fun describeContents(): Int {
       return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentsItem> {
        override fun createFromParcel(parcel: Parcel): ContentsItem {
            return ContentsItem(parcel)
        }

        override fun newArray(size: Int): Array<ContentsItem?> {
            return arrayOfNulls(size)
        }
    }
}
