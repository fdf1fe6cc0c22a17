/*
 * Holds the data for a present-pronounce flashcard activity and carries it across Android Parcel
 * boundaries. The top level has the activity's metadata, media lists and an array of Contents
 * cards. Each card can hold a list of FrontCardImageMedia entries and one optional
 * FrontQuestionAudioPath. Every class writes its fields in writeToParcel and reads them back in
 * its Parcel constructor in exactly the same order, because a Parcel has no field names. Each
 * class's companion CREATOR rebuilds instances from that stream.
 */
package com.veldazo.sdk.interaction.flashCards.presentPronounce.viewModel.helper

import android.os.Parcel
import android.os.Parcelable

import com.veldazo.sdk.utils.commonData.CustomMediaViewData

/**
 * The no-arg constructor gives empty strings and empty lists for most fields, but the two media
 * lists, scorable, shuffle and contents start as null.
 */
class PresentPronounceASRJson() : Parcelable {

    var contentId: String? = ""
    var type: String? = ""
    var subType: String? = ""
    var title: String? = ""
    var documentNumber: String? = ""
    var description: String? = ""
    var created: String? = ""
    var duration: String? = ""
    var canDoStatement: List<CanDoStatement>? = listOf()
    var promptPath: String? = ""
    var instruction: String? = ""
    var resultType: String? = ""
    var englishLevel: String? = ""
    var skill: String? = ""
    var subject: String? = ""
    /**
     * Unlike the string fields, this starts as null, so callers must handle a missing list even on
     * a freshly built instance.
     */
    var descriptionMedia: ArrayList<CustomMediaViewData>? = null
    var scorable: Boolean? = null
    var shuffle: Boolean? = null
    var instructionMedia: ArrayList<CustomMediaViewData>? = null

    /**
     * This is an Array, not a List, so it is written with writeTypedArray and read back with
     * createTypedArray rather than the list calls used elsewhere.
     */
    var contents: Array<Contents>? = null

    /**
     * The read order follows writeToParcel, not the order the fields are declared in. For example,
     * descriptionMedia comes right after description, and scorable and shuffle come before
     * canDoStatement. Any change must go into both methods at the same position.
     */
    constructor(parcel: Parcel) : this() {
        contentId = parcel.readString()
        type = parcel.readString()
        subType = parcel.readString()
        title = parcel.readString()
        documentNumber = parcel.readString()
        description = parcel.readString()
        descriptionMedia = parcel.createTypedArrayList(CustomMediaViewData.CREATOR)
        created = parcel.readString()
        duration = parcel.readString()
        // writeValue stores a type tag before the value, so a null Boolean written there comes
        // back as null rather than false.
        scorable = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
        shuffle = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
        canDoStatement = parcel.createTypedArrayList(CanDoStatement.CREATOR)
        promptPath = parcel.readString()
        instruction = parcel.readString()
        instructionMedia = parcel.createTypedArrayList(CustomMediaViewData.CREATOR)
        resultType = parcel.readString()
        englishLevel = parcel.readString()
        skill = parcel.readString()
        subject = parcel.readString()

        // If a stored element is null, createTypedArray leaves that slot null, so the elements of
        // contents may be null after reading.
        contents = parcel.createTypedArray(Contents.CREATOR)
    }

    /**
     * Each write here must match the read at the same position in the Parcel constructor above,
     * because a Parcel has no field names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentId)
        parcel.writeString(type)
        parcel.writeString(subType)
        parcel.writeString(title)
        parcel.writeString(documentNumber)
        parcel.writeString(description)
        parcel.writeTypedList(descriptionMedia)
        parcel.writeString(created)
        parcel.writeString(duration)
        parcel.writeValue(scorable)
        parcel.writeValue(shuffle)
        parcel.writeTypedList(canDoStatement)
        parcel.writeString(promptPath)
        parcel.writeString(instruction)
        parcel.writeTypedList(instructionMedia)
        parcel.writeString(resultType)
        parcel.writeString(englishLevel)
        parcel.writeString(skill)
        parcel.writeString(subject)
        // The flags are passed on so that each Contents element is written with the same flags as
        // the parent.
        parcel.writeTypedArray(contents, flags)
    }

    /**
     * Returns 0 because none of these classes carry file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A pair of code and statement strings, written and read in that order.
     */
    class CanDoStatement() : Parcelable{
        var code: String? = ""
        var statement: String? = ""

        constructor(parcel: Parcel) : this() {
            code = parcel.readString()
            statement = parcel.readString()
        }

        /**
         * Naming the companion CREATOR exposes it as the static CREATOR field that the Android
         * Parcelable machinery looks up.
         */
        companion object CREATOR : Parcelable.Creator<CanDoStatement> {
            override fun createFromParcel(parcel: Parcel): CanDoStatement {
                return CanDoStatement(parcel)
            }

            override fun newArray(size: Int): Array<CanDoStatement?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(code)
            parcel.writeString(statement)
        }

