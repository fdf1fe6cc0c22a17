/*
 * Holds one optional media entry; every field defaults to null, and altText, attributes and
 * captionPath are untyped.
 */
package com.veldazo.dswplayer.interactions.gapFill.model

data class AuxiliaryMediaItem(
    val path: String? = null,
    val altText: Any? = null,
    val contentId: String? = null,
    val subType: String? = null,
    val attributes: Any? = null,
    val type: String? = null,
    val captionPath: Any? = null,
    val imagePath: String? = null
)
