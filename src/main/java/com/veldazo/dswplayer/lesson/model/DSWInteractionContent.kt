/*
 * Holds the content of one interaction (questions, answers, secondary and reference material,
 * answer options) and passes it between Android components as a Parcelable. The Parcel constructor
 * must read fields in exactly the order writeToParcel writes them, and CREATOR hands incoming
 * parcels to that constructor. The answers list holds mixed types. Writing picks a string or
 * DSWAnswers encoding based on its first element, and reading tries the string form first and
 * falls back to DSWAnswers.
 */
package com.veldazo.dswplayer.lesson.model

import android.os.Parcel
import android.os.Parcelable
import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData
import com.veldazo.dswplayer.interactions.choosePhrase.viewModel.AnswerOptionsItem

/**
 * answerOptions is the only var field, so it can be replaced after construction. Every other field
 * is fixed once built.
 */
data class DSWInteractionContent(
    val question: ArrayList<DSWQuestion>? = null,
    val answerReferences: ArrayList<String>? = null,
    val answers: ArrayList<Any>? = null,
    val secondaryContent: String? = null,
    val modelAnswer: String? = null,
    val secondaryContentMedia : ArrayList<CustomMediaViewData>? = null,
    val secondaryImages : ArrayList<CustomMediaViewData>? = null,
    var answerOptions : ArrayList<AnswerOptionsItem>? = null,
    val questionPart : String? = null,
    val reference : String? = null,
    val referenceMedia: ArrayList<CustomMediaViewData>? = null
) : Parcelable {
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(DSWQuestion.CREATOR),
        parcel.createStringArrayList(),
        // Answers are either plain strings or DSWAnswers objects
        try {
            // First tries to read the answers slot as a string list. The cast only relabels the
            // type for the Any-typed field.
            parcel.createStringArrayList() as ArrayList<Any>?
        } catch (e: Exception) {
            // Reached only if the string read throws. The same slot is then read as a list of
            // DSWAnswers.
            parcel.createTypedArrayList(DSWAnswers.CREATOR) as ArrayList<Any>?
        },
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
        parcel.createTypedArrayList(CustomMediaViewData.CREATOR),
        parcel.createTypedArrayList(AnswerOptionsItem.CREATOR),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(CustomMediaViewData.CREATOR)
    ) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(question)
        parcel.writeStringList(answerReferences)
        when {
            // The encoding follows the first element. For example, ["yes","no"] is written as
            // strings, while a list whose first item is a DSWAnswers goes to the typed branch.
            answers?.firstOrNull() is String -> {
                parcel.writeStringList(answers as ArrayList<String>)
            }
            else -> {
                // A null or empty answers list also lands here, because firstOrNull returns null
                // in both cases.
                parcel.writeTypedList(answers as ArrayList<DSWAnswers>?)
            }
        }
        parcel.writeString(secondaryContent)
        parcel.writeString(modelAnswer)
        parcel.writeTypedList(secondaryContentMedia)
        parcel.writeTypedList(secondaryImages)
        parcel.writeTypedList(answerOptions)
        parcel.writeString(questionPart)
        parcel.writeString(reference)
        parcel.writeTypedList(referenceMedia)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DSWInteractionContent> {
        override fun createFromParcel(parcel: Parcel): DSWInteractionContent {
            return DSWInteractionContent(parcel)
        }

        override fun newArray(size: Int): Array<DSWInteractionContent?> {
            return arrayOfNulls(size)
        }
    }
}
