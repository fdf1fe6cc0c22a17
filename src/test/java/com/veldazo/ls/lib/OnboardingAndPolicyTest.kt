/*
 * Checks onboarding and the privacy policy flows against the shared local backend, which answers
 * onboarding and language-list requests with canned JSON. One test starts the onboarding check
 * from the login screen and expects the onboarding activity to open, with its content list taken
 * from the server. The other two tests set the user's policy state and language in preferences,
 * open a policy screen, and pick Spanish in the language dialog. They then wait for the title to
 * change; the first-login test also scrolls, accepts and confirms the policy.
 */
package com.veldazo.ls.lib

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.features.about.PrivacyAndTermsOfUseActivity
import com.veldazo.ls.lib.features.about.privacyPolicy.PrivacyPolicyActivity
import com.veldazo.ls.lib.features.login.LoginActivity
import com.veldazo.ls.lib.onboarding.OnboardingIntegration
import com.veldazo.ls.lib.onboarding.view.OnboardingActivityLS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(application = Session::class)
class OnboardingAndPolicyTest {
    /**
     * The rule starts the server and signs in before each test, then stops it after; replies are
     * matched by path suffix.
     */
    @get:Rule
    val backend = LocalBackend(mapOf(
        "/onboarding/users" to """{"currentStep":3,"completed":false,"stepData":{}}""",
        "/onboarding/contents" to """[{"id":"OB-en","name":"English","url":"http://127.0.0.1:8765/en/steps.json",
            "localizedContentURL":"http://127.0.0.1:8765/en/texts.json","preferredTerritories":[{"id":"t1","name":"United Kingdom"}]}]""",
        "/privacy-multilanguage/languages.json" to
            """{"language_contents":[${language("en", "English", "Privacy policy")},${language("es", "Español", "Política de privacidad")}]}"""))

    /**
     * Builds one language entry with per-language policy and terms paths; only the policy title
     * differs in a way the tests check.
     */
    private fun language(code: String, name: String, title: String) = """{"language_code":"$code","language_name":"$name",
        "pp_url":"/$code/pp.html","tou_url":"/$code/tou.html","agree_text":"+","disagree_text":"-","pp_title":"$title","tou_title":"t",
        "disagree_confirm_title":"?","pp_agree_confirm_text":"?","tou_agree_confirm_text":"?","disagree_confirm_text":"?","ok_text":"OK","cancel_text":"X"}"""

    @Test
    fun anUnfinishedOnboardingOpensWithTheListOfContentsTheServerGives() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Called directly to start the onboarding check that the server answers with an unfinished
        // state at step 3.
        login.getOnBoardingModel()
        // Waits without consuming, so that the next line can still take the started intent.
        LocalBackend.until { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(OnboardingActivityLS::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        // The content list is kept in a static holder, so the preferred territory here comes from
        // the "/onboarding/contents" reply.
        assertEquals("United Kingdom", OnboardingIntegration.onboardingContents!![0].preferredTerritories!![0].name)
    }

    @Test
    fun theLanguageIconSwitchesThePrivacyPolicyToSpanish() {
        // Marks the policy as already accepted, which opens the plain policy view rather than the
        // first-login accept flow used below.
        Session.preferences.updatePrivacyPolicyEnabledUser(true)
        Session.preferences.updatePrivacyAndTermsLanguage("en")
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        val title = policy.findViewById<TextView>(R.id.privacyPolicyTitle)
        // The title is set only after the language list arrives, so the test waits for the English
        // entry first.
        LocalBackend.until { title.text == "Privacy policy" }
        chooseSpanish(policy.findViewById(R.id.changeLanguage_privacy))
        LocalBackend.until { title.text == "Política de privacidad" }
        assertEquals("es", Session.preferences.policyAndTermsLanguage)
    }

    @Test
    fun aFirstLoginPolicyChangedToSpanishIsAcceptedAfterAScroll() {
        // A user who has not yet accepted gets the combined screen with an Accept button.
        Session.preferences.updatePrivacyPolicyEnabledUser(false)
        Session.preferences.updatePrivacyAndTermsLanguage("en")
        val policy = Robolectric.buildActivity(PrivacyAndTermsOfUseActivity::class.java,
            Intent().putExtra("fragment", "privacyPolicy")).setup().get()
        val title = policy.findViewById<TextView>(R.id.textView_termsAndPrivacy)
        LocalBackend.until { title.text == "Privacy policy" }
        chooseSpanish(policy.findViewById(R.id.changeLanguage))
        LocalBackend.until { title.text == "Política de privacidad" }
        val accept = policy.findViewById<View>(R.id.acceptPolicy)
        // Accept stays disabled until the user has scrolled.
        assertFalse(accept.isEnabled)
        // The window tells every scroll listener, the replaced fragment's too; the new one's enables Accept.
        ReflectionHelpers.callInstanceMethod<Any>(policy.window.decorView.viewTreeObserver, "dispatchOnScrollChanged")
        accept.performClick()
        // Confirms acceptance in the dialog that Accept opens.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.okTv).performClick()
        // Accepting the policy moves on to the terms of use, passed in the "fragment" extra.
        assertEquals("termsOfUse", shadowOf(policy).nextStartedActivity.getStringExtra("fragment"))
    }

    /**
     * Picks the second language in the dialog, which is Spanish in the order the server reply
     * lists them.
     */
    private fun chooseSpanish(languageIcon: View) {
        languageIcon.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val languages = dialog.findViewById<RecyclerView>(R.id.recyclerView_languages)
        // The dialog's list creates rows only after measure and layout, so getChildAt(1) would be
        // null without them.
        languages.measure(0, 0)
        languages.layout(0, 0, 400, 400)
        languages.getChildAt(1).findViewById<RadioButton>(R.id.radioButton_selectedLanguage).performClick()
        // The choice takes effect only when OK is tapped.
        dialog.findViewById<TextView>(R.id.textView_ok).performClick()
    }
}
