/*
 * Adapts a one-argument error handler to the two-argument form and ignores the message.
 */
package com.veldazo.ls.lib.webServices

internal class UserStateTokenErrorAdapter(private val error: (CustomVolley.ErrorMsg) -> Unit) : (CustomVolley.ErrorMsg, String?) -> Unit {
    override fun invoke(error: CustomVolley.ErrorMsg, message: String?) {
        this.error(error)
    }

}
