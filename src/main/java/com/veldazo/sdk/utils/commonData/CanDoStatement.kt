/*
 * Holds a code and statement pair that can be passed between Android components as a Parcelable;
 * both strings default to empty and may be null.
 */
package com.veldazo.sdk.utils.commonData

import android.os.Parcel
import android.os.Parcelable

data class CanDoStatement(
    var code: String? = "",
    var statement: String? = ""

):Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them, so changing one order without
     * the other swaps code and statement.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(statement)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CanDoStatement> {
        override fun createFromParcel(parcel: Parcel): CanDoStatement {
            return CanDoStatement(parcel)
        }

        override fun newArray(size: Int): Array<CanDoStatement?> {
            return arrayOfNulls(size)
        }
    }


}
