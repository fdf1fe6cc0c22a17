package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.webServices.CustomVolley.ErrorMsg

/**
 * passes the error object on if any error
 */
class UserDetailsErrorListener(private val onError: (ErrorMsg) -> Unit) :
    (ErrorMsg, String?) -> Unit {

    /**
     * forwards the error object if error while hitting this webservice
     */
    override fun invoke(errorMsg: ErrorMsg, message: String?) {
        // The message argument is dropped, so onError only ever receives the ErrorMsg.
        onError.invoke(errorMsg)
    }
}
