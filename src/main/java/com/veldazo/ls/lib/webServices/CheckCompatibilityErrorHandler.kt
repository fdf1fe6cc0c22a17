/*
 * Hands each error kind to the error callback unchanged and ignores the accompanying message.
 */
package com.veldazo.ls.lib.webServices

internal class CheckCompatibilityErrorHandler(
    private val error: (err: CustomVolley.ErrorMsg) -> Unit
) : (CustomVolley.ErrorMsg, String?) -> Unit {
    override fun invoke(er: CustomVolley.ErrorMsg, msg: String?) {
        error(er)
    }
}
