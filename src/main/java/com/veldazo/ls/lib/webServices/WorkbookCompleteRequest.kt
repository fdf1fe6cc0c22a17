/*
 * Marks the user's current workbook complete once given an auth token, and returns the raw string
 * response.
 */
package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext

import org.json.JSONObject

internal class WorkbookCompleteRequest(private val response: (String) -> Unit, private val error: (CustomVolley.ErrorMsg) -> Unit) : (String) -> Unit {
    override fun invoke(token: String) {
        // The user id goes into both the URL path and the JSON body as "id", and the token is sent
        // unchanged as the Authorization header.
        CustomVolley.postStringResponseJsonParams(
                APIConfig.LS_API_URL + "/users/" + SharedContext.userId + "/workbooks/current/complete",
                JSONObject().apply { put("id", SharedContext.userId) },
                response,
                WorkbookCompleteErrorAdapter(error),
                60000,
                hashMapOf("Authorization" to token))
    }

}
