/*
 * Mutable record of one activity's number, position, active flag and completion flag.
 */
package com.veldazo.dswplayer.lesson.model

data class DSWActivityState (
    var activityNumber: String? = null,
    var activityIndex: Int = 0,
    var active: Boolean = false,
    var completed: Boolean = false
)
