/*
 * Models one activity with its screens and interactions, and every field is nullable with a null
 * default.
 */
package com.veldazo.dswplayer.interactions.gapFill.model

/**
 * Because every parameter defaults, an instance can be built with no arguments, and
 * descriptionMedia stays untyped Any.
 */
data class ActivitiesItem(
    val created: String? = null,
    val contentId: String? = null,
    val description: String? = null,
    val title: String? = null,
    val type: String? = null,
    val descriptionMedia: Any? = null,
    val referenceScreens: List<ReferenceScreensItem>? = null,
    val secondaryScreens: List<SecondaryScreensItem>? = null,
    val interactions: List<InteractionsItem>? = null
)
