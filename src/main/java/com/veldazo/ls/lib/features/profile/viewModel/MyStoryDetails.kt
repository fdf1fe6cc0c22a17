/*
 * Holds the optional story texts parsed out of the profile response.
 */
package com.veldazo.ls.lib.features.profile.viewModel

data class MyStoryDetails(
    val aboutMe: String? = null,
    val hobbies: String? = null,
    val whyEnglish: String? = null
)
