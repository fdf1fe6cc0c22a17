/*
 * Root of the table of contents: overall completion, review mode as an Int, and units.
 */
package com.veldazo.dsw.tableofcontent.Model

data class TocModel(
    val completionPercentage: Int,
    val reviewMode: Int,
    val units: List<Units>
)
