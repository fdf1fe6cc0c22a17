/*
 * Holds the data for one interaction (metadata, flags, media lists and a list of nested Content
 * questions) and moves it between Android components as a Parcelable. Both classes are written by
 * writeToParcel and rebuilt by a Parcel constructor reached through their CREATOR companions. The
 * constructor reads values purely by position, so adding, removing or reordering a field must be
 * done in both places at once. Nullable Booleans go through writeValue/readValue so null survives
 * the trip. Each Content is nested inside the outer parcel through writeTypedList.
 */
package com.veldazo.sdk.interaction.commonMC.json

import android.os.Parcel
import android.os.Parcelable

import com.veldazo.sdk.utils.commonData.CanDoStatement
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.commonData.MultipleChoiceViewData

import java.util.ArrayList

/**
 * All 24 properties are nullable and have defaults: strings default to "", flags to false, media
 * and focus lists to null, and canDoStatement to an empty list. The generated equals, copy and
 * toString cover every one of them.
 */
data class WatchForMeaningJson (  // * content id [optional]
    var contentId: String? = "",  // * question category type [optional]
    var type: String? = "",  //  * interaction sub type [optional]
    var subType: String? = "",  //Content Title
    var title: String ?= "",  //  * content description [optional]
    var description: String? = "",  // * content description media tags [optional]
    var descriptionMedia: ArrayList<CustomMediaViewData> ?= null,  // * content creation date [optional]
    var created: String? = "",  //  * content focus list [optional]
    var focus: ArrayList<String> ?= null,
    // * content example [optional]
    var example: String? = "",  // * content example media tags [optional]
    var exampleMedia: ArrayList<CustomMediaViewData> ?= null,  // * estimated content duration [optional]
    var duration: String? = "",  // * content can do statements [optional]
    var canDoStatement: ArrayList<CanDoStatement>?= ArrayList(),
    // * content instructions [optional]
    var instructions: String? = "",  // * content instructions media tags [optional]
    var instructionsMedia: ArrayList<CustomMediaViewData> ?= null,  // * is it skippable or not? default is false [optional]
    var skippable: Boolean?= false,  // * is it scorable or not? default is false [optional]
    var scorable: Boolean?= false,  // * retry option is available or not [optional]
    var retry: Boolean?= false,  // * is there delayed feedback [optional]
    var delayedFeedback: Boolean?= false,  // * is there answer specific feedback [optional]
    var answerSpecificFeedback: Boolean?= false,  // * content result type [optional]
    var resultType: String? = "",  // * is it a remediation interaction or not? default is false [optional]
    var remediationInteraction: Boolean?= false,  // * presentation type [optional]
    var presentation: String? = "",  // * presentation media tags [optional]
    var presentationMedia: ArrayList<CustomMediaViewData> ?= null,
    var contents: ArrayList<Content>?= null
) : Parcelable  {
    // Passes exactly 24 values in the order writeToParcel writes them, and bypasses the defaults.
    // A field that was null when written comes back null, not "" or false. For example, the
    // fifteenth value is skippable, matching the first writeValue in writeToParcel.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData.CREATOR ),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData.CREATOR ),
        parcel.readString(),
        parcel.createTypedArrayList(CanDoStatement.CREATOR),
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData.CREATOR ),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData.CREATOR ),
        parcel.createTypedArrayList(Content.CREATOR)
    ) {
    }

    // Any change to this order must be mirrored in the Parcel constructor above. Otherwise every
    // later field is read from the wrong bytes, or a read fails.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentId)
        parcel.writeString(type)
        parcel.writeString(subType)
        parcel.writeString(title)
        parcel.writeString(description)
        // writeTypedList records null as a length marker, so createTypedArrayList returns null for
        // it rather than an empty list. Each element is written by its own class's writeToParcel.
        parcel.writeTypedList(descriptionMedia)
        parcel.writeString(created)
        parcel.writeStringList(focus)
        parcel.writeString(example)
        parcel.writeTypedList(exampleMedia)
        parcel.writeString(duration)
        parcel.writeTypedList(canDoStatement)
        parcel.writeString(instructions)
        parcel.writeTypedList(instructionsMedia)
        // writeValue stores a type tag ahead of the Boolean, so a null flag can be written. On
        // reading, readValue returns null for it and the "as? Boolean" cast keeps it null.
        parcel.writeValue(skippable)
        parcel.writeValue(scorable)
        parcel.writeValue(retry)
        parcel.writeValue(delayedFeedback)
        parcel.writeValue(answerSpecificFeedback)
        parcel.writeString(resultType)
        parcel.writeValue(remediationInteraction)
        parcel.writeString(presentation)
        parcel.writeTypedList(presentationMedia)
        // Written last, so each Content's nine-field layout follows everything above it in the
        // parcel.
        parcel.writeTypedList(contents)
    }

    // Returning 0 declares that the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // A nested Parcelable with its own nine-field layout. The outer class writes and reads lists
    // of it through writeTypedList and createTypedArrayList(Content.CREATOR).
    data class Content(var questionId: String? = "",
                       var question: String? = "",
                       var remediation: String? = "",
                       var remediationMedia: ArrayList<CustomMediaViewData> ?= null,
                       var shuffleOptions: Boolean ?= false,
                       var answerOptions: ArrayList<MultipleChoiceViewData>?= null,
                       var questionMedia: ArrayList<CustomMediaViewData> ?= null,
                       var canDoStatement: ArrayList<CanDoStatement>?= null,
                       var atBelowLevel: String?= null
    ) : Parcelable {

        /**
         * Reads the nine values by position in the same order as this class's writeToParcel. The
         * fifth value, shuffleOptions, is read with readValue because it was stored with
         * writeValue.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(CustomMediaViewData.CREATOR ),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.createTypedArrayList(MultipleChoiceViewData.CREATOR),
            parcel.createTypedArrayList(CustomMediaViewData.CREATOR ),
            parcel.createTypedArrayList(CanDoStatement.CREATOR),
            parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(questionId)
            parcel.writeString(question)
            parcel.writeString(remediation)
            parcel.writeTypedList(remediationMedia)
            // A null shuffleOptions is kept through the round trip by the type tag that writeValue
            // adds.
            parcel.writeValue(shuffleOptions)
            parcel.writeTypedList(answerOptions)
            parcel.writeTypedList(questionMedia)
            parcel.writeTypedList(canDoStatement)
            parcel.writeString(atBelowLevel)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR exposes it to Java as the static CREATOR field that Android
         * uses to rebuild Content instances.
         */
        companion object CREATOR : Parcelable.Creator<Content> {
            override fun createFromParcel(parcel: Parcel): Content {
                return Content(parcel)
            }

            /**
             * Returns an array of the requested size with every slot null; callers fill it.
             */
            override fun newArray(size: Int): Array<Content?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Naming the companion CREATOR gives the outer class the static field Android requires to
    // unparcel it.
    companion object CREATOR : Parcelable.Creator<WatchForMeaningJson> {
        override fun createFromParcel(parcel: Parcel): WatchForMeaningJson {
            // Delegates to the Parcel constructor, so the field order is defined in that one
            // place.
            return WatchForMeaningJson(parcel)
        }

        override fun newArray(size: Int): Array<WatchForMeaningJson?> {
            return arrayOfNulls(size)
        }
    }

}
