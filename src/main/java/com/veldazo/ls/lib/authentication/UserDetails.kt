package com.veldazo.ls.lib.authentication

// Holds the user and centre data records.
object UserDetails {

    /**
     * centerId, fullName, userId, ssdsRefId, login and centerRefID are non-null and must be
     * supplied to construct an instance. The other fields may be null.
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
     * Every field is nullable, so callers must handle any value being absent. address2 is typed
     * Any?, so it must be type-checked before use as text. Equality compares all properties.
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

}
