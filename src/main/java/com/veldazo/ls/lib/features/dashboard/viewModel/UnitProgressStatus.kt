/*
 * The three progress states a unit can have, used as elements of UnitsProgressBar.completedUnits.
 */
package com.veldazo.ls.lib.features.dashboard.viewModel

enum class UnitProgressStatus {
    COMPLETED,
    IN_PROGRESS,
    NOT_STARTED
}
