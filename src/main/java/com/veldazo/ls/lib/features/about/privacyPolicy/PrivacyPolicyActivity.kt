/*
 * Shows a privacy-policy screen that first waits for the view model's terms request, then makes
 * sure a policy language is stored, and only then builds its views through setUp. The screen's
 * content comes from one of two sources: a bundled JSON asset shown in a RecyclerView, or a
 * per-language page loaded into a WebView after the view model reports language details. When the
 * privacy-policy flag is off, the user must scroll to the end before accepting, and the back press
 * does nothing. Accepting opens the terms screen; declining asks for confirmation and then closes
 * every activity in the task. A loading panel, toggled by isLoading, covers each asynchronous
 * step.
 */
package com.veldazo.ls.lib.features.about.privacyPolicy

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rollbar.android.Rollbar
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.features.about.LanguageSelectionAction
import com.veldazo.ls.lib.features.about.termsAndConditions.TermsConditionActivity
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.ls.lib.webServices.WebServices
import org.json.JSONArray

class PrivacyPolicyActivity : AppCompatActivity(), View.OnClickListener, LanguageSelectionAction {
    /**
     * Filled only by privacyPolicyContent from the bundled asset; being lateinit, reading it
     * before that call throws.
     */
    lateinit var classData: ArrayList<PrivacyPolicyData>
    /**
     * Latches to true the first time the bottom is reached, and nothing shown resets it, so
     * scrolling back up leaves the accept button enabled.
     */
    private var isPolicySeen = false
    /**
     * Together with message, okButton and cancelButton, this is read by the decline dialog in
     * updatePolicy; all four are assigned only when isPrivacyPolicyEnabled is false and must be
     * set before a decline click.
     */
    private lateinit var title: String
    private lateinit var message: String
    private lateinit var okButton: String
    private lateinit var cancelButton: String
    private lateinit var viewmodel: PrivacyAndTermsViewModel
    /**
     * Passed to the language dialog so that a picked language reaches onSelect on this activity.
     */
    private var languageSelection: LanguageSelectionAction = this

    /**
     * Reapplies the tablet panel width after a configuration change such as rotating to landscape.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        changeWidth()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperFunctions.setOrientation(this)
        setContentView(R.layout.activity_privacy_policy)
        // The spinner stays visible until the content path started by the terms callback hides it.
        isLoading(true)

        // Scoped to this activity through ViewModelProvider, so the same instance serves the error
        // observer, the terms callback and the language dialog.
        viewmodel = ViewModelProvider(this).get(PrivacyAndTermsViewModel::class.java)
        // A failed terms request hides the spinner and offers a retry of the same request.
        viewmodel.errorShown.observe(this) {
            it?.let { error ->
                isLoading(false)
                // Timeouts are treated like a missing connection and get the internet message; any
                // other error gets the sync message.
                val noConnection = error == CustomVolley.ErrorMsg.NoConnectionError || error == CustomVolley.ErrorMsg.TimeoutError
                Snackbar.make(findViewById(R.id.rootLayout),
                    if (noConnection) R.string.internet_message else R.string.sync_issue_ls, Snackbar.LENGTH_INDEFINITE)
                    .setAction(if (noConnection) R.string.retry else R.string.try_again) {
                        isLoading(true)
                        viewmodel.getTerms { updatePrivacyAndTermsLanguage() }
                    }.show()
            }
        }
        // First terms request; its callback continues into updatePrivacyAndTermsLanguage and from
        // there into setUp.
        viewmodel.getTerms { updatePrivacyAndTermsLanguage() }
    }

    /**
     * Width comes first so the panel is sized before views are filled, and click listeners are
     * attached last, after the labels are set.
     */
    private fun setUp() {
        changeWidth()
        initialization()
        // This checks SharedContext's flag, while initialization checks Session.preferences' flag;
        // the local JSON list is loaded only when this one is set.
        if ((SharedContext.isChinaApp))
            privacyPolicyContent()
        onClickListeners()
    }

