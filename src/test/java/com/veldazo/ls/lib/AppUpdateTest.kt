/*
 * Logs in through LoginActivity against a LocalBackend whose compatibility reply says an update is
 * Required. It checks that the app then starts ForceUpdateActivity with status "Required" and with
 * the skip option gone. The other replies answer the token, user, centre, state, onboarding and
 * workbook-config requests made during login. SharedContext.isUpdateRequired is shared state, so
 * it is reset after the test to keep it from reaching later tests.
 */
package com.veldazo.ls.lib

import android.view.View
import android.widget.EditText
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.features.login.LoginActivity
import com.veldazo.ls.lib.features.updates.ForceUpdateActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Session::class)
class AppUpdateTest {
    @get:Rule
    val backend = LocalBackend(mapOf(
        "/connect/token" to """{"token_type":"Bearer","access_token":"abc","refresh_token":"r1","expires_in":3600}""",
        "/connect/userinfo" to """{"centerName":"Centre","ssdsRefId":"s7","fullName":"Ana Ruiz","login":"ana","centerRefID":"cref",
            "territoryId":"t1","firstName":"Ana","lastName":"Ruiz","avatarUris":null}""",
        "/users/current" to """{"id":"u7","centerId":"c1","ssdsId":"s7","territoryName":"United Kingdom","role":{"loweredRoleName":"student"},"avatarUris":null}""",
        "/centers/c1" to """{"id":"c1","name":"Centre","flags":{"selfBookingEnabledFlag":true}}""",
        "/users/u7/state" to """{"userId":"u7","userName":"Ana","isNewUser":false,"privacyPolicyApprove":true,"serverTime":"2026-01-10T09:00:00.000",
            "timeZone":{"ianaName":"UTC"},"studentLevelInfo":{"currentLevel":"L2"},"registration":[{"id":"R7","typeName":"Standard",
            "allowSelfBooking":true,"startDate":"2025-10-01T00:00:00+0000","endDate":"2099-10-01T00:00:00+0000","onlineClassAccess":true,
            "englishAnytime":true,"onboardingAccess":true,"inCenterClassAccess":true,"workbookType":0}]}""",
        "/compatibility" to """{"update":"Required","appUrl":"market://details?id=com.veldazo.ls"}""",
        "/onboarding/users" to "",
        "/config/api/centers/cref" to """{"isNewDigitalWorkBook":true}""",
        "/details" to """{"isExists":"true","hasStartedStudying":"false"}"""))

    @After
    fun stop() {
        // The flag stays set after the forced-update path, so later tests in the same process
        // would otherwise see an update as required.
        com.veldazo.ls.lib.application.SharedContext.isUpdateRequired = false
    }

    @Test
    fun anAppOlderThanTheMinimumVersionOpensTheRequiredUpdateScreen() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.username).setText("ana")
        login.findViewById<EditText>(R.id.password).setText("secret")
        login.findViewById<View>(R.id.loginBtn).performClick()
        // Peeking leaves the started intent on the record, so the nextStartedActivity call that
        // follows still returns it.
        LocalBackend.until { shadowOf(login).peekNextStartedActivity() != null }
        val next = shadowOf(login).nextStartedActivity
        assertEquals(ForceUpdateActivity::class.java.name, next.component!!.className)
        // The status extra carries the compatibility reply's update value, "Required", on to the
        // update screen.
        assertEquals("Required", next.getStringExtra("status"))

        val update = Robolectric.buildActivity(ForceUpdateActivity::class.java, next).setup().get()
        // For a Required update the skip button is GONE, so the screen offers no way past it.
        assertEquals(View.GONE, update.findViewById<View>(R.id.skipUpdate).visibility)
    }
}
