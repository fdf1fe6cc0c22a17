package com.veldazo.dswplayer.interactions.gapFill.model

import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData

/**
 * Both fields default to null, so text and media may each be absent.
 */
data class QuestionItem (
    val questionPart: String?= null,
    val questionPartMedia: ArrayList<CustomMediaViewData> ?= null,
    )
