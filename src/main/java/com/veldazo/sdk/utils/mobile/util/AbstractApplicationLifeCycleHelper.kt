package com.veldazo.sdk.utils.mobile.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Registers itself for the application's activity callbacks and tells when the app as a whole
 * comes to the foreground (first activity started) or goes to the background (last one stopped).
 */
abstract class AbstractApplicationLifeCycleHelper(application: Application) :
    Application.ActivityLifecycleCallbacks {

    private var startedActivities = 0

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    abstract fun applicationEnteredForeground()

    abstract fun applicationEnteredBackground()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        if (startedActivities++ == 0) applicationEnteredForeground()
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (--startedActivities == 0) applicationEnteredBackground()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
