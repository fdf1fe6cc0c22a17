/*
 * Immutable profile details record in which only birthDay is required and every other field
 * defaults to null.
 */
package com.veldazo.ls.lib.features.profile.viewModel

data class BasicDetails(
    val birthDay: String,
    val gender: String? = null,
    val territory: String? = null,
    val nativeLanguage: String? = null,
    val secondaryLanguage: String? = null,
    val profession: String? = null
)
