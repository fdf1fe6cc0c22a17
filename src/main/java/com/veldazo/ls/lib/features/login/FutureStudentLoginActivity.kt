/*
 * Shows a blocking screen to future students. The logout button and the back key both call logOut.
 * logOut clears the session through SharedContext, opens LoginActivity and finishes this activity,
 * so the user can only return to login.
 */
package com.veldazo.ls.lib.features.login

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.analytics.AnalyticsApplication
import com.veldazo.ls.lib.application.SharedContext

class FutureStudentLoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_future_student_login)

        findViewById<Button>(R.id.futureLogout).setOnClickListener {
            logOut()
        }
    }

    override fun onResume() {
        super.onResume()

        AnalyticsApplication.sendFireBaseScreen(
            this@FutureStudentLoginActivity,
            "login_future_student_disabled",
            "FutureStudentLoginActivity"
        )
        AnalyticsApplication.sendFireBaseEvent(
            this@FutureStudentLoginActivity,
            "login_future_student_disabled",
            "FutureStudentLoginActivity"
        )
    }

    /**
     * super is not called, so back never simply leaves this screen; it always logs the user out
     * instead.
     */
    override fun onBackPressed() {
        logOut()
    }

    private fun logOut(){
        SharedContext.logoutUser()
        val intent = Intent(this@FutureStudentLoginActivity, LoginActivity::class.java)
        startActivity(intent)
        finish()
    }
}
