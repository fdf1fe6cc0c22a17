/*
 * Models a flash-card quiz so it can be passed between Android components inside a Parcel. The
 * quiz holds top-level metadata, a list of card contents and a list of can-do statements, and each
 * card can hold media records. Every class writes its fields in a fixed order in writeToParcel,
 * and its Parcel constructor reads them back in that same order. Android rebuilds each class
 * through its CREATOR companion. Nested lists are written with writeTypedList and rebuilt with
 * createTypedArrayList using the nested class's CREATOR, so parceling a QuizJson also parcels
 * every Content, CanDoStatement and media object under it.
 */
package com.veldazo.sdk.interaction.flashCards.quiz.viewModel.helper

import android.os.Parcel
import android.os.Parcelable

import com.veldazo.sdk.utils.commonData.CustomMediaViewData

/**
 * The no-argument constructor gives empty-string and empty-list defaults, but any field can still
 * be null after unparceling, because a null that was written is read back as null.
 */
class QuizJson() : Parcelable {
    var contentId:String? = ""
    var type:String? = ""
    var subType:String? = ""
    var title:String? = ""
    var description:String? = ""
    var descriptionMedia:CustomMediaViewData?=null
    var created:String? = ""
    var duration:String? = ""
    var scorable: Boolean? = false
    var shuffle: Boolean? = false
    var canDoStatement:List<CanDoStatement>? = listOf()
    var promptPath:String? = ""
    var instruction:String? = ""
    var instructionMedia:CustomMediaViewData?=null
    var resultType:String? = ""
    var englishLevel:String? = ""
    var skill:String? = ""
    var subject:String? = ""
    var contents:List<Content>? = listOf()

    /**
     * Reads must follow the exact sequence of writeToParcel. If one field is out of step, every
     * later read takes the wrong bytes, for example a Boolean slot read as a string.
     */
    constructor(parcel: Parcel) : this() {
        contentId = parcel.readString()
        type = parcel.readString()
        subType = parcel.readString()
        title = parcel.readString()
        description = parcel.readString()
        // readParcelable returns null when writeParcelable was given null. The class loader lets
        // Android find the CustomMediaViewData class to rebuild it.
        descriptionMedia = parcel.readParcelable(CustomMediaViewData::class.java.classLoader)
        created = parcel.readString()
        duration = parcel.readString()
        // readValue returns the tagged value that writeValue stored. A null scorable therefore
        // comes back as null rather than false, and "as?" turns any value that is not a Boolean
        // into null.
        scorable = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        shuffle = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // Uses CanDoStatement's CREATOR for each element. A null list written by writeTypedList
        // comes back as null, not as an empty list.
        canDoStatement = parcel.createTypedArrayList(CanDoStatement)
        promptPath = parcel.readString()
        instruction = parcel.readString()
        instructionMedia = parcel.readParcelable(CustomMediaViewData::class.java.classLoader)
        resultType = parcel.readString()
        englishLevel = parcel.readString()
        skill = parcel.readString()
        subject = parcel.readString()
        contents = parcel.createTypedArrayList(Content)
    }

