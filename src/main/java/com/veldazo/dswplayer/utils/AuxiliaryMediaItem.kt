/*
 * Parcelable holder for an auxiliary media entry made of six nullable strings. writeToParcel and
 * the Parcel constructor must list the fields in the same order, because values are read back by
 * position and not by name.
 */
package com.veldazo.dswplayer.utils

import android.os.Parcel
import android.os.Parcelable

data class AuxiliaryMediaItem(

	val path: String? = null,

	val altText: String? = null,

	val contentId: String? = null,

	val subType: String? = null,

	val attributes: String? = null,

	val type: String? = null
) : Parcelable {
	/**
	 * A string written as null reads back as null, so absent fields survive a round trip.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString()) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(path)
		parcel.writeString(altText)
		parcel.writeString(contentId)
		parcel.writeString(subType)
		parcel.writeString(attributes)
		parcel.writeString(type)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<AuxiliaryMediaItem> {
		override fun createFromParcel(parcel: Parcel): AuxiliaryMediaItem {
			return AuxiliaryMediaItem(parcel)
		}

		override fun newArray(size: Int): Array<AuxiliaryMediaItem?> {
			return arrayOfNulls(size)
		}
	}
}
