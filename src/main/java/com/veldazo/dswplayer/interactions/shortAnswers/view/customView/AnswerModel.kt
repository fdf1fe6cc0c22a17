/*
 * Pairs a question and answer position with its media items and a count that can change after
 * creation.
 */
package com.veldazo.dswplayer.interactions.shortAnswers.view.customView

import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData

import java.util.ArrayList

data class AnswerModel(
    val question: String? = null,
    val answerPosition: Int? = 0,
    val customMedia: ArrayList<CustomMediaViewData>,
    var count: Int
)
