/*
 * Handles a failed password-recovery call by showing any response body through errorDisplay, or
 * sending errorMsg to onError when there is no body.
 */
package com.veldazo.ls.lib.webServices

import org.json.JSONException

class RecoverPasswordResultLambda(
    private val errorDisplay: (message: String) -> Unit,
    private val onError: (CustomVolley.ErrorMsg) -> Unit
): (CustomVolley.ErrorMsg, String?) -> Unit {

    override fun invoke(errorMsg: CustomVolley.ErrorMsg, response: String?) {
        response?.let {
            try {
                // ToDo Is this required?
                errorDisplay(response)
            } catch (e: JSONException) {
                // This runs only if errorDisplay throws a JSONException.
                onError(errorMsg)
            }
        } ?: run { onError(errorMsg) }
    }
}
