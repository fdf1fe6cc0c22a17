/*
 * One lesson with its URL; status defaults to zero and activities to empty.
 */
package com.veldazo.dsw.tableofcontent.Model

data class Lessons(
    val lessonId: String,
    val lessonSequence: Int,
    val url: String,
    val status: Int = 0,
    val activityCount: Int,
    val activities: List<Activities> = arrayListOf(),
)
