/*
 * Splits booked-class-list failures: SyncError goes to onApiError with the response body as its
 * message, and any other error is forwarded unchanged to onError.
 */
package com.veldazo.ls.lib.webServices

internal class BookedClassListError(
    private val onApiError: (String) -> Unit,
    private val onError: (CustomVolley.ErrorMsg) -> Unit,
) : (CustomVolley.ErrorMsg, String?) -> Unit {
    override fun invoke(error: CustomVolley.ErrorMsg, bodyText: String?) {
        if (error == CustomVolley.ErrorMsg.SyncError) {
            // Falls back to a fixed message when the body is null or empty.
            val m = if (bodyText.isNullOrEmpty()) "Something went wrong" else bodyText
            onApiError(m)
        } else {
            onError(error)
        }
    }
}
