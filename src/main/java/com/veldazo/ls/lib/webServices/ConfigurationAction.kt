/*
 * Reads the configuration settings object for the current centre from the LS API, authorised by
 * the caller's token. Failures are reported by kind through ConfigurationErrorHandler.
 */
package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext
import org.json.JSONObject

internal class ConfigurationAction(
    private val response: (JSONObject) -> Unit,
    private val error: (err: CustomVolley.ErrorMsg) -> Unit
) : (String) -> Unit {
    override fun invoke(token: String) {
        // centerId is taken from SharedContext when invoke runs, so it must be set before this
        // action is invoked.
        CustomVolley.getResponseAsObject(
            "${APIConfig.LS_API_URL}/configSettings/${SharedContext.centerId}",
            response,
            ConfigurationErrorHandler(
                error
            ),
            header = HashMap<String, String>().apply { this["Authorization"] = token },
            timeout = 60000
        )
    }
}
