/*
 * Pairs banner text with a flag marking it as booking-related.
 */
package com.veldazo.ls.lib.features.dashboard.viewModel

data class BannerMsg(val msg: String, val isBooking: Boolean)