    private fun initialization() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager

        // Flag off means a mandatory consent flow: no back arrow and a scroll-gated accept button;
        // flag on means a read-only view with a back arrow.
        if (!SharedContext.isPrivacyPolicyEnabled) {
            findViewById<ImageView>(R.id.privacyBack).visibility = View.GONE
            // The accept button is enabled once the user has scrolled to the end of the policy
            findViewById<NestedScrollView>(R.id.scrollView)
                .viewTreeObserver.addOnScrollChangedListener(
                    ViewTreeObserver.OnScrollChangedListener {
                        // canScrollVertically(1) is false when no content remains below, that is,
                        // the view is at its bottom.
                        if (!findViewById<NestedScrollView>(R.id.scrollView)
                                .canScrollVertically(1)
                        ) {
                            isPolicySeen = true
                            findViewById<Button>(R.id.acceptPolicy).background = ContextCompat.getDrawable(
                                this@PrivacyPolicyActivity,
                                R.color.enabled_agree_button
                            )
                            findViewById<Button>(R.id.acceptPolicy).isClickable = true
                            findViewById<Button>(R.id.acceptPolicy).isEnabled = true

                        } else {
                            // Once the bottom has been seen, scrolling up no longer disables the
                            // button.
                            if (!isPolicySeen){
                                findViewById<Button>(R.id.acceptPolicy).background = ContextCompat.getDrawable(
                                    this@PrivacyPolicyActivity,
                                    R.color.disabled_agree_button
                                )
                                findViewById<Button>(R.id.acceptPolicy).isClickable = false
                                findViewById<Button>(R.id.acceptPolicy).isEnabled = false
                            }
                        }
                    })

            // In this case no web content is requested here; the table and the literal labels are
            // shown, and the dialog uses the literal strings as its button labels.
            if (Session.preferences.isChinaApp && !SharedContext.isTokenValid()) {
                findViewById<LinearLayout>(R.id.policyTable).visibility = View.VISIBLE
                findViewById<TextView>(R.id.privacyPolicyTitle).text = "用户协议与隐私政策"
                findViewById<Button>(R.id.declinePolicy).text = "拒绝"
                findViewById<Button>(R.id.acceptPolicy).text = "接受"
                okButton = "接受"
                cancelButton = "拒绝"
                title = getString(R.string.are_you_sure_china)
                message = getString(R.string.decline_text_china)
                findViewById<RelativeLayout>(R.id.agree_privacy_policy).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.policyTable).visibility = View.GONE
                findViewById<TextView>(R.id.privacyPolicyTitle).text =
                    getString(R.string.privacy_policy_about_ls)
                findViewById<Button>(R.id.declinePolicy).text = getString(R.string.decline)
                findViewById<Button>(R.id.acceptPolicy).text = getString(R.string.i_agree)
                // The non-localized branch uses fixed English labels for the decline dialog
                // buttons.
                okButton = "OK"
                cancelButton = "CANCEL"
                title = getString(R.string.are_you_sure)
                message = getString(R.string.decline_text)
                updateContentToView()
            }
        } else {
            // The flag-on view hides the agree bar; the static table rows are filled from string
            // resources only when Session.preferences.isChinaApp is false.
            findViewById<RelativeLayout>(R.id.agree_privacy_policy).visibility = View.GONE
            findViewById<ImageView>(R.id.privacyBack).visibility = View.VISIBLE
            if (!Session.preferences.isChinaApp) {
                findViewById<TextView>(R.id.policyTableHead_old).text =
                    getString(R.string.row_policy_table_head)
                findViewById<TextView>(R.id.policy_r1_c1_old).text =
                    getString(R.string.policy_row_r1_c1)
                findViewById<TextView>(R.id.policy_r1_c2_old).text =
                    getString(R.string.policy_row_r1_c2)
                findViewById<TextView>(R.id.policy_r2_c1_old).text =
                    getString(R.string.policy_row_r2_c1)
                findViewById<TextView>(R.id.policy_r2_c2_old).text =
                    getString(R.string.policy_row_r2_c2)
                findViewById<TextView>(R.id.policy_r3_c1_old).text =
                    getString(R.string.policy_row_r3_c1)
                findViewById<TextView>(R.id.policy_r3_c2_old).text =
                    getString(R.string.policy_row_r3_c2)
                findViewById<TextView>(R.id.policy_r4_c1_old).text =
                    getString(R.string.policy_row_r4_c1)
                findViewById<TextView>(R.id.policy_r4_c2_old).text =
                    getString(R.string.policy_row_r4_c2)
            }
            updateContentToView()
        }
    }

    /**
     * Removing earlier observers before observing again keeps repeated calls, such as those from
     * setLanguage, from stacking handlers that would each update the title, the buttons and the
     * WebView.
     */
    private fun updateContentToView() {
        isLoading(true)
        viewmodel.getLanguageDetails(Session.preferences.policyAndTermsLanguage, this)
        viewmodel.language.removeObservers(this)
        viewmodel.language.observe(this, Observer {
            findViewById<TextView>(R.id.privacyPolicyTitle).text = it.pp_title
            findViewById<Button>(R.id.acceptPolicy).text = it.agree_text
            findViewById<Button>(R.id.declinePolicy).text = it.disagree_text
            setWebView(it)
        })
    }

    /**
     * The initial scale of 250 is applied on every load, whatever the language.
     */
    private fun setWebView(data: LanguageData) {
        findViewById<WebView>(R.id.webView_old).setInitialScale(250);
        // For a non-English language, an English page is loaded first and then replaced after 10
        // ms by the language's URL; zoom controls are enabled only on this path.
        if (data.language_code != "en") {
            findViewById<WebView>(R.id.webView_old).loadUrl("https://storage.example/privacy-multilanguage/privacy-policy/privacy_policy_english.html")
            findViewById<WebView>(R.id.webView_old).settings.builtInZoomControls = true

            findViewById<WebView>(R.id.webView_old).postDelayed({
                findViewById<WebView>(R.id.webView_old).loadUrl(data.pp_url)
            }, 10)
            // The spinner is hidden as soon as the loads are queued, not when the page finishes
            // rendering.
            isLoading(false)
        } else {
            // The English path turns off wide viewport and overview mode, so the page is laid out
            // at its own width.
            findViewById<WebView>(R.id.webView_old).loadUrl(data.pp_url)
            val webSettings = findViewById<WebView>(R.id.webView_old).settings
            webSettings.useWideViewPort = false
            webSettings.loadWithOverviewMode = false
            isLoading(false)
        }
    }

    private fun privacyPolicyContent() {
        // The asset text is parsed into a JSONArray and serialized again before Gson maps it to a
        // list of PrivacyPolicyData through the TypeToken.
        val jsonArray = JSONArray(readJSONFromAsset())
        val listType = object : TypeToken<ArrayList<PrivacyPolicyData>>() {}.type
        classData = Gson().fromJson(jsonArray.toString(), listType)
        val adapter = PolicyAdapter(this, classData)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        isLoading(false)
    }

    private fun readJSONFromAsset(): String? {
        return try {
            // Which asset is read follows SharedContext.isChinaApp, the same flag that makes setUp
            // call privacyPolicyContent.
            val fileName =
                if (SharedContext.isChinaApp) "privacy_policy_china.json" else "privacy_policy_row.json"
            val inputStream = assets.open(fileName)
            inputStream.bufferedReader().use { it.readText() }
        } catch (exception: Exception) {
            // Any read failure is logged, and null is returned instead of rethrowing.
            Rollbar.instance().log(exception, "Error reading JSON from asset")
            null
        }
    }

    private fun changeWidth() {
        // Only tablets are resized; phones keep the width from the layout.
        if (Session.isTablet()) {
            val orientation = this.resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                val splashImageview = findViewById<LinearLayout>(R.id.scrollPolicy)
                val params = splashImageview.layoutParams
                // In landscape the panel is set to a fixed width from the dimension resource.
                params.width = resources.getDimensionPixelSize(R.dimen.width_in_dp)
                splashImageview.layoutParams = params
            } else {
                val splashImageview = findViewById<LinearLayout>(R.id.scrollPolicy)
                val params = splashImageview.layoutParams
                params.width = LinearLayout.LayoutParams.MATCH_PARENT
            }
        }
    }

    private fun onClickListeners() {
        findViewById<ImageView>(R.id.privacyBack).setOnClickListener(this)
        findViewById<Button>(R.id.acceptPolicy).setOnClickListener(this)
        findViewById<Button>(R.id.declinePolicy).setOnClickListener(this)
        findViewById<ImageView>(R.id.changeLanguage_privacy).setOnClickListener(this)
    }

    /**
     * true means accept and false means decline; accepting opens the terms screen and finishes
     * this one so it is not returned to.
     */
    private fun updatePolicy(msg: Boolean) {
        if (msg) {
            startActivity(Intent(this, TermsConditionActivity::class.java))
            finish()
        } else {
            HelperFunctions.showActionAlertDialog(this,
                title,
                message,
                cancelButton,
                okButton,
                {
                },
                {
                    if (Session.preferences.isChinaApp) {
                        finishAffinity()
                    } else {
                        // Outside Session.preferences.isChinaApp, confirming also clears cached
                        // images and logs the user out before closing.
                        WebServices.clearCacheImage()
                        SharedContext.logoutUser()
                        finishAffinity()
                    }
                },
                R.color.privacy_decline
            );
        }
    }

    /**
     * Scrolls back to the top and reloads content for the language that onSelect has just stored.
     */
    private fun setLanguage(){
        isLoading(true);
        findViewById<NestedScrollView>(R.id.scrollView).smoothScrollTo(0,0);
        updateContentToView();
    }

    fun isLoading(loading: Boolean) {
        if (!loading) {
            findViewById<LinearLayout>(R.id.loadingPrivacyPolicyOld).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.loadingPrivacyPolicyOld).visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        // The back press is ignored while the privacy-policy flag is off, so the user must accept
        // or decline.
        if (SharedContext.isPrivacyPolicyEnabled)
            super.onBackPressed();
    }

    override fun onClick(clickedView: View?) {
        when (clickedView?.id) {
            R.id.privacyBack -> {
                onBackPressed();
            }
            R.id.changeLanguage_privacy -> {
                // The dialog lists viewmodel.languageData; the chosen language reaches onSelect,
                // and its completion callback then reloads the content through setLanguage.
                val customLayout = layoutInflater.inflate(R.layout.choose_language_dialog, null)
                HelperFunctions.changeLanguageDialog(
                    this, languageSelection, customLayout, viewmodel.languageData
                ) {
                    setLanguage()
                };
            }
            R.id.acceptPolicy -> {
                updatePolicy(true)
            }
            R.id.declinePolicy -> {
                updatePolicy(false)
            }
        }
    }

    override fun onSelect(language: String) {
        // Persists the choice, which updateContentToView later reads through
        // policyAndTermsLanguage.
        Session.preferences.updatePrivacyAndTermsLanguage(language)
    }

    /**
     * Runs after each successful terms request, including the retries started from the snackbar.
     */
    private fun updatePrivacyAndTermsLanguage() {
        // With no language stored yet, the device's (or English) is stored before the page loads.
        if (Session.preferences.policyAndTermsLanguage.isEmpty()) viewmodel.getLanguageCode { setUp() } else setUp()
    }
}
