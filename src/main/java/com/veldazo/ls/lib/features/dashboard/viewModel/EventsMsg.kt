/*
 * Wraps one message string in a data class, compared by value.
 */
package com.veldazo.ls.lib.features.dashboard.viewModel

data class EventsMsg(val msg: String)
