package com.veldazo.dswplayer.interactions.gapFill.model

/**
 * vocabularyList may be null, so callers must handle null apart from empty.
 */
data class Contents(
    val vocabularyList: List<String>? = null
)
