/*
 * The three display states for a widget, held by NextStepWidget.widget.
 */
package com.veldazo.ls.lib.features.dashboard.viewModel

enum class WidgetView {
    ENABLED,
    DISABLED,
    ENABLED_LOCK
}
