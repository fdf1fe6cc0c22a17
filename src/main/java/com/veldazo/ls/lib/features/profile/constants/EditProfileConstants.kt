package com.veldazo.ls.lib.features.profile.constants

object EditProfileConstants {
    val emailRegex = Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")
    // The mobile number, checked alone and after its country code prefix ("+44-").
    val mobileRegex = Regex("(\\+[0-9]{1,4}-)?[0-9]{5,15}")
    // Home and work numbers may be left empty.
    val numberRegex = Regex("[0-9]{0,15}")
}
