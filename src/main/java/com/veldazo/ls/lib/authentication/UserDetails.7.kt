package com.veldazo.ls.lib.authentication

/**
 * Only centerId and lmsStudentId are non-null, so code can count on those two and must check every
 * other field. The lists socialMedia and workbooks can be null and can also hold null entries. The
 * equality check compares every property, including lists element by element.
 */
data class UserDetails(
    val anEndDate: Any?,
    val aStartDate: Any?,
    val authToken: String?,
    val centerConfigData: CenterConfigData?,
    val centerId: String,
    val centerName: String?,
    val completedHours: String?,
    val completedMinutes: String?,
    val courseType: String?,
    val currentModuleSerialId: String?,
    val currentTakenClassId: String?,
    val currentWbSerialId: String?,
    val expirationDate: String?,
    val isEnrolled: Boolean?,
    val isEzEngAcc: Boolean?,
    val lastCouponCode: Any?,
    val lmsStudentId: String,
    val profileImagePath: String?,
    val progressPercentage: String?,
    val socialMedia: List<SocialMedia?>?,
    val studentGrade: Any?,
    val studentName: String?,
    val studentProfile: StudentProfile?,
    val token: String?,
    val userType: String?,
    val workbooks: List<Workbook?>?
) {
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
     * Unlike the other nested types, all three sizes are required.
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
     * With both defaults null, StudentProfile() builds a profile with no contact details.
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

    data class SocialMedia(
        val Id: String?,
        val centerId: String?,
        val SocialMediaTypeId: String?,
        val Link: String?,
        val socialMediaType: SocialMediaType?
    )
}
