/*
 * Posts a JSON body describing one content item and its registration to the contentItemResult
 * endpoint, and hands the reply to response as a raw string. The constructor fields build the
 * body, and the token given later goes only into the header.
 */
package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import org.json.JSONObject

class StartEnglishAnyTimeLambda(
    private val response: (String) -> Unit,
    private val contentItemId: String,
    private val contentItemStateName: String,
    private val contentItemTypeName: String,
    private val registrationId: String,
    private val studentId: String,
    private val studyMode: String,
    private val onError: (CustomVolley.ErrorMsg) -> Unit
) : (String) -> Unit {

    override fun invoke(token: String) {
        // Key names are sent exactly as written, with studyMode lowercase first and the others
        // Pascal case, so renaming a key changes what the endpoint receives.
        val params = JSONObject()
        params.put("ContentItemId", contentItemId)
        params.put("ContentItemStateName", contentItemStateName)
        params.put("ContentItemTypeName", contentItemTypeName)
        params.put("RegistrationId", registrationId)
        params.put("StudentId", studentId)
        params.put("studyMode", studyMode)

        // Content-Type marks the body as JSON next to the token, and errors pass only their kind
        // to onError.
        CustomVolley.postStringResponseJsonParams(
            APIConfig.LS_API_URL + "/contentItemResult",
            params,
            response,
            { error, _ -> onError(error) },
            timeout = 60000,
            header = hashMapOf(
                "Authorization" to token,
                "Content-Type" to "application/json"
            )
        )
    }
}
