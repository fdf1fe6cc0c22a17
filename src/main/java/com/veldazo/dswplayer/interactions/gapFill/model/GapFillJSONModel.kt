/*
 * Holds descriptive strings and a list of ActivitiesItem entries, every field nullable and
 * defaulting to null.
 */
package com.veldazo.dswplayer.interactions.gapFill.model

data class GapFillJSONModel(
    val unit: String? = null,
    val stage: String? = null,
    val level: String? = null,
    val scoreScreenType: String? = null,
    val created: String? = null,
    val activities: List<ActivitiesItem>? = null,
    val contentId: String? = null,
    val description: String? = null,
    val title: String? = null,
    val type: String? = null,
    val descriptionMedia: Any? = null,
    val lessonSequence: String? = null
)
