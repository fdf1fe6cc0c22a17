/*
 * Data model for a privacy and terms response, holding per-language content.
 */
package com.veldazo.ls.lib.features.about.privacyPolicy

data class PrivacyAndTermsOfUse(
    val tou_ml_support: Boolean? = null,
    val language_contents: ArrayList<LanguageData>
)
