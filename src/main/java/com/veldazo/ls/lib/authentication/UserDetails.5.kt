package com.veldazo.ls.lib.authentication

/**
 * Has no state of its own and only groups the nested classes; they are not inner, so each can be
 * built without a UserDetails instance.
 */
class UserDetails {

    data class CurrentCourse(
        val categoryId: String?,
        val disclaimerConfirmed: Boolean?,
        val id: String?
    )

    data class Lesson(
        val id: String?,
        val score: String?,
        val state: String?
    )

    /**
     * Every field is nullable, so callers must handle null; isCurrent, for example, may be neither
     * true nor false.
     */
    data class Registration(
        val allowSelfBooking: Boolean?,
        val centerId: String?,
        val centerZone: Int?,
        val contractId: String?,
        val courseStatus: String?,
        val currentContentItemId: String?,
        val endDate: String?,
        val englishAnytime: Boolean?,
        val id: String?,
        val inCenterClassAccess: Boolean?,
        val isCurrent: Boolean?,
        val isMembership: Boolean?,
        val isPromo: Boolean?,
        val onlineClassAccess: Boolean?,
        val onboardingAccess: Boolean?,
        val registrationStatus: String?,
        val schedulePreferenceDate: String?,
        val startDate: String?,
        val studentCurrentContractStatus: String?,
        val typeName: String?,
        val userId: String?,
        val workbookType: Int?
    )

    data class StudentLevelInfo(
        val currentLevel: String?,
        val endLevel: String?,
        val startLevel: String?
    )
}
