/*
 * Given an auth token, fetches a JSON array from the caller-supplied api URL with the token as the
 * Authorization header. Success goes to onResponse, and failures are routed by
 * AvailableClassListError.
 */
package com.veldazo.ls.lib.webServices

import org.json.JSONArray

internal class AvailableClassListWithToken(
    private val api: String,
    private val onResponse: (JSONArray) -> Unit,
    private val onApiError: (String) -> Unit,
    private val onError: (CustomVolley.ErrorMsg) -> Unit,
) : (String) -> Unit {
    override fun invoke(token: String) {
        CustomVolley.getResponseAsArray(
            api,
            onResponse,
            AvailableClassListError(onApiError,onError),
            HashMap<String,String>().apply {
                put("Authorization", token)
            },60000
        )
    }
}
