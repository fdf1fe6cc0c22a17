/*
 * Given a token, requests the popular values for the current territory from the profile service.
 * Failures are reduced to the error kind by PopularValuesErrorHandler.
 */
package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext

import org.json.JSONObject

class PopularValuesTokenHandler(
    private val response: (JSONObject) -> Unit,
    private val error: (CustomVolley.ErrorMsg) -> Unit
) : (String) -> Unit {

    override fun invoke(token: String) {
        // SharedContext.territoryId is read when the token arrives, not when the handler is built.
        CustomVolley.getResponseAsObject(
            APIConfig.profileUrl + "/" + SharedContext.territoryId + "/popularvalues",
            response,
            PopularValuesErrorHandler(error),
            hashMapOf("Authorization" to token),
            60000
        )
    }
}
