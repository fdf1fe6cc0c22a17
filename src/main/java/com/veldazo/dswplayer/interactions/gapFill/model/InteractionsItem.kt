package com.veldazo.dswplayer.interactions.gapFill.model

import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData

/**
 * Every field is nullable and defaults to null, so each must be null-checked; contents may also
 * hold null entries inside a non-null list.
 */
data class InteractionsItem(
    val firstItemAsExample: Boolean? = null,
    val created: String? = null,
    val contentId: String? = null,
    val description: Any? = null,
    val instructionsMedia: Any? = null,
    val attemptCount: Int? = null,
    val type: String? = null,
    val title: String? = null,
    val secondary: String? = null,
    val studentActivityTitle: Any? = null,
    val canDoStatement: Any? = null,
    val auxiliaryMedia: ArrayList<CustomMediaViewData>? = null,
    val auxiliary: String? = null,
    val contents: List<ContentsItem?>? = null,
    val instruction: String? = null,
    val subType: String? = null,
    val activityNumber: String? = null,
    val category: String? = null,
    val descriptionMedia: Any? = null
)
