/*
 * Hosts the onboarding screen. On creation it sets the layout, applies the orientation and
 * registers the application with the Swrve event bridge. It then either starts the onboarding
 * player or opens the English Anytime flow. A failure in that flow shows a snackbar whose retry
 * action calls the same method again, and completion of the player finishes the activity.
 */
package com.veldazo.ls.lib.onboarding.view

import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.onboarding.OnboardingIntegration
import com.veldazo.ls.lib.swrve.SwrveEventsIntegration
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.sdk.interaction.onboarding.OnboardingFlow
import com.veldazo.sdk.utils.HelperFunctions

class OnboardingActivityLS : AppCompatActivity() {

    private var snackBar: CustomSnackbar? = null
    private val TAG = OnboardingActivityLS::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        HelperFunctions.setOrientation(this)
        // Stores the application so that Swrve events fired later can initialise the SDK if it is
        // not ready yet.
        SwrveEventsIntegration.setInstance(application)

        // Comparing with true sends both false and a possible null flag to openEnglishAnyTime.
        if (OnboardingFlow.onboardingFirstTime == true) {
            OnboardingIntegration.openOnboardingPlayer(this)
        } else {
            openEnglishAnyTime()
        }
    }

    internal fun openEnglishAnyTime() {
        // Resets the shared integration state before every attempt, including retries started from
        // the snackbar.
        OnboardingIntegration.interactionSecondTime = false
        OnboardingIntegration.previousActivityDescription = ""
        // A SyncError maps to the API snackbar type and any other error maps to INTERNET; each
        // retry replaces snackBar with a new one.
        OnboardingIntegration.openEnglishAnytime(this, { error ->
            snackBar = CustomSnackbar.make(
                findViewById<ViewGroup>(R.id.rootLayout),
                if (error == CustomVolley.ErrorMsg.SyncError)
                    CustomSnackbar.Type.API
                else
                    CustomSnackbar.Type.INTERNET,
                { openEnglishAnyTime() })

            snackBar?.show()
        },
            {
                Log.d(TAG, "IAP player completed")
                finish()
            }
        )
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "OBLS resume")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "OBLS destroyed")
    }
}
