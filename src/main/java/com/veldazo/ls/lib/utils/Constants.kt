/*
 * Gathers shared values in a companion object: string keys, package names, integer event-type
 * codes paired with display labels, and helpers that return the backend URL and English-locale
 * date parsers.
 */
package com.veldazo.ls.lib.utils

import com.veldazo.ls.lib.application.APIConfig
import java.text.SimpleDateFormat
import java.util.Locale

class Constants {
    companion object {
        /**
         * The pattern gives an abbreviated English month name, a two-digit day and a four-digit
         * year.
         */
        val MONTH_DATE = getDateParser("MMM dd yyyy")
        const val SORRY = "Sorry"
        const val DC_PACKAGE_NAME = "com.wallstreetenglish.dc.row"
        const val DC_PACKAGE_NAME_CHINA = "com.wallstreetenglish.dc"
        const val TERMS_OF_USE = "termsOfUse"
        const val PRIVACY_POLICY = "privacyPolicy"
        const val rollBarToken = "YOUR_ROLLBAR_TOKEN"
        const val TOKEN = "token"
        const val SCHEME = "scheme"

        /**
         * Codes 0 to 5 pair one-to-one, in the same order, with the s-prefixed labels below.
         */
        const val ENCOUNTER = 0
        const val SOCIAL_CLUB = 1
        const val COMPLEMENTARY_CLASS = 2
        const val CHANNEL_CLASS = 3
        const val ONLINE_ENGLISH_CORNER = 4
        const val ENGLISH_CORNER = 5

        const val sENCOUNTER = "Encounter"
        const val sSOCIAL_CLUB = "Social Club"
        const val sCOMP_CLASS = "Complementary Class"
        const val sCHANNEL_CLASS = "Channel Class"
        const val sONLINE_ENGLISH_CORNER = "Online English Corner"
        const val sENGLISH_CORNER = "English Corner"

        /** The SSO host: APIConfig.ssoUrl is appended to it. */
        fun getBaseURL(): String = APIConfig.BACKEND

        /**
         * Fixing Locale.ENGLISH keeps month abbreviations in English whatever the device locale
         * is.
         */
        fun getDateParser(format: String): SimpleDateFormat = SimpleDateFormat(format, Locale.ENGLISH)
    }
}
