/*
 * Wraps a nullable list of ImageCreditsModelItem entries and writes it into a Parcel by hand.
 * writeToParcel writes a presence flag, then the count, then each item through the item's own
 * writeToParcel. CREATOR.createFromParcel reads the same fields in the same order, so the two must
 * change together.
 */
package com.veldazo.ls.lib.features.about.imageCredits

import android.os.Parcel
import android.os.Parcelable

data class ImageCreditsModel(
    val imageCreditsModel: ArrayList<ImageCreditsModelItem>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0 marks a null list and 1 a present one, so an empty list comes back empty
        // rather than null.
        if (imageCreditsModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(imageCreditsModel.size)
            imageCreditsModel.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageCreditsModel> {
        override fun createFromParcel(parcel: Parcel): ImageCreditsModel {
            return if (parcel.readInt() == 0) {
                ImageCreditsModel()
            } else {
                val length = parcel.readInt()
                val list = ArrayList<ImageCreditsModelItem>(length)
                repeat(length) {
                    // Items are read inline by the item creator rather than by readParcelable,
                    // because they were written inline without a class name.
                    list.add(ImageCreditsModelItem.createFromParcel(parcel))
                }
                ImageCreditsModel(list)
            }
        }

        override fun newArray(size: Int): Array<ImageCreditsModel?> {
            return arrayOfNulls(size)
        }
    }
}
