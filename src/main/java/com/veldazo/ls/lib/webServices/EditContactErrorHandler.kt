/*
 * Forwards every error kind to the error callback and never uses the message argument.
 */
package com.veldazo.ls.lib.webServices

internal class EditContactErrorHandler(
    private val error: (err: CustomVolley.ErrorMsg) -> Unit
) : (CustomVolley.ErrorMsg, String?) -> Unit {
    override fun invoke(er: CustomVolley.ErrorMsg, msg: String?) {
        error(er)
    }
}

/**
 * A second name for the same handler class, so both names refer to one type.
 */
internal typealias EditContactError = EditContactErrorHandler