    /**
     * Every field, nested parcelables included, is written in the order the Parcel constructor
     * reads it. A new field must be added at the same position on both sides.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentId)
        parcel.writeString(type)
        parcel.writeString(subType)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeParcelable(descriptionMedia, flags)
        parcel.writeString(created)
        parcel.writeString(duration)
        // writeValue stores a type tag ahead of the value, which is what lets a nullable Boolean
        // round-trip, including null.
        parcel.writeValue(scorable)
        parcel.writeValue(shuffle)
        parcel.writeTypedList(canDoStatement)
        parcel.writeString(promptPath)
        parcel.writeString(instruction)
        parcel.writeParcelable(instructionMedia, flags)
        parcel.writeString(resultType)
        parcel.writeString(englishLevel)
        parcel.writeString(skill)
        parcel.writeString(subject)
        parcel.writeTypedList(contents)
    }

    /**
     * Zero means the parceled data contains no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android's Parcelable contract looks up a static member named CREATOR, so the companion must
     * keep this name.
     */
    companion object CREATOR : Parcelable.Creator<QuizJson> {
        override fun createFromParcel(parcel: Parcel): QuizJson {
            return QuizJson(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, which Parcel fills in when it unpacks
         * arrays of QuizJson.
         */
        override fun newArray(size: Int): Array<QuizJson?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * One card of the quiz, with a front side and an optional back side. Each side has question
     * text, answers, an image path and image media. The back side also carries audio and question
     * media.
     */
    class Content() : Parcelable {
        var contentId:String? = ""
        var frontQuestion:String? = ""
        var frontQuestionMedia: CustomMediaViewData? = null
        var frontAnswers:List<String>? = listOf()
        var frontCardImage:String? = ""
        var frontCardImageMedia:List<FrontCardImageMedia>? = listOf()
        var backCard: Boolean? = false
        var isCorrect:Boolean? = false
        var backQuestion:String? = ""
        var backAnswers:List<String>? = listOf()
        var backCardImage:String? = ""
        var backCardImageMedia:List<BackCardImageMedia>? = listOf()
        var backQuestionAudioPath:BackQuestionAudioPath? = null
         var backQuestionMedia: CustomMediaViewData? = null

        constructor(parcel: Parcel) : this() {
            contentId = parcel.readString()
            frontQuestion = parcel.readString()
            frontQuestionMedia = parcel.readParcelable(CustomMediaViewData::class.java.classLoader)
            // createStringArrayList pairs with writeStringList. A null list round-trips as null.
            frontAnswers = parcel.createStringArrayList()
            frontCardImage = parcel.readString()
            // Uses FrontCardImageMedia's CREATOR. The matching write must use writeTypedList with
            // the same element type.
            frontCardImageMedia = parcel.createTypedArrayList(FrontCardImageMedia)
            // backCard and isCorrect are read in the same order they are written. Swapping them
            // would silently swap the two flags.
            backCard = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
            isCorrect = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
            backQuestion = parcel.readString()
            backAnswers = parcel.createStringArrayList()
            backCardImage = parcel.readString()
            backCardImageMedia = parcel.createTypedArrayList(BackCardImageMedia)
            // Needs the class loader of BackQuestionAudioPath so Android can find its CREATOR.
            backQuestionAudioPath = parcel.readParcelable(BackQuestionAudioPath::class.java.classLoader)
            backQuestionMedia = parcel.readParcelable(CustomMediaViewData::class.java.classLoader)
        }

        /**
         * Mirrors the Content Parcel constructor field by field. Both sides must change together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(contentId)
            parcel.writeString(frontQuestion)
            parcel.writeParcelable(frontQuestionMedia, flags)
            parcel.writeStringList(frontAnswers)
            parcel.writeString(frontCardImage)
            parcel.writeTypedList(frontCardImageMedia)
            parcel.writeValue(backCard)
            parcel.writeValue(isCorrect)
            parcel.writeString(backQuestion)
            parcel.writeStringList(backAnswers)
            parcel.writeString(backCardImage)
            parcel.writeTypedList(backCardImageMedia)
            // backQuestionAudioPath and backQuestionMedia are written as the last two fields,
            // matching the last two reads.
            parcel.writeParcelable(backQuestionAudioPath, flags)
            parcel.writeParcelable(backQuestionMedia, flags)
        }

        /**
         * Zero means no file descriptors are embedded in this card.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android uses this creator when Content objects are rebuilt from a QuizJson parcel.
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
     * A code and statement pair, parceled as two strings in that order.
     */
    class CanDoStatement():Parcelable{
        var code:String? = ""
        var statement:String? = ""
        /**
         * Reads code before statement, the same order writeToParcel writes them.
         */
        constructor(parcel: Parcel):this(){
            code=parcel.readString()
            statement=parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(code)
            parcel.writeString(statement)
        }

        override fun describeContents(): Int {
         return 0
        }

        /**
         * createTypedArrayList in the QuizJson Parcel constructor uses this creator for each
         * statement.
         */
        companion object CREATOR : Parcelable.Creator<CanDoStatement> {
            override fun createFromParcel(parcel: Parcel): CanDoStatement {
                return CanDoStatement(parcel)
            }

            override fun newArray(size: Int): Array<CanDoStatement?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Image media for the back of a card, parceled as six strings. Here attributes and altText
     * default to the literal text "Any()" rather than empty strings. Unparceling replaces both
     * defaults with whatever was written, including null.
     */
    class BackCardImageMedia() : Parcelable {
        var contentId:String? = ""
        var type:String? = ""
        var subType:String? = ""
        var attributes:String? = "Any()"
        var altText:String? = "Any()"
        var path:String? = ""

        /**
         * Field order matches writeToParcel: contentId, type, subType, attributes, altText, path.
         */
        constructor(parcel: Parcel) : this() {
            contentId = parcel.readString()
            type = parcel.readString()
            subType = parcel.readString()
            attributes = parcel.readString()
            altText = parcel.readString()
            path = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(contentId)
            parcel.writeString(type)
            parcel.writeString(subType)
            parcel.writeString(attributes)
            parcel.writeString(altText)
            parcel.writeString(path)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Content's Parcel constructor uses this creator to rebuild backCardImageMedia.
         */
        companion object CREATOR : Parcelable.Creator<BackCardImageMedia> {
            override fun createFromParcel(parcel: Parcel): BackCardImageMedia {
                return BackCardImageMedia(parcel)
            }

            override fun newArray(size: Int): Array<BackCardImageMedia?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Image media for the front of a card. The six-string layout is the same as
     * BackCardImageMedia, but every default is an empty string, and its own CREATOR is used when
     * the parcel is read.
     */
    class FrontCardImageMedia() : Parcelable {
        var contentId:String? = ""
        var type:String? = ""
        var subType:String? = ""
        var attributes:String? = ""
        var altText:String? = ""
        var path:String? = ""

        /**
         * Reads the six strings in the same order writeToParcel writes them.
         */
        constructor(parcel: Parcel) : this() {
            contentId = parcel.readString()
            type = parcel.readString()
            subType = parcel.readString()
            attributes = parcel.readString()
            altText = parcel.readString()
            path = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(contentId)
            parcel.writeString(type)
            parcel.writeString(subType)
            parcel.writeString(attributes)
            parcel.writeString(altText)
            parcel.writeString(path)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Content's Parcel constructor uses this creator to rebuild frontCardImageMedia.
         */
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
     * An audio reference for the back question, parceled as four strings: contentId, type, subType
     * and path.
     */
    class BackQuestionAudioPath() : Parcelable {
        var contentId:String? = ""
        var type:String? = ""
        var subType:String? = ""
        var path:String? = ""

        /**
         * A mismatched order here would, for example, load subType into path without raising any
         * error.
         */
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

        /**
         * Content's Parcel constructor uses this creator through readParcelable.
         */
        companion object CREATOR : Parcelable.Creator<BackQuestionAudioPath> {
            override fun createFromParcel(parcel: Parcel): BackQuestionAudioPath {
                return BackQuestionAudioPath(parcel)
            }

            override fun newArray(size: Int): Array<BackQuestionAudioPath?> {
                return arrayOfNulls(size)
            }
        }
    }
}
