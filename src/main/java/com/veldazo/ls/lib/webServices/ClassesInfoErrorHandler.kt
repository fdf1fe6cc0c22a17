/*
 * Every error kind goes directly to the error callback, and the message is not used.
 */
package com.veldazo.ls.lib.webServices

internal class ClassesInfoErrorHandler(
    private val error: (err: CustomVolley.ErrorMsg) -> Unit
) : (CustomVolley.ErrorMsg, String?) -> Unit {
    override fun invoke(er: CustomVolley.ErrorMsg, msg: String?) {
        error(er)
    }
}
