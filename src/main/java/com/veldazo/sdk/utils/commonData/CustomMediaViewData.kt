/*
 * Describes a media item parsed from JSON by CustomMediaTypeAdapter and passed between Android
 * components as a Parcelable. Nested VideoPath and CaptionPath lists hold video sources and
 * captions. Each Parcel constructor reads fields in exactly the order its writeToParcel writes
 * them, so the two must be changed together.
 */
package com.veldazo.sdk.utils.commonData

import android.os.Parcel
import android.os.Parcelable

data class CustomMediaViewData(
    val contentId: String?,
    val created: String?,
    var pathString: String?,
    var pathArray: List<VideoPath?>?,
    val subType: String?,
    val type: String?,
    val imagePath: String?,
    val attributes: String?,
    val altText: String?,
    val nodeId: String?,
    val captionPath: List<CaptionPath?>?
) : Parcelable {
    /**
     * pathArray and captionPath are rebuilt with createTypedArrayList from the nested CREATOR
     * objects, and a list written as null comes back as null.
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
        // writeTypedList calls each VideoPath's own writeToParcel, and a null element is read back
        // as null.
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
     * Pairs one video source path with its aspect ratio and is one entry of the JSON path array.
     */
    data class VideoPath(
        val aspectRatio: String?,
        val sourcePath: String?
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

    /**
     * Caption file location for one language; default is nullable so that a missing flag stays
     * distinct from false.
     */
    data class CaptionPath(
        var language: String? = "",
        var path: String? = "",
        var default: Boolean? = null

    ) : Parcelable {
        /**
         * readValue and writeValue carry the nullable default flag, so null, true and false all
         * survive the round trip.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(language)
            parcel.writeString(path)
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
