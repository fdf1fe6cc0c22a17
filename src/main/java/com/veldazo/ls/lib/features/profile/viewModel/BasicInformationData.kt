/*
 * Mutable profile record pairing each language, nationality and profession name with its id;
 * birthDate and gender have no defaults and must be passed.
 */
package com.veldazo.ls.lib.features.profile.viewModel

data class BasicInformationData(
    val email: String? = null,
    var birthDate: String?,
    var gender: Int,
    var nativeLanguageId: String? = null,
    var nativeLanguage: String? = null,
    var secondaryLanguageId: String? = null,
    var secondaryLanguage: String? = null,
    var nationalityId: String? = null,
    var nationality: String? = null,
    var professionId: String? = null,
    var profession: String? = null
)
