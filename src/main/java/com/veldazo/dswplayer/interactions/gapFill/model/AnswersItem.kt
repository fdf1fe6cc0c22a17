/*
 * Wraps a nullable list of answer options as a Parcelable.
 */
package com.veldazo.dswplayer.interactions.gapFill.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AnswersItem(
    val answerOptions: ArrayList<AnswerOptionsItem>? = null
) : Parcelable
