/*
 * Carries a student's answer to one activity (score, duration, position and interaction items) as
 * a Gson-mapped model that can also be passed through a Parcel. writeToParcel and
 * CREATOR.createFromParcel must handle the fields and presence flags in exactly the same order. If
 * they differ, every later field is read from the wrong bytes.
 */
package com.veldazo.dswplayer.lesson.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DSWAnswerModel(

	@SerializedName("studentId")
	var studentId: String? = null,

	@SerializedName("duration")
	var duration: Int? = null,

	@SerializedName("score")
	var score: Int? = null,

	@SerializedName("activitySequence")
	var activitySequence: Int? = null,

	@SerializedName("activityIndex")
	var activityIndex: Int? = null,

	@SerializedName("contentId")
	var contentId: String? = null,

	@SerializedName("interactions")
	var interactions: List<AnswerInteractionsItem?>? = null,

	@SerializedName("courseContentId")
    var courseContentId: String? = null

): Parcelable {

	// Nullable values are preceded by a flag: 0 for null, 1 for present
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// studentId goes first as a plain string, since writeString can store null without a
		// separate flag.
		parcel.writeString(studentId)
		// Copying the var property into a local lets the compiler smart-cast it to a non-null Int.
		val duration = duration
		if (duration == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(duration)
		}
		val score = score
		if (score == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(score)
		}
		val activitySequence = activitySequence
		if (activitySequence == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(activitySequence)
		}
		val activityIndex = activityIndex
		if (activityIndex == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(activityIndex)
		}
		parcel.writeString(contentId)
		val interactions = interactions
		if (interactions == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			// The list is written as a count followed by each item, so the reader knows how many
			// entries to expect; for example, [a, null] writes 1, 2, 1, a's fields, 0.
			parcel.writeInt(interactions.size)
			for (item in interactions) {
				if (item == null) {
					parcel.writeInt(0)
				} else {
					parcel.writeInt(1)
					item.writeToParcel(parcel, flags)
				}
			}
		}
		// courseContentId is written last, so it is read back only after the whole interaction
		// list.
		parcel.writeString(courseContentId)
	}
	override fun describeContents(): Int = 0

	companion object {

		@JvmField
		val CREATOR: Parcelable.Creator<DSWAnswerModel> = object : Parcelable.Creator<DSWAnswerModel> {

			override fun createFromParcel(parcel: Parcel): DSWAnswerModel {
				val studentId = parcel.readString()
				// The first readInt is the presence flag, and the value itself is read only when
				// that flag is non-zero.
				val duration = if (parcel.readInt() == 0) null else parcel.readInt()
				val score = if (parcel.readInt() == 0) null else parcel.readInt()
				val activitySequence = if (parcel.readInt() == 0) null else parcel.readInt()
				val activityIndex = if (parcel.readInt() == 0) null else parcel.readInt()
				val contentId = parcel.readString()
				var interactions: ArrayList<AnswerInteractionsItem?>? = null
				if (parcel.readInt() != 0) {
					val size = parcel.readInt()
					interactions = ArrayList(size)
					for (i in 0 until size) {
						interactions.add(if (parcel.readInt() == 0) null else AnswerInteractionsItem.CREATOR.createFromParcel(parcel))
					}
				}
				// The final readString in the argument list runs after everything above, which
				// matches courseContentId being written last.
				return DSWAnswerModel(
						studentId,
						duration,
						score,
						activitySequence,
						activityIndex,
						contentId,
						interactions,
						parcel.readString())
			}

			override fun newArray(size: Int): Array<DSWAnswerModel?> = arrayOfNulls(size)
		}
	}
}
