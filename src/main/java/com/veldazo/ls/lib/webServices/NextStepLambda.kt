/*
 * Fetches the next step for the student whose id is in SharedContext.userId once it is handed an
 * authorization token, passing the JSON object to response.
 */
package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext
import org.json.JSONObject

class NextStepLambda(
    private val response: (JSONObject) -> Unit,
    private val tag: String,
    private val onError: (CustomVolley.ErrorMsg) -> Unit
) : (String) -> Unit {
    override fun invoke(token: String) {
        // The token goes into the Authorization header as given. NextStepErrorLambda passes only
        // the error kind to onError and drops any body.
        CustomVolley.getResponseAsObject(
            APIConfig.LS_API_URL + "/students/" + SharedContext.userId + "/nextStep",
            response,
            NextStepErrorLambda(onError),
            hashMapOf("Authorization" to token),
            timeout = 60000,
            tag = tag
        )
    }
}
