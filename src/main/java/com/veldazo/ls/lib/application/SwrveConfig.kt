/*
 * Configures and starts the Swrve SDK on the EU stack in automatic init mode, with in-app message
 * button handling and push notification settings. initialiseSwrve fills the config object step by
 * step before passing it to createInstance with the app id and API key from Session. Because of
 * that, in-app and notification settings must be applied before that call. The silent push
 * listener is registered only after the instance exists. Session must already hold its logo, small
 * icon and context, or the notification part fails.
 */
package com.veldazo.ls.lib.application

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import com.google.gson.Gson
import com.swrve.sdk.SwrveInitMode
import com.swrve.sdk.SwrveNotificationConfig
import com.swrve.sdk.SwrvePushNotificationListener
import com.swrve.sdk.SwrveSDK
import com.swrve.sdk.config.SwrveInAppMessageConfig
import com.swrve.sdk.config.SwrveStack
import com.veldazo.ls.lib.features.dashboard.DashboardActivity

class SwrveConfig {
    companion object {
        /**
         * Only IllegalArgumentException is caught here; any other exception propagates to the
         * caller.
         */
        fun initialiseSwrve(context: Application) {
            try {
                val swrveConfig = com.swrve.sdk.config.SwrveConfig()
                swrveConfig.selectedStack = SwrveStack.EU
                swrveConfig.initMode = SwrveInitMode.AUTO
                initInAppNotification(swrveConfig)
                initNotification(context, swrveConfig)
                // If this throws, the silent push listener is never registered and the success
                // message is not logged.
                SwrveSDK.createInstance(context, Session.sAppId, Session.sApiKey, swrveConfig)
                initSilentPush()
                Log.i("Swrve", "initialization success!!!")
            } catch (exp: IllegalArgumentException) {
                Log.e("Swrve", "Could not initialize the SDK", exp)
            }
        }

        private fun initInAppNotification(swrveConfig: com.swrve.sdk.config.SwrveConfig) {
            // In-app custom button actions are only logged and trigger no other behaviour.
            val inAppMessageConfigBuilder = SwrveInAppMessageConfig.Builder()
                .customButtonListener { customAction -> Log.i("Swrve", customAction) }
                .customButtonListener { customAction -> Log.i("Swrve", customAction) }
            swrveConfig.inAppMessageConfig = inAppMessageConfigBuilder.build()
        }

        private fun initSilentPush() {
            // Silent push payloads are only logged.
            SwrveSDK.setSilentPushListener { context, payload -> Log.i("Swrve", payload.toString()) }
        }

        private fun initNotification(context: Application, swrveConfig: com.swrve.sdk.config.SwrveConfig) {
            // Stays null below API 26, and is then passed as null to the notification builder.
            var channel: NotificationChannel? = null
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //O --> 26 --> Oreo
                    // Create the NotificationChannel
                    val name: CharSequence = "Devapp swrve default channel"
                    val importance = NotificationManager.IMPORTANCE_DEFAULT
                    channel = NotificationChannel("123", name, importance)

                    // Register the channel with the system.
                    val notificationManager: NotificationManager
                    if (context.getSystemService(Context.NOTIFICATION_SERVICE) != null) {
                        notificationManager = Session.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        notificationManager.createNotificationChannel(channel)
                    }
                }

                // A null logo or icon throws here and is caught below. The SDK is still created,
                // but without a notification config or listener.
                val smallIconId = Session.appLogo!!
                val icon = Session.smallIcon!!
                // Tapping a notification opens DashboardActivity, which is set as the activity
                // class.
                val builder = SwrveNotificationConfig.Builder(smallIconId, icon, channel)
                val notificationConfig = builder.activityClass(DashboardActivity::class.java)
                    .largeIconDrawableId(Session.appLogo!!)
                    .accentColorHex("#003359")
                    .build()

                swrveConfig.notificationConfig = notificationConfig
                // Each received notification is serialised to JSON with Gson purely for logging.
                swrveConfig.notificationListener = SwrvePushNotificationListener { notification ->
                    val gson = Gson()
                    Log.i("Swrve", gson.toJson(notification))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("Swrve", "Could not configure push notifications", e)
            }
        }
    }
}
