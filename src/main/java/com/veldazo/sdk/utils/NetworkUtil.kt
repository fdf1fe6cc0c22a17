package com.veldazo.sdk.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * Connectivity check shared by sdk, dswplayer and ls.lib.
 */
object NetworkUtil {

    /**
     * True when the device has an active, connected network.
     */
    fun getConnectivityStatus(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
