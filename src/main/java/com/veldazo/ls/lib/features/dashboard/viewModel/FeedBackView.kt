/*
 * Wraps a list of FeedBackList entries as one value.
 */
package com.veldazo.ls.lib.features.dashboard.viewModel

data class FeedBackView(
    val details: List<FeedBackList>
)
