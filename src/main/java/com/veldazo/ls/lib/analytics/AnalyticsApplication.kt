/*
 * Logs Firebase Analytics events: a custom event with its single parameter under the key "value",
 * and a standard screen view with screen name and class. Each call fetches the FirebaseAnalytics
 * instance for the given Context.
 */
package com.veldazo.ls.lib.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsApplication {

    fun sendFireBaseEvent(context: Context, event: String, param: String) {
        FirebaseAnalytics.getInstance(context).logEvent(event, Bundle().apply { putString("value", param) })
    }

    fun sendFireBaseScreen(context: Context, screen: String, className: String) {
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screen)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, className)
        })
    }
}
