package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.webServices.CustomVolley.ErrorMsg

/**
 * passes the error object on if any error while running the webservice
 * @param onError receives an error object if any error while running the webservice
 */
class UpdateFeedbackErrorListener(private val onError: (ErrorMsg) -> Unit) :
    (ErrorMsg, String?) -> Unit {

    /**
     * The message argument is dropped, so onError only ever receives the ErrorMsg.
     */
    override fun invoke(errorMsg: ErrorMsg, message: String?) {
        onError.invoke(errorMsg)
    }
}
