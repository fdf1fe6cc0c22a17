/*
 * Holds one media item's metadata as Parcelable data: a single path string or a list of
 * aspect-ratio video sources, plus a list of caption tracks. The outer class writes its strings
 * and typed lists in a fixed order, and the parcel constructor reads them back in that same order.
 * The nested VideoPath and CaptionPath classes act as the element creators for those lists.
 */
package com.veldazo.dswplayer.customViews.customMedia.commonData

import android.os.Parcel
import android.os.Parcelable

data class CustomMediaViewData(

	val contentId: String?,

	val created: String?,

	var pathString: String?,

	var pathArray: List<VideoPath>?,

	val subType: String?,

	val type: String?,

	val imagePath: String?,

	val attributes: String?,

	val altText: String?,

	val nodeId: String?,

	val captionPath: List<CaptionPath>?,

	) : Parcelable {
	/**
	 * Reads fields in exactly the order writeToParcel writes them. createTypedArrayList uses the
	 * nested creators, and a null list written by writeTypedList comes back as null.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.createTypedArrayList(VideoPath),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.createTypedArrayList(CaptionPath)
	) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(contentId)
		parcel.writeString(created)
		parcel.writeString(pathString)
		parcel.writeTypedList(pathArray)
		parcel.writeString(subType)
		parcel.writeString(type)
		parcel.writeString(imagePath)
		parcel.writeString(attributes)
		parcel.writeString(altText)
		parcel.writeString(nodeId)
		parcel.writeTypedList(captionPath)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<CustomMediaViewData> {
		override fun createFromParcel(parcel: Parcel): CustomMediaViewData {
			return CustomMediaViewData(parcel)
		}

		override fun newArray(size: Int): Array<CustomMediaViewData?> {
			return arrayOfNulls(size)
		}
	}

	/**
	 * One video source: an aspect ratio label and its source path, parceled as two strings in that
	 * order.
	 */
	data class VideoPath(
		val aspectRatio: String?,

		val sourcePath: String?,
	) : Parcelable {
		constructor(parcel: Parcel) : this(
			parcel.readString(),
			parcel.readString()
		) {
		}

		override fun writeToParcel(parcel: Parcel, flags: Int) {
			parcel.writeString(aspectRatio)
			parcel.writeString(sourcePath)
		}

		override fun describeContents(): Int {
			return 0
		}

		companion object CREATOR : Parcelable.Creator<VideoPath> {
			override fun createFromParcel(parcel: Parcel): VideoPath {
				return VideoPath(parcel)
			}

			override fun newArray(size: Int): Array<VideoPath?> {
				return arrayOfNulls(size)
			}
		}
	}

	data class CaptionPath(
		
		/**
		 * Caption language
		 */
		var language: String? = "",
		
		/**
		 * Caption path
		 */
		var path: String? = "",
		
		/**
		 * Whether this caption is the default one
		 */
		var default: Boolean? = null
	) : Parcelable {
		constructor(parcel: Parcel) : this(
			parcel.readString(),
			parcel.readString(),
			parcel.readValue(Boolean::class.java.classLoader) as? Boolean
		) {
		}

		override fun writeToParcel(parcel: Parcel, flags: Int) {
			parcel.writeString(language)
			parcel.writeString(path)
			// writeValue stores a type tag along with the value, and readValue needs that tag to
			// rebuild either a Boolean or null.
			parcel.writeValue(default)
		}

		override fun describeContents(): Int {
			return 0
		}

		companion object CREATOR : Parcelable.Creator<CaptionPath> {
			override fun createFromParcel(parcel: Parcel): CaptionPath {
				return CaptionPath(parcel)
			}

			override fun newArray(size: Int): Array<CaptionPath?> {
				return arrayOfNulls(size)
			}
		}
	}
}
