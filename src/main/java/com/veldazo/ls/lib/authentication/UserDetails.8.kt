package com.veldazo.ls.lib.authentication

/**
 * Holds no state; every SocialMediaType field is nullable and needs checks.
 */
class UserDetails {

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
