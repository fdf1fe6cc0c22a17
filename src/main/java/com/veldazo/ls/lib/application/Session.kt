package com.veldazo.ls.lib.application

import android.content.Context
import android.os.SystemClock
import com.veldazo.ls.lib.R
import com.veldazo.dswplayer.customViews.customMedia.components.ChangeDSWAssetsUrl
import com.veldazo.ls.lib.authentication.SecuredData
import com.veldazo.sdk.utils.ChangeUrl

/**
 * The learning-suite Application, on top of the interactions player's Session.
 */
open class Session : com.veldazo.sdk.Session() {

    override fun onCreate() {
        super.onCreate()
        context = this
        ChangeDSWAssetsUrl.url = APIConfig.DSW_ASSET_URL
        ChangeUrl.url = APIConfig.CORE_COURSE_ASSET_URL // the interactions player's asset host, the speed test's too
        ChangeUrl.changeUrl = true
        preferences = SecuredData.Preferences()
        appLogo = R.drawable.ic_play_icon_iap
        smallIcon = R.drawable.ic_play_icon_iap
        // No Swrve account is configured: a placeholder app, so the SDK starts; its uploads fail quietly.
        sAppId = 1
        sApiKey = "local"
        SwrveConfig.initialiseSwrve(this)
        RollbarConfig.setInstance(this, "development")
    }

    companion object {
        var context: Context? = null
        lateinit var preferences: SecuredData.Preferences
        var appLogo: Int? = null
        var smallIcon: Int? = null
        var sAppId: Int = 0
        var sApiKey: String = ""

        @get:JvmName("appChina")
        var isAppChina = false

        @JvmName("preferencesInstance")
        fun getPreferences() = preferences

        fun isAppChina() = isAppChina

        fun isTablet() = com.veldazo.sdk.Session.isTablet

        // Server time when the timer was started, and the device's uptime at that moment.
        private var serverTimeAtStart = 0L
        private var startedAt: Long? = null

        val serverTime: Long
            get() = startedAt?.let { serverTimeAtStart + (SystemClock.elapsedRealtime() - it) }
                ?: System.currentTimeMillis()

        fun startServerTimer(time: Long) {
            serverTimeAtStart = time
            startedAt = SystemClock.elapsedRealtime()
        }
    }
}
