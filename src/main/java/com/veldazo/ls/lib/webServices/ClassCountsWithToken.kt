/*
 * Given an auth token, fetches the current student's class-counter JSON object and hands it to
 * onResponse. Failures are split by ClassCountsError.
 */
package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext
import org.json.JSONObject

internal class ClassCountsWithToken(
    private val onResponse: (JSONObject) -> Unit,
    private val onApiError: (String) -> Unit,
    private val onError: (CustomVolley.ErrorMsg) -> Unit,
) : (String) -> Unit {
    override fun invoke(token: String) {
        CustomVolley.getResponseAsObject(
            APIConfig.students + "/" + SharedContext.userId + "/classCounter",
            onResponse,
            ClassCountsError(onApiError,onError),
            HashMap<String,String>().apply {
                put("Authorization", token)
            },60000
        )
    }
}
