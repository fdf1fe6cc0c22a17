/*
 * Holds goals, a level range defaulting to 1..20, selected levels and a key-goal flag.
 */
package com.veldazo.ls.lib.features.learningGoals

data class StudentGoalAdapterData(var studentGoals: List<StudentGoal> = ArrayList(), var startLevel: Int = 1,
                                  var endLevel: Int = 20, var selectedLevels: ArrayList<Int> = ArrayList(), var isKeyGoal: Boolean = false)
