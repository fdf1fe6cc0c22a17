/*
 * Holds a practice category's metadata, author and content list, and writes them into one Parcel.
 * Nested objects are written inline through their own writeToParcel calls. Each is preceded by a
 * presence flag, with a size added for the list. createFromParcel reads every value back in
 * exactly that order. Any change to the order in one method must be made in the other.
 */
package com.veldazo.sdk.interaction.practice.viewModel.helper

import android.os.Parcel
import android.os.Parcelable

data class PracticeCategoryJson(
    var contentId: String? = "",
    var type: String? = "",
    var subType: String? = "",
    var title: String? = "",
    var titleLink: String? = "",
    var author: Author? = null,
    var description: String? = "",
    var created: String? = "",
    var contents: ArrayList<Contents>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentId)
        parcel.writeString(type)
        parcel.writeString(subType)
        parcel.writeString(title)
        parcel.writeString(titleLink)
        // Presence flag, then the author's own fields
        val author = this.author
        if (author == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Written inline with no type header, so the reader must call Author.CREATOR directly
            // rather than readParcelable.
            author.writeToParcel(parcel, flags)
        }
        parcel.writeString(description)
        parcel.writeString(created)
        // Presence flag, then size and each item's fields
        val contents = this.contents
        if (contents == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Two items are written as 1, 2, then each item's fields in sequence. A null list is
            // written as a single 0.
            parcel.writeInt(contents.size)
            for (item in contents) {
                item.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PracticeCategoryJson> {
        override fun createFromParcel(parcel: Parcel): PracticeCategoryJson {
            val contentId = parcel.readString()
            val type = parcel.readString()
            val subType = parcel.readString()
            val title = parcel.readString()
            val titleLink = parcel.readString()
            // Reads the presence flag first. Only a nonzero flag means the author's string
            // follows.
            val author = if (parcel.readInt() == 0) null else Author.CREATOR.createFromParcel(parcel)
            val description = parcel.readString()
            val created = parcel.readString()
            var contents: ArrayList<Contents>? = null
            if (parcel.readInt() != 0) {
                // The size is read only after a nonzero flag, matching the write side. Each
                // Contents is then decoded directly from the shared parcel.
                val size = parcel.readInt()
                val list = ArrayList<Contents>(size)
                for (i in 0 until size) {
                    list.add(Contents.CREATOR.createFromParcel(parcel))
                }
                contents = list
            }
            // Argument order must follow the constructor's parameter order, because the values are
            // passed by position.
            return PracticeCategoryJson(contentId, type, subType, title, titleLink, author, description, created, contents)
        }

        override fun newArray(size: Int): Array<PracticeCategoryJson?> {
            return arrayOfNulls(size)
        }
    }

}
