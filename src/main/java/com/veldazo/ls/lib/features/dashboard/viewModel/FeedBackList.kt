/*
 * Feedback entry with name, staff, date, id and priority; every field has a default.
 */
package com.veldazo.ls.lib.features.dashboard.viewModel

data class FeedBackList(
    val name: String = "",
    val staffName: String = "",
    val date: String = "",
    val id: String = "",
    val priority: Int = 0,
    val isValue: Boolean = true
)
