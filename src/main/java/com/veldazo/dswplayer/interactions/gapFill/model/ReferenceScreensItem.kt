package com.veldazo.dswplayer.interactions.gapFill.model

/**
 * Every field defaults to null, so a no-argument instance is valid.
 */
data class ReferenceScreensItem(
    val contents: Contents ?= null,
    val created: String ?= null,
    val contentId: String ?= null,
    val subType: String ?= null,
    val type: String ?= null,
    val category: String ?= null,
    val title: String ?= null
)
