/*
 * Forwards the SDK's named events to the Swrve SDK. setInstance stores the application, registers
 * this object as the callback and tries to initialise. Initialisation runs only when an
 * application is stored, so swrveEvent retries it before each event until the flag is set.
 */
package com.veldazo.ls.lib.swrve

import android.app.Application
import com.swrve.sdk.SwrveSDK
import com.veldazo.ls.lib.application.SwrveConfig
import com.veldazo.sdk.utils.Swrve
import com.veldazo.sdk.utils.SwrveEventCallback

object SwrveEventsIntegration : SwrveEventCallback {

    override fun swrveEvent(name: String) {
        if (!Swrve.initialised)
            initialise()
        SwrveSDK.event(name)
    }

    private fun initialise() {
        if (Swrve.application != null) {
            SwrveConfig.Companion.initialiseSwrve(Swrve.application!!)
            Swrve.initialised = true
        }
    }

    fun setInstance(application: Application) {
        Swrve.application = application
        Swrve.callback = this
        initialise()
    }
}
