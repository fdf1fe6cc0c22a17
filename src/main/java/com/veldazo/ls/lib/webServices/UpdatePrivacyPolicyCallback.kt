package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.webServices.CustomVolley.ErrorMsg

/**
 * webservice to update the privacy policy to LS database
 * @param onResponse called if success
 * @param onError receives an error object if any error while running the webservice
 */
class UpdatePrivacyPolicyCallback(
    private val onResponse: (String) -> Unit,
    private val onError: (ErrorMsg) -> Unit
) : (String) -> Unit {

    override fun invoke(saToken: String) {
        // The user is identified by the path, giving
        // LS_API_URL/students/{userId}/privacyPolicyApprove.
        val url = APIConfig.LS_API_URL + "/students/" +
                SharedContext.userId + "/privacyPolicyApprove"

        val param = HashMap<String, String>()
        // It is the string "true", because the map holds only String values.
        param["privacyPolicyApprove"] = "true"
        val headers = HashMap<String, String>()
        headers["Authorization"] = saToken
        // The string map is sent, not a JSON body.
        CustomVolley.postStringResponse(
            url,
            param,
            onResponse,
            UpdatePrivacyPolicyErrorListener(onError = onError),
            60 * 1000,
            headers
        )
    }
}
