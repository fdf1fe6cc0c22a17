/*
 * Cancels a booking by sending a DELETE for the given class id under the current ssdsRefId,
 * authorised with the caller's token. Failures go through CancelBookingErrorHandler.
 */
package com.veldazo.ls.lib.webServices

import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.SharedContext

internal class CancelBookingAction(
    private val cancelId: String,
    private val response: (String) -> Unit,
    private val apiError: (msg: String) -> Unit,
    private val error: (err: CustomVolley.ErrorMsg) -> Unit
): (String) -> Unit {
    override fun invoke(token: String) {
        // ssdsRefId is read from SharedContext when invoke runs, not at construction, so it must
        // be set before the action is invoked.
        CustomVolley.delete(
            "${APIConfig.classes}/$cancelId/selfBook/${SharedContext.ssdsRefId}",
            response,
            CancelBookingErrorHandler(
                apiError,
                error
            ),
            header = HashMap<String, String>().apply { this["Authorization"] = token },
            timeout = 60000
        )
    }
}
