/*
 * Shows the terms of use and records whether the user accepts or declines them, then sends the
 * user on to login, onboarding or the dashboard. onCreate sets up the layout, the loading overlay
 * and PrivacyAndTermsViewModel, and builds the screen through setUp only when a terms language is
 * stored or SharedContext.isChinaApp is set. setUp sizes the content, chooses which content and
 * buttons are shown, and fills the RecyclerView either from the view model or from a bundled JSON
 * asset. When isChinaApp is false, the view model's language LiveData supplies the title, the
 * button labels and the WebView URL. Accepting either stores the choice locally or first posts it
 * through WebServices and then chains onboarding calls, while declining asks for confirmation
 * before the choice is stored.
 */
package com.veldazo.ls.lib.features.about.termsAndConditions

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rollbar.android.Rollbar
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.features.about.LanguageSelectionAction
import com.veldazo.ls.lib.features.about.privacyPolicy.LanguageData
import com.veldazo.ls.lib.features.about.privacyPolicy.PolicyAdapter
import com.veldazo.ls.lib.features.about.privacyPolicy.PrivacyAndTermsViewModel
import com.veldazo.ls.lib.features.about.privacyPolicy.PrivacyPolicyData
import com.veldazo.ls.lib.features.dashboard.DashboardActivity
import com.veldazo.ls.lib.features.login.LoginActivity
import com.veldazo.ls.lib.onboarding.OnboardingIntegration
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.ls.lib.webServices.WebServices

import java.io.InputStreamReader

import org.json.JSONArray

/**
 * The activity is its own click listener for all four controls and its own
 * LanguageSelectionAction, so a language picked in the dialog is stored through onSelect before
 * the dialog callback calls setLanguage to reload the content.
 */
class TermsConditionActivity : AppCompatActivity(), View.OnClickListener, LanguageSelectionAction {
    /**
     * Holds this same instance, typed as the interface, so it can be passed to
     * HelperFunctions.changeLanguageDialog.
     */
    private val languageSelection: LanguageSelectionAction = this
    private lateinit var viewmodel: PrivacyAndTermsViewModel
    private var snackBar: CustomSnackbar? = null
    /**
     * Assigned only in the isChinaApp branch of termsAndConditionsContent; reading it before that
     * branch runs throws UninitializedPropertyAccessException.
     */
    lateinit var classData: ArrayList<PrivacyPolicyData>

    /**
     * Becomes true once the scroll view reaches its bottom and is never reset, so scrolling back
     * up does not disable the accept button again.
     */
    private var isTermsSeen = false

