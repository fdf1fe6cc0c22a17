/*
 * Builds a paged query for the current user's practices once a token is available, then sends it
 * with the token as the Authorization header. Count and offset come from the PracticeRequest. The
 * search, category, level and unit filters come from shared references that the caller can still
 * change before the token arrives.
 */
package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.features.practice.entities.PracticeRequest

import kotlin.jvm.internal.Ref

import org.json.JSONObject

class PracticeDataListTokenHandler(
    private val practiceRequest: PracticeRequest,
    private val searchUrl: Ref.ObjectRef<String>,
    private val category: Ref.ObjectRef<String>,
    private val level: Ref.ObjectRef<String>,
    private val unitRef: Ref.ObjectRef<String>,
    private val response: (JSONObject) -> Unit,
    private val error: (CustomVolley.ErrorMsg) -> Unit
) : (String) -> Unit {

    override fun invoke(token: String) {
        // Each Ref element is appended as-is right after the offset value. Each one must therefore
        // be empty or a complete fragment of the form "&key=value", or the query string breaks.
        CustomVolley.getResponseAsObject(
            APIConfig.users + "/" + SharedContext.userId + "/practices?count=" + practiceRequest.count + "&offset=" + practiceRequest.offset + searchUrl.element + category.element + level.element + unitRef.element,
            response,
            PracticeDataListErrorHandler(error),
            hashMapOf("Authorization" to token),
            60000
        )
    }
}
