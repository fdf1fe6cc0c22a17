/*
 * Forwards every error to onError and discards the response body text.
 */
package com.veldazo.ls.lib.webServices

internal class CenterConfigByRefIdError(
    private val onError: (CustomVolley.ErrorMsg) -> Unit,
) : (CustomVolley.ErrorMsg, String?) -> Unit {
    override fun invoke(error: CustomVolley.ErrorMsg, res: String?) {
        onError(error)
    }
}
