/*
 * Holds one practice item and writes it to a Parcel by hand. Every field is nullable except the
 * new-activity flag. A Parcel carries no field names, so writeToParcel and
 * CREATOR.createFromParcel must keep exactly the same field order. Adding or reordering a field
 * means changing both sides together.
 */
package com.veldazo.ls.lib.features.practice.entities

import android.os.Parcel
import android.os.Parcelable

data class Practice(
    val id: String? = "",
    val type: String? = "",
    val title: String? = "",
    val description: String? = "",
    val isNewActivity: Boolean = false,
    val category: String? = "",
    val duration: String? = "",
    val level: Int? = 0,
    val unit: Int? = 0,
    val url: String? = "",
    val status: Int? = 0,
    )
    : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(this@Practice.id)
            writeString(this@Practice.type)
            writeString(this@Practice.title)
            writeString(this@Practice.description)
            // The Boolean is written as 1 or 0, and the reader treats any nonzero int as true.
            writeInt(if (this@Practice.isNewActivity) 1 else 0)
            writeString(this@Practice.category)
            writeString(this@Practice.duration)
            // Nullable ints are written as a presence flag followed by the value
            if (this@Practice.level == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(this@Practice.level!!)
            }
            if (this@Practice.unit == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(this@Practice.unit!!)
            }
            writeString(this@Practice.url)
            if (this@Practice.status == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(this@Practice.status!!)
            }
        }
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Practice> {
            // Reads the fields in constructor-parameter order, matching writeToParcel. For a null
            // level, the flag read is 0 and no value int is consumed. For level 3, the flag 1 is
            // read and then the 3.
            override fun createFromParcel(parcel: Parcel): Practice {
                return Practice(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<Practice?> {
                return arrayOfNulls(size)
            }
        }
    }
}
