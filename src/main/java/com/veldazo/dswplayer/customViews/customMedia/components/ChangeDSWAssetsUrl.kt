package com.veldazo.dswplayer.customViews.customMedia.components

import java.net.URL

object ChangeDSWAssetsUrl {
    var url: String = "https://media-host.example"

    // Swaps the host of the given server url for the host of the assets url
    fun changeUrl(serverUrl: String): String {
        val url1 = URL(serverUrl)
        val host1: String = url1.host
        val url2 = URL(url)
        val host2: String = url2.host
        // String replace swaps every occurrence of the host text, path and query included.
        val assetDomainUrl = serverUrl.replace(host1, host2)
        return assetDomainUrl
    }
}
