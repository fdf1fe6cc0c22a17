/*
 * Passes each error on to the one-argument callback and ignores the server message.
 */
package com.veldazo.ls.lib.webServices

class PopularValuesErrorHandler(
    private val onError: (CustomVolley.ErrorMsg) -> Unit
) : (CustomVolley.ErrorMsg, String?) -> Unit {

    override fun invoke(errorMsg: CustomVolley.ErrorMsg, message: String?) {
        onError(errorMsg)
    }
}
