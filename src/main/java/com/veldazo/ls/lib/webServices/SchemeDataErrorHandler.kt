/*
 * Splits errors in two. A SyncError goes to onApiError as text, and any other error goes to
 * onError.
 */
package com.veldazo.ls.lib.webServices

class SchemeDataErrorHandler(
    private val onApiError: (String) -> Unit,
    private val onError: (CustomVolley.ErrorMsg) -> Unit
) : (CustomVolley.ErrorMsg, String?) -> Unit {

    override fun invoke(errorMsg: CustomVolley.ErrorMsg, message: String?) {
        if (errorMsg == CustomVolley.ErrorMsg.SyncError) {
            // Null or empty server text is replaced by a fixed fallback message.
            onApiError(if (!message.isNullOrEmpty()) message else "Something went wrong")
        } else {
            onError(errorMsg)
        }
    }
}
