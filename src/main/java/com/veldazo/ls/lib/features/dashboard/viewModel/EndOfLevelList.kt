/*
 * Per-level entry with creation date, id and certificate flag; only isValue lacks a default.
 */
package com.veldazo.ls.lib.features.dashboard.viewModel

data class EndOfLevelList(val level: Int = 0,
                          val createdDate: String = "",
                          val isValue: Boolean,
                          val id: String = "",
                          val showCertificate: Boolean = false)
