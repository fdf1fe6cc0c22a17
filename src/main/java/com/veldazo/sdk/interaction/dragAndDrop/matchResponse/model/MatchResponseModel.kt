/*
 * Builds a match-response drag-and-drop model from parsed JSON. Each content entry becomes an
 * Answer at its index, which goes into both the inherited questionArray and answers. option then
 * holds the same Answer objects in shuffled order. content interleaves each entry's question media
 * with an adapter item wrapping that entry's Answer. Once every field is filled, the model
 * registers itself with ActivityFlow.
 */
package com.veldazo.sdk.interaction.dragAndDrop.matchResponse.model

import android.os.Parcel
import android.os.Parcelable

import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.activity.InteractionData
import com.veldazo.sdk.config.DragAndDropConfiguration
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson

class MatchResponseModel(val json: MatchResponseJson, val config: ConfigurationJson) : DragAndDropConfiguration(json, config) {

    val title = json.title ?: ""
    val type = json.type ?: ""
    val subtype = json.subType ?: ""

    val instruction = json.instruction ?: ""
    val instructionMedia = json.instructionMedia

    val description = json.description ?: ""
    val descriptionMedia = json.descriptionMedia

    val presentation = json.presentation ?: ""
    val presentationMedia = json.presentationMedia

    /**
     * Feedback comes only from the first content entry. Null or empty contents leave it as "" and
     * null.
     */
    var feedback = json.contents?.firstOrNull()?.commonFeedback ?: ""
    var feedbackMedia = json.contents?.firstOrNull()?.commonFeedbackMedia

    val contentMedia = ArrayList<CustomMediaViewData>()

    val answers= arrayListOf<Answer>()
    /**
     * option holds the same Answer instances as answers, so selection state set through one list
     * shows in the other.
     */
    val option= arrayListOf<Answer>()

    val content= ArrayList<BaseGenericView.CustomMediaViewAdapterData>()

    init {
        json.contents?.forEachIndexed { index, content ->
            val answer = Answer(
                content.answer ?: "",
                12,
                index
            )

            answer.apply {
                questionId= ""
                canDoStatement= content.canDoStatement
                atBelowLevel= content.atBelowLevel
            }
            questionArray.add(answer)
            answers.add(answer)
        }

        option.addAll(answers.shuffled())

        // This loop must run after the first one, because answers[index] has to exist already.
        // Each entry adds its question items followed by one item wrapping the matching Answer.
        // For example, two entries with one question item each give [q0, a0, q1, a1].
        json.contents?.forEachIndexed { index, content ->
            val textData= content.question ?: ""
            val mediaData= content.questionMedia
            this.content.addAll(BaseGenericView.manipulateData(textData,mediaData))
            this.content.add(BaseGenericView.CustomMediaViewAdapterData(
                12,"",null,
                answers[index]))
        }


        interactionId=  HelperFunctions.getContentIdWithoutTimeStamp(json.contentId ?: "")
        val focusList= json.focus
        focus= focusList?.toTypedArray()
        canDoStatement = json.canDoStatement
        // Registration comes last, so ActivityFlow receives the model with all its fields already
        // populated.
        ActivityFlow.addInteractionData(this)
    }

    data class Answer(
        val text: String,
        val type: Int,
        val position: Int,
        var selectedPosition: Int = -1,
        var isSelected: Boolean = false,
        var isAnswered: Boolean? = false
    ) : InteractionData.InteractionQuestion(), Parcelable {

        /**
         * Fields are read in the same order that writeToParcel writes them. Changing one order
         * without the other misaligns every later field.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean)

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(text)
            parcel.writeInt(type)
            parcel.writeInt(position)
            parcel.writeInt(selectedPosition)
            // isSelected is written as a single byte, 1 or 0. The reader treats any non-zero byte
            // as true.
            parcel.writeByte(if (isSelected) 1 else 0)
            // writeValue keeps null distinct from false. The reader's as? cast turns any
            // non-Boolean value into null.
            parcel.writeValue(isAnswered)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Answer> {
            override fun createFromParcel(parcel: Parcel): Answer {
                return Answer(parcel)
            }

            override fun newArray(size: Int): Array<Answer?> {
                return arrayOfNulls(size)
            }
        }
    }

}
