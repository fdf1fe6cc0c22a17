/*
 * Stores the chosen practice filter as three ints plus an applied flag. It writes them to a Parcel
 * as four ints in declaration order, and createFromParcel reads them back in the same order.
 */
package com.veldazo.ls.lib.features.practice.entities

import android.os.Parcel
import android.os.Parcelable

data class PracticeSelectedFilterData( var selectedType: Int, var  selectLevel: Int
                                       ,var selectedUnit: Int, var isFilterApplied:Boolean) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(selectedType)
        parcel.writeInt(selectLevel)
        parcel.writeInt(selectedUnit)
        // The flag is stored as 1 or 0 and read back as true for any nonzero value.
        parcel.writeInt(if (isFilterApplied) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PracticeSelectedFilterData> {
            override fun createFromParcel(parcel: Parcel): PracticeSelectedFilterData {
                return PracticeSelectedFilterData(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<PracticeSelectedFilterData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
