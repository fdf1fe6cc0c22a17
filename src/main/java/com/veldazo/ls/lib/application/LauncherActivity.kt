package com.veldazo.ls.lib.application

import android.content.Intent
import android.os.Bundle
import com.veldazo.ls.lib.features.dashboard.DashboardActivity
import com.veldazo.ls.lib.features.login.LoginActivity

/** The program's launcher: the splash steps, then the dashboard for a live stored session, else the login screen. */
class LauncherActivity : SplashActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initRollbar("development")
        val preferences = Session.preferences
        val loggedIn = preferences.isLoggedIn && System.currentTimeMillis() < preferences.sessionExpiryTime
        if (loggedIn) getDataFromUrl() // with no session a link's event waits for the login (the dashboard acts on it)
        if (isFinishing) return
        SharedContext.splashShown = true
        SharedContext.versionNumber = packageManager.getPackageInfo(packageName, 0).versionName
        startActivity(Intent(this, if (loggedIn) DashboardActivity::class.java else LoginActivity::class.java))
        finish()
    }
}
