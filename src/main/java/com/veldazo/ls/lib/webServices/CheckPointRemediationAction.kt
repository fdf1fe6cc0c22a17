/*
 * Fetches, as a JSON array, the failed canDo results for one content item of the current user. It
 * authenticates with the caller's token and reports errors through
 * CheckPointRemediationErrorHandler.
 */
package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext
import org.json.JSONArray

internal class CheckPointRemediationAction(
    private val contentId: String,
    private val response: (JSONArray) -> Unit,
    private val error: (err: CustomVolley.ErrorMsg) -> Unit
): (String) -> Unit {
    override fun invoke(token: String) {
        // userId is taken from SharedContext at invoke time, so the URL points at whichever user
        // is current then. The token becomes the Authorization header as is.
        CustomVolley.getResponseAsArray(
            "${APIConfig.LS_API_URL}/students/${SharedContext.userId}/contentItems/" +
                    "$contentId/canDos/results/failed",
            response,
            CheckPointRemediationErrorHandler(error),
            header = HashMap<String, String>().apply { this["Authorization"] = token },
            timeout = 60000
        )
    }
}
