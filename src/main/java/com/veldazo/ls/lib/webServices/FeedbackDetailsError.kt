/*
 * Sends every error to onError and drops the error text.
 */
package com.veldazo.ls.lib.webServices

internal class FeedbackDetailsError(
    private val onError: (CustomVolley.ErrorMsg) -> Unit,
) : (CustomVolley.ErrorMsg, String?) -> Unit {
    override fun invoke(error: CustomVolley.ErrorMsg, errorStr: String?) {
        onError(error)
    }
}
