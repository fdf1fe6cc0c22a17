package com.veldazo.ls.lib.features.profile.constants

object EditProfileConstants {
    val emailRegex = Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")
    // The mobile field holds the number after the country code.
    val mobileRegex = Regex("[0-9]{5,15}")
    // Home and work numbers may be left empty.
    val numberRegex = Regex("[0-9]{0,15}")
}
