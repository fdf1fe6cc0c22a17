/*
 * Carries a lesson's metadata and its list of activities between Android components as a
 * Parcelable, and CREATOR rebuilds it through the Parcel constructor. Reads and writes follow the
 * same field order, except that descriptionMedia is never written.
 */
package com.veldazo.dswplayer.lesson.model

import android.os.Parcel
import android.os.Parcelable

data class DSWLessonModel(
	val unit: String? = null,
	val stage: String? = null,
	val scoreScreenType: String? = null,
	val level: String? = null,
	val created: String? = null,
	val activities: ArrayList<DSWActivity>? = null,
	val contentId: String? = null,
	val description: String? = null,
	val type: String? = null,
	val title: String? = null,
	val descriptionMedia: Any? = null,
	val lessonSequence: String? = null
) : Parcelable {
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.createTypedArrayList(DSWActivity.CREATOR),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		null,
		parcel.readString()
	) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(unit)
		parcel.writeString(stage)
		parcel.writeString(scoreScreenType)
		parcel.writeString(level)
		parcel.writeString(created)
		parcel.writeTypedList(activities)
		parcel.writeString(contentId)
		parcel.writeString(description)
		parcel.writeString(type)
		parcel.writeString(title)
		// lessonSequence is written right after title, which matches the constructor skipping over
		// descriptionMedia.
		parcel.writeString(lessonSequence)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<DSWLessonModel> {
		override fun createFromParcel(parcel: Parcel): DSWLessonModel {
			return DSWLessonModel(parcel)
		}

		override fun newArray(size: Int): Array<DSWLessonModel?> {
			return arrayOfNulls(size)
		}
	}
}
