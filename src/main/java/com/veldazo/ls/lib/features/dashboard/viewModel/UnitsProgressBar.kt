/*
 * Holds unit numbers, their statuses and lesson numbers in mutable lists, with no check that the
 * list sizes match.
 */
package com.veldazo.ls.lib.features.dashboard.viewModel

import java.util.ArrayList

data class UnitsProgressBar(
    val units: ArrayList<Int>,
    val completedUnits: ArrayList<UnitProgressStatus>,
    val isCheckpoint: Boolean,
    val lessons: ArrayList<Int>
)
