/*
 * Receives each event name that Swrve.event forwards to its callback.
 */
package com.veldazo.sdk.utils

interface SwrveEventCallback {
    fun swrveEvent(name: String)
}
