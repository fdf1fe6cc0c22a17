/*
 * Carries four lists and one GramaticalInfoItem across Android Parcels. writeToParcel writes the
 * fields in a fixed order, and CREATOR.createFromParcel reads them back in that same order,
 * passing each nested item to its own writeToParcel or CREATOR. The two methods must stay in step,
 * because changing a field or its order in only one of them misaligns every later read.
 */
package com.veldazo.sdk.interaction.practice.model.data

import android.os.Parcel
import android.os.Parcelable

data class SensesItem(
        var collocation_examples: ArrayList<CollocationItem>,
        var definition: ArrayList<String>,
        var examples: ArrayList<ExampleItem>,
        var gramatical_examples: ArrayList<GramaticalExampleItem>,
        var gramatical_info: GramaticalInfoItem
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SensesItem> {
            override fun createFromParcel(parcel: Parcel): SensesItem {
                // Each list is read as its size followed by the items, without per-item null markers
                val collocationCount = parcel.readInt()
                // For a count of 2, the list is presized to 2 and the loop runs twice, each call
                // consuming one item's bytes.
                val collocationExamples = ArrayList<CollocationItem>(collocationCount)
                repeat(collocationCount) {
                    collocationExamples.add(CollocationItem.CREATOR.createFromParcel(parcel))
                }
                // The !! holds because the definition list written is never null; a null list
                // would be written as size -1 and would throw here.
                val definition = parcel.createStringArrayList()!!
                val exampleCount = parcel.readInt()
                val examples = ArrayList<ExampleItem>(exampleCount)
                repeat(exampleCount) {
                    examples.add(ExampleItem.CREATOR.createFromParcel(parcel))
                }
                val gramaticalExampleCount = parcel.readInt()
                val gramaticalExamples = ArrayList<GramaticalExampleItem>(gramaticalExampleCount)
                repeat(gramaticalExampleCount) {
                    gramaticalExamples.add(GramaticalExampleItem.CREATOR.createFromParcel(parcel))
                }
                // gramatical_info is read last, with no marker, which matches its write.
                return SensesItem(
                        collocationExamples,
                        definition,
                        examples,
                        gramaticalExamples,
                        GramaticalInfoItem.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<SensesItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Zero declares no file descriptors in the contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each list is written as its size followed by the items, without per-item null markers
        parcel.writeInt(collocation_examples.size)
        for (item in collocation_examples) {
            item.writeToParcel(parcel, flags)
        }
        // Uses Parcel's own string-list format, which only createStringArrayList reads back.
        parcel.writeStringList(definition)
        parcel.writeInt(examples.size)
        for (item in examples) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(gramatical_examples.size)
        for (item in gramatical_examples) {
            item.writeToParcel(parcel, flags)
        }
        gramatical_info.writeToParcel(parcel, flags)
    }
}
