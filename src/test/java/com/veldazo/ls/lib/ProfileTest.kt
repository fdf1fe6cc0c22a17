/*
 * Checks the profile screen and the edit profile screen against the shared local backend. The
 * backend replies come from a mutable map that the server reads on each request, so a test can
 * change the student reply before it builds a screen. The edit tests pass the profile and default
 * data as intent extras, change a field and tap Save. They then read the JSON body of the recorded
 * PUT with the contact-update query. A recursive helper finds a text field by its shown text when
 * it has no fixed id.
 */
package com.veldazo.ls.lib

import android.app.DatePickerDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.features.profile.EditProfileActivity
import com.veldazo.ls.lib.features.profile.ProfileActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Session::class)
class ProfileTest {
    /**
     * The default social network list offers only SN1, with its base address; the tests rely on
     * this to match or not match the profile's own network.
     */
    private val defaults = """{"languages":[{"key":"es","value":"Spanish"}],"socialNetworks":[{"id":"SN1","name":"Facebook","baseAddress":"https://facebook.com/"}]}"""
    /**
     * The mobile number is stored as "+44-7700900101", with a dash after the code; the tests below
     * check how that form is shown, split and saved.
     */
    private val profile = """{"territoryId":"t1","email":"ana@example.test","mobileTelephone":"+44-7700900101","homeTelephone":null,
        "workTelephone":null,"preferredContactMethod":0,"socialNetworks":[{"socialNetworkId":"SN9","socialNetworkName":"Instagram",
        "socialNetworkAddress":"https://instagram.com/ana","isUserPreferred":false}],"birthDate":"1991-04-12","gender":2,"nationality":"British",
        "nationalityId":"GB","nativeLanguage":"Spanish","nativeLanguageId":"es","secondaryLanguage":null,"secondaryLanguageId":null,
        "profession":"Engineer","professionId":"P3","aboutMe":null,"interestHobbies":null,"studyReason":null,"motivation":null,
        "whyStudyEnglish":null,"photoUri":null,"fullName":"Ana Ruiz"}"""
    /**
     * Mutable, because the backend keeps a reference to this same map and looks up replies at
     * request time, so later changes reach the server.
     */
    private val replies = mutableMapOf(
        "/s7/student" to profile,
        "/t1/popularvalues" to """{"nationalities":[{"key":"GB","value":"British"}]}""",
        "/t1/defaults" to defaults,
        "/state" to """{"bookmarks":{"activity":{"id":"A1","description":"Quiz"}},"studentLevelInfo":{"startLevel":"L1","endLevel":"L4","currentLevel":"L2"},
            "registration":[{"typeName":"Standard","startDate":"2025-10-01T00:00:00+0000","endDate":"2099-10-01T00:00:00+0000","currentContentItemId":null}]}""",
        "PUT /profile/api/student" to "")

    /**
     * Starts the server and signs in user u7 with ssds s7, which is what the "/s7/student" key
     * answers.
     */
    @get:Rule
    val backend = LocalBackend(replies)

    @Test
    fun theProfileShowsTheStudentsContactDetails() {
        val screen = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        val mobile = screen.findViewById<TextView>(R.id.mobileTelephone)
        LocalBackend.until { mobile.text.isNotEmpty() }
        // The stored "+44-7700900101" is shown with the code in brackets and without the dash.
        assertEquals("(+44) 7700900101", mobile.text.toString())
        assertEquals("ana@example.test", screen.findViewById<TextView>(R.id.emailID).text.toString())
        // The profile's network SN9 is not among the defaults, so its icon slot stays hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.socialNetworkImage1).visibility)
    }

    @Test
    fun backLeavesAProfileThatWasResumedAgain() {
        val controller = Robolectric.buildActivity(ProfileActivity::class.java).setup()
        LocalBackend.until { controller.get().findViewById<TextView>(R.id.mobileTelephone).text.isNotEmpty() }
        // A pause and resume first, so back is tested on a screen that was resumed a second time.
        controller.pause().resume()
        controller.get().onBackPressed()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun aProfileWithoutABirthDateOpensTheCalendar() {
        // The test changes the stored reply and passes that same text in the intent, so screen and
        // server agree there is no birth date.
        replies["/s7/student"] = profile.replace("\"1991-04-12\"", "null")
        val screen = Robolectric.buildActivity(EditProfileActivity::class.java, Intent().putExtra("fragment", "basicInfo")
            .putExtra("responseData", replies.getValue("/s7/student")).putExtra("defaultData", defaults)
            .putExtra("popularData", "{}")).setup().get()
        // Waits for the gender field, which shows the form has been filled from the profile.
        LocalBackend.until { screen.findViewById<TextView>(R.id.textView_gender).text.isNotEmpty() }
        screen.findViewById<View>(R.id.textView_dateOfBirth).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is DatePickerDialog)
    }

    @Test
    fun aClearedSocialNetworkIsNotSavedAgain() {
        // Each replace turns the network into SN1, which the defaults know, so the edit screen
        // shows a field filled with its address.
        val withFacebook = profile.replace("SN9", "SN1").replace("Instagram", "Facebook").replace("https://instagram.com/ana", "https://facebook.com/ana")
        val screen = Robolectric.buildActivity(EditProfileActivity::class.java, Intent().putExtra("fragment", "contact")
            .putExtra("responseData", withFacebook).putExtra("defaultData", defaults).putExtra("popularData", "{}")).setup().get()
        // That field has no fixed id, so it is found by the text it shows; focus comes first, so
        // the change is handled as user input.
        fieldShowing(screen.window.decorView, "https://facebook.com/ana")!!.apply { requestFocus(); setText("") }
        screen.findViewById<View>(R.id.save).performClick()
        val sent = backend.await("PUT /profile/api/student?hasContactUpdate=true")
        // A cleared address drops the network from the saved list.
        assertEquals(0, JSONObject(sent.substringAfter(' ').substringAfter(' ')).getJSONArray("socialNetworks").length())
    }

    private fun fieldShowing(view: View, text: String): EditText? = when {
        view is EditText && view.text.toString() == text -> view
        // Searches child views depth first and returns the first match, or null.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { fieldShowing(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun aNewMobileNumberIsSavedWithTheCountryCode() {
        val screen = Robolectric.buildActivity(EditProfileActivity::class.java, Intent().putExtra("fragment", "contact")
            .putExtra("responseData", profile).putExtra("defaultData", "{}").putExtra("popularData", "{}")).setup().get()
        // Focus comes first, as on a real device, so the field's edit handling runs.
        screen.findViewById<EditText>(R.id.mobileNumber).apply { requestFocus(); setText("7700900555") }
        screen.findViewById<android.view.View>(R.id.save).performClick()
        val sent = backend.await("PUT /profile/api/student?hasContactUpdate=true")
        // The typed number is saved with the profile's "+44" code and a dash, giving
        // "+44-7700900555".
        assertEquals("+44-7700900555", JSONObject(sent.substringAfter(' ').substringAfter(' ')).getString("mobileTelephone"))
    }

    @Test
    fun aMobileWithoutTheCodesDashOpensAsItIs() {
        val screen = Robolectric.buildActivity(EditProfileActivity::class.java, Intent().putExtra("fragment", "contact")
            .putExtra("responseData", profile.replace("+44-7700900101", "+447700900101")).putExtra("defaultData", "{}")
            .putExtra("popularData", "{}")).setup().get()
        // With no dash, the number cannot be split into code and number, so the field shows the
        // stored text unchanged.
        assertEquals("+447700900101", screen.findViewById<EditText>(R.id.mobileNumber).text.toString())
    }
}
