/*
 * Given an auth token, fetches the current center's configuration object from the config service.
 * The result goes to onResponse, and every error goes straight to onError.
 */
package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext
import org.json.JSONObject

internal class CenterConfigByRefIdWithToken(
    private val onResponse: (JSONObject) -> Unit,
    private val onError: (CustomVolley.ErrorMsg) -> Unit,
) : (String) -> Unit {
    override fun invoke(token: String) {
        CustomVolley.getResponseAsObject(
            APIConfig.CONFIG_API_URL + "/api/centers/" + SharedContext.centerRefID,
            onResponse,
            CenterConfigByRefIdError(onError),
            HashMap<String,String>().apply {
                put("Authorization", token)
            },60000
        )
    }
}
