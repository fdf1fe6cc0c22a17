/*
 * Carries a code and its statement text as a Parcelable value, written and read as two strings.
 */
package com.veldazo.dswplayer.customViews.customMedia.commonData

import android.os.Parcel
import android.os.Parcelable

data class CanDoStatement(
    
    /**
     * Can do code
     */
    var code: String? = "",
    
    /**
     * Can do statement
     */
    var statement: String? = ""
) : Parcelable {
    /**
     * Reads code, then statement, matching the order in writeToParcel. A null written for either
     * field comes back as null, not as the empty default.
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
