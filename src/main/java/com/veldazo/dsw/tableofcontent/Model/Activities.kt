/*
 * Holds one activity's sequence, its completion, and whether it ends its lesson or level.
 */
package com.veldazo.dsw.tableofcontent.Model

data class Activities(
    val activitySequence: Int,
    val isCompleted: Boolean,
    val isLastActivityInLesson: Boolean,
    val isLastActivityInLevel: Boolean
)
