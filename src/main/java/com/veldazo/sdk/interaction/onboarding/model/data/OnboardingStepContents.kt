/*
 * Groups step contents as a nullable two-dimensional array, each entry naming a step and its
 * videos with caption paths.
 */
package com.veldazo.sdk.interaction.onboarding.model.data

import com.veldazo.sdk.utils.commonData.CustomMediaViewData

/**
 * Generated equals and hashCode compare the contents array by reference, not element by element.
 */
data class OnboardingStepContents(
    val contents: Array<Array<Contents>>?,
    val contentId: String = "",
    val type: String = "",
    val title: String = ""
) {

    data class Contents(
        val step: String = "",
        val Videos: ArrayList<VideosItem>
    ) {

        data class VideosItem(
            val path: List<CustomMediaViewData.VideoPath>?,
            val captionPath: List<CustomMediaViewData.CaptionPath>?,
            val imagePath: String = ""
        )
    }

}
