/*
 * Holds one encounter record and makes it Parcelable, so it can be passed between Android
 * components inside a Parcel. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. The CREATOR companion rebuilds instances through
 * that constructor.
 */
package com.veldazo.ls.lib.features.myLastEncounter

import android.os.Parcel
import android.os.Parcelable

data class MyLastEncounterData(
    val percentage: Int?,
    val unit: Int,
    var time: String,
    var date: String,
    val teacherName: String,
    val feedback: String,
    val statusText: String = "",
    val milliSecond: Long = 0L,
    val level: Int = 0,
    val unitId : String = ""
):Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing one side
     * without the other shifts every later field. A null string is read back as "".
     */
    constructor(parcel: Parcel) : this(
        percentage = parcel.readValue(Int::class.java.classLoader) as? Int,
        unit = parcel.readInt(),
        time = parcel.readString() ?: "",
        date = parcel.readString() ?:"",
        teacherName = parcel.readString() ?: "",
        feedback = parcel.readString() ?: "",
        statusText = parcel.readString() ?: "",
        milliSecond = parcel.readLong(),
        level = parcel.readInt(),
        unitId = parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue paired with readValue keeps a null percentage apart from 0.
        parcel.writeValue(percentage)
        parcel.writeInt(unit)
        parcel.writeString(time)
        parcel.writeString(date)
        parcel.writeString(teacherName)
        parcel.writeString(feedback)
        parcel.writeString(statusText)
        parcel.writeLong(milliSecond)
        parcel.writeInt(level)
        parcel.writeString(unitId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because the Parcelable framework looks up a static field of that name.
     */
    companion object CREATOR : Parcelable.Creator<MyLastEncounterData> {
        override fun createFromParcel(parcel: Parcel): MyLastEncounterData {
            return MyLastEncounterData(parcel)
        }

        override fun newArray(size: Int): Array<MyLastEncounterData?> {
            return arrayOfNulls(size)
        }
    }
}
