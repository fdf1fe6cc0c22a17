/*
 * Holds one interaction's data (text fields, three media lists, several flags and a list of nested
 * Content questions) and makes the whole tree Parcelable. Writing goes through writeToParcel,
 * which writes each field in declaration order. Reading goes through CREATOR to the secondary
 * Parcel constructor, which must read the fields back in exactly that order. Content items are
 * written as a typed list and rebuilt by Content.CREATOR, so the same order rule holds inside each
 * item. Any field that is added or moved must be changed in both the constructor and writeToParcel
 * together.
 */
package com.veldazo.sdk.interaction.commonMC.json

import android.os.Parcel
import android.os.Parcelable
import com.veldazo.sdk.utils.commonData.CanDoStatement
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.commonData.MultipleChoiceViewData

/**
 * Callers must pass contents, even as null, because it has no default; the other fields default to
 * an empty string, false, null or an empty list.
 */
data class WatchForLanguageJson(

    val contentId: String? = "",
    val type: String? = "",
    val subType: String? = "",
    val title: String? = "",
    val example: String? = "",
    val exampleMedia: ArrayList<CustomMediaViewData>? = null,
    val duration: String? = "",
    val canDoStatement: ArrayList<CanDoStatement>? = ArrayList(),
    val created: String? = "",
    val description: String? = "",
    val descriptionMedia: ArrayList<CustomMediaViewData>? = null,
    val instruction: String? = "",
    val instructionMedia: ArrayList<CustomMediaViewData>? = null,
    val skippable: Boolean? = false,
    val scorable: Boolean? = false,
    val retry: Boolean? = false,
    val delayedFeedback: Boolean? = false,
    val answerSpecificFeedback: Boolean? = false,
    val resultType: String? = "",
    val contents: ArrayList<Content>?,
    val remediationInteraction: Boolean? = false,

    ) : Parcelable {

    /**
     * One question entry; canDoStatement and atBelowLevel are var, so they can be changed after
     * construction, unlike the other fields.
     */
    data class Content(
        val questionId: String? = "",
        val question: String? = "",
        val reference: String? = "",
        val referenceMedia: ArrayList<CustomMediaViewData>?,
        val shuffleOptions: Boolean? = false,
        val answerOptions: ArrayList<MultipleChoiceViewData>?,
        val questionMedia: ArrayList<CustomMediaViewData>? = null,
        var canDoStatement: ArrayList<CanDoStatement>? = null,
        var atBelowLevel: String? = null
    ) : Parcelable {
        /**
         * Reads the fields in the order writeToParcel writes them; shuffleOptions goes through
         * readValue with a safe cast, so a null that writeValue wrote comes back as null rather
         * than false.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(CustomMediaViewData),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.createTypedArrayList(MultipleChoiceViewData),
            parcel.createTypedArrayList(CustomMediaViewData),
            parcel.createTypedArrayList(CanDoStatement),
            parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(questionId)
            parcel.writeString(question)
            parcel.writeString(reference)
            // writeTypedList writes -1 for a null list, and createTypedArrayList turns that back
            // into null, so a null list and an empty list stay distinct after the round trip.
            parcel.writeTypedList(referenceMedia)
            // writeValue tags the value with its type, which is what lets a null Boolean survive;
            // writeInt could not carry null.
            parcel.writeValue(shuffleOptions)
            parcel.writeTypedList(answerOptions)
            parcel.writeTypedList(questionMedia)
            parcel.writeTypedList(canDoStatement)
            parcel.writeString(atBelowLevel)
        }

        /**
         * Zero because no field holds a file descriptor.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * It must be named CREATOR for the Parcelable lookup, and the outer constructor passes it
         * to createTypedArrayList(Content).
         */
        companion object CREATOR : Parcelable.Creator<Content> {
            override fun createFromParcel(parcel: Parcel): Content {
                return Content(parcel)
            }

            override fun newArray(size: Int): Array<Content?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * This must mirror writeToParcel exactly, because a mismatch shifts every later read; for
     * example, swapping two Boolean reads would silently swap retry and scorable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData),
        parcel.readString(),
        parcel.createTypedArrayList(CanDoStatement),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData),
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.createTypedArrayList(Content),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentId)
        parcel.writeString(type)
        parcel.writeString(subType)
        parcel.writeString(title)
        parcel.writeString(example)
        parcel.writeTypedList(exampleMedia)
        parcel.writeString(duration)
        parcel.writeTypedList(canDoStatement)
        parcel.writeString(created)
        parcel.writeString(description)
        parcel.writeTypedList(descriptionMedia)
        parcel.writeString(instruction)
        parcel.writeTypedList(instructionMedia)
        // Five flags are written back to back and read back in the same order: skippable,
        // scorable, retry, delayedFeedback, answerSpecificFeedback.
        parcel.writeValue(skippable)
        parcel.writeValue(scorable)
        parcel.writeValue(retry)
        parcel.writeValue(delayedFeedback)
        parcel.writeValue(answerSpecificFeedback)
        parcel.writeString(resultType)
        // Each Content is written through its own writeToParcel.
        parcel.writeTypedList(contents)
        parcel.writeValue(remediationInteraction)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WatchForLanguageJson> {
        override fun createFromParcel(parcel: Parcel): WatchForLanguageJson {
            return WatchForLanguageJson(parcel)
        }

        /**
         * Returns a null-filled array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<WatchForLanguageJson?> {
            return arrayOfNulls(size)
        }
    }
}
