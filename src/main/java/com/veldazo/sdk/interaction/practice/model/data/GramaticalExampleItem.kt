/*
 * Groups a list of ExampleItem values under a pattern string so the whole group travels in one
 * Parcel. writeToParcel writes the example count, then each example's full ExampleItem layout,
 * then the pattern. The private constructor reads them back in that exact sequence, so each nested
 * example uses only its own data before the next begins.
 */
package com.veldazo.sdk.interaction.practice.model.data

import android.os.Parcel
import android.os.Parcelable

data class GramaticalExampleItem(
    var examples: ArrayList<ExampleItem>,
    var pattern: String
): Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let { size ->
            ArrayList<ExampleItem>(size).apply {
                // Hands reading to ExampleItem's creator, which in turn reads its own audio list
                // and text. This is how the nesting is handled.
                repeat(size) { add(ExampleItem.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(examples.size)
        for (item in examples) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeString(pattern)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GramaticalExampleItem> {
        override fun createFromParcel(parcel: Parcel): GramaticalExampleItem {
            return GramaticalExampleItem(parcel)
        }

        override fun newArray(size: Int): Array<GramaticalExampleItem?> {
            return arrayOfNulls(size)
        }
    }
}
