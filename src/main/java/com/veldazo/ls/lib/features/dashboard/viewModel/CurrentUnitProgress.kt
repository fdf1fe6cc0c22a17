/*
 * Level, unit and percent are nullable and default to zero; enabled by default.
 */
package com.veldazo.ls.lib.features.dashboard.viewModel

data class CurrentUnitProgress(
    val level: Int? = 0,
    val unit: Int? = 0,
    val percent: Int? = 0,
    val isEnabled: Boolean = true
)
