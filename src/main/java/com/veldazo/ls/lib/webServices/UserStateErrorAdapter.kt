package com.veldazo.ls.lib.webServices

// Passes the error on to the caller and drops the second argument.
internal class UserStateErrorAdapter(private val error: (CustomVolley.ErrorMsg) -> Unit) : (CustomVolley.ErrorMsg, String?) -> Unit {
    /**
     * The message is ignored whether null or not, so callers never see it.
     */
    override fun invoke(errorMsg: CustomVolley.ErrorMsg, message: String?) {
        error(errorMsg)
    }
}
