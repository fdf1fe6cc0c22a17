/*
 * Fetches the reminders for the user in SharedContext.userId as a JSON array once a token arrives.
 */
package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext
import org.json.JSONArray

class ReminderLambda(
    private val response: (JSONArray) -> Unit,
    private val tag: String,
    private val onError: (CustomVolley.ErrorMsg) -> Unit
) : (String) -> Unit {
    override fun invoke(token: String) {
        // Unlike NextStepLambda, errors go through an inline lambda, which likewise forwards only
        // the error kind and ignores the body.
        CustomVolley.getResponseAsArray(
            APIConfig.LS_API_URL + "/users/" + SharedContext.userId + "/reminders",
            response,
            { error, _ -> onError(error) },
            hashMapOf("Authorization" to token),
            timeout = 60000,
            tag = tag
        )
    }
}
