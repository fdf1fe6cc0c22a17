/*
 * Given an auth token, PUTs updateContent as JSON to the student profile URL. The response string
 * goes to onResponse, and failures go through EditContactError.
 */
package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal class EditContactWithToken(
    private val params: Ref.ObjectRef<String>,
    private val updateContent: JSONObject,
    private val onResponse: (String) -> Unit,
    private val onError: (CustomVolley.ErrorMsg) -> Unit,
) : (String) -> Unit {
    override fun invoke(token: String) {
        // params.element is read only at invocation, so later changes to the Ref are picked up. It
        // is appended right after "/student" with no separator added.
        CustomVolley.putStringResponse(APIConfig.profileUrl + "/student" + params.element,  HashMap<String,String>().apply {
            put("Authorization", token)
            put("Content-Type", "application/json")
        }, updateContent, onResponse, EditContactError(onError), 60000)
    }
}
