/*
 * One unit's number and completion percentage, together with its lessons.
 */
package com.veldazo.dsw.tableofcontent.Model

data class Units(
    val unitNumber: Int,
    val completionPercentage: Int,
    val lessons: List<Lessons>,
)
