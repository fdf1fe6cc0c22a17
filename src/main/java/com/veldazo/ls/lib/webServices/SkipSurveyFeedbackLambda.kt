/*
 * Once a token arrives, posts the feedback id under the key "id" to the updateFeedback endpoint
 * and passes the JSON reply to response.
 */
package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import org.json.JSONObject

class SkipSurveyFeedbackLambda(
    private val response: (JSONObject) -> Unit,
    private val id: String,
    private val onError: (CustomVolley.ErrorMsg) -> Unit
) : (String) -> Unit {

    override fun invoke(token: String) {

        // Error bodies are dropped, so onError sees only the error kind. The empty lambda after
        // the timeout value does nothing.
        CustomVolley.post(
            APIConfig.SAIL_API_URL + "/api/encounter-results/updateFeedback",
            hashMapOf("id" to id),
            response,
            { error, _ -> onError(error) },
            60000,
            { },
            hashMapOf("Authorization" to token)
        )
    }
}
