/*
 * Parcelable data holder for an activity, with six nullable strings and three nullable typed
 * lists. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * and the CREATOR companion routes unparcelling through that constructor. Adding, removing or
 * reordering a field therefore needs matching changes in both places, or later fields read the
 * wrong values.
 */
package com.veldazo.dswplayer.utils

import android.os.Parcel
import android.os.Parcelable
import com.veldazo.dswplayer.interactions.gapFill.model.InteractionsItem
import com.veldazo.dswplayer.interactions.gapFill.model.ReferenceScreensItem
import com.veldazo.dswplayer.interactions.gapFill.model.SecondaryScreensItem

import java.util.ArrayList

data class ActivitiesItem(

	val created: String? = null,

	val contentId: String? = null,

	val description: String? = null,

	val type: String? = null,

	val title: String? = null,

	val descriptionMedia: String? = null,

	val referenceScreens: ArrayList<ReferenceScreensItem>? = null,

	val secondaryScreens: ArrayList<SecondaryScreensItem>? = null,

	val interactions: ArrayList<InteractionsItem>? = null
) : Parcelable {
	/**
	 * Each list is rebuilt with its element type's companion creator, and a list written as null
	 * comes back null rather than empty.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.createTypedArrayList(ReferenceScreensItem) ,
		parcel.createTypedArrayList(SecondaryScreensItem),
		parcel.createTypedArrayList(InteractionsItem) ) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(created)
		parcel.writeString(contentId)
		parcel.writeString(description)
		parcel.writeString(type)
		parcel.writeString(title)
		parcel.writeString(descriptionMedia)
		parcel.writeTypedList(referenceScreens)
		parcel.writeTypedList(secondaryScreens)
		parcel.writeTypedList(interactions)
	}

	/**
	 * Zero declares that the parcel holds no file descriptors.
	 */
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Named CREATOR so that the platform finds it as the static creator field when unparcelling.
	 */
	companion object CREATOR : Parcelable.Creator<ActivitiesItem> {
		override fun createFromParcel(parcel: Parcel): ActivitiesItem {
			return ActivitiesItem(parcel)
		}

		override fun newArray(size: Int): Array<ActivitiesItem?> {
			return arrayOfNulls(size)
		}
	}
}
