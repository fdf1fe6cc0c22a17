/*
 * Calls a caller-supplied endpoint with the token. SyncError text is routed to onApiError and
 * other failures to error.
 */
package com.veldazo.ls.lib.webServices

import org.json.JSONObject

class SchemeDataTokenHandler(
    private val api: String,
    private val response: (JSONObject) -> Unit,
    private val onApiError: (String) -> Unit,
    private val error: (CustomVolley.ErrorMsg) -> Unit
) : (String) -> Unit {

    override fun invoke(token: String) {
        // api is used unchanged as the full request URL.
        CustomVolley.getResponseAsObject(
            api,
            response,
            SchemeDataErrorHandler(onApiError, error),
            hashMapOf("Authorization" to token),
            60000
        )
    }
}
