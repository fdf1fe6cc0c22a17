/*
 * Holds a tree of nullable fields and lets the whole tree be flattened into and rebuilt from an
 * Android Parcel. The tree has top-level text and flag fields, a list of CanDoStatement entries
 * and a list of Content cards, and each card carries text, answer lists, image media entries and
 * an audio reference. writeToParcel writes each field in a fixed order and hands nested lists to
 * writeTypedList, which calls each element's own writeToParcel. The Parcel constructor reads the
 * values back in that same order and uses each nested CREATOR to rebuild the list elements. A
 * parcel carries no field names, so every reader must mirror its writer step by step, and one
 * misplaced read shifts every value after it.
 */
package com.veldazo.sdk.interaction.flashCards.typeIn.viewModel.helper

import android.os.Parcel
import android.os.Parcelable

import com.veldazo.sdk.utils.commonData.CustomMediaViewData

/**
 * Every property is a mutable nullable var with a non-null default. The no-arg constructor
 * therefore gives empty strings, false flags and empty lists, but restoring from a parcel sets a
 * property to null wherever null was written.
 */
class TypeInJson() : Parcelable {
    var contentId: String? = ""
    var type: String? = ""
    var subType: String? = ""
    var title: String? = ""
    var documentNumber: String? = ""
    var description: String? = ""
    var descriptionMedia: CustomMediaViewData? = null
    var created: String? = ""
    var duration: String? = ""
    var strict: Boolean? = false
    var scorable: Boolean? = false
    var shuffle: Boolean? = false
    var doOver: Boolean? = false
    var canDoStatement: List<CanDoStatement>? = listOf()
    var promptPath: String? = ""
    var instruction: String? = ""
    var instructionMedia: CustomMediaViewData? = null
    var resultType: String? = ""
    var englishLevel: String? = ""
    var skill: String? = ""
    var subject: String? = ""
    var contents: List<Content>? = listOf()

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or moving
     * a field in one method but not the other makes every later read land on the wrong bytes.
     */
    constructor(parcel: Parcel) : this() {
        contentId = parcel.readString()
        type = parcel.readString()
        subType = parcel.readString()
        title = parcel.readString()
        documentNumber = parcel.readString()
        description = parcel.readString()
        // readParcelable uses CustomMediaViewData's class loader to find that class's CREATOR, and
        // a null written by writeParcelable comes back as null.
        descriptionMedia = parcel.readParcelable(CustomMediaViewData::class.java.classLoader)
        created = parcel.readString()
        duration = parcel.readString()
        // The four flags go through writeValue and readValue, which keep null distinct from false;
        // the as? cast turns anything that is not a Boolean into null.
        strict = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        scorable = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        shuffle = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        doOver = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // createTypedArrayList rebuilds each element with CanDoStatement.CREATOR and returns null
        // when a null list was written, so this property can be null after a restore even though
        // it defaults to an empty list.
        canDoStatement = parcel.createTypedArrayList(CanDoStatement.CREATOR)
        promptPath = parcel.readString()
        instruction = parcel.readString()
        instructionMedia = parcel.readParcelable(CustomMediaViewData::class.java.classLoader)
        resultType = parcel.readString()
        englishLevel = parcel.readString()
        skill = parcel.readString()
        subject = parcel.readString()
        contents = parcel.createTypedArrayList(Content.CREATOR)
    }

