/*
 * Given an auth token, builds a content-item result record from the constructor values and POSTs
 * it as JSON to the contentItemResult endpoint. The token goes in the Authorization header. The
 * response string goes to onResponse, and every failure goes to onError through
 * EndEnglishAnyTimeError.
 */
package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import org.json.JSONArray
import org.json.JSONObject

internal class EndEnglishAnyTimeWithToken(
    private val onResponse: (String) -> Unit,
    private val contentItemId: String,
    private val contentItemStateName: String,
    private val contentItemTypeName: String,
    private val registrationId: String,
    private val studentId: String,
    private val studyMode: Int,
    private val contentItemResultTypeId: Int,
    private val activityCapturedType: String,
    private val score: Int?,
    private val canDoResults: JSONArray,
    private val onError: (CustomVolley.ErrorMsg) -> Unit,
) : (String) -> Unit {
    override fun invoke(token: String) {
        // The body is rebuilt on each invocation, so repeated calls send identical fields.
        val json = JSONObject()
        json.put("ContentItemId", contentItemId)
        json.put("ContentItemStateName", contentItemStateName)
        json.put("ContentItemTypeName", contentItemTypeName)
        json.put("RegistrationId", registrationId)
        json.put("StudentId", studentId)
        json.put("studyMode", studyMode)
        json.put("ContentItemResultTypeId", contentItemResultTypeId)
        json.put("ActivityCapturedType", activityCapturedType)
        // With org.json, putting a null value removes the key, so a null score leaves "Score" out
        // of the body entirely.
        json.put("Score", score)
        // Duration is always sent as 1, whatever the activity took.
        json.put("duration", 1)
        json.put("canDoResults", canDoResults)

        // Unlike the GET and PUT helpers in these classes, this helper takes the timeout before
        // the header map, so argument order must be checked when editing.
        CustomVolley.postStringResponseJsonParams(
            APIConfig.LS_API_URL + "/contentItemResult",
            json,
            onResponse,
            EndEnglishAnyTimeError(onError),
            60000, HashMap<String, String>().apply {
                put("Authorization", token)
                put("Content-Type", "application/json")
            }
        )
    }
}
