/*
 * Defines plain data records for a user, their centre and their learning state. All of them are
 * nested inside UserDetails without the inner keyword, so each is named as UserDetails.X and holds
 * no reference to an outer instance. The records form trees: CurrentCenter wraps CenterData, which
 * carries Flags and a TimeZone whose Info lists AdjustmentRules, while UserState gathers
 * bookmarks, course, lessons, registrations and level info. Because they are data classes, each
 * gets value-based equals, hashCode, copy and toString from its constructor properties. Almost
 * every property is nullable, so readers must handle absent values at every level of these trees.
 */
package com.veldazo.ls.lib.authentication

// Holds the user and centre data records.
class UserDetails {

    /**
     * Unlike most records here, centerId, fullName, userId, ssdsRefId, login and centerRefID are
     * non-null, so building one needs real values for those six, while avatar, role and name parts
     * may be null.
     */
    data class UserData(
        val avatarUris: AvatarUris?,
        val centerId: String,
        val centerName: String?,
        val firstName: String?,
        val fullName: String,
        val userId: String,
        val lastName: String?,
        val role: Role?,
        val ssdsRefId: String,
        val territoryName: String?,
        val login: String,
        val userImage: String?,
        val centerRefID: String
    )

    /**
     * address2 is typed Any?, so readers must check its runtime type before using it. The
     * socialNetwork fields come as address, id and name sets sharing the suffixes 1 to 4.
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
     * Wraps a nullable CenterData next to payment fields, so reaching centre details takes two
     * null checks, for example currentCenter?.centerData?.name.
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
     * Every flag is Boolean?, giving three states: a test such as flags?.onlineFlag == true treats
     * both null and false as off, whereas != false would treat null as on.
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
     * Property names are capitalised and used as they stand; renaming one changes the copy
     * parameter names and the toString output.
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
     * Reached from both CenterData and UserState, so a change to this record affects both trees.
     */
    data class TimeZone(
        val ianaName: String?,
        val id: String?,
        val info: Info?,
        val localDateTime: String?,
        val localUtcOffset: String?,
        val name: String?
    )

    /**
     * Unlike the other records, the properties are var and every parameter has a default, so an
     * instance can be built with no arguments and filled in later. Because equals and hashCode
     * read these vars, mutating an instance held in a HashSet or used as a map key leaves it
     * unreachable by lookup.
     */
    data class AdjustmentRules(
        var DateStart: String? = "",
        var DateEnd: String? = "",
        var DaylightDelta: String? = "",
        var DaylightTransitionStart: DaylightTransition? = DaylightTransition(),
        var DaylightTransitionEnd: DaylightTransition? = DaylightTransition(),
        var BaseUtcOffsetDelta: String? = ""
    ) {
        // A no-argument instance has an empty TimeOfDay, Month, Week, Day and DayOfWeek all 0 and
        // IsFixedDateRule false, so these defaults cannot be told apart from the same values
        // received as data.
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
     * lessons, registration, sessions and surveys are nullable lists of nullable elements, so
     * iterating needs a null check on the list and filtering such as filterNotNull on its items.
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

    /**
     * Each of the three bookmark kinds is independent and may be null on its own.
     */
    data class Bookmarks(
        val activity: Activity?, val encounter: Encounter?, val workbook: Workbook?
    )

    data class CurrentCourse(
        val categoryId: String?,
        val disclaimerConfirmed: Boolean?,
        val id: String?
    )

    /**
     * score and state are held as strings, so any numeric or status comparison needs parsing
     * first.
     */
    data class Lesson(
        val id: String?,
        val score: String?,
        val state: String?
    )

    /**
     * One entry of UserState.registration; a list may hold several, and isCurrent is a nullable
     * flag on each entry rather than a position in the list.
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

    /**
     * The levels are strings and none is guaranteed present, so ordering or comparing them needs
     * parsing and null handling.
     */
    data class StudentLevelInfo(
        val currentLevel: String?,
        val endLevel: String?,
        val startLevel: String?
    )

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
     * Same shape as Activity and Workbook except duration, which is a String here and an Int
     * there, so code handling all three together cannot read duration as one type.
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

    /**
     * Has the same properties as Activity but is a distinct type, so a value of one cannot be
     * passed as the other without copying fields.
     */
    data class Workbook(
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
     * All three sizes are non-null, so an AvatarUris exists only with every string set; a missing
     * avatar is expressed by UserData.avatarUris being null.
     */
    data class AvatarUris(
        val big: String,
        val medium: String,
        val small: String
    )

    data class Role(
        val description: String?,
        val id: String?,
        val loweredRoleName: String?,
        val roleCode: String?
    )

    /**
     * Both fields default to null, so StudentProfile() builds an empty profile and named arguments
     * can set either field alone.
     */
    data class StudentProfile(
        val email: String? = null,
        val mobileTelephone: String? = null
    )

    data class CenterConfigData(
        val isVisibleInCrossCenterGroup: Boolean?,
        val isOnlineCenter: Boolean?,
        val hasDigitalValidation: Boolean?,
        val isNewDigitalWorkBook: Boolean?
    )

    /**
     * Holds a nullable SocialMediaType alongside the plain SocialMediaTypeId string; nothing in
     * this record keeps the two consistent.
     */
    data class SocialMedia(
        val Id: String?,
        val centerId: String?,
        val SocialMediaTypeId: String?,
        val Link: String?,
        val socialMediaType: SocialMediaType?
    )

    //region Nested Classes

    data class SocialMediaType(
        val Id: String?,
        val Name: String?,
        val LinkType: String?,
        val isActive: Boolean?,
        val BaseUrl: String?,
        val IconCSSClass: String?
    )

    //endregion
}
