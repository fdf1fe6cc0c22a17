package com.veldazo.sdk.utils

import java.net.URL

/**
 * Asset host rewriting, turned on by HelperFunctions.setConfiguration.
 */
object ChangeUrl {
    var changeUrl: Boolean = false
    var url: String = ""

    // While changeUrl is on, swaps the host of the given server url for the host of url
    fun changeUrl(serverUrl: String): String {
        if (!changeUrl) return serverUrl
        return serverUrl.replace(URL(serverUrl).host, URL(url).host)
    }
}
