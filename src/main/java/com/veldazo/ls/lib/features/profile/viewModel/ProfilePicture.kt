/*
 * Pairs the user's full name with an optional photo URI string.
 */
package com.veldazo.ls.lib.features.profile.viewModel

data class ProfilePicture(
    val name: String,
    val userImage: String? = null
)
