/*
 * Holds a flash-card content payload and lets Android pass it between components by flattening it
 * into a Parcel and rebuilding it. The writeToParcel methods write fields in a fixed order, and
 * each Parcel constructor reads them back in that same order. Each CREATOR companion calls that
 * constructor. Nested objects are written through their own writeToParcel and rebuilt through
 * their own CREATOR, so every level follows one pattern. A field added to a class must be added at
 * the same position in both its constructor and its writeToParcel, or every later read gets the
 * wrong bytes.
 */
package com.veldazo.sdk.interaction.flashCards.retrieveASR.viewModel.helper

import android.os.Parcel
import android.os.Parcelable

import com.veldazo.sdk.utils.commonData.CustomMediaViewData

/**
 * The no-argument constructor gives the defaults below: empty strings, false and empty lists. The
 * Parcel constructor calls it first and then replaces every field with what was read, so nulls
 * that were written come back as nulls, not as the defaults.
 */
class RetrieveASRJson() : Parcelable {
    var contentId: String? = ""
    var type: String? = ""
    var subType: String? = ""
    var title: String? = ""
    var documentNumber: String? = ""
    var description: String? = ""
    var descriptionMedia: CustomMediaViewData? = null
    var created: String? = ""
    var duration: String? = ""
    /**
     * The Booleans are nullable and go through writeValue and readValue, so a null value survives
     * the round trip instead of turning into false.
     */
    var scorable: Boolean? = false
    var shuffle: Boolean? = false
    var doOver: Boolean? = false
    /**
     * This is a List here but contents is an Array, so the two use different Parcel calls: typed
     * list for this one, typed array for contents.
     */
    var canDoStatement: List<CanDoStatement>? = emptyList()
    var promptPath: String? = ""
    var instruction: String? = ""
    var instructionMedia: CustomMediaViewData? = null
    var resultType: String? = ""
    var englishLevel: String? = ""
    var skill: String? = ""
    var subject: String? = ""
    var contents: Array<Contents>? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reading by position is the only
     * link between the two, because a Parcel stores no field names.
     */
    constructor(parcel: Parcel) : this() {
        contentId = parcel.readString()
        type = parcel.readString()
        subType = parcel.readString()
        title = parcel.readString()
        documentNumber = parcel.readString()
        description = parcel.readString()
        // readParcelable needs a class loader that can load the written class. This one is
        // CustomMediaViewData's loader. A null written by writeParcelable comes back as null.
        descriptionMedia = parcel.readParcelable(CustomMediaViewData::class.java.classLoader)
        created = parcel.readString()
        duration = parcel.readString()
        // readValue returns whatever type was tagged in the stream. The safe cast gives null if
        // that value was null or was not a Boolean, so it never throws here.
        scorable = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        shuffle = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        doOver = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // If writeTypedList got a null list, it wrote a length of -1 and this returns null. An
        // empty list comes back as an empty ArrayList.
        canDoStatement = parcel.createTypedArrayList(CanDoStatement.CREATOR)
        promptPath = parcel.readString()
        instruction = parcel.readString()
        instructionMedia = parcel.readParcelable(CustomMediaViewData::class.java.classLoader)
        resultType = parcel.readString()
        englishLevel = parcel.readString()
        skill = parcel.readString()
        subject = parcel.readString()
        // This mirrors writeTypedArray. A null array comes back as null. Each element is built by
        // Contents.CREATOR.
        contents = parcel.createTypedArray(Contents.CREATOR)
    }

