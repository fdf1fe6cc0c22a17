/*
 * Optional motivation and study-English texts shown for the profile's personalization.
 */
package com.veldazo.ls.lib.features.profile.viewModel

data class Personalization(
    val personalMotivate: String? = null,
    val iStudyEnglish: String? = null
)
