/*
 * With a token in hand, requests the student profile identified by SharedContext.ssdsRefId. Errors
 * go to the caller through ProfileErrorHandler.
 */
package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext

import org.json.JSONObject

class ProfileTokenHandler(
    private val response: (JSONObject) -> Unit,
    private val error: (CustomVolley.ErrorMsg) -> Unit
) : (String) -> Unit {

    override fun invoke(token: String) {
        // ssdsRefId is read at the moment the token is delivered, so it must already be set by
        // then.
        CustomVolley.getResponseAsObject(
            APIConfig.profileUrl + "/" + SharedContext.ssdsRefId + "/student",
            response,
            ProfileErrorHandler(error),
            hashMapOf("Authorization" to token),
            60000
        )
    }
}
