/*
 * Sends each error kind to the error callback as is, and the optional message is discarded.
 */
package com.veldazo.ls.lib.webServices

internal class ConfigurationErrorHandler(
    private val error: (err: CustomVolley.ErrorMsg) -> Unit
) : (CustomVolley.ErrorMsg, String?) -> Unit {
    override fun invoke(er: CustomVolley.ErrorMsg, msg: String?) {
        error(er)
    }
}
