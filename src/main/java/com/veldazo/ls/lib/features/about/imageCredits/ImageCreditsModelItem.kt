/*
 * Holds a nullable collapsed flag and a nullable list of nullable CreditItem entries, and writes
 * them into a Parcel field by field. Each nullable value is preceded by a 0/1 presence int. The
 * list also writes its size, and each element gets its own flag before writeParcelable.
 * createFromParcel reads this exact sequence back, so the write and read order must stay in step.
 */
package com.veldazo.ls.lib.features.about.imageCredits

import android.os.Parcel
import android.os.Parcelable

data class ImageCreditsModelItem(
    var collapsed: Boolean? = null,
    val credit: List<CreditItem?>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (collapsed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A present flag takes two ints: true writes 1 then 1, and false writes 1 then 0.
            parcel.writeInt(if (collapsed == true) 1 else 0)
        }
        if (credit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(credit.size)
            credit.forEach {
                if (it == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    // writeParcelable records the class name, which is why elements are read back
                    // with readParcelable and the CreditItem class loader.
                    parcel.writeParcelable(it, flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageCreditsModelItem> {
        override fun createFromParcel(parcel: Parcel): ImageCreditsModelItem {
            val collapsed = when (parcel.readInt()) {
                0 -> null
                else -> parcel.readInt() != 0
            }
            return if (parcel.readInt() == 0) {
                // When the list marker is 0, the item keeps the decoded collapsed value and credit
                // stays at its null default.
                ImageCreditsModelItem(collapsed)
            } else {
                val listCount = parcel.readInt()
                val list = ArrayList<CreditItem?>(listCount)
                repeat(listCount) {
                    list.add(
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            parcel.readParcelable(CreditItem::class.java.classLoader)
                        }
                    )
                }
                ImageCreditsModelItem(collapsed, list)
            }
        }

        override fun newArray(size: Int): Array<ImageCreditsModelItem?> {
            return arrayOfNulls(size)
        }
    }
}
