package com.veldazo.ls.lib.webServices

class RefreshTokenResultLambda(
    private val onError: (CustomVolley.ErrorMsg) -> Unit
): (CustomVolley.ErrorMsg, String?) -> Unit {

    override fun invoke(errorMsg: CustomVolley.ErrorMsg, response: String?) {
        response?.let {
            try {
                // A body containing "400" maps to BadRequestError, other bodies forward errorMsg,
                // and no body forwards errorMsg.
                if (it.contains("400"))
                    onError(CustomVolley.ErrorMsg.BadRequestError)
                else
                    onError(errorMsg)
            } catch (e: Exception) {
                onError(errorMsg)
            }
        } ?: run { onError(errorMsg) }
    }
}
