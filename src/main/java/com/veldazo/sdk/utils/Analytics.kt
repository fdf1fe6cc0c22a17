/*
 * Logs two kinds of Firebase Analytics events, each built as a Bundle of string parameters and
 * sent through the context's shared FirebaseAnalytics instance.
 */
package com.veldazo.sdk.utils

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Firebase Analytics reporting of the interaction screens.
 */
object Analytics {

    fun sendScreenViews(context: Context, screenName: String, className: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, className)
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    /**
     * Logs a custom event under eventName with only the screen class. The name must follow
     * Firebase's event naming rules, or the event is not recorded.
     */
    fun sendFireBaseEvent(context: Context, eventName: String, className: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, className)
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle)
    }
}
