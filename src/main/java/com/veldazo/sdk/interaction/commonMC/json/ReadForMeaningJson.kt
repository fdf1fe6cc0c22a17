/*
 * Holds one read-for-meaning interaction, its text, media lists, flags and nested questions, as an
 * Android Parcelable so it can be passed between components. Writing goes through writeToParcel,
 * and reading goes through the secondary Parcel constructor, which the CREATOR companion calls.
 * Each question is a nested Content that parcels itself the same way inside the outer parcel. Both
 * classes depend on the read order matching the write order field for field.
 */
package com.veldazo.sdk.interaction.commonMC.json

import android.os.Parcel
import android.os.Parcelable
import com.veldazo.sdk.utils.commonData.CanDoStatement
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.commonData.MultipleChoiceViewData

data class ReadForMeaningJson(val contentId:String?, val type:String?, val subType:String?,
                              val title:String?, val description:String?, val descriptionMedia:ArrayList<CustomMediaViewData>?,
                              val created:String?, val focus:ArrayList<String>?, val example:String?,
                              val exampleMedia:ArrayList<CustomMediaViewData>?, val duration:String?, val canDoStatement:ArrayList<CanDoStatement>?,
                              val instructions:String?, val instructionsMedia:ArrayList<CustomMediaViewData>?, val skippable:Boolean?,
                              val scorable:Boolean?, val retry:Boolean?, val delayedFeedback:Boolean?,
                              val answerSpecificFeedback:Boolean?, val resultType:String?, val remediationInteraction:Boolean?,
                              val presentation:String?, val presentationMedia:ArrayList<CustomMediaViewData>?,
                              val contents:ArrayList<Content>?): Parcelable{
    /**
     * One question of the interaction with its answer options and remediation. canDoStatement and
     * atBelowLevel are mutable and default to null, so they can be filled in after construction
     * and are still carried through the parcel.
     */
    data class Content(val questionId:String?, val question:String?, val shuffleOptions:Boolean?,
                       val answerOptions:ArrayList<MultipleChoiceViewData>?, val questionMedia:ArrayList<CustomMediaViewData>?,
                       val remediation:String?,val remediationMedia:ArrayList<CustomMediaViewData>?,
                       var canDoStatement:ArrayList<CanDoStatement>? = null, var atBelowLevel:String? = null):Parcelable{
        /**
         * Reads the nine fields in exactly the order writeToParcel writes them. Moving or adding a
         * field on only one side shifts every later read onto the wrong bytes. Passing a companion
         * such as MultipleChoiceViewData uses that class's Parcelable creator.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.createTypedArrayList(MultipleChoiceViewData),
            parcel.createTypedArrayList(CustomMediaViewData),
            parcel.readString(),
            parcel.createTypedArrayList(CustomMediaViewData),
            parcel.createTypedArrayList(CanDoStatement),
            parcel.readString()) {
        }

        /**
         * shuffleOptions goes through writeValue rather than writeBoolean so that a null value
         * survives the round trip. writeTypedList on a null list writes a marker that
         * createTypedArrayList turns back into null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(questionId)
            parcel.writeString(question)
            parcel.writeValue(shuffleOptions)
            parcel.writeTypedList(answerOptions)
            parcel.writeTypedList(questionMedia)
            parcel.writeString(remediation)
            parcel.writeTypedList(remediationMedia)
            parcel.writeTypedList(canDoStatement)
            parcel.writeString(atBelowLevel)
        }

        /**
         * Zero means no special objects, such as file descriptors, are held in the parcel.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android looks up this companion by the name CREATOR when it rebuilds a Content,
         * including from the outer class's typed list.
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
     * Mirrors writeToParcel across all 24 constructor parameters. The five Booleans from skippable
     * to answerSpecificFeedback are read consecutively, then resultType, then
     * remediationInteraction, which keeps the same interleaving used on the write side.
     */
    constructor(parcel: Parcel): this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData),
        parcel.readString(),
        parcel.createTypedArrayList(CanDoStatement),
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData),
        parcel.createTypedArrayList(Content)
    ) {
    }

    /**
     * Field order here is the wire format that the Parcel constructor must follow.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentId)
        parcel.writeString(type)
        parcel.writeString(subType)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeTypedList(descriptionMedia)
        parcel.writeString(created)
        parcel.writeStringList(focus)
        parcel.writeString(example)
        parcel.writeTypedList(exampleMedia)
        parcel.writeString(duration)
        parcel.writeTypedList(canDoStatement)
        parcel.writeString(instructions)
        parcel.writeTypedList(instructionsMedia)
        // Nullable Booleans go through writeValue, which tags the type and keeps null distinct
        // from false.
        parcel.writeValue(skippable)
        parcel.writeValue(scorable)
        parcel.writeValue(retry)
        parcel.writeValue(delayedFeedback)
        parcel.writeValue(answerSpecificFeedback)
        parcel.writeString(resultType)
        parcel.writeValue(remediationInteraction)
        parcel.writeString(presentation)
        parcel.writeTypedList(presentationMedia)
        // Each Content is flattened through its own writeToParcel, so the nested order rules apply
        // inside this list too.
        parcel.writeTypedList(contents)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * newArray returns an array of nulls of the requested size for the platform to fill.
     */
    companion object CREATOR : Parcelable.Creator<ReadForMeaningJson> {
        override fun createFromParcel(parcel: Parcel): ReadForMeaningJson {
            return ReadForMeaningJson(parcel)
        }

        override fun newArray(size: Int): Array<ReadForMeaningJson?> {
            return arrayOfNulls(size)
        }
    }
}
