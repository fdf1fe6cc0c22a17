/*
 * Holds an optional media source path and aspect ratio, both defaulting to null.
 */
package com.veldazo.dswplayer.interactions.gapFill.model

data class PathItem(
    val aspectRatio: Int? = null,
    val sourcePath: String? = null
)