        override fun describeContents(): Int {
            return 0
        }

    }

    /**
     * A single flashcard: the front question, the accepted and clue answers, image media, the
     * question audio and the recording duration.
     */
    class Contents() : Parcelable {

        var contentId: String? = ""

        var frontQuestion: String? = ""

        var frontAnswers: List<String>? = listOf()

        var frontClueAnswers: List<String>? = listOf()

        var frontCardImage: String? = ""

        var frontCardImageMedia: List<FrontCardImageMedia>? = listOf()

        /**
         * This stays 2000 unless it is set or read from a parcel. It is stored as a non-null Int.
         */
        var recordDuration: Int = 2000

        var frontQuestionMedia: String? = ""

        var frontQuestionAudioPath: FrontQuestionAudioPath? = null

        /**
         * frontQuestionAudioPath is read before recordDuration even though it is declared after
         * it. This matches the write order below.
         */
        constructor(parcel: Parcel) : this() {
            contentId = parcel.readString()
            frontQuestion = parcel.readString()
            // createStringArrayList gives null if writeStringList was given null.
            frontAnswers = parcel.createStringArrayList()
            frontClueAnswers = parcel.createStringArrayList()
            frontCardImage = parcel.readString()
            frontCardImageMedia = parcel.createTypedArrayList(FrontCardImageMedia.CREATOR)
            frontQuestionAudioPath = parcel.readParcelable(FrontQuestionAudioPath::class.java.classLoader)
            // writeValue boxes the Int with a type tag, so readValue returns an Integer that the
            // cast turns back into an Int.
            recordDuration = parcel.readValue(Int::class.java.classLoader) as Int
            frontQuestionMedia = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(contentId)
            parcel.writeString(frontQuestion)
            parcel.writeStringList(frontAnswers)
            parcel.writeStringList(frontClueAnswers)
            parcel.writeString(frontCardImage)
            parcel.writeTypedList(frontCardImageMedia)
            // writeParcelable writes the class name before the fields, which is why the reader
            // passes a class loader. A null value is written as a null marker and read back as
            // null.
            parcel.writeParcelable(frontQuestionAudioPath, flags)
            parcel.writeValue(recordDuration)
            parcel.writeString(frontQuestionMedia)
        }

        override fun describeContents(): Int {
            return 0
        }


        companion object CREATOR : Parcelable.Creator<Contents> {
            override fun createFromParcel(parcel: Parcel): Contents {
                return Contents(parcel)
            }

            override fun newArray(size: Int): Array<Contents?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * The image media attached to a card front. All six strings are written and read in
     * declaration order.
     */
    class FrontCardImageMedia() : Parcelable{
        var contentId: String? = ""
        var type: String? = ""
        var subType: String? = ""
        var path: String? = ""
        var attributes: String? = ""
        var altText: String? = ""

        constructor(parcel: Parcel) : this() {
            contentId = parcel.readString()
            type = parcel.readString()
            subType = parcel.readString()
            path = parcel.readString()
            attributes = parcel.readString()
            altText = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(contentId)
            parcel.writeString(type)
            parcel.writeString(subType)
            parcel.writeString(path)
            parcel.writeString(attributes)
            parcel.writeString(altText)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FrontCardImageMedia> {
            override fun createFromParcel(parcel: Parcel): FrontCardImageMedia {
                return FrontCardImageMedia(parcel)
            }

            override fun newArray(size: Int): Array<FrontCardImageMedia?> {
                return arrayOfNulls(size)
            }
        }


    }

    /**
     * The audio attached to a card's question. It is stored on its own through writeParcelable,
     * not inside a typed list.
     */
    class FrontQuestionAudioPath() : Parcelable{
        var contentId: String? = ""
        var type: String? = ""
        var subType: String? = ""
        var path: String? = ""

        constructor(parcel: Parcel) : this() {
            contentId = parcel.readString()
            type = parcel.readString()
            subType = parcel.readString()
            path = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(contentId)
            parcel.writeString(type)
            parcel.writeString(subType)
            parcel.writeString(path)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FrontQuestionAudioPath> {
            override fun createFromParcel(parcel: Parcel): FrontQuestionAudioPath {
                return FrontQuestionAudioPath(parcel)
            }

            override fun newArray(size: Int): Array<FrontQuestionAudioPath?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * The entry point the framework uses to rebuild the top-level object from a Parcel, for
     * example when it is passed in an Intent or Bundle.
     */
    companion object CREATOR : Parcelable.Creator<PresentPronounceASRJson> {
        override fun createFromParcel(parcel: Parcel): PresentPronounceASRJson {
            return PresentPronounceASRJson(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, which the framework then fills with
         * rebuilt instances.
         */
        override fun newArray(size: Int): Array<PresentPronounceASRJson?> {
            return arrayOfNulls(size)
        }
    }

}
