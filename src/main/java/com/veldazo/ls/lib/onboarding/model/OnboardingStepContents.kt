/*
 * Nested data classes describing an onboarding step: a two-level array of contents, each holding
 * videos, and each video with source paths by aspect ratio, caption tracks and an image path.
 */
package com.veldazo.ls.lib.onboarding.model

/**
 * Because contents is an Array, the generated equals and hashCode compare it by identity, not
 * element by element.
 */
data class OnboardingStepContents(
        val contents: Array<Array<Contents>>?,
        val contentId: String = "",
        val type: String = "",
        val title: String = "") {


    data class Contents (

            val step: String = "",
            val videos: List<VideosItem>) {

        /**
         * path and captionPath may be null, so readers must handle null as well as empty lists.
         */
        data class VideosItem (

                val path: List<PathItem>?,
                val captionPath: List<CaptionPathItem>?,
                val imagePath: String = "") {

            data class PathItem (

                    val aspectRatio: Int = 0,
                    val sourcePath: String = "")

            data class CaptionPathItem (

                    val path: String = "",
                    val default: Boolean = false,
                    val language: String = "")
        }
    }


}
