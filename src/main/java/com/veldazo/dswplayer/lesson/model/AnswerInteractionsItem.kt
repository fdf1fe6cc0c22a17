/*
 * Holds one interaction's answer state, filled by Gson from the JSON keys given in
 * `SerializedName`, and copies it into an Android `Parcel` and back. `writeToParcel` writes every
 * field in a fixed order. Each nullable number, Boolean and the list is prefixed with a 0/1
 * presence int. `createFromParcel` reads the values back in that same order as the constructor's
 * positional arguments. `UserAnswerItem` entries are handed to that type's own `writeToParcel` and
 * `CREATOR`.
 */
package com.veldazo.dswplayer.lesson.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AnswerInteractionsItem(
	@field:SerializedName("userAnswer")
	var userAnswer: List<UserAnswerItem?>? = null,
	@field:SerializedName("firstItemAsExample")
	var firstItemAsExample: Boolean? = null,
	@field:SerializedName("interactionIndex")
	var interactionIndex: Int? = null,
	@field:SerializedName("solutionState")
	var solutionState: Boolean? = null,
	@field:SerializedName("contentId")
	var contentId: String? = null,
	@field:SerializedName("nextState")
	var nextState: Boolean? = null,
	@field:SerializedName("completed")
	var completed: Boolean? = null,
	@field:SerializedName("checkAnswerState")
	var checkAnswerState: Boolean? = null,
	@field:SerializedName("category")
	var category: String? = null,
	@field:SerializedName("activityNumber")
	var activityNumber: String? = null,
	@field:SerializedName("checkAnswerCount")
	var checkAnswerCount: Int? = null

):Parcelable {
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// The list is written as a presence flag, then the size, then for each element a 0/1 flag
		// followed by its parcel data only when it is non-null. For example, [a, null] writes 1,
		// 2, 1, <a>, 0.
		if (userAnswer == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(userAnswer!!.size)
			for (v in userAnswer!!) {
				if (v == null) {
					parcel.writeInt(0)
				} else {
					parcel.writeInt(1)
					v.writeToParcel(parcel, flags)
				}
			}
		}
		if (firstItemAsExample == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			// A Boolean is stored as 1/0 after its presence flag, so null takes one int and false
			// or true take two.
			parcel.writeInt(if (firstItemAsExample!!) 1 else 0)
		}
		if (interactionIndex == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(interactionIndex!!)
		}
		if (solutionState == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (solutionState!!) 1 else 0)
		}
		// Strings get no presence flag because `Parcel.writeString` and `readString` carry null
		// themselves.
		parcel.writeString(contentId)
		if (nextState == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (nextState!!) 1 else 0)
		}
		if (completed == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (completed!!) 1 else 0)
		}
		if (checkAnswerState == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (checkAnswerState!!) 1 else 0)
		}
		parcel.writeString(category)
		parcel.writeString(activityNumber)
		if (checkAnswerCount == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(checkAnswerCount!!)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<AnswerInteractionsItem> {
		override fun createFromParcel(parcel: Parcel): AnswerInteractionsItem {
			// These arguments must match both the constructor's parameter order and the write
			// order in `writeToParcel`. Adding or moving a field without the same change on both
			// sides shifts every later read onto the wrong int.
			return AnswerInteractionsItem(
				if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
					ArrayList<UserAnswerItem?>(size).apply {
						repeat(size) {
							// A 0 flag yields a null entry and consumes no element data, which
							// keeps the next element's reads aligned.
							add(if (parcel.readInt() == 0) null else UserAnswerItem.CREATOR.createFromParcel(parcel))
						}
					}
				},
				if (parcel.readInt() == 0) null else parcel.readInt() != 0,
				if (parcel.readInt() == 0) null else parcel.readInt(),
				if (parcel.readInt() == 0) null else parcel.readInt() != 0,
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt() != 0,
				if (parcel.readInt() == 0) null else parcel.readInt() != 0,
				if (parcel.readInt() == 0) null else parcel.readInt() != 0,
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt()
			)
		}

		override fun newArray(size: Int): Array<AnswerInteractionsItem?> {
			return arrayOfNulls(size)
		}
	}


}
