package com.veldazo.ls.lib

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.features.profile.EditProfileActivity
import com.veldazo.ls.lib.features.profile.ProfileActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Session::class)
class ProfileTest {
    private val profile = """{"territoryId":"t1","email":"ana@example.test","mobileTelephone":"+44-7700900101","homeTelephone":null,
        "workTelephone":null,"preferredContactMethod":0,"socialNetworks":[{"socialNetworkId":"SN9","socialNetworkName":"Instagram",
        "socialNetworkAddress":"https://instagram.com/ana","isUserPreferred":false}],"birthDate":"1991-04-12","gender":2,"nationality":"British",
        "nationalityId":"GB","nativeLanguage":"Spanish","nativeLanguageId":"es","secondaryLanguage":null,"secondaryLanguageId":null,
        "profession":"Engineer","professionId":"P3","aboutMe":null,"interestHobbies":null,"studyReason":null,"motivation":null,
        "whyStudyEnglish":null,"photoUri":null,"fullName":"Ana Ruiz"}"""
    @get:Rule
    val backend = LocalBackend(mapOf(
        "/s7/student" to profile,
        "/t1/popularvalues" to """{"nationalities":[{"key":"GB","value":"British"}]}""",
        "/t1/defaults" to """{"languages":[{"key":"es","value":"Spanish"}],"socialNetworks":[{"id":"SN1","name":"Facebook","baseAddress":"https://facebook.com/"}]}""",
        "/state" to """{"bookmarks":{"activity":{"id":"A1","description":"Quiz"}},"studentLevelInfo":{"startLevel":"L1","endLevel":"L4","currentLevel":"L2"},
            "registration":[{"typeName":"Standard","startDate":"2025-10-01T00:00:00+0000","endDate":"2099-10-01T00:00:00+0000","currentContentItemId":null}]}""",
        "PUT /profile/api/student" to ""))

    @Test
    fun theProfileShowsTheStudentsContactDetails() {
        val screen = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        val mobile = screen.findViewById<TextView>(R.id.mobileTelephone)
        LocalBackend.until { mobile.text.isNotEmpty() }
        assertEquals("(+44) 7700900101", mobile.text.toString())
        assertEquals("ana@example.test", screen.findViewById<TextView>(R.id.emailID).text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.socialNetworkImage1).visibility)
    }

    @Test
    fun aNewMobileNumberIsSavedWithTheCountryCode() {
        val screen = Robolectric.buildActivity(EditProfileActivity::class.java, Intent().putExtra("fragment", "contact")
            .putExtra("responseData", profile).putExtra("defaultData", "{}").putExtra("popularData", "{}")).setup().get()
        screen.findViewById<EditText>(R.id.mobileNumber).apply { requestFocus(); setText("7700900555") }
        screen.findViewById<android.view.View>(R.id.save).performClick()
        val sent = backend.await("PUT /profile/api/student?hasContactUpdate=true")
        assertEquals("+44-7700900555", JSONObject(sent.substringAfter(' ').substringAfter(' ')).getString("mobileTelephone"))
    }

    @Test
    fun aMobileWithoutTheCodesDashOpensAsItIs() {
        val screen = Robolectric.buildActivity(EditProfileActivity::class.java, Intent().putExtra("fragment", "contact")
            .putExtra("responseData", profile.replace("+44-7700900101", "+447700900101")).putExtra("defaultData", "{}")
            .putExtra("popularData", "{}")).setup().get()
        assertEquals("+447700900101", screen.findViewById<EditText>(R.id.mobileNumber).text.toString())
    }
}
