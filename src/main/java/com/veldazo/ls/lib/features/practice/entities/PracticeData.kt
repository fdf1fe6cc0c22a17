/*
 * Carries a view state (a level-view flag, a list of ints, the current level and a selected
 * position) through a Parcel. The list is written as its size followed by each element, and the
 * reader rebuilds it in that order. The write and read sequences must stay aligned.
 */
package com.veldazo.ls.lib.features.practice.entities

import android.os.Parcel
import android.os.Parcelable

data class PracticeData(var isLevelView:Boolean , var levelOrUnitData : ArrayList<Int>, var currentLevel : Int,
                        var selectedPosition : String
                        ) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isLevelView) 1 else 0)
        parcel.writeInt(levelOrUnitData.size)
        levelOrUnitData.forEach { parcel.writeInt(it) }
        parcel.writeInt(currentLevel)
        parcel.writeString(selectedPosition)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PracticeData> {
            override fun createFromParcel(parcel: Parcel): PracticeData {
                return PracticeData(
                    parcel.readInt() != 0,
                    arrayListOf<Int>().apply {
                        // Reads the size prefix from writeToParcel. For example, [2, 5] was
                        // written as 2, 2, 5, so two ints are read back.
                        val size = parcel.readInt()
                        for (i in 0 until size) {
                            add(parcel.readInt())
                        }
                    },
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<PracticeData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
