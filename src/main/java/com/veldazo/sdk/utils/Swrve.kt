package com.veldazo.sdk.utils

import android.app.Application

/**
 * A single source of truth for swrve event firing
 */
object Swrve {
    var callback: SwrveEventCallback? = null
    var application: Application? = null
    var initialised: Boolean = false
    /**
     * Does nothing while no callback is set, and such events are not queued for later.
     */
    fun event(name: String) {
        callback?.swrveEvent(name)
    }
}
