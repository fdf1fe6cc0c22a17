package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.webServices.CustomVolley.ErrorMsg

/**
 * passes the error object on if any error while running the webservice
 */
class UpdatePrivacyPolicyErrorListener(private val onError: (ErrorMsg) -> Unit) :
    (ErrorMsg, String?) -> Unit {

    /**
     * forwards the error object to the error callback
     */
    override fun invoke(errorMsg: ErrorMsg, message: String?) {
        // The message argument is dropped, so only the ErrorMsg reaches onError.
        onError.invoke(errorMsg)
    }
}
