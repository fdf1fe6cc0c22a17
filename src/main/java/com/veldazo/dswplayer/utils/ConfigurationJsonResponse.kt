/*
 * Holds a lesson configuration as nullable fields and lets Android pass it between components as a
 * Parcelable. The secondary constructor must read values in the same order writeToParcel writes
 * them. Because descriptionMedia is skipped on both sides, it comes back null after a parcel round
 * trip. CREATOR is what Android calls to rebuild an instance from a parcel.
 */
package com.veldazo.dswplayer.utils

import android.os.Parcel
import android.os.Parcelable

data class ConfigurationJsonResponse(

	val unit: String? = null,

	val stage: String? = null,

	val scoreScreenType: String? = null,

	val level: String? = null,

	val created: String? = null,

	val activities: ArrayList<ActivitiesItem?>? = null,

	val contentId: String? = null,

	val description: String? = null,

	val type: String? = null,

	val title: String? = null,

	val descriptionMedia: Any? = null,

	val lessonSequence: String? = null
) : Parcelable {
	// descriptionMedia is not written to the parcel
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.createTypedArrayList(ActivitiesItem),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		lessonSequence = parcel.readString()
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(unit)
		parcel.writeString(stage)
		parcel.writeString(scoreScreenType)
		parcel.writeString(level)
		parcel.writeString(created)
		// writeTypedList records the list size before the items, so a null list comes back null
		// from createTypedArrayList and a null element comes back as a null entry.
		parcel.writeTypedList(activities)
		parcel.writeString(contentId)
		parcel.writeString(description)
		parcel.writeString(type)
		parcel.writeString(title)
		// lessonSequence has to stay the last value written, because the constructor reads it last
		// by a named argument after the ten positional reads.
		parcel.writeString(lessonSequence)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ConfigurationJsonResponse> {
		override fun createFromParcel(parcel: Parcel): ConfigurationJsonResponse {
			return ConfigurationJsonResponse(parcel)
		}

		override fun newArray(size: Int): Array<ConfigurationJsonResponse?> {
			return arrayOfNulls(size)
		}
	}
}
