/*
 * Groups one language's code, name, policy and terms URLs, and the titles, prompts and button
 * labels for agreeing or disagreeing, all as mutable strings.
 */
package com.veldazo.ls.lib.features.about.privacyPolicy

data class LanguageData(
    var language_code: String,
    var language_name: String,
    var pp_url: String,
    var tou_url: String,
    var agree_text: String,
    var disagree_text: String,
    var pp_title: String,
    var tou_title: String,
    var disagree_confirm_title: String,
    var pp_agree_confirm_text: String,
    var tou_agree_confirm_text: String,
    var disagree_confirm_text: String,
    var ok_text: String,
    var cancel_text: String
)
