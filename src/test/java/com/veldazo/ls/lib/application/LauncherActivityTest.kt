/*
 * Robolectric tests of LauncherActivity's routing: with no stored session it starts the login
 * screen, marks the splash as shown and keeps a deep link's event in SharedContext, while stored
 * credentials marked as logged in send it to the dashboard.
 */
package com.veldazo.ls.lib.application

import android.content.Intent
import android.net.Uri
import com.veldazo.ls.lib.features.dashboard.DashboardActivity
import com.veldazo.ls.lib.features.login.LoginActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {

    @Test
    fun withNoStoredSessionTheLauncherOpensLoginAndKeepsTheLinksEvent() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("learningsuite://open?event=booking"))
        // setup() takes the activity through create, start and resume, so the launcher has already
        // chosen and started its next screen by this point.
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, link).setup().get()
        // Each nextStartedActivity call takes the oldest started intent off the queue, so the next
        // line checks whether a second one was started.
        assertEquals(LoginActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
        assertNull(shadowOf(launcher).nextStartedActivity) // not the dashboard too
        assertTrue(launcher.isFinishing)
        assertTrue(SharedContext.splashShown)
        assertEquals("booking", SharedContext.deeplinkEvent) // for the dashboard after the login
    }

    @Test
    fun aStoredLiveSessionOpensTheDashboard() {
        Session.preferences.updateUserCredentials(JSONObject(
            """{"access_token":"a","token_type":"Bearer","refresh_token":"r","expires_in":3600}"""))
        Session.preferences.isUserLoggedIn(true)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        assertEquals(DashboardActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
    }
}
