package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.webServices.CustomVolley.ErrorMsg
import org.json.JSONObject

/**
 * webservice to update the feedback received on an interaction
 * @param id identifies the interaction the feedback is received for
 * @param feedback the feedback entered by user to server
 * @param onResponse callback after the success of update to server
 * @param onError callback after the error of update to server
 * @param rating the rating of the current interaction got updated
 */
class UpdateSurveyFeedbackCallback(
    private val feedback: String?,
    private val onResponse: (JSONObject) -> Unit,
    private val id: String,
    private val rating: String,
    private val onError: (ErrorMsg) -> Unit
) : (String) -> Unit {

    override fun invoke(saToken: String) {
        val url = APIConfig.SAIL_API_URL + "/api/encounter-results/updateFeedback"

        val headers = HashMap<String, String>()
        headers["Authorization"] = saToken

        var param: HashMap<String, String>
        // A null feedback sends a rating-only update with the feedback key left out. An empty
        // string is not null, so it is sent as feedback.
        if (feedback == null) {
            // Update rating
            param = HashMap()
            param["id"] = id
            param["rating"] = rating
            // status is always the string "false", in both branches.
            param["status"] = "false"
        } else {
            // Update feedback
            param = HashMap()
            param["id"] = id
            param["rating"] = rating
            param["feedback"] = feedback
            param["status"] = "false"
        }
        // onResponse gets the JSONObject result, and the string result is discarded by
        // UpdateSurveyFeedbackIgnoreResult.
        CustomVolley.post(
            url,
            param,
            onResponse,
            UpdateSurveyFeedbackErrorListener(onError = onError),
            60 * 1000,
            UpdateSurveyFeedbackIgnoreResult,
            headers
        )
    }
}
