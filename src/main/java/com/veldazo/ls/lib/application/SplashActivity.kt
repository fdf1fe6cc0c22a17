/*
 * Acts as a splash entry screen that reads the launching intent's deep link, stores its "event"
 * query parameter in SharedContext, and can forward the user to the dashboard. onCreate only calls
 * setData. Subclasses call getDataFromUrl and initRollbar themselves. getDataFromUrl relies on
 * setData having stored the event first, because hasDeeplink reads that shared value to decide
 * whether to navigate.
 */
package com.veldazo.ls.lib.application

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.rollbar.android.Rollbar
import com.swrve.sdk.SwrveSDK
import com.veldazo.ls.lib.features.dashboard.DashboardActivity

open class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setData()
    }

    protected fun setData() {
        val action = intent?.action
        val data = intent?.data
        action?.let { Log.i("deepLinkAction", it) }
        data?.let { Log.i("deepLinkURI", it.toString()) }
        // Overwritten on every call, and becomes null when there is no data URI or no event
        // parameter.
        SharedContext.deeplinkEvent = data?.getQueryParameter("event")
        // The flag is only ever set to true here and is never cleared.
        if (SharedContext.deeplinkEvent != null) {
            SharedContext.isDeeplinkSelected = true
        }
    }

    /**
     * An event parameter that is present but empty still counts as no deep link.
     */
    protected val hasDeeplink: Boolean
        get() = SharedContext.deeplinkEvent != null && SharedContext.deeplinkEvent != ""

    protected fun getDataFromUrl() {
        try {
            val data = intent.data
            // A null data URI throws here and is caught below, which skips the logging, the Swrve
            // update and the navigation.
            val parameterNames = data!!.queryParameterNames
            for (param in parameterNames) {
                Log.d("deeplinkUrl ", param + " params " + data.getQueryParameter(param))
            }
            SharedContext.updateUserPropertiesToSwrve({ subscriptionProperties: Map<String, String> -> SwrveSDK.userUpdate(subscriptionProperties) })
            if (hasDeeplink) {
                navigateToDashboard()
            }
        } catch (e: Exception) {
            Rollbar.instance()?.log(e)
        }
    }

    private fun navigateToDashboard() {
        startActivity(Intent(this@SplashActivity, DashboardActivity::class.java))
        // Finishing removes the splash from the back stack, so pressing Back on the dashboard does
        // not return here.
        finish()
    }

    protected fun initRollbar(flavor: String) {
        RollbarConfig.setInstance(this, flavor)
    }
}
