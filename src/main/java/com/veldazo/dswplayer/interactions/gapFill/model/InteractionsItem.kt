/*
 * Holds one interaction's metadata, media and contents so it can be passed between Android
 * components as a Parcelable. writeToParcel writes all nineteen properties with writeValue in
 * declaration order. The Parcel constructor reads them back with readValue in that same order and
 * casts each one. CREATOR.createFromParcel calls that constructor.
 */
package com.veldazo.dswplayer.interactions.gapFill.model

import android.os.Parcel
import android.os.Parcelable
import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData

/**
 * Every property is nullable and defaults to null, so InteractionsItem() with no arguments is
 * valid and serializes as nineteen null values.
 */
data class InteractionsItem(
    val firstItemAsExample: Boolean? = null,
    val created: String? = null,
    val contentId: String? = null,
    val description: Any? = null,
    val instructionsMedia: Any? = null,
    val attemptCount: Int? = null,
    val type: String? = null,
    val title: String? = null,
    val secondary: String? = null,
    val studentActivityTitle: Any? = null,
    val canDoStatement: Any? = null,
    val auxiliaryMedia: ArrayList<CustomMediaViewData>? = null,
    val auxiliary: String? = null,
    val contents: List<ContentsItem?>? = null,
    val instruction: String? = null,
    val subType: String? = null,
    val activityNumber: String? = null,
    val category: String? = null,
    val descriptionMedia: Any? = null
) : Parcelable {
    /**
     * Reads must match writeToParcel position for position. If a property is added or moved on
     * only one side, later values shift into the wrong fields and a cast throws
     * ClassCastException. The generic list casts are unchecked, so wrong element types only fail
     * when an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readValue(InteractionsItem::class.java.classLoader) as Boolean?,
        parcel.readValue(InteractionsItem::class.java.classLoader) as String?,
        parcel.readValue(InteractionsItem::class.java.classLoader) as String?,
        parcel.readValue(InteractionsItem::class.java.classLoader) as Any?,
        parcel.readValue(InteractionsItem::class.java.classLoader) as Any?,
        parcel.readValue(InteractionsItem::class.java.classLoader) as Int?,
        parcel.readValue(InteractionsItem::class.java.classLoader) as String?,
        parcel.readValue(InteractionsItem::class.java.classLoader) as String?,
        parcel.readValue(InteractionsItem::class.java.classLoader) as String?,
        parcel.readValue(InteractionsItem::class.java.classLoader) as Any?,
        parcel.readValue(InteractionsItem::class.java.classLoader) as Any?,
        parcel.readValue(InteractionsItem::class.java.classLoader) as ArrayList<CustomMediaViewData>?,
        parcel.readValue(InteractionsItem::class.java.classLoader) as String?,
        parcel.readValue(InteractionsItem::class.java.classLoader) as List<ContentsItem?>?,
        parcel.readValue(InteractionsItem::class.java.classLoader) as String?,
        parcel.readValue(InteractionsItem::class.java.classLoader) as String?,
        parcel.readValue(InteractionsItem::class.java.classLoader) as String?,
        parcel.readValue(InteractionsItem::class.java.classLoader) as String?,
        parcel.readValue(InteractionsItem::class.java.classLoader) as Any?
    )

    /**
     * writeValue accepts null. Any value in the Any? fields, and every element of the lists, must
     * be a type Parcel.writeValue can marshal, or the call throws a RuntimeException. The flags
     * argument is ignored.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(firstItemAsExample)
        parcel.writeValue(created)
        parcel.writeValue(contentId)
        parcel.writeValue(description)
        parcel.writeValue(instructionsMedia)
        parcel.writeValue(attemptCount)
        parcel.writeValue(type)
        parcel.writeValue(title)
        parcel.writeValue(secondary)
        parcel.writeValue(studentActivityTitle)
        parcel.writeValue(canDoStatement)
        parcel.writeValue(auxiliaryMedia)
        parcel.writeValue(auxiliary)
        parcel.writeValue(contents)
        parcel.writeValue(instruction)
        parcel.writeValue(subType)
        parcel.writeValue(activityNumber)
        parcel.writeValue(category)
        parcel.writeValue(descriptionMedia)
    }

    /**
     * Returning 0 declares that no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that the framework finds it as the static CREATOR field
     * when it rebuilds an InteractionsItem from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<InteractionsItem> {
        override fun createFromParcel(parcel: Parcel): InteractionsItem {
            return InteractionsItem(parcel)
        }

        /**
         * Returns an all-null array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<InteractionsItem?> {
            return arrayOfNulls(size)
        }
    }
}
