package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.webServices.CustomVolley.ErrorMsg
import org.json.JSONObject

/**
 * Webservice to update the feedback for any interaction
 * @param onResponse blocks get executed on response received
 * @param id identifier of the current interaction the feedback is sent
 * @param feedback the feedback text
 * @param onError blocks get executed on error
 */
class UpdateFeedbackCallback(
    private val onResponse: (JSONObject) -> Unit,
    private val id: String,
    private val feedback: String,
    private val onError: (ErrorMsg) -> Unit
) : (String) -> Unit {

    /**
     * saToken is used as-is for the Authorization header.
     */
    override fun invoke(saToken: String) {
        val url = APIConfig.SAIL_API_URL + "/api/encounter-results/updateStatus"

        // Both values go as a string map, not a JSON body.
        val param = HashMap<String, String>()
        param["encounterFeedbackId"] = id
        param["feedback"] = feedback
        val headers = HashMap<String, String>()
        headers["Authorization"] = saToken
        // onResponse gets the JSONObject result, while the string result goes to
        // UpdateFeedbackIgnoreResult and is discarded.
        CustomVolley.post(
            url,
            param,
            onResponse,
            UpdateFeedbackErrorListener(onError),
            60 * 1000,
            UpdateFeedbackIgnoreResult,
            headers
        )
    }
}
