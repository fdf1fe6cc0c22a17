/*
 * Once a token arrives, fetches one page of the current user's activities, sorted by class date
 * with the newest first. Errors go through OtherClassesErrorHandler.
 */
package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext

import org.json.JSONObject

class OtherClassesTokenHandler(
    private val offset: Int,
    private val response: (JSONObject) -> Unit,
    private val error: (CustomVolley.ErrorMsg) -> Unit
) : (String) -> Unit {

    override fun invoke(token: String) {
        // The page size is fixed at 20 and offset is the number of rows to skip, so offset 40 asks
        // for the third page.
        CustomVolley.getResponseAsObject(
            APIConfig.LS_API_URL + "/students/" + SharedContext.userId + "/activities?Direction=DESC&SortBy=ClassDate&count=20&offset=" + offset,
            response,
            OtherClassesErrorHandler(error),
            hashMapOf("Authorization" to token),
            60000
        )
    }
}
