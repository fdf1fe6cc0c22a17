/*
 * Requests the details object for the current ssdsRefId from the DSW API. The parsed JSON object
 * goes to response, and any failure goes to error by kind only.
 */
package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext
import org.json.JSONObject

internal class CheckStudentExistAction(
    private val response: (JSONObject) -> Unit,
    private val error: (err: CustomVolley.ErrorMsg) -> Unit
) : (String) -> Unit {
    override fun invoke(token: String) {
        // The URL uses SharedContext.ssdsRefId as read at invoke time, and the token is sent
        // unchanged as Authorization.
        CustomVolley.getResponseAsObject(
            "${APIConfig.DSW_API_URL}/api/student/${SharedContext.ssdsRefId}/details",
            response,
            CheckStudentExistErrorHandler(error),
            header = HashMap<String, String>().apply { this["Authorization"] = token },
            timeout = 60000
        )
    }
}
