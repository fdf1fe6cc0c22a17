/*
 * Given a token, requests the current user's study-detail report. The request is optionally
 * limited to a start date.
 */
package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext

import org.json.JSONObject

class StudentGraphReportTokenHandler(
    private val date: String?,
    private val response: (JSONObject) -> Unit,
    private val error: (CustomVolley.ErrorMsg) -> Unit
) : (String) -> Unit {

    override fun invoke(token: String) {
        CustomVolley.getResponseAsObject(
            APIConfig.REPORTS_API_URL
                    + "/v1/students/" + SharedContext.userId + "/studydetails"
                    + if (date == null) "" else "?startdate=$date",
            response,
            StudentGraphReportErrorHandler(error),
            hashMapOf("Authorization" to token),
            60000
        )
    }
}
