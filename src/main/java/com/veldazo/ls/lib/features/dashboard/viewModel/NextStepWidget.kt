/*
 * Groups lesson, level and unit numbers with display state; the numbers are nullable but default
 * to 0, and widget has no default, so every construction must pass it.
 */
package com.veldazo.ls.lib.features.dashboard.viewModel

data class NextStepWidget(
    val lesson: Int? = 0,
    val level: Int? = 0,
    val unit: Int? = 0,
    val nextInfo: String = "",
    val type: String = "",
    val widget: WidgetView,
    val isDigital: Boolean = false,
    val isMembershipStudent: Boolean = false,
)
