package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.webServices.CustomVolley.ErrorMsg
import com.veldazo.sdk.interaction.onboarding.model.data.StepPayload
import org.json.JSONObject

/**
 * webservice to update the onboarding step to server
 * @param onResponse when a response is success
 * @param payload the data update in step payload
 * @param onError receives an error object if any error while running the webservice
 */
class UpdateOnBoardingStepCallback(
    private val onResponse: (String) -> Unit,
    private val payload: StepPayload,
    private val onError: (ErrorMsg) -> Unit
) : (String) -> Unit {

    override fun invoke(saToken: String) {
        val url = APIConfig.SAIL_API_URL + "/api/onboarding/users"
        // JSONObject.put with a null value removes the key, so any null payload field is left out
        // of the body instead of being sent as null.
        val params = JSONObject()
        params.put("completed", payload.completed)
        params.put("currentStep", payload.currentStep)
        params.put("currentStepName", payload.currentStepName)
        params.put("previousStepName", payload.previousStepName)
        params.put("updateTime", payload.updateTime)

        val headers = HashMap<String, String>()
        headers["Authorization"] = saToken
        // This matches the JSON body built above.
        headers["Content-Type"] = "application/json"

        // The timeout is 60 * 1000 = 60000 milliseconds, one minute.
        CustomVolley.postStringResponseJsonParams(
            url,
            params,
            onResponse,
            UpdateOnBoardingStepErrorListener(onError = onError),
            60 * 1000,
            headers
        )
    }
}
