/*
 * Row data for one level: number, progress, review flag and lock state.
 */
package com.veldazo.dsw.mylibrary

data class LevelListDataClass(val level: Int = 1, val levelProgress: Int = 0, val reviewMode: Int = 0, val isActive: Boolean = false)
