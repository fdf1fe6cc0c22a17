/*
 * Forwards the error kind to onError and ignores any response body.
 */
package com.veldazo.ls.lib.webServices

class TriggerOnBoardingErrorLambda(
    private val onError: (CustomVolley.ErrorMsg) -> Unit
) : (CustomVolley.ErrorMsg, String?) -> Unit {

    override fun invoke(error: CustomVolley.ErrorMsg, data: String?) {
        onError(error)
    }
}

/**
 * All three aliases are this same class, so changing invoke changes NextStepLambda's error
 * handling too.
 */
typealias TriggerOnBoardingErrorListener = TriggerOnBoardingErrorLambda
typealias NextStepErrorLambda = TriggerOnBoardingErrorLambda
typealias OtherClassesErrorHandler = TriggerOnBoardingErrorLambda
