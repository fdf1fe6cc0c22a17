/*
 * Holds a level range with its start and end dates and progress figures; every field defaults to
 * zero, empty or false.
 */
package com.veldazo.ls.lib.features.dashboard.viewModel

data class LevelAverage(
    val startedLevel: Int = 0,
    val endingLevel: Int = 0,
    val startedDate: String = "",
    val endingDate: String = "",
    val averagePercent: Float = 0.0f,
    val currentLevelName: String = "",
    val levelPercentage: Int = 0,
    val objectiveReach: Boolean = false,
)
