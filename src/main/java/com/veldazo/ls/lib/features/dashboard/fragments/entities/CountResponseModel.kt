/*
 * Immutable holder for one student's CCorSC counts and limits per level, with carry-over and
 * previous-level flags, keyed by studentSsdsId.
 */
package com.veldazo.ls.lib.features.dashboard.fragments.entities

data class CountResponseModel(
    val availableCCorSCPerLevel: Int,
    val currentLevel: String,
    val currentLevelCCorSCAttended: Int,
    val hasPreviousLevelInContract: Boolean,
    val isCarryOverEnabled: Boolean,
    val maximumCCSCPerLevel: Int,
    val previousLevelCCorSCAttended: Int,
    val studentSsdsId: String
)