    //VARIABLES FOR DIALOG HERE
    private lateinit var title: String
    /**
     * These four strings are set only in initialization and are used by the decline dialog in
     * updateTermsPolicy(false), so that path depends on setUp having run.
     */
    private lateinit var message: String
    private lateinit var okButton: String
    private lateinit var cancelButton: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_condition)
        HelperFunctions.setOrientation(this)
        // The overlay stays visible until one of the content paths calls isLoading(false).
        isLoading(true)
        viewmodel = ViewModelProvider(this).get(PrivacyAndTermsViewModel::class.java)
        updatePrivacyAndTermsLanguage()
    }

    private fun updatePrivacyAndTermsLanguage() {
        // If neither condition holds, setUp never runs, so no click listeners are attached and the
        // loading overlay is never hidden.
        if (Session.preferences.policyAndTermsLanguage.isNotEmpty()||SharedContext.isChinaApp){
            setUp()
        }
    }

    private fun setUp() {
        // initialization must run before the buttons can be tapped, because it sets the dialog
        // strings that the decline path reads.
        changeWidth()
        initialization()
        termsAndConditionsContent()
        onClickListeners()
    }

    private fun initialization() {
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView_termsOfUse).layoutManager = manager
        // When the privacy policy flag is off, agreeing is required: the back arrow is hidden and
        // the accept button is enabled only once canScrollVertically(1) reports that no content
        // remains below.
        if (!SharedContext.isPrivacyPolicyEnabled) {
            findViewById<NestedScrollView>(R.id.scrollViewTerms).viewTreeObserver.addOnScrollChangedListener {
                if (!findViewById<NestedScrollView>(R.id.scrollViewTerms).canScrollVertically(1)) {
                    isTermsSeen = true
                    findViewById<Button>(R.id.acceptPolicy).background =
                        ContextCompat.getDrawable(this, R.color.enabled_agree_button)
                    findViewById<Button>(R.id.acceptPolicy).isClickable = true
                    findViewById<Button>(R.id.acceptPolicy).isEnabled = true
                } else {
                    if (!isTermsSeen) {
                        findViewById<Button>(R.id.acceptPolicy).background =
                            ContextCompat.getDrawable(this, R.color.disabled_agree_button)
                        findViewById<Button>(R.id.acceptPolicy).isClickable = false
                        findViewById<Button>(R.id.acceptPolicy).isEnabled = false
                    }
                }
            }

            findViewById<RelativeLayout>(R.id.agreeTermsMessage).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.termsBack).visibility = View.GONE
            // The non-China branch further down calls this again, which is harmless because
            // updateContentToView removes old observers before adding its own.
            updateContentToView()
        } else {
            //China app without a valid token still has to agree to the terms
            if (Session.preferences.isChinaApp && !SharedContext.isTokenValid()) {
                findViewById<RelativeLayout>(R.id.agreeTermsMessage).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.termsBack).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.agreeTermsMessage).visibility = View.GONE
                findViewById<ImageView>(R.id.termsBack).visibility = View.VISIBLE
            }
        }
        // With isChinaApp set, the labels are fixed and no language content is loaded; otherwise
        // the labels come from string resources and are later overwritten by the language
        // observer.
        if (SharedContext.isChinaApp){
            findViewById<Button>(R.id.declinePolicy).text =  "拒绝"
            findViewById<Button>(R.id.acceptPolicy).text =  "接受"
            okButton = "接受"
            cancelButton = "拒绝"
            title = getString(R.string.are_you_sure_china)
            message = getString(R.string.decline_text_china)
            isLoading(false)
        }else{
            okButton = "OK"
            cancelButton = "CANCEL"
            findViewById<Button>(R.id.declinePolicy).text =  getString(R.string.decline)
            findViewById<Button>(R.id.acceptPolicy).text =  getString(R.string.i_agree)
            title = getString(R.string.are_you_sure)
            message = getString(R.string.decline_text)
            updateContentToView()
        }
    }

    private fun updateContentToView() {
        if (!SharedContext.isChinaApp){
         // Outside the China app the RecyclerView is hidden and the terms text is carried by the
         // WebView.
         findViewById<RecyclerView>(R.id.recyclerView_termsOfUse).visibility = View.GONE
        }
        viewmodel.getLanguageDetails(Session.preferences.policyAndTermsLanguage,this)
        // Removing observers first means repeated calls, from initialization or setLanguage, leave
        // exactly one observer for this activity.
        viewmodel.language.removeObservers(this)
        viewmodel.language.observe(this){
            findViewById<TextView>(R.id.textView_termsOfUse).text = it.tou_title
            findViewById<Button>(R.id.acceptPolicy).text = it.agree_text
            findViewById<Button>(R.id.declinePolicy).text =  it.disagree_text
            setWebView(it)
        }
        // Runs right after the request is issued and does not wait for the observer to fire.
        isLoading(false)
    }

    /**
     * The initial scale of 250 is a percentage of normal size. For any language_code other than
     * "en", a fixed English page is loaded and zoom controls are enabled, and then 10 ms later the
     * page is replaced by tou_url. For "en", tou_url loads directly with wide viewport and
     * overview mode turned off, so the page is not zoomed out to fit its width.
     */
    private fun setWebView(it: LanguageData) {
        findViewById<WebView>(R.id.webView_TermsOfUseContent).setInitialScale(250)
        if (it.language_code != "en") {
            //Hard-coded English URL
            findViewById<WebView>(R.id.webView_TermsOfUseContent).loadUrl("https://storage.example/privacy-multilanguage/terms-conditions/terms_conditions_english.html")
            findViewById<WebView>(R.id.webView_TermsOfUseContent).settings.builtInZoomControls =
                true
            findViewById<WebView>(R.id.webView_TermsOfUseContent).postDelayed({
                findViewById<WebView>(R.id.webView_TermsOfUseContent).loadUrl(
                    it.tou_url
                )
            }, 10)
            isLoading(false)
        } else {
            findViewById<WebView>(R.id.webView_TermsOfUseContent).loadUrl(it.tou_url)
            val webSettings: WebSettings =
                findViewById<WebView>(R.id.webView_TermsOfUseContent).settings
            webSettings.useWideViewPort = false;
            webSettings.loadWithOverviewMode = false;
            isLoading(false)
        }
    }

    /**
     * The non-China adapter uses the view model's privacyContentData. The China path reads the
     * asset text, parses it with JSONArray, and turns it back into a string so that Gson can map
     * it into ArrayList<PrivacyPolicyData>.
     */
    private fun termsAndConditionsContent() {
        val customAdapter : PolicyAdapter
        if (!SharedContext.isChinaApp){
            customAdapter = PolicyAdapter(this, viewmodel.privacyContentData)
        }else{
            val gson = Gson()
            val inputString = readJSONFromAsset()
            val jsonArray = JSONArray(inputString)
            // Define the type of ArrayList<PrivacyPolicyData>
            val listType = object : TypeToken<ArrayList<PrivacyPolicyData>>() {}.type
            // Parse the JSON array into ArrayList<PrivacyPolicyData>
            classData  = gson.fromJson(jsonArray.toString(), listType)
            customAdapter = PolicyAdapter(this, classData)
        }
        findViewById<RecyclerView>(R.id.recyclerView_termsOfUse).adapter = customAdapter
        isLoading(false)
    }

    /**
     * Applies only on tablets: in landscape the content width is capped at the width_in_dp
     * dimension, and in portrait the existing params object is set to MATCH_PARENT.
     */
    private fun changeWidth() {
        if (Session.isTablet()) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                val layoutParams = findViewById<LinearLayout>(R.id.termsScrollView).layoutParams
                layoutParams.width = resources.getDimensionPixelSize(R.dimen.width_in_dp)
                findViewById<LinearLayout>(R.id.termsScrollView).layoutParams = layoutParams
            } else {
                val layoutParams = findViewById<LinearLayout>(R.id.termsScrollView).layoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    private fun onClickListeners() {
        findViewById<ImageView>(R.id.termsBack).setOnClickListener(this)
        findViewById<Button>(R.id.acceptPolicy).setOnClickListener(this)
        findViewById<Button>(R.id.declinePolicy).setOnClickListener(this)
        findViewById<ImageView>(R.id.changeLanguage_terms).setOnClickListener(this)
    }

    // Function to read JSON from assets folder
    private fun readJSONFromAsset(): String? {
        // The file name depends on isChinaApp; this function is called only from the isChinaApp
        // branch, so terms_condition.json is the file read there.
        val assetFileName = if (SharedContext.isChinaApp) {
            "terms_condition.json"
        } else {
            "terms_condition_row.json"
        }

        // Any failure to open or read the asset is logged to Rollbar and gives null.
        return try {
            val inputStream = assets.open(assetFileName)
            val reader = InputStreamReader(inputStream, Charsets.UTF_8)
            reader.buffered().use { it.readText() }
        } catch (e: Exception) {
            Rollbar.instance().log(e,"Error reading JSON from asset")
            null
        }
    }
    /**
     * A msg of true means accept. The China app stores the acceptance locally and opens
     * LoginActivity with no server call, while other builds store it only after
     * WebServices.updatePrivacyPolicy succeeds and then ask for the onboarding step.
     */
    private fun updateTermsPolicy(msg: Boolean) {
        // The accept or decline choice is stored only once the server accepts it or the user
        // confirms the decline.
        findViewById<LinearLayout>(R.id.loadingTermsPolicy).visibility = View.VISIBLE
        if (msg) {
            if (Session.preferences.isChinaApp){
                Session.preferences.updatePrivacyPolicyEnabledUser(msg)
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }else{
                WebServices.updatePrivacyPolicy({
                    Session.preferences.updatePrivacyPolicyEnabledUser(msg)
                    findViewById<LinearLayout>(R.id.loadingTermsPolicy).visibility = View.GONE
                    // Trial users: a valid onboarding state is triggered and leads to the welcome
                    // screen, and a failed trigger leads to the dashboard. Otherwise the step is
                    // updated when the reply has no "response" key, and the welcome screen opens
                    // in both cases. Because the check compares against true, a null result from
                    // validateOnBoarding counts as not valid.
                    if (SharedContext.isTrailUser) {
                        WebServices.getOnBoardingCurrentStep({
                            //check whether the onboarding is valid
                            if (HelperFunctions.validateOnBoarding(it) == true) {
                                //trigger the onboarding only if not triggered
                                WebServices.triggerOnBoarding({
                                    //after triggering the onBoarding Screen loaded
                                    moveToWelcomeScreen()
                                }, {
                                    navigateToDashBoard()
                                })
                            } else {
                                //checks if onboarding is triggered
                                if (!it.has("response")) {
                                    //update the onboarding step
                                    OnboardingIntegration.updateOnboardingCurrentStep(it)
                                }
                                moveToWelcomeScreen()
                            }
                        }, {
                            //in error case Dahsboard Screen loaded
                            navigateToDashBoard()
                        })
                    } else {
                        // Other users: a valid state is triggered and leads to moveToNext. A reply
                        // with a "response" key goes to the dashboard, and any other reply updates
                        // the step and then calls moveToNext. A failed request at any step goes to
                        // the dashboard.
                        WebServices.getOnBoardingCurrentStep({
                            //check whether the onboarding is valid
                            if (HelperFunctions.validateOnBoarding(it) == true) {
                                //trigger the onboarding only if not triggered
                                WebServices.triggerOnBoarding({
                                    //after triggering the onBoarding Screen loaded
                                    moveToNext()
                                }, {
                                    // if there is error on triggering in-app tutorial
                                    navigateToDashBoard()
                                })
                            } else {
                                //checks if onboarding triggered
                                if (it.has("response")) {
                                    //If Onboarding triggered Dashboard Screen is Loaded
                                    navigateToDashBoard()
                                } else {
                                    // update the onboarding step
                                    OnboardingIntegration.updateOnboardingCurrentStep(it)
                                    moveToNext()
                                }
                            }
                        }, {
                            //in error condition
                            navigateToDashBoard()
                        })
                    }
                }, {
                    // Connection, timeout and sync errors stay here for the retry snackbar; other
                    // errors go on to login.
                    errorView(it)
                    // errorView shows a retry snackbar only for these three errors, and each retry
                    // calls updateTermsPolicy(true) again. Any other error is only logged there,
                    // and the user is sent to login.
                    if (it != CustomVolley.ErrorMsg.NoConnectionError && it != CustomVolley.ErrorMsg.TimeoutError
                        && it != CustomVolley.ErrorMsg.SyncError) {
                        moveToLogin()
                    }
                })
            }
        } else {
            // On decline, the overlay is hidden and a confirmation dialog opens. Only its second
            // callback stores false. The China app then closes this task's activities, and other
            // builds first clear cached images and log the user out.
            findViewById<LinearLayout>(R.id.loadingTermsPolicy).visibility = View.GONE
            HelperFunctions.showActionAlertDialog(this, title, message, cancelButton, okButton, {
                /**
                 * No Implementation Needed Here.
                 */
            }, {
                Session.preferences.updatePrivacyPolicyEnabledUser(msg)
                //China decline only closes the app
                if (Session.preferences.isChinaApp){
                    finishAffinity()
                }else{
                    WebServices.clearCacheImage()
                    SharedContext.logoutUser()
                    finishAffinity()
                }
            }, R.color.privacy_decline)
        }
    }

    /**
     * Opens LoginActivity with the "policy" extra, and finish removes this screen from the back
     * stack.
     */
    internal fun moveToWelcomeScreen() {
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("policy", true)
        startActivity(intent)
        finish()
    }

    /**
     * Differs from moveToWelcomeScreen only in using the "onboarding" extra.
     */
    internal fun moveToNext() {
        startActivity(Intent(this, LoginActivity::class.java).putExtra("onboarding", true))
        finish()
    }

    private fun moveToLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }


    internal fun navigateToDashBoard() {
        startActivity(Intent(this, DashboardActivity::class.java))
        finish()
    }

    /**
     * Connection and timeout errors get an INTERNET snackbar and sync errors an API snackbar. Each
     * snackbar hides the overlay so the retry can be seen.
     */
    private fun errorView(data: CustomVolley.ErrorMsg) {
        when (data) {
            CustomVolley.ErrorMsg.NoConnectionError, CustomVolley.ErrorMsg.TimeoutError -> {
                snackBar = CustomSnackbar.make(
                    findViewById<ViewGroup>(R.id.termsRoot),
                    CustomSnackbar.Type.INTERNET
                ) {
                    updateTermsPolicy(true)
                }
                findViewById<LinearLayout>(R.id.loadingTermsPolicy).visibility = View.GONE
                snackBar?.show()
            }
            CustomVolley.ErrorMsg.SyncError -> {
                snackBar =
                    CustomSnackbar.make(findViewById<ViewGroup>(R.id.termsRoot), CustomSnackbar.Type.API) {
                        updateTermsPolicy(true)
                    }
                findViewById<LinearLayout>(R.id.loadingTermsPolicy).visibility = View.GONE
                snackBar?.show()
            }
            else -> {
                Log.e("Error", "unknownError")
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the tablet width rule after a rotation that this activity handles itself.
        changeWidth()
    }

    /**
     * Back is ignored unless the privacy policy flag is set, so in the mandatory flow the user
     * must accept or decline; the termsBack arrow also comes through here.
     */
    override fun onBackPressed() {
        if (SharedContext.isPrivacyPolicyEnabled) {
            super.onBackPressed()
        }
    }

    /**
     * The chosen language has already been stored by onSelect; this method scrolls back to the top
     * and reloads the content through the view model.
     */
    private fun setLanguage() {
        isLoading(true)
        findViewById<NestedScrollView>(R.id.scrollViewTerms).smoothScrollTo(0, 0)
        updateContentToView()
    }

    /**
     * Shows or hides the same loadingTermsPolicy overlay that updateTermsPolicy and errorView
     * toggle directly.
     */
    fun isLoading(loading: Boolean) {
        if (!loading) {
            findViewById<LinearLayout>(R.id.loadingTermsPolicy).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.loadingTermsPolicy).visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.termsBack -> onBackPressed()
            R.id.changeLanguage_terms -> {
                // The dialog layout is inflated with no parent and handed to the helper, which
                // receives both this activity as the selection listener and the view model's
                // languageData.
                var view = layoutInflater.inflate(R.layout.choose_language_dialog, null)
                HelperFunctions.changeLanguageDialog(this, languageSelection, view,viewmodel.languageData) {
                    setLanguage()
                }
            }
            R.id.acceptPolicy -> updateTermsPolicy(true)
            R.id.declinePolicy -> updateTermsPolicy(false)
        }
    }

    /**
     * Only stores the language; reloading happens through the dialog callback that calls
     * setLanguage.
     */
    override fun onSelect(language: String) {
        Session.preferences.updatePrivacyAndTermsLanguage(language)
    }

}
