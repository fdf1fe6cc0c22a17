package com.veldazo.ls.lib.authentication

// Activity and Encounter are nested data classes that carry the same course-related fields;
// only the type of duration differs.
class UserDetails {

    /**
     * Every property is nullable, so callers must null-check each one. Data-class equality
     * compares all fields, so equal ids alone don't make two entries equal.
     */
    data class Activity(
        val ancestorCategoryId: String?,
        val contentOptimizationLevelId: Int?,
        val contentOptimizationLevelName: String?,
        val courseId: String?,
        val description: String?,
        val duration: Int?,
        val hierarchy: String?,
        val id: String?,
        val isSkippable: Boolean?,
        val sequence: Int?,
        val typeId: Int?,
        val typeName: String?,
        val url: String?
    )

    /**
     * Never equal to an Activity even with matching values, since equality requires the same
     * class; duration is not numeric here.
     */
    data class Encounter(
        val ancestorCategoryId: String?,
        val contentOptimizationLevelId: Int?,
        val contentOptimizationLevelName: String?,
        val courseId: String?,
        val description: String?,
        val duration: String?,
        val hierarchy: String?,
        val id: String?,
        val isSkippable: Boolean?,
        val sequence: Int?,
        val typeId: Int?,
        val typeName: String?,
        val url: String?
    )
}
