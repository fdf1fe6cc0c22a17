package com.veldazo.sdk

/**
 * A session must have some method to set up all required session info
 */
interface BaseSession {


    /**
     * Returns nothing, so callers get no signal that setup succeeded.
     */
    fun initializeApplication()

}