    /**
     * Write order defines the stream layout. For example, scorable is the tenth item, so the
     * constructor must read it tenth.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentId)
        parcel.writeString(type)
        parcel.writeString(subType)
        parcel.writeString(title)
        parcel.writeString(documentNumber)
        parcel.writeString(description)
        // Writes the class name before the object, which is what lets readParcelable find the
        // class. A null here writes a null marker.
        parcel.writeParcelable(descriptionMedia, flags)
        parcel.writeString(created)
        parcel.writeString(duration)
        // writeValue adds a type tag before the value. That costs a few bytes more than a plain
        // int but keeps null distinct from false.
        parcel.writeValue(scorable)
        parcel.writeValue(shuffle)
        parcel.writeValue(doOver)
        // Writes the element count and then each element's own fields, with no class name. The
        // reader must therefore know the element type, which it supplies as
        // CanDoStatement.CREATOR.
        parcel.writeTypedList(canDoStatement)
        parcel.writeString(promptPath)
        parcel.writeString(instruction)
        parcel.writeParcelable(instructionMedia, flags)
        parcel.writeString(resultType)
        parcel.writeString(englishLevel)
        parcel.writeString(skill)
        parcel.writeString(subject)
        // flags is passed through to each Contents element's writeToParcel.
        parcel.writeTypedArray(contents, flags)
    }

    /**
     * Zero means no file descriptors are carried by this object or any of its nested objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR produces the static CREATOR field that Parcelable lookup needs.
     * The readers above also refer to the nested CREATOR objects directly.
     */
    companion object CREATOR : Parcelable.Creator<RetrieveASRJson> {
        override fun createFromParcel(parcel: Parcel): RetrieveASRJson {
            return RetrieveASRJson(parcel)
        }

        /**
         * Gives an array of the requested size with all slots null. Callers fill it in.
         */
        override fun newArray(size: Int): Array<RetrieveASRJson?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A code and statement pair, written as two strings in that order.
     */
    class CanDoStatement() : Parcelable {
        var code: String? = ""
        var statement: String? = ""

        constructor(parcel: Parcel) : this() {
            code = parcel.readString()
            statement = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(code)
            parcel.writeString(statement)
        }

        override fun describeContents(): Int {
            return 0
        }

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
     * One card, with a front side and a back side. Its parcel layout follows the order of
     * writeToParcel, not the order the fields are declared in.
     */
    class Contents() : Parcelable {
        var contentId: String? = ""
        var frontQuestion: String? = ""
        var frontAnswers: List<String>? = emptyList()
        var frontClueAnswers: List<String>? = emptyList()
        var frontCardImage: String? = ""
        var frontCardImageMedia: List<FrontCardImageMedia>? = emptyList()
        var backCard: Boolean? = false
        var backQuestion: String? = ""
        var backAnswers: List<String>? = emptyList()
        var backClueAnswers: List<String>? = emptyList()
        var backCardImage: String? = ""
        var backCardImageMedia: List<BackCardImageMedia>? = emptyList()
        /**
         * Defaults to a fresh non-null instance, unlike the media fields. After parcelling it
         * keeps whatever was written, which may be null.
         */
        var backQuestionAudioPath: BackQuestionAudioPath? = BackQuestionAudioPath()
        var recordDuration: Int? = 0
        var backQuestionMedia: CustomMediaViewData? = null
        var frontQuestionMedia: CustomMediaViewData? = null

        constructor(parcel: Parcel) : this() {
            contentId = parcel.readString()
            frontQuestion = parcel.readString()
            // Reverses writeStringList. A null list gives null, and null entries inside the list
            // stay null.
            frontAnswers = parcel.createStringArrayList()
            frontClueAnswers = parcel.createStringArrayList()
            frontCardImage = parcel.readString()
            frontCardImageMedia = parcel.createTypedArrayList(FrontCardImageMedia.CREATOR)
            backCard = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
            backQuestion = parcel.readString()
            backAnswers = parcel.createStringArrayList()
            backClueAnswers = parcel.createStringArrayList()
            backCardImage = parcel.readString()
            backCardImageMedia = parcel.createTypedArrayList(BackCardImageMedia.CREATOR)
            // Uses BackQuestionAudioPath's own class loader, because readParcelable loads the
            // class named in the stream.
            backQuestionAudioPath = parcel.readParcelable(BackQuestionAudioPath::class.java.classLoader)
            // Int goes through writeValue as well, so a null duration stays null. For example, 30
            // comes back as 30 and null comes back as null.
            recordDuration = parcel.readValue(Int::class.java.classLoader) as? Int
            // frontQuestionMedia is declared after backQuestionMedia but read before it. This
            // matches the write order below, which also puts front first.
            frontQuestionMedia = parcel.readParcelable(CustomMediaViewData::class.java.classLoader)
            backQuestionMedia = parcel.readParcelable(CustomMediaViewData::class.java.classLoader)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(contentId)
            parcel.writeString(frontQuestion)
            parcel.writeStringList(frontAnswers)
            parcel.writeStringList(frontClueAnswers)
            parcel.writeString(frontCardImage)
            parcel.writeTypedList(frontCardImageMedia)
            parcel.writeValue(backCard)
            parcel.writeString(backQuestion)
            parcel.writeStringList(backAnswers)
            parcel.writeStringList(backClueAnswers)
            parcel.writeString(backCardImage)
            parcel.writeTypedList(backCardImageMedia)
            parcel.writeParcelable(backQuestionAudioPath, flags)
            parcel.writeValue(recordDuration)
            // This front-then-back order must stay in step with the reads in the Parcel
            // constructor. Swapping it in only one place would give each side the other side's
            // media.
            parcel.writeParcelable(frontQuestionMedia, flags)
            parcel.writeParcelable(backQuestionMedia, flags)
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
     * Six strings written in declaration order. It has the same layout as BackCardImageMedia, but
     * the two are separate types, so each list needs its matching CREATOR.
     */
    class FrontCardImageMedia() : Parcelable {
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
     * Field for field the same as FrontCardImageMedia. It is read through
     * BackCardImageMedia.CREATOR, so the two types are not interchangeable in a typed list.
     */
    class BackCardImageMedia() : Parcelable {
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
     * Four strings in a fixed order. It is carried inside Contents through writeParcelable, so its
     * class name goes into the stream before these fields.
     */
    class BackQuestionAudioPath() : Parcelable {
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

        /**
         * readParcelable finds this CREATOR through the class name written by writeParcelable.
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
