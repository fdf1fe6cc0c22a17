/*
 * Relays the error kind to the callback and drops the message.
 */
package com.veldazo.ls.lib.webServices

class ProfileErrorHandler(private val onError: (CustomVolley.ErrorMsg) -> Unit) :
    (CustomVolley.ErrorMsg, String?) -> Unit {

    override fun invoke(error: CustomVolley.ErrorMsg, message: String?) {
        onError(error)
    }
}
