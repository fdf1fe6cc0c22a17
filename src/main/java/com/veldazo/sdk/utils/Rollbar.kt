package com.veldazo.sdk.utils

/**
 * Reports handled exceptions to the app's Rollbar client; nothing is sent before the app has
 * initialised it.
 */
object Rollbar {
    fun log(throwable: Throwable) {
        com.rollbar.android.Rollbar.instance()?.log(throwable)
    }

    fun log(throwable: Throwable, description: String) {
        com.rollbar.android.Rollbar.instance()?.log(throwable, description)
    }
}
