/*
 * Forwards every error kind to the error callback, dropping the optional message text entirely.
 */
package com.veldazo.ls.lib.webServices

internal class CheckPointRemediationErrorHandler(
    private val error: (err: CustomVolley.ErrorMsg) -> Unit
): (CustomVolley.ErrorMsg, String?) -> Unit {
    override fun invoke(er: CustomVolley.ErrorMsg, msg: String?) {
        error(er)
    }
}
