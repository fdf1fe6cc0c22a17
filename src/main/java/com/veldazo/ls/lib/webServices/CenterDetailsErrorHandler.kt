/*
 * Passes every error kind straight to the error callback and discards any server message.
 */
package com.veldazo.ls.lib.webServices

internal class CenterDetailsErrorHandler(
    private val error: (err: CustomVolley.ErrorMsg) -> Unit
) : (CustomVolley.ErrorMsg, String?) -> Unit {
    override fun invoke(er: CustomVolley.ErrorMsg, msg: String?) {
        error(er)
    }
}
