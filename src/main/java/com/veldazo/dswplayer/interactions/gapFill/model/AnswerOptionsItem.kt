/*
 * Models one selectable answer option in a parcelable form.
 */
package com.veldazo.dswplayer.interactions.gapFill.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Only isUserSelected is mutable, and it starts false rather than null.
 */
@Parcelize
data class AnswerOptionsItem(
    val option: String? = null,
    val isCorrect: Boolean? = null,
    var isUserSelected : Boolean? = false
) : Parcelable
