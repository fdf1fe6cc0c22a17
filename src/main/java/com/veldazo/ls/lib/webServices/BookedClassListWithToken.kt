/*
 * Given an auth token, fetches the current student's bookings as a JSON array and sends it to
 * onResponse. Errors go through BookedClassListError.
 */
package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext
import org.json.JSONArray

internal class BookedClassListWithToken(
    private val onResponse: (JSONArray) -> Unit,
    private val onApiError: (String) -> Unit,
    private val onError: (CustomVolley.ErrorMsg) -> Unit,
) : (String) -> Unit {
    override fun invoke(token: String) {
        CustomVolley.getResponseAsArray(
            APIConfig.students + "/" + SharedContext.userId + "/bookings/notEnded",
            onResponse,
            BookedClassListError(onApiError,onError),
            HashMap<String,String>().apply {
                put("Authorization", token)
            },60000
        )
    }
}
