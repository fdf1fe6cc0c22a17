package com.veldazo.dswplayer.interactions.gapFill.model

/**
 * contents may be null or an empty list, so check for both before iterating.
 */
data class SecondaryScreensItem(
    val contents: List<SecondaryContentMediaItem>? = null,
    val created: String? = null,
    val contentId: String? = null,
    val subType: String? = null,
    val type: String? = null,
    val title: String? = null
)