    /**
     * The flags are passed on to the nested writeParcelable calls, while the strings, boxed values
     * and typed lists are written without them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentId)
        parcel.writeString(type)
        parcel.writeString(subType)
        parcel.writeString(title)
        parcel.writeString(documentNumber)
        parcel.writeString(description)
        parcel.writeParcelable(descriptionMedia, flags)
        parcel.writeString(created)
        parcel.writeString(duration)
        parcel.writeValue(strict)
        parcel.writeValue(scorable)
        parcel.writeValue(shuffle)
        parcel.writeValue(doOver)
        // writeTypedList writes the size and then each element's own output, or -1 for a null
        // list; for example, a two-item list writes 2 followed by both items.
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
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A pair of strings kept as one element of canDoStatement, which the outer constructor
     * rebuilds through this class's CREATOR.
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

        /**
         * The companion must be named CREATOR so that the framework and createTypedArrayList can
         * find it; newArray only allocates an array of nulls for the caller to fill.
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
     * One card entry, whose front and back each hold a question, answer and clue-answer lists, an
     * image string and a list of image media. The back also holds a media object, an audio
     * reference and recordDuration.
     */
    class Content() : Parcelable {
        var contentId: String? = ""
        var frontQuestion: String? = ""
        /**
         * This property is not part of the parcel layout, so a Content rebuilt from a parcel holds
         * a fresh Any() here instead of the value that was sent.
         */
        var frontQuestionMedia: Any = Any()
        var frontAnswers: List<String>? = listOf()
        var frontClueAnswers: List<String>? = listOf()
        var frontCardImage: String? = ""
        var frontCardImageMedia: List<FrontCardImageMedia>? = listOf()
        var backCard: Boolean? = false
        var backQuestion: String? = ""
        /**
         * This list admits null elements, and writeStringList and createStringArrayList carry
         * those nulls through as null strings.
         */
        var backAnswers: List<String?>? = listOf()
        var backClueAnswers: List<String>? = listOf()
        var backCardImage: String? = ""
        var backCardImageMedia: List<BackCardImageMedia>? = listOf()
        /**
         * Starts as an empty BackQuestionAudioPath, but readParcelable returns null if null was
         * written.
         */
        var backQuestionAudioPath: BackQuestionAudioPath? = BackQuestionAudioPath()
        var recordDuration: Int? = 0
        var backQuestionMedia: CustomMediaViewData? = null

        /**
         * The parcel order here differs from the declaration order, because backQuestionMedia is
         * read and written right after backQuestion. A new field must therefore take the same
         * position in both methods rather than follow the declarations.
         */
        constructor(parcel: Parcel) : this() {
            contentId = parcel.readString()
            frontQuestion = parcel.readString()
            frontAnswers = parcel.createStringArrayList()
            frontClueAnswers = parcel.createStringArrayList()
            frontCardImage = parcel.readString()
            frontCardImageMedia = parcel.createTypedArrayList(FrontCardImageMedia.CREATOR)
            backCard = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
            backQuestion = parcel.readString()
            backQuestionMedia = parcel.readParcelable(CustomMediaViewData::class.java.classLoader)
            backAnswers = parcel.createStringArrayList()
            backClueAnswers = parcel.createStringArrayList()
            backCardImage = parcel.readString()
            backCardImageMedia = parcel.createTypedArrayList(BackCardImageMedia.CREATOR)
            backQuestionAudioPath =
                parcel.readParcelable(BackQuestionAudioPath::class.java.classLoader)
            // The value is boxed through readValue, so a null that was written comes back as null
            // and not as 0.
            recordDuration = parcel.readValue(Int::class.java.classLoader) as? Int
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
            parcel.writeParcelable(backQuestionMedia, flags)
            parcel.writeStringList(backAnswers)
            parcel.writeStringList(backClueAnswers)
            parcel.writeString(backCardImage)
            parcel.writeTypedList(backCardImageMedia)
            parcel.writeParcelable(backQuestionAudioPath, flags)
            parcel.writeValue(recordDuration)
        }

        override fun describeContents(): Int {
            return 0
        }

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
     * An image entry of six strings whose parcel layout matches BackCardImageMedia field for
     * field; Content's constructor still rebuilds each list with its own type's CREATOR.
     */
    class FrontCardImageMedia() : Parcelable {
        var contentId: String? = ""
        var type: String? = ""
        var subType: String? = ""
        var attributes: String? = ""
        var altText: String? = ""
        var path: String? = ""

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
     * The element type of Content.backCardImageMedia, with the same six strings written and read
     * in the same order as FrontCardImageMedia.
     */
    class BackCardImageMedia() : Parcelable {
        var contentId: String? = ""
        var type: String? = ""
        var subType: String? = ""
        var attributes: String? = ""
        var altText: String? = ""
        var path: String? = ""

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
     * A reference of four strings that Content parcels as a single nested object through
     * writeParcelable and readParcelable, not as a list.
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

        companion object CREATOR : Parcelable.Creator<BackQuestionAudioPath> {
            override fun createFromParcel(parcel: Parcel): BackQuestionAudioPath {
                return BackQuestionAudioPath(parcel)
            }

            override fun newArray(size: Int): Array<BackQuestionAudioPath?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * This is the entry point the framework calls to rebuild a TypeInJson from a parcel, and
     * createFromParcel delegates to the Parcel constructor above.
     */
    companion object CREATOR : Parcelable.Creator<TypeInJson> {
        override fun createFromParcel(parcel: Parcel): TypeInJson {
            return TypeInJson(parcel)
        }

        override fun newArray(size: Int): Array<TypeInJson?> {
            return arrayOfNulls(size)
        }
    }
}
