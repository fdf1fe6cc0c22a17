package com.veldazo.ls.lib.webServices

/**
 * Accepts a refreshed token and discards it, so no request follows.
 */
object RefreshTokenIgnoreLambda : (String) -> Unit {

    override fun invoke(token: String) {

    }
}
