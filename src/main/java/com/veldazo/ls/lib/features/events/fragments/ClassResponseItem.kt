/*
 * Holds one class entry with its center, timing, seat and online-join fields; only
 * centerReferenceId and id are non-null. As a data class, equality compares every field, which
 * AvailableClassResponse's contains, indexOf and remove rely on.
 */
package com.veldazo.ls.lib.features.events.fragments

data class ClassResponseItem(
    val categories: String?,
    val centerId: String?,
    val centerReferenceId: String,
    val centerName: String?,
    val dateTime: String?,
    val description: String?,
    val id: String,
    val isOnline: Boolean?,
    val status: String?,
    val unitNumber: Int?,
    val duration: Int?,
    val isScheduledInOnlineCenter: Boolean?,
    val isTechnologyEnabledCenter: Boolean?,
    val isZoomEnabledCenter: Boolean?,
    val joinClassAvailable: Boolean?,
    val numberOfSeats: Int?,
    val refClassId: String?,
    val startDate: String?
)
