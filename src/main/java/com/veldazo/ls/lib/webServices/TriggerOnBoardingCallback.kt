package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.webServices.CustomVolley.ErrorMsg
import org.json.JSONObject

/**
 * webservice to trigger the onboarding of IA
 * @param onResponse when a response is success
 * @param onError receives an error object if any error while running the webservice
 */
class TriggerOnBoardingCallback(private val onResponse: (String) -> Unit, private val onError: (ErrorMsg) -> Unit) :
    (String) -> Unit {

    /**
     * saToken goes out unchanged as the Authorization value, so it must already include any scheme
     * prefix the server expects.
     */
    override fun invoke(saToken: String) {
        val url = APIConfig.SAIL_API_URL + "/api/onboarding/access"
        val params = JSONObject()
        // Trial users are sent as ssdsRefId instead of userId.
        val userId = if (SharedContext.isTrailUser) SharedContext.ssdsRefId else SharedContext.userId
        params.put("userId", userId)
        params.put("onboarding", true)

        val headers = HashMap<String, String>()
        headers["Authorization"] = saToken

        // The timeout is 60 * 1000 = 60000, one minute in milliseconds.
        CustomVolley.postStringResponseJsonParams(
            url,
            params,
            onResponse,
            TriggerOnBoardingErrorListener(onError = onError),
            60 * 1000,
            headers
        )
    }
}
