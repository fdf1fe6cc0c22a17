package com.veldazo.ls.lib.webServices

internal class CancelBookingErrorHandler(
    private val apiError: (msg: String) -> Unit,
    private val error: (err: CustomVolley.ErrorMsg) -> Unit
) : (CustomVolley.ErrorMsg, String?) -> Unit {
    override fun invoke(er: CustomVolley.ErrorMsg, msg: String?) {
        // Sync errors carry a server message; everything else goes to the generic error callback
        when (er) {
            // A null or empty msg falls back to a fixed text, so apiError is never called with an
            // empty string.
            CustomVolley.ErrorMsg.SyncError -> apiError(
                if (msg.isNullOrEmpty()) "Something went wrong" else msg
            )
            else -> error(er)
        }
    }
}
