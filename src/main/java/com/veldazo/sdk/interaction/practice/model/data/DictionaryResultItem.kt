/*
 * Holds a dictionary entry's text fields, a numeric homnum and nested pronunciation and sense
 * lists, and flattens it all into one Parcel. Each nested list is written as its size followed by
 * each element's own parcel data. createFromParcel reads the fields back in exactly the write
 * order, so adding a field means changing both methods in step.
 */
package com.veldazo.sdk.interaction.practice.model.data

import android.os.Parcel
import android.os.Parcelable

data class DictionaryResultItem(
    var datasets: ArrayList<String>,
    var headword: String,   //词条名称
    var homnum: Int,
    var id: String,
    var part_of_speech: String, //词条词性
    var pronunciations: ArrayList<PronunciationAudio>,  //发音
    var senses: ArrayList<SensesItem>,  //SensesItem列表
    var contentHeader: String,
    var url: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<DictionaryResultItem> {
        override fun createFromParcel(parcel: Parcel): DictionaryResultItem {
            return DictionaryResultItem(
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                ArrayList<PronunciationAudio>().apply {
                    // The count written by writeToParcel says how many PronunciationAudio records
                    // follow; a count of 0 leaves the list empty.
                    val listSize = parcel.readInt()
                    repeat(listSize) {
                        add(PronunciationAudio.CREATOR.createFromParcel(parcel))
                    }
                },
                ArrayList<SensesItem>().apply {
                    val listSize = parcel.readInt()
                    repeat(listSize) {
                        add(SensesItem.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DictionaryResultItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(datasets)
        out.writeString(headword)
        out.writeInt(homnum)
        out.writeString(id)
        out.writeString(part_of_speech)
        // For two pronunciations, this writes 2, then both records.
        out.writeInt(pronunciations.size)
        pronunciations.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeInt(senses.size)
        senses.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeString(contentHeader)
        out.writeString(url)
    }

}
