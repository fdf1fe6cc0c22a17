/*
 * Loads the classes info object for the current user from the LS API using the caller's token. It
 * attaches the caller's tag to the request and reports failures by kind through
 * ClassesInfoErrorHandler.
 */
package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext
import org.json.JSONObject

internal class ClassesInfoAction(
    private val response: (JSONObject) -> Unit,
    private val tag: String,
    private val error: (err: CustomVolley.ErrorMsg) -> Unit
): (String) -> Unit {
    override fun invoke(token: String) {
        CustomVolley.getResponseAsObject(
            "${APIConfig.LS_API_URL}/users/${SharedContext.userId}/classesInfo",
            response,
            ClassesInfoErrorHandler(
                error
            ),
            header = HashMap<String, String>().apply { this["Authorization"] = token },
            timeout = 60000,
            tag = tag
        )
    }
}
