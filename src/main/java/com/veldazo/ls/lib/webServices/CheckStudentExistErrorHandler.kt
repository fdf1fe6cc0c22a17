/*
 * Reports only the error kind to the error callback, and any message string is ignored.
 */
package com.veldazo.ls.lib.webServices

internal class CheckStudentExistErrorHandler(
    private val error: (err: CustomVolley.ErrorMsg) -> Unit
) : (CustomVolley.ErrorMsg, String?) -> Unit {
    override fun invoke(er: CustomVolley.ErrorMsg, msg: String?) {
        error(er)
    }
}
