package com.veldazo.ls.lib.authentication

/**
 * Every property here and in the nested classes is nullable, so any field may be absent. Being
 * data classes, equality and copy() compare and carry every field.
 */
data class UserDetails(
    val currentCenter: CurrentCenter?,
    val currentUser: CurrentUser?,
    val encounters: List<Encounter>?
) {
    /**
     * centerData may be null even when the other center fields are set.
     */
    data class CurrentCenter(
        val centerData: CenterData?,
        val eCommerceId: String?,
        val payPalEmail: String?,
        val payPalEnvironment: String?,
        val payPalFeeId: String?,
        val primaryPayPalEmail: Boolean?
    )

    /**
     * address2 is typed Any?, unlike the other address fields, so readers must check its runtime
     * type before treating it as text.
     */
    data class CenterData(
        val address1: String?,
        val address2: Any?,
        val centerNumber: Int?,
        val city: String?,
        val country: String?,
        val created: String?,
        val email: String?,
        val flags: Flags?,
        val id: String?,
        val imageName: String?,
        val imageUri: String?,
        val isStandbyEnabled: Boolean?,
        val maxStandbyStudentsForEncounter: Int?,
        val maxStandbyStudentsForOnlineEncounter: Int?,
        val name: String?,
        val postalCode: String?,
        val primaryPhone: String?,
        val referenceCenterId: String?,
        val socialNetworkAddress1: String?,
        val socialNetworkAddress2: String?,
        val socialNetworkAddress3: String?,
        val socialNetworkAddress4: String?,
        val socialNetworkId1: String?,
        val socialNetworkId2: String?,
        val socialNetworkId3: String?,
        val socialNetworkId4: String?,
        val socialNetworkName1: String?,
        val socialNetworkName2: String?,
        val socialNetworkName3: String?,
        val socialNetworkName4: String?,
        val state: String?,
        val territoryId: String?,
        val timeZone: TimeZone?,
        val timeZoneId: String?,
        val zone: Int?
    )

    /**
     * Each flag is Boolean? with three states: true, false and null. Callers decide what null
     * means, for example by treating it as false with `== true`.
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

}
