/*
 * Packages a list of audio entries with an ipa string for passing in a Parcel. writeToParcel
 * writes the list size, each entry through its own writeToParcel, then the string. The private
 * constructor mirrors that order, reading the entries with the AudioItems creator before the final
 * string.
 */
package com.veldazo.sdk.interaction.practice.model.data

import android.os.Parcel
import android.os.Parcelable

data class PronunciationAudio(
    var audio:ArrayList<AudioItems>,
    var ipa: String
): Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let { size ->
            ArrayList<AudioItems>(size).apply {
                repeat(size) { add(AudioItems.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(audio.size)
        for (items in audio) {
            items.writeToParcel(parcel, flags)
        }
        parcel.writeString(ipa)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PronunciationAudio> {
        override fun createFromParcel(parcel: Parcel): PronunciationAudio {
            return PronunciationAudio(parcel)
        }

        override fun newArray(size: Int): Array<PronunciationAudio?> {
            return arrayOfNulls(size)
        }
    }
}
