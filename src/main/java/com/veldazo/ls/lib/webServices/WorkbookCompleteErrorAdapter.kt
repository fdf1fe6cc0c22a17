/*
 * Lets a one-argument error handler take the two-argument form, discarding the message string.
 */
package com.veldazo.ls.lib.webServices

internal class WorkbookCompleteErrorAdapter(private val error: (CustomVolley.ErrorMsg) -> Unit) : (CustomVolley.ErrorMsg, String?) -> Unit {
    override fun invoke(error: CustomVolley.ErrorMsg, message: String?) {
        this.error(error)
    }

}
