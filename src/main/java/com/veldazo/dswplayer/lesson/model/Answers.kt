/*
 * Holds one answer record, with its optional nested category answers and segments, and flattens it
 * into an Android Parcel and back. writeToParcel and the CREATOR in the companion object work as a
 * pair: every field is written and read in the same fixed order. Adding, removing or reordering a
 * field means changing both places together, or every later field is read from the wrong position.
 * Nested items are written by their own writeToParcel and read back through their types' CREATOR
 * objects.
 */
package com.veldazo.dswplayer.lesson.model

import android.os.Parcel
import android.os.Parcelable

data class Answers(
        var categoryAnswers: ArrayList<CategoryAnswer>? = null,
        var answer: String? = null,
        var state: String? = null,
        var isCorrect: Boolean? = null,
        var key: String? = null ,
        var isAnchor: Boolean?=null,
        var paragraph:String? = null,
        var segment: ArrayList<Segment>? = null

) : Parcelable {

    /**
     * Booleans are stored as two ints, so isCorrect = false writes 1 then 0, while null writes
     * only 0; the reader mirrors this and skips the second read on 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (categoryAnswers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size comes before the items because the reader needs it to know how many items
            // to pull before moving on to answer.
            parcel.writeInt(categoryAnswers!!.size)
            categoryAnswers!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(answer)
        parcel.writeString(state)
        if (isCorrect == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isCorrect as Boolean) 1 else 0)
        }
        parcel.writeString(key)
        if (isAnchor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isAnchor as Boolean) 1 else 0)
        }
        parcel.writeString(paragraph)
        if (segment== null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(segment!!.size)
            segment!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Answers> {
            // A flag of 0 skips the size read entirely, while an empty non-null list (flag 1, size
            // 0) comes back as an empty list rather than null.
            override fun createFromParcel(parcel: Parcel): Answers {
                // Nullable values are preceded by a presence flag, lists also by their size
                val categoryAnswers = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<CategoryAnswer>(size)
                    repeat(size) {
                        list.add(CategoryAnswer.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
                val answer = parcel.readString()
                val state = parcel.readString()
                val isCorrect = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val key = parcel.readString()
                val isAnchor = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val paragraph = parcel.readString()
                val segment = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<Segment>(size)
                    repeat(size) {
                        list.add(Segment.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
                return Answers(categoryAnswers, answer, state, isCorrect, key, isAnchor, paragraph, segment)
            }

            override fun newArray(size: Int): Array<Answers?> {
                return arrayOfNulls(size)
            }
        }
    }
}
