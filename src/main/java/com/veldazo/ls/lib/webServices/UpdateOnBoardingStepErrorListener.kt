package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.webServices.CustomVolley.ErrorMsg

/**
 * passes the error object on if any error while running the webservice
 */
class UpdateOnBoardingStepErrorListener(private val onError: (ErrorMsg) -> Unit) :
    (ErrorMsg, String?) -> Unit {

    /**
     * Only the ErrorMsg is forwarded, and the message is never passed on.
     */
    override fun invoke(errorMsg: ErrorMsg, message: String?) {
        onError.invoke(errorMsg)
    }
}
