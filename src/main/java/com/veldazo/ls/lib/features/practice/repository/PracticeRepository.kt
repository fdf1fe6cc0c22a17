/*
 * Forwards practice list and completion-status requests to WebServices, passing the request
 * through and handing the service's JSON reply, string reply or CustomVolley error back to the
 * caller's callbacks.
 */
package com.veldazo.ls.lib.features.practice.repository

import com.veldazo.ls.lib.features.practice.entities.PracticeRequest
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.ls.lib.webServices.WebServices
import org.json.JSONObject

class PracticeRepository {

    fun getPracticeListData(
        practiceRequest: PracticeRequest,
        response: (JSONObject) -> Unit,
        error: (msg: CustomVolley.ErrorMsg) -> Unit
    ) {
        WebServices.getPracticeDataList(practiceRequest, { response(it) }, { error(it) })
    }

    fun updatePracticeCompletionStatus(
        practiceRequest: PracticeRequest,
        response: (String) -> Unit,
        error: (msg: CustomVolley.ErrorMsg) -> Unit
    ) {
        // The string reply is passed on unchanged; callers decide how to read it.
        WebServices.updatePracticeStatus(practiceRequest, { response(it) }, { error(it) })
    }
}
