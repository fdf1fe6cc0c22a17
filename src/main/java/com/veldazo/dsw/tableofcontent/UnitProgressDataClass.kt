/*
 * Has the same fields as Units: unit number, completion percentage and lessons.
 */
package com.veldazo.dsw.tableofcontent

import com.veldazo.dsw.tableofcontent.Model.Lessons

data class UnitProgressDataClass(
    val unitNumber: Int,
    val completionPercentage: Int,
    val lessons: List<Lessons>,
)
