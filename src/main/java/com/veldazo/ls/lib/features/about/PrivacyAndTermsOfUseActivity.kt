/*
 * Shows either the privacy policy or the terms of use, picked by the "fragment" intent extra, and
 * lets the user agree or decline. On creation the view model fetches the terms, and its callback
 * runs loadFragment. loadFragment records the choice in currentFragment, and the Agree and Decline
 * buttons later route on that value. Errors that the view model publishes through errorShown
 * become retry snackbars. Agree and Decline each open a confirmation dialog. Accepting the privacy
 * policy restarts this activity on the terms of use. Accepting the terms reports to the server and
 * uses the onboarding step to choose the next screen. Declining either one logs the user out or
 * closes the task.
 */
package com.veldazo.ls.lib.features.about

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.features.about.fragments.PrivacyPolicyFragment
import com.veldazo.ls.lib.features.about.fragments.TermsOfUseFragment
import com.veldazo.ls.lib.features.about.privacyPolicy.PrivacyAndTermsViewModel
import com.veldazo.ls.lib.features.dashboard.DashboardActivity
import com.veldazo.ls.lib.features.login.LoginActivity
import com.veldazo.ls.lib.onboarding.OnboardingIntegration
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.ls.lib.webServices.WebServices

/**
 * Acts as the click listener for its four controls and as the LanguageSelectionAction, so the
 * language dialog reports its choice back through onSelect.
 */
class PrivacyAndTermsOfUseActivity : AppCompatActivity(), View.OnClickListener, LanguageSelectionAction {

