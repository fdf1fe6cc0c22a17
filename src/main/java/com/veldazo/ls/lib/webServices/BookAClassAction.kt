/*
 * Books a class by posting an empty map to the given endpoint with the caller's token. Failures go
 * through BookAClassErrorHandler, and raw string replies go through BookAClassResponseHandler to
 * resp.
 */
package com.veldazo.ls.lib.webServices

import org.json.JSONObject

internal class BookAClassAction(
    private val api: String,
    private val response: (JSONObject) -> Unit,
    private val apiError: (msg: String) -> Unit,
    private val error: (err: CustomVolley.ErrorMsg) -> Unit,
    private val resp: (String) -> Unit
) : (String) -> Unit {

    override fun invoke(token: String) {
        // The token is sent unchanged as the Authorization header value, so any scheme prefix must
        // already be part of it. 60000 is passed as the timeout.
        CustomVolley.post(
            api,
            HashMap<String, String>(),
            response,
            BookAClassErrorHandler(
                apiError,
                error
            ),
            60000,
            BookAClassResponseHandler(
                resp
            ),
            HashMap<String, String>().apply { this["Authorization"] = token }
        )
    }
}
