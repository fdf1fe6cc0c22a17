package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.features.practice.entities.PracticeRequest
import com.veldazo.ls.lib.webServices.CustomVolley.ErrorMsg
import org.json.JSONObject

/**
 * webservice to update the status of practice questions
 * @param onResponse called when success from server end
 * @param practiceRequest practice question meta data
 * @param onError receives an error object if any error while running the webservice
 */
class UpdatePracticeStatusCallback(
    private val onResponse : (String) -> Unit,
    private val practiceRequest: PracticeRequest,
    private val onError : (ErrorMsg) -> Unit
) : (String) -> Unit {
    override fun invoke(saToken: String) {
        // The user is named in the path, not the body, giving LS_API_URL/practice/{userId}/result,
        // and the userId is used even for trial users.
        val url = APIConfig.LS_API_URL + "/practice/" + SharedContext.userId + "/result"
        // The body carries only practiceId and state.
        val params = JSONObject()
        params.put("practiceId", practiceRequest.practiceId)
        params.put("state", practiceRequest.state)
        val headers = HashMap<String, String>()
        headers["Authorization"] = saToken
        // This is set because the params are sent as JSON.
        headers["Content-Type"] = "application/json"
        CustomVolley.postStringResponseJsonParams(
            url,
            params,
            onResponse,
            UpdatePracticeStatusErrorListener(onError = onError),
            60 * 1000,
            headers
        )
    }
}
