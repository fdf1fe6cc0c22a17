package com.veldazo.ls.lib.authentication

class UserDetails {

    /**
     * Every property has a default, so it can be built with no arguments; values start empty or
     * zero rather than null, though null may still be assigned.
     */
    data class AdjustmentRules(
        var DateStart: String? = "",
        var DateEnd: String? = "",
        var DaylightDelta: String? = "",
        var DaylightTransitionStart: DaylightTransition? = DaylightTransition(),
        var DaylightTransitionEnd: DaylightTransition? = DaylightTransition(),
        var BaseUtcOffsetDelta: String? = ""
    ) {
        data class DaylightTransition(
            var TimeOfDay: String? = "",
            var Month: Int? = 0,
            var Week: Int? = 0,
            var Day: Int? = 0,
            var DayOfWeek: Int? = 0,
            var IsFixedDateRule: Boolean? = false
        )
    }

    /**
     * Nothing has a default, so every argument must be passed; any of them may be null, as may
     * list elements.
     */
    data class UserState(
        val bookmarks: Bookmarks?,
        val currentCourse: CurrentCourse?,
        val isNewUser: Boolean?,
        val lessons: List<Lesson?>?,
        val privacyPolicyApprove: Boolean?,
        val registration: List<Registration?>?,
        val serverTime: String?,
        val sessions: List<String?>?,
        val studentLevelInfo: StudentLevelInfo?,
        val surveys: List<String?>?,
        val timeZone: TimeZone?,
        val totalRescheduleCount: Int?,
        val userId: String?,
        val userName: String?
    )

    data class Bookmarks(
        val activity: Activity?, val encounter: Encounter?, val workbook: Workbook?
    )

}
