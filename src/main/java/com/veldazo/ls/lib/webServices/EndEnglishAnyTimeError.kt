/*
 * Passes every error to onError and ignores the error text.
 */
package com.veldazo.ls.lib.webServices

internal class EndEnglishAnyTimeError(
    private val onError: (CustomVolley.ErrorMsg) -> Unit,
) : (CustomVolley.ErrorMsg, String?) -> Unit {
    override fun invoke(error: CustomVolley.ErrorMsg, errorStr: String?) {
        onError(error)
    }
}
