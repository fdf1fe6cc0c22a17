/*
 * Holds one paragraph of the ordering-sentences interaction, with an anchor flag, a key and three
 * enum states, and writes it to and reads it from an Android Parcel.
 */
package com.veldazo.dswplayer.interactions.orderingSentences.model

import android.os.Parcel
import android.os.Parcelable

data class OrderingSentencesModel(
    var isAnchor: Boolean,
    var paragraph: String?,
    var key: String?,
    var paragraphState: ParagraphState = ParagraphState.NORMAL_PARA,
    var paragraphUIState: ParagraphUIState = ParagraphUIState.UNSELECTED,
    var paragraphOrderState: ParagraphOrderState = ParagraphOrderState.NOCHANGE

) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // The Boolean is written as an Int, 1 for true, and read back with readInt() != 0.
    parcel.writeInt(if (isAnchor) 1 else 0)
    parcel.writeString(paragraph)
    parcel.writeString(key)
    // Enums are stored by name, so renaming a constant makes valueOf throw when an older parcel is
    // read.
    parcel.writeString(paragraphState.name)
    parcel.writeString(paragraphUIState.name)
    parcel.writeString(paragraphOrderState.name)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<OrderingSentencesModel> {
    override fun createFromParcel(parcel: Parcel): OrderingSentencesModel {
      // Fields must be read in the same order that writeToParcel writes them; a null state string
      // throws at the !!.
      return OrderingSentencesModel(
          parcel.readInt() != 0,
          parcel.readString(),
          parcel.readString(),
          ParagraphState.valueOf(parcel.readString()!!),
          ParagraphUIState.valueOf(parcel.readString()!!),
          ParagraphOrderState.valueOf(parcel.readString()!!)
      )
    }

    override fun newArray(size: Int): Array<OrderingSentencesModel?> {
      return arrayOfNulls(size)
    }
  }


}
