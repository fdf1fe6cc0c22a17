/*
 * Holds one skill's key and name, its completed, total and filtered goal counts, and two flags.
 */
package com.veldazo.ls.lib.features.learningGoals

data class StudentSkill constructor(
    val key: String,
    val name: String,
    var completed: Int = 0,
    var total: Int = 0,
    var totalGoalsFiltered: Int = 0,
    var isSelected: Boolean = false,
    val isKeyGoalConfigure:Boolean = false
)
