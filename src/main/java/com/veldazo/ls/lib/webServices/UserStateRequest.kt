/*
 * Fetches the signed-in user's state once it is handed an auth token, and passes the JSON object
 * to the response callback.
 */
package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext

import org.json.JSONObject

internal class UserStateRequest(private val params: String, private val response: (JSONObject) -> Unit, private val tag: String, private val error: (CustomVolley.ErrorMsg) -> Unit) : (String) -> Unit {
    override fun invoke(token: String) {
        // params is appended directly after "/state", so it must carry its own "?" or "/"; for
        // example "?a=1" gives ".../state?a=1".
        CustomVolley.getResponseAsObject(
                APIConfig.stateUrl + "/" + SharedContext.userId + "/state" + params,
                response,
                UserStateTokenErrorAdapter(error),
                hashMapOf("Authorization" to token),
                60000,
                tag)
    }

}