    /**
     * Handed to changeLanguageDialog as the receiver of the language choice.
     */
    private val languageSelection = this
    private lateinit var viewModel: PrivacyAndTermsViewModel
    /**
     * Holds "" until loadFragment matches the extra. With "", updatePrivacyAndTerms matches
     * neither branch, so Agree and Decline do nothing.
     */
    private var currentFragment = ""
    private var snackBar: CustomSnackbar? = null
    private var isClicked = false
    /**
     * The language observers in updatePrivacyAndTerms fill title and message just before each
     * dialog. The observers in loadFragment fill okButton and cancelButton.
     */
    private lateinit var title: String
    private lateinit var message: String
    private lateinit var okButton: String
    private lateinit var cancelButton: String
    /**
     * Set true by setLanguage and set back to false whenever a confirmed dialog action goes ahead.
     */
    var languageSelected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_and_terms_of_use)
        HelperFunctions.setOrientation(this)
        initialization()
        onClickListeners()
    }

    private fun initialization() {
        // When the privacy policy is not yet enabled, the back arrow is hidden and the agree bar
        // is shown, so the user must answer instead of leaving.
        if (!SharedContext.isPrivacyPolicyEnabled) {
            findViewById<ImageView>(R.id.imageView_privacyTermsBack).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.relativeLayout_agree).visibility = View.VISIBLE
        }
        viewModel = ViewModelProvider(this)[PrivacyAndTermsViewModel::class.java]
        // Only non-null values reach errorShown from this observer.
        viewModel.errorShown.observe(this) {
            it?.let { msg ->
                errorShown(msg)
            }
        }
        // loadFragment is passed as the completion callback. The spinner is shown right after the
        // request starts, and the error paths in errorShown hide it again.
        viewModel.getTerms { loadFragment() }
        isLoading(true)
    }

    /**
     * Runs after the terms arrive and again after a language change. Without extras, or with an
     * unknown "fragment" value, it only shows the header card and leaves currentFragment as it
     * was.
     */
    fun loadFragment() {
        findViewById<CardView>(R.id.cardView_head).visibility = View.VISIBLE
        intent.extras?.let {
            when (it.get("fragment")) {
                "privacyPolicy" -> {
                    currentFragment = "privacyPolicy"
                    // Copies the localized title and button labels. The ok and cancel texts are
                    // upper-cased and kept for the confirmation dialogs.
                    viewModel.language.observe(this) { data ->
                        findViewById<TextView>(R.id.textView_termsAndPrivacy).text = data.pp_title
                        okButton = data.ok_text.uppercase()
                        cancelButton = data.cancel_text.uppercase()
                        findViewById<Button>(R.id.acceptPolicy).text = data.agree_text
                        findViewById<Button>(R.id.declinePolicy).text = data.disagree_text
                    }

                    // replace swaps out any fragment already in the container, so a reload after a
                    // language change shows one fresh copy.
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_privacyAndTermsOfUse, PrivacyPolicyFragment.newInstance())
                        .commit()
                }
                "termsOfUse" -> {
                    currentFragment = "termsOfUse"
                    // The language icon is hidden only when multi-language support is explicitly
                    // false. A null value leaves it visible.
                    viewModel.response.tou_ml_support?.let { mlSupport ->
                        if (!mlSupport) {
                            findViewById<ImageView>(R.id.changeLanguage).visibility = View.GONE
                        }
                    }
                    viewModel.language.observe(this) { data ->
                        findViewById<TextView>(R.id.textView_termsAndPrivacy).text = data.tou_title
                        okButton = data.ok_text.uppercase()
                        cancelButton = data.cancel_text.uppercase()
                        findViewById<Button>(R.id.acceptPolicy).text = data.agree_text
                        findViewById<Button>(R.id.declinePolicy).text = data.disagree_text
                    }

                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_privacyAndTermsOfUse, TermsOfUseFragment.newInstance())
                        .commit()
                }
            }
        }
    }

    /**
     * Stores the chosen language in preferences. The dialog's completion callback then runs
     * setLanguage, which reloads the fragment.
     */
    override fun onSelect(language: String) {
        Session.preferences.updatePrivacyAndTermsLanguage(language)
    }

    private fun setLanguage() {
        languageSelected = true
        loadFragment()
    }

    /**
     * The spinner and the header card are always toggled opposite to each other.
     */
    fun isLoading(loading: Boolean) {
        if (!loading) {
            findViewById<LinearLayout>(R.id.loadingPrivacyAndTerms).visibility = View.GONE
            findViewById<CardView>(R.id.cardView_head).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.loadingPrivacyAndTerms).visibility = View.VISIBLE
            findViewById<CardView>(R.id.cardView_head).visibility = View.GONE

        }
    }

    /**
     * A null value simply retries getTerms. Connection and timeout errors show the INTERNET
     * snackbar, SyncError shows the API snackbar, and any other error is ignored. Each snackbar's
     * action shows the spinner again and retries getTerms.
     */
    fun errorShown(data: CustomVolley.ErrorMsg?) {
        if (data == null) {
            viewModel.getTerms { loadFragment() }
        } else {
            when (data) {
                CustomVolley.ErrorMsg.NoConnectionError, CustomVolley.ErrorMsg.TimeoutError -> {
                    snackBar = CustomSnackbar.make(
                        findViewById(R.id.rootLayout_privacyAndTerms),
                        CustomSnackbar.Type.INTERNET
                    ) {
                        isLoading(true)
                        viewModel.getTerms { loadFragment() }
                    }
                    snackBar?.show()
                    isClicked = true
                    isLoading(false)
                    // isLoading(false) has just made the header visible, so for connection
                    // failures it is hidden again and only the snackbar remains. SyncError keeps
                    // the header.
                    findViewById<CardView>(R.id.cardView_head).visibility = View.GONE
                }
                CustomVolley.ErrorMsg.SyncError -> {
                    snackBar = CustomSnackbar.make(
                        findViewById(R.id.rootLayout_privacyAndTerms),
                        CustomSnackbar.Type.API
                    ) {
                        isLoading(true)
                        viewModel.getTerms { loadFragment() }
                    }
                    snackBar?.show()
                    isClicked = true
                    isLoading(false)
                }
                else -> {}
            }
        }
    }

    /**
     * msg is true for Agree and false for Decline, and fragment is currentFragment. The decline
     * dialogs swap the labels and the actions together, so the ok label still runs the decline
     * while cancel only clears loading.
     */
    private fun updatePrivacyAndTerms(msg: Boolean, fragment: String) {
        if (fragment == "privacyPolicy")
            if (msg) {
                viewModel.language.observe(this) { data ->
                    title = data.pp_title
                    message = data.pp_agree_confirm_text
                }
                HelperFunctions.showActionAlertDialog(
                    this,
                    title, message, okButton, cancelButton, {
                        // Records the privacy agreement, then relaunches this activity on the
                        // terms of use and finishes this copy. The terms are therefore always
                        // shown after the policy is accepted.
                        viewModel.loading.value = true
                        languageSelected = false
                        Session.preferences.updatePrivacyPolicyAgreedUser(true)
                        val intent = Intent(this, PrivacyAndTermsOfUseActivity::class.java)
                        intent.putExtra("fragment", "termsOfUse")
                        startActivity(intent)
                        finish()
                    }, {
                        viewModel.loading.value = false
                    }, R.color.privacy_decline
                )
            } else {
                viewModel.language.observe(this) { data ->
                    title = data.disagree_confirm_title
                    message = data.disagree_confirm_text
                }

                HelperFunctions.showActionAlertDialog(
                    this,
                    title, message, cancelButton, okButton, {
                        viewModel.loading.value = false
                    }, {
                        viewModel.loading.value = true
                        languageSelected = false
                        // When isChinaApp is set, the whole task is closed. Otherwise the cached
                        // images are cleared, the user is logged out and sent to login.
                        if (Session.preferences.isChinaApp) {
                            finishAffinity()
                        } else {
                            WebServices.clearCacheImage()
                            SharedContext.logoutUser()
                            moveToLogin()
                        }
                    })
            }
        else if (fragment == "termsOfUse") {
            // The terms choice is stored only once the user confirms it in the dialog.
            if (msg) {
                viewModel.language.observe(this) { data ->
                    title = data.tou_title
                    message = data.tou_agree_confirm_text
                }
                HelperFunctions.showActionAlertDialog(
                    this, title, message,
                    okButton, cancelButton, {
                        languageSelected = false
                        viewModel.loading.value = true
                        // When isChinaApp is set, the enabled flag is stored locally and the user
                        // goes to login without any server call.
                        if (Session.preferences.isChinaApp) {
                            Session.preferences.updatePrivacyPolicyEnabledUser(true)
                            startActivity(Intent(this, LoginActivity::class.java))
                            finish()
                        } else {
                            // The enabled flag is stored only in the success callback, after the
                            // server accepts the update.
                            WebServices.updatePrivacyPolicy({
                                Session.preferences.updatePrivacyPolicyEnabledUser(true)
                                // Trial users: a valid onboarding state triggers onboarding, which
                                // leads to the welcome screen on success and the dashboard on
                                // failure. Otherwise the step is saved when the reply has no
                                // "response" key, and the user goes to the welcome screen either
                                // way.
                                if (SharedContext.isTrailUser) {
                                    WebServices.getOnBoardingCurrentStep({ res ->
                                        if (HelperFunctions.validateOnBoarding(res)) {
                                            WebServices.triggerOnBoarding(
                                                { moveToWelcomeScreen() },
                                                { navigateToDashBoard() })
                                        } else {
                                            if (!res.has("response")) {
                                                OnboardingIntegration.updateOnboardingCurrentStep(
                                                    res
                                                )
                                            }
                                            moveToWelcomeScreen()
                                        }
                                    }, { navigateToDashBoard() })
                                } else {
                                    // Other users: a valid state triggers onboarding, which leads
                                    // to moveToNext on success. Otherwise a reply with a
                                    // "response" key goes to the dashboard, and any other reply
                                    // has its step saved before moveToNext. If fetching the step
                                    // fails, the user goes to the dashboard.
                                    WebServices.getOnBoardingCurrentStep({ res ->
                                        if (HelperFunctions.validateOnBoarding(res)) {
                                            WebServices.triggerOnBoarding(
                                                { moveToNext() },
                                                { navigateToDashBoard() })
                                        } else {
                                            if (res.has("response")) {
                                                navigateToDashBoard()
                                            } else {
                                                OnboardingIntegration.updateOnboardingCurrentStep(
                                                    res
                                                )
                                                moveToNext()
                                            }
                                        }
                                    }, { navigateToDashBoard() })
                                }
                            }, {
                                // Connection, timeout and sync errors stay here for the retry
                                // snackbar; other errors go on to login.
                                errorShown(it)
                                if (it != CustomVolley.ErrorMsg.NoConnectionError && it != CustomVolley.ErrorMsg.TimeoutError
                                    && it != CustomVolley.ErrorMsg.SyncError) {
                                    moveToLogin()
                                }
                            })
                        }
                    }, {
                        viewModel.loading.value = false
                    }, R.color.privacy_decline
                )
            } else {
                viewModel.language.observe(this) { data ->
                    title = data.disagree_confirm_title
                    message = data.disagree_confirm_text
                }

                HelperFunctions.showActionAlertDialog(
                    this,
                    title, message, cancelButton, okButton, {
                        viewModel.loading.value = false
                    }, {
                        viewModel.loading.value = true
                        languageSelected = false
                        // Declining the terms clears the enabled flag before either exit, unlike
                        // the privacy decline branch.
                        Session.preferences.updatePrivacyPolicyEnabledUser(false)
                        if (Session.preferences.isChinaApp) {
                            finishAffinity()
                        } else {
                            WebServices.clearCacheImage()
                            SharedContext.logoutUser()
                            moveToLogin()
                        }
                    })
            }
        }
    }

    /**
     * Opens login with "policy" set to true. Like every navigation helper below, it finishes this
     * activity so Back does not return here.
     */
    fun moveToWelcomeScreen() {
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("policy", true)
        startActivity(intent)
        finish()
    }

    /**
     * Opens login with "onboarding" set to true.
     */
    fun moveToNext() {
        startActivity(Intent(this, LoginActivity::class.java).putExtra("onboarding", true))
        finish()
    }

    fun moveToLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    fun navigateToDashBoard() {
        startActivity(Intent(this, DashboardActivity::class.java))
        finish()
    }

    // Opens a chooser for the address following "mailto:" in the link
    fun openMail(url: String) {
        if (url.contains("mailto:")) {
            val to = url.split(":")[1]
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            startActivity(Intent.createChooser(intent, "Send Email"))
        }
    }

    /**
     * Greys out both buttons with the disabled color resources and stops them from taking clicks.
     * enableButtons below reverses every one of these steps.
     */
    fun disableButtons() {
        findViewById<Button>(R.id.declinePolicy).isClickable = false
        findViewById<Button>(R.id.declinePolicy).isEnabled = false

        findViewById<Button>(R.id.acceptPolicy).background =
            ContextCompat.getDrawable(this, R.color.disabled_agree_button)
        findViewById<Button>(R.id.declinePolicy).background =
            ContextCompat.getDrawable(this, R.color.disabled_disagree_button)

        findViewById<Button>(R.id.acceptPolicy).isClickable = false
        findViewById<Button>(R.id.acceptPolicy).isEnabled = false
    }

    fun enableButtons() {
        findViewById<Button>(R.id.declinePolicy).isClickable = true
        findViewById<Button>(R.id.declinePolicy).isEnabled = true

        findViewById<Button>(R.id.acceptPolicy).background =
            ContextCompat.getDrawable(this, R.color.enabled_agree_button)
        findViewById<Button>(R.id.declinePolicy).background =
            ContextCompat.getDrawable(this, R.color.enabled_disagree_button)

        findViewById<Button>(R.id.acceptPolicy).isClickable = true
        findViewById<Button>(R.id.acceptPolicy).isEnabled = true
    }

    private fun onClickListeners() {
        findViewById<ImageView>(R.id.imageView_privacyTermsBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.changeLanguage).setOnClickListener(this)
        findViewById<Button>(R.id.acceptPolicy).setOnClickListener(this)
        findViewById<Button>(R.id.declinePolicy).setOnClickListener(this)
    }

    /**
     * Back only finishes the activity. The language icon inflates the chooser layout and passes it
     * the view model's language data. Agree and Decline both pass currentFragment, so their effect
     * depends on which fragment loadFragment chose.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageView_privacyTermsBack -> {
                finish()
            }
            R.id.changeLanguage -> {
                val dialog =
                    layoutInflater.inflate(R.layout.choose_language_dialog, null)
                HelperFunctions.changeLanguageDialog(
                    this,
                    languageSelection,
                    dialog,
                    viewModel.languageData
                ) {
                    setLanguage()
                }
            }
            R.id.acceptPolicy -> {
                updatePrivacyAndTerms(true, currentFragment)
            }
            R.id.declinePolicy -> {
                updatePrivacyAndTerms(false, currentFragment)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the loading observers are removed here. The observers on language and errorShown
        // are tied to this activity's lifecycle, so LiveData drops them once it is destroyed.
        viewModel.loading.removeObservers(this)
    }
}
