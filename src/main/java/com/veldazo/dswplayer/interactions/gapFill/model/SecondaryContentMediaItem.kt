package com.veldazo.dswplayer.interactions.gapFill.model

import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData

/**
 * All three fields default to null, so check each list before reading it.
 */
data class SecondaryContentMediaItem(
    val secondaryContent: String ?= null,
    val secondaryContentMedia: ArrayList<CustomMediaViewData> ?= null,
    val secondaryImages: ArrayList<CustomMediaViewData> ?= null
)
