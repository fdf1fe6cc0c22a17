/*
 * Shows an update prompt driven by the launching intent's onboarding flag, status and app URL.
 * Both buttons set SharedContext.forceUpdateFinished before leaving. Updating opens the URL in a
 * viewer. Skipping, hidden when status is "Required", either moves on to login onboarding or the
 * dashboard, or hands the token back to the caller.
 */
package com.veldazo.ls.lib.features.updates

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.features.dashboard.DashboardActivity
import com.veldazo.ls.lib.features.login.LoginActivity
import com.veldazo.ls.lib.utils.HelperFunctions

class ForceUpdateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperFunctions.setOrientation(this)
        setContentView(R.layout.activity_force_update)

        // A missing extras bundle or key counts as not onboarding.
        val isOnboarding = intent?.extras?.getBoolean("onboarding") ?: false
        val status = intent.getStringExtra("status")
        val appUrl = intent.getStringExtra("appUrl")

        findViewById<Button>(R.id.updateButton).setOnClickListener {
            SharedContext.forceUpdateFinished = true
            val openURL = Intent(Intent.ACTION_VIEW)
            // The activity is not finished here, so returning from the viewer shows this screen
            // again.
            openURL.data = Uri.parse(appUrl)
            startActivity(openURL)
        }

        // A required update cannot be skipped
        if(status == "Required") {
            findViewById<TextView>(R.id.skipUpdate).visibility = View.GONE
        }

        findViewById<TextView>(R.id.skipUpdate).setOnClickListener {
            // The branch follows shared state, not the status extra read above.
            if (SharedContext.isUpdateRequired) {
                SharedContext.forceUpdateFinished = true
                if (isOnboarding) {
                    goToOnBoarding()
                } else {
                    // Without the onboarding extra, the shared onboarding flag can still route to
                    // login.
                    if (SharedContext.isOnBoardingUser) {
                        goToOnBoarding()
                    } else {
                        navigateToDashboard()
                    }
                }
            } else {
                SharedContext.forceUpdateFinished = true
                val resultIntent = Intent()
                resultIntent.putExtra("token", intent.getStringExtra("token"))
                // Result code 2 carries the incoming token back. The parent's back handling is
                // called because this class's override does nothing.
                setResult(2, resultIntent)
                super.onBackPressed();
            }
        }
    }

    private fun goToOnBoarding() {
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("onboarding", true)
        startActivity(intent)
        finish()
    }

    private fun navigateToDashboard() {
        startActivity(Intent(this, DashboardActivity::class.java))
        finish()
    }

    /**
     * Leaving this screen is possible only through its buttons.
     */
    override fun onBackPressed() {
        // disable back button
    }
}
