/*
 * Holds the screen payload parsed from JSON, with nullable fields mostly defaulting to empty
 * strings.
 */
package com.veldazo.sdk.interaction.video

import com.veldazo.sdk.utils.commonData.CustomMediaViewData

data class VideoJson(
        var contentId: String? = "",
        var type: String? = "",
        var subType: String? = "",
        var title: String? = "",
        var description: String? = "",
        var descriptionMedia: ArrayList<CustomMediaViewData>? = null
)
