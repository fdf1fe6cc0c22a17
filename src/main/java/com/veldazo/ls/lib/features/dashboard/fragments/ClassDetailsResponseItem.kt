/*
 * Holds one class record; only centerReferenceId, classId, classTypeName and isOnline are
 * non-nullable.
 */
package com.veldazo.ls.lib.features.dashboard.fragments

/**
 * Data-class equality compares all eighteen values, which contains, indexOf and remove in
 * ClassDetailsResponse rely on.
 */
data class ClassDetailsResponseItem(
    val bookMode: Int?,
    val bookingId: String?,
    val cancelAvailable: Boolean?,
    val centerId: String?,
    val centerReferenceId: String,
    val centerName: String?,
    val classId: String,
    val classType: Int?,
    val classTypeName: String,
    val classUnit: Int?,
    val description: Any?,
    val isOnline: Boolean,
    val isScheduledInOnlineCenter: Boolean?,
    val isTechnologyEnabledCenter: Boolean?,
    val isZoomEnabledCenter: Boolean?,
    val materialsUrl: Any?,
    val refClassId: String?,
    val startDate: String?
)
