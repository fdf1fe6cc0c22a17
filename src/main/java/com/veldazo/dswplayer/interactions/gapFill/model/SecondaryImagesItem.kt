/*
 * Plain value holder for one image's path, alt text and identifiers; not parcelable.
 */
package com.veldazo.dswplayer.interactions.gapFill.model

data class SecondaryImagesItem(
        val path: String ?= null,
        val altText: String ?= null,
        val contentId: String ?= null,
        val subType: String ?= null,
        val type: String ?= null
)
