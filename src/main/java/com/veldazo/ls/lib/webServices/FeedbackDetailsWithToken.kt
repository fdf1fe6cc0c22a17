/*
 * Given an auth token, fetches feedback details from the encounter-results endpoint. The JSON
 * object goes to onResponse, and every error goes to onError.
 */
package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import org.json.JSONObject

internal class FeedbackDetailsWithToken(
    private val onResponse: (JSONObject) -> Unit,
    private val onError: (CustomVolley.ErrorMsg) -> Unit,
) : (String) -> Unit {
    override fun invoke(token: String) {
        CustomVolley.getResponseAsObject(
            APIConfig.SAIL_API_URL + "/api/encounter-results/feedback?newFeedback=true",
            onResponse,
            FeedbackDetailsError(onError),
            HashMap<String,String>().apply {
            put("Authorization", token)
        },60000)
    }
}
