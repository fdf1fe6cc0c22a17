package com.veldazo.sdk.utils

/**
 * Speech server settings. ASR_PROD and the user fields are set by HelperFunctions.setConfiguration;
 * until then uploads take the non-prod form.
 */
object ConfigAsr {
    var ASR_PROD: Boolean = false
    var prodASR: String = ""
    var userName: String = ""
    var userId: String = ""
    var contractType: String = ""
    var referenceCenterId: String = ""
    var accessToken: String = ""
}
