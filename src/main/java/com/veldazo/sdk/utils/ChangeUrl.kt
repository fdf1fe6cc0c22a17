package com.veldazo.sdk.utils

import java.net.URL

/**
 * Asset host rewriting, turned on by HelperFunctions.setConfiguration.
 */
object ChangeUrl {
    var changeUrl: Boolean = false
    var url: String = ""

    // While changeUrl is on, swaps the scheme, host and port of the given server url for those of url
    fun changeUrl(serverUrl: String): String {
        if (!changeUrl) return serverUrl
        return serverUrl.replace(origin(serverUrl), origin(url))
    }

    private fun origin(address: String): String = URL(address).let { it.protocol + "://" + it.authority }
}
