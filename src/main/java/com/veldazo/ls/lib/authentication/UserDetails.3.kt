package com.veldazo.ls.lib.authentication

/**
 * UserDetails has no state of its own; it only groups the nested data classes.
 */
class UserDetails {
    /**
     * Every flag is nullable, so null stays distinct from false; a check written as flag == true
     * treats a missing flag as off.
     */
    data class Flags(
        val channelClassesVisibilityFlag: Boolean?,
        val classFeedbackEnabledFlag: Boolean?,
        val dswCurrentLevelEditableFlag: Boolean?,
        val dswDefaultAccessFlag: Boolean?,
        val forTodayAccessFlag: Boolean?,
        val isASRFlag: Boolean?,
        val isEndOfLevelFlag: Boolean?,
        val isFlashcardFlag: Boolean?,
        val isNewPlacementTestFlag: Boolean?,
        val isTechnologyEnabledFlag: Boolean?,
        val isWebChatEnabledFlag: Boolean?,
        val isZoomEnabledFlag: Boolean?,
        val noShowPenaltyEnabledFlag: Boolean?,
        val nudgesEnabledFlag: Boolean?,
        val onboardingNudgesEnabledFlag: Boolean?,
        val onlineClassesVisibilityFlag: Boolean?,
        val onlineFlag: Boolean?,
        val prospectTrialAccess: Boolean?,
        val schedulingVisibilityFlag: Boolean?,
        val selfBookingEnabledFlag: Boolean?,
        val showUnusedEncountersFlag: Boolean?,
        val studentLearningGoalsEnabledFlag: Boolean?,
        val studentProgressLightFlag: Boolean?,
        val territoryOnlineClassesVisibilityFlag: Boolean?,
        val vipTypeFlag: Boolean?
    )

    /**
     * Reordering these properties changes what positional destructuring returns.
     */
    data class Info(
        val BaseUtcOffset: String?,
        val DaylightName: String?,
        val DisplayName: String?,
        val Id: String?,
        val StandardName: String?,
        val SupportsDaylightSavingTime: Boolean?,
        val AdjustmentRules: List<AdjustmentRules>?
    )

    /**
     * Any of these values, including info, may be null, so readers must handle partial time zone
     * data.
     */
    data class TimeZone(
        val ianaName: String?,
        val id: String?,
        val info: Info?,
        val localDateTime: String?,
        val localUtcOffset: String?,
        val name: String?
    )
}
