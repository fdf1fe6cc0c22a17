package com.veldazo.ls.lib.webServices

/**
 * ignores the string result of the request
 */
object UpdateSurveyFeedbackIgnoreResult : (String) -> Unit {

    /**
     * Empty body, so the string result is discarded.
     */
    override fun invoke(it: String) {}
}
