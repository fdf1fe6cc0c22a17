/*
 * Contact details record where every field defaults to null, so ContactData() builds an empty one;
 * only birthDate and gender are read-only.
 */
package com.veldazo.ls.lib.features.profile.viewModel

data class ContactData(
    var email: String? = null,
    var mobileTelephone: String? = null,
    var homeTelephone: String? = null,
    var workTelephone: String? = null,
    var preferredContactMethod: Int? =  null ,
    var socialNetworks: MutableList<SocialNetwork>? = null,
    val birthDate: String? = null,
    val gender: Int? = null
)
