/*
 * Parcelable bundle of question items, answers and question media, each null by default;
 * @Parcelize generates the parceling code for all three.
 */
package com.veldazo.dswplayer.interactions.gapFill.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData

@Parcelize
data class ContentsItem(
    val question: List<QuestionItem>? = null,
    val answers: List<AnswersItem>? = null,
    val questionMedia: ArrayList<CustomMediaViewData>? = null
) : Parcelable
