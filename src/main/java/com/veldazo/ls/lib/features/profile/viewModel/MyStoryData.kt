/*
 * Holds the user's story texts plus a required birth date and gender.
 */
package com.veldazo.ls.lib.features.profile.viewModel

data class MyStoryData(
    val email: String? = null,
    var birthDate: String,
    var gender: Int,
    var aboutMe: String? = null,
    var interestHobbies: String? = null,
    var studyReason: String? = null
)
