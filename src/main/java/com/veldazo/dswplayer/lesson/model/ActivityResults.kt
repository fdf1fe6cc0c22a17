/*
 * Lets an activity result pass between Android components as a Parcelable. writeToParcel and
 * CREATOR must read and write the same fields in the same order, or every later value is misread.
 */
package com.veldazo.dswplayer.lesson.model

import android.os.Parcel
import android.os.Parcelable

data class ActivityResults(
    var activityIndex: Int? = null,
    var contentId: String? = null,
    var courseContentId: String? = null,
    var duration: Int? = null,
    var interactions: List<Interaction>? = null,
    var score: Number? = null,
    var studentId: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // Nullable values are preceded by a presence flag (0 = null, 1 = present)
            if (activityIndex == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(activityIndex!!)
            }
            writeString(contentId)
            writeString(courseContentId)
            if (duration == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(duration!!)
            }
            if (interactions == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The count goes before the items so the reader knows how many Interaction records
                // follow.
                writeInt(interactions!!.size)
                for (i in interactions!!) {
                    i.writeToParcel(this, flags)
                }
            }
            // Number has no typed Parcel method, so score goes through Java serialization and
            // keeps its concrete subclass.
            writeSerializable(score)
            writeString(studentId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ActivityResults> {
            override fun createFromParcel(parcel: Parcel): ActivityResults {
                // Arguments are read in write order. For a nullable Int, a flag of 0 yields null
                // without reading a value, while 1 then 7 yields 7.
                return ActivityResults(
                    parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                    if (parcel.readInt() == 0) null else ArrayList<Interaction>().apply {
                        val size = parcel.readInt()
                        for (i in 0 until size) {
                            // Interaction's CREATOR is found by reflection, so Interaction must
                            // expose a public static CREATOR field.
                            add((Interaction::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as Interaction)
                        }
                    },
                    parcel.readSerializable() as Number?,
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ActivityResults?> {
                return arrayOfNulls(size)
            }
        }
    }
}
