/*
 * Drives the sign-in screen: it hosts the login, forgot-password and login-error fragments in one
 * container and runs the chain of web calls that follows a credential submit. A submit flows from
 * loginServiceRequest through user info, user details, role check, center details and user state.
 * Each step passes the earlier JSON responses forward and reports its failure to the LoginFragment
 * through loginError. Once the registration type is accepted, the user's data is saved to
 * SharedContext and Session. A privacy-policy or app-compatibility step then leads into
 * triggerOnboarding, which picks between the onboarding screens, a trial view, a forced update and
 * the dashboard. The fragment field and the isAppBackground flag are shared by every navigation
 * step, so fragment swaps made while paused are replayed in onResume.
 */
package com.veldazo.ls.lib.features.login

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.rollbar.android.Rollbar
import com.swrve.sdk.SwrveIdentityResponse
import com.swrve.sdk.SwrveSDK
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.features.about.PrivacyAndTermsOfUseActivity
import com.veldazo.ls.lib.features.about.privacyPolicy.PrivacyPolicyActivity
import com.veldazo.ls.lib.features.dashboard.DashboardActivity
import com.veldazo.ls.lib.features.updates.ForceUpdateActivity
import com.veldazo.ls.lib.onboarding.OnboardingIntegration
import com.veldazo.ls.lib.onboarding.view.OnboardingActivityLS
import com.veldazo.ls.lib.swrve.SwrveEventsIntegration
import com.veldazo.ls.lib.utils.HelperDetails
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.ls.lib.webServices.WebServices
import com.veldazo.sdk.interaction.onboarding.OnboardingFlow
import com.veldazo.sdk.interaction.onboarding.model.data.OnboardingContents

import org.json.JSONObject

/**
 * Implements LoginFragment.ILoginListener so the hosted LoginFragment can hand credentials to
 * loginServiceRequest; results come back to that fragment through loginError and onLoginCompleted.
 */
class LoginActivity : AppCompatActivity(), LoginFragment.ILoginListener {
    /**
     * Log tag for the Log.i and Log.e calls below; it holds the simple class name, LoginActivity.
     */
    val TAG = LoginActivity::class.java.simpleName

    /**
     * Re-applies the tablet background layout after rotation; Android calls this only when the
     * activity handles the configuration change itself instead of being recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        changeBackgroundImage()
    }

    /**
     * On tablets, shows exactly one of the two root layouts: loginPortLand in landscape and
     * loginPort otherwise. On phones both keep the visibility given by the layout file.
     */
    private fun changeBackgroundImage() {
        if (Session.isTablet()) {
            if (resources.configuration.orientation ==
                Configuration.ORIENTATION_LANDSCAPE
            ) {
                findViewById<RelativeLayout>(R.id.loginPort).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.loginPortLand).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.loginPortLand).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.loginPort).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Last snackbar created by errorShown; each new connection or sync error overwrites it.
     */
    private var snackBar: CustomSnackbar? = null
    /**
     * Set in onPause and cleared in onResume; loadContentFragment reads it to skip committing a
     * replace transaction while the activity is not in the foreground.
     */
    private var isAppBackground = false

    override fun onPause() {
        super.onPause()
        isAppBackground = true
    }

    override fun onResume() {
        super.onResume()
        isAppBackground = false
        // A fragment recorded by loadContentFragment while paused was never committed, so isAdded
        // is false and it is loaded again here. With no stored fragment, fragment?.isAdded is
        // null, which is not equal to false, so nothing is loaded.
        if (fragment?.isAdded == false)
            loadContentFragment(fragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Marks the login page as shown in shared state; onBackPressed clears the flag when the
        // user leaves from LoginFragment.
        SharedContext.isLoginPageShown = true
        HelperFunctions.setOrientation(this)
        setContentView(R.layout.activity_login)
        // The tablet check here uses the isTablet resource, while changeBackgroundImage repeats
        // its own check through Session.isTablet, so both must be true for the layouts to switch.
        if (resources.getBoolean(R.bool.isTablet)) {
            changeBackgroundImage()
        }
        // The package name selects variants: one specific package turns on the isChinaApp
        // preference, which later changes the privacy-policy and trial routing, and another hides
        // the footer.
        if (packageName == "com.wsi.wallstreetenglish.nsechina.prodchina") {
            Session.preferences.isChinaApp(true)
        }
        if (packageName == "com.wsi.wallstreetenglish.nse") {
            findViewById<LinearLayout>(R.id.footer).visibility = View.GONE
        }
        // The support link opens APIConfig.needSupportLink in whichever app handles ACTION_VIEW
        // for that URI.
        findViewById<TextView>(R.id.needSupportLink).setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(APIConfig.needSupportLink)
                )
            )
        }
        // A missing intent or missing extras count as false. When the activity was opened with
        // onboarding=true, LoginFragment is created directly with policy=false; otherwise
        // getFragments reads both the policy and onboarding extras.
        var isFromOnboarding = intent?.extras?.getBoolean("onboarding")?:false
        if (isFromOnboarding) {
            loadContentFragment(LoginFragment.newInstance(this,false,isFromOnboarding));
        } else {
            getFragments("login")
        }
    }

    /**
     * Get the required fragment when ever required
     *
     * @param names- Fragment Names
     * @param errorMsg- error Message
     * @param heading- Heading
     * @param emailID- emailID
     */
    fun getFragments(
        names: String, errorMsg: String = "", heading: String = "", emailID: String = ""
    ) {
        // Dispatches on the fragment name. errorMsg, heading and emailID are passed only to
        // LoginErrorFragment, and an unknown name loads nothing.
        when (names) {
            "login" -> loadContentFragment(
                LoginFragment.newInstance(
                    this, this.intent.getBooleanExtra("policy", false),
                    this.intent.getBooleanExtra("onboarding", false)
                )
            )
            "forgotPasswordFrag" -> loadContentFragment(ForgotPasswordFragment.newInstance())
            "loginErrorFrag" -> loadContentFragment(
                LoginErrorFragment.newInstance(
                    errorMsg, heading, emailID
                )
            )
        }
    }

    /**
     * Store the Error Message
     *
     * @param msg Error Message
     */
    private var getMsg: String? = null
    /**
     * Records a message that onBackFragments compares against the exact string Error to choose
     * between popping the back stack and reloading LoginFragment.
     */
    fun getErrorMsg(msg: String) {
        getMsg = msg
    }

    /**
     * On Back fragments
     *
     */
    fun onBackFragments() {
        // When getMsg equals Error, the previous fragment is restored from the back stack. Any
        // other value, including null before getErrorMsg is called, builds a fresh LoginFragment
        // with the policy flag forced to false.
        if (getMsg == "Error") {
            supportFragmentManager.popBackStack()
        } else loadContentFragment(
            LoginFragment.newInstance(
                this, false,
                this.intent.getBooleanExtra("onboarding", false)
            )
        )
    }

    /**
     * Last fragment handed to loadContentFragment, which is not necessarily the one on screen. It
     * is null until the first load, and that first load switches loadContentFragment from add to
     * replace. Network callbacks cast it to LoginFragment and skip their error or completion call
     * when another fragment is current.
     */
    var fragment: Fragment? = null

    /**
     * While back pressing activities are getting managed with the help of this method
     *
     */
    override fun onBackPressed() {
        // Routes on the simple class name of the first fragment in the manager.
        // ForgotPasswordFragment goes back to a new LoginFragment, LoginFragment clears the shown
        // flag and closes the activity, and LoginErrorFragment defers to onBackFragments. Any
        // other fragment ignores the back press.
        when (supportFragmentManager.fragments[0].javaClass.simpleName) {
            "ForgotPasswordFragment" -> loadContentFragment(
                LoginFragment.newInstance(
                    this, this.intent.getBooleanExtra("policy", false),
                    this.intent.getBooleanExtra("onboarding", false)
                )
            )
            "LoginFragment" -> {
                SharedContext.isLoginPageShown = false
                finish()
            }
            "LoginErrorFragment" -> onBackFragments()

        }
    }

    /**
     * To load the required fragment
     *
     * @param className- fragment to show
     */
    private fun loadContentFragment(className: Fragment?) {
        // The first load adds the fragment without a back-stack entry. Later loads replace the
        // container's fragment and push the transaction onto the back stack, which onBackFragments
        // can pop.
        if (fragment == null) {
            val fm = supportFragmentManager
            val ft = fm.beginTransaction()
            ft.add(R.id.loginFragment, className!!)
            fragment = className
            ft.commit()
        } else {
            val fm = supportFragmentManager
            val ft = fm.beginTransaction()
            ft.replace(R.id.loginFragment, className!!)
            ft.addToBackStack(null)
            fragment = className
            // While paused, the transaction is dropped uncommitted, but fragment already points to
            // the new instance. As a result, onResume sees isAdded false and loads it again.
            if (!isAppBackground) ft.commit()
        }
    }

    override fun loginServiceRequest(userName: String, password: String) {

        // The success JSON must contain token_type and access_token, which are joined with one
        // space: token_type Bearer and access_token abc123 give the header value Bearer abc123.
        // Both error callbacks forward their argument to LoginFragment.loginError.
        WebServices.loginSubmit(userName, password, { response ->
            val jsonObject = response
            val accessToken: String = jsonObject.getString("token_type").plus(" ")
                .plus(jsonObject.getString("access_token"))
            getUserDetails(accessToken, jsonObject)

        }, {
            var errorResponse = it
            (fragment as? LoginFragment)?.loginError(errorResponse)
        }, {
            var errorResponse = it
            (fragment as? LoginFragment)?.loginError(errorResponse)
        }
        )
    }

    /**
     * Get User Details
     *
     * @param accessToken- Token
     * @param loginDetails-Response
     */
    private fun getUserDetails(accessToken: String, loginDetails: JSONObject) {
        // Makes two nested calls: getUserInfo first, then userDetails with the same token. The
        // fields role, id (stored as userId), centerId and avatarUris from the second response are
        // copied into the first, so later steps read one merged object.
        WebServices.getUserInfo(accessToken, { response ->
            val userDetailsResponse = response
            WebServices.userDetails(accessToken, { response ->
                val userDetails = response
                userDetailsResponse.put("role", userDetails.getJSONObject("role"))
                userDetailsResponse.put("userId", userDetails.getString("id"))
                userDetailsResponse.put("centerId", userDetails.getString("centerId"))
                userDetailsResponse.put("avatarUris", userDetails.get("avatarUris"))
                // Persists the merged profile to Session preferences before the role check. The
                // avatar argument is null when avatarUris reads as the text null or lacks a big
                // entry; the text test comes first, so a JSON null never reaches getJSONObject. A
                // null territoryName becomes an empty string.
                Session.preferences.saveUpdateUserDetails(
                    userDetailsResponse.getString("userId"),
                    userDetailsResponse.getString("centerId"),
                    userDetailsResponse.getString("centerName"),
                    userDetailsResponse.getString("ssdsRefId"),
                    userDetails.getString("ssdsId"),
                    if (userDetailsResponse.getString("avatarUris").equals("null")
                        || !userDetailsResponse.getJSONObject("avatarUris").has("big")
                        || userDetailsResponse.getJSONObject("avatarUris") == JSONObject.NULL
                    )
                        null else userDetailsResponse.getJSONObject("avatarUris")
                        .getString("big"),
                    userDetailsResponse.getString("fullName"),
                    userDetailsResponse.getString("login"),
                    userDetailsResponse.getString("centerRefID"),
                    if (userDetails.isNull("territoryName")) "" else userDetails.getString(
                        "territoryName"
                    ),
                    userDetailsResponse.getString("territoryId"),
                    userDetailsResponse.getString("firstName"),
                    userDetailsResponse.getString("lastName")
                )
                // Continues with the merged response, the token and the original login response,
                // which onUserStateCompleted later saves as the user's credentials.
                onUserDetailsCompleted(userDetailsResponse, accessToken, loginDetails)
            },
                {
                    var errorResponse = it
                    (fragment as? LoginFragment)?.loginError(errorResponse)
                }
            )
        }, {
            var errorResponse = it
            (fragment as? LoginFragment)?.loginError(errorResponse)
        }
        )
    }

    /**
     * To be called when user details API Completed.
     *
     * @param userDetailsResponse- User's Respone
     * @param accessToken-Token
     * @param loginDetails-User's Credentials
     */
    private var loginResponseData: JSONObject? = null
    /**
     * Together with loginResponseData, keeps the login and merged user responses between
     * onUserDetailsCompleted and getCallCheck; both are set just before getCallCheck, which
     * dereferences them with !!.
     */
    private var userDetailsData: JSONObject? = null
    /**
     * Branches on role.loweredRoleName. Student and prospectwithtrial continue to center details,
     * and the trial case also marks the user as a trial user. Prospectwithouttrial reports
     * prospectWithoutTrail, and every other role reports staff to the LoginFragment. Swrve
     * integration is set up before the branch for all roles.
     */
    internal
    fun onUserDetailsCompleted(
        userDetailsResponse: JSONObject, accessToken: String, loginDetails: JSONObject
    ) {
        SwrveEventsIntegration.setInstance(application)
        when (userDetailsResponse.getJSONObject("role").getString("loweredRoleName").toString()) {
            "student" -> {
                this.loginResponseData = loginDetails
                this.userDetailsData = userDetailsResponse
                getCallCheck(accessToken)
            }
            "prospectwithouttrial" -> {
                (fragment as? LoginFragment)?.loginError("prospectWithoutTrail")
            }
            "prospectwithtrial" -> {
                Session.preferences.updateIsTrailUser(true)
                this.loginResponseData = loginDetails
                this.userDetailsData = userDetailsResponse
                getCallCheck(accessToken)
            }
            else -> {
                (fragment as? LoginFragment)?.loginError("staff")

            }
        }
    }

    /**
     * Sends the installed versionName with the stored token and keeps the Gson-parsed response in
     * forceUpdateResponse. An update value of Recommended or Required sets the shared
     * isUpdateRequired flag, and onboarding starts either way. Errors go to
     * LoginFragment.loginError.
     */
    private fun getAppUpdate() {
        var accessToken = Session.preferences.accessToken
        val version = this.packageManager.getPackageInfo(this.packageName, 0).versionName
        WebServices.checkCompatibility(accessToken, version!!, { response ->
            forceUpdateResponse =
                Gson().fromJson(response, ForceUpdateResponse::class.java)
            val getUpdateResponse = forceUpdateResponse?.update
            if (getUpdateResponse == "Recommended" || getUpdateResponse == "Required") {
                SharedContext.isUpdateRequired = true
            }
            triggerOnboarding()
        },
            {
                var errorResponse = it
                (fragment as? LoginFragment)?.loginError(errorResponse)
            }
        )

    }

    /**
     * Filled only by getAppUpdate; addForceUpdateExtras copies it into the ForceUpdateActivity
     * intent and adds nothing while it is null.
     */
    var forceUpdateResponse: ForceUpdateResponse? = null

    /**
     * Fetches the center details for the stored user details
     *
     * @param accessToken - Token
     */
    private fun getCallCheck(accessToken: String) {
        // centerId comes from the merged user response stored by onUserDetailsCompleted.
        val centerId: String = this.userDetailsData!!.getString("centerId")
        getCenterDetails(accessToken, centerId, this.loginResponseData!!, this.userDetailsData!!)
    }

    /**
     * Get the Center Details
     *
     * @param accessToken- Token
     * @param centerId-CenterId
     * @param loginDetails-Login Response
     * @param userDetailsResponse-User Details Response
     */
    private fun getCenterDetails(
        accessToken: String,
        centerId: String,
        loginDetails: JSONObject,
        userDetailsResponse: JSONObject
    ) {
        // On success, passes all three earlier responses plus the center response on to
        // getUserState; on failure, the chain stops at LoginFragment.loginError.
        WebServices.centerDetails(accessToken, centerId, { response ->
            val centerDetailsResponse = response
            getUserState(accessToken, loginDetails, userDetailsResponse, centerDetailsResponse)
        },
            {
                var errorResponse = it
                (fragment as? LoginFragment)?.loginError(errorResponse)
            }
        )
    }

    /**
     * Get the user state
     *
     * @param accessToken-Token
     * @param loginDetails-login Details
     * @param userDetailsResponse-User Details
     * @param centerDetailsResponse-Center Details
     */
    private fun getUserState(
        accessToken: String, loginDetails: JSONObject, userDetailsResponse: JSONObject,
        centerDetailsResponse: JSONObject
    ) {
        // userId is the value copied from the userDetails response in getUserDetails.
        val userId = userDetailsResponse.getString("userId")
        WebServices.userState(accessToken, userId, { response ->
            onUserStateCompleted(
                response, loginDetails, userDetailsResponse, centerDetailsResponse
            )
        },
            {
                var errorResponse = it
                (fragment as? LoginFragment)?.loginError(errorResponse)
            }
        )
    }

    /**
     * Fetch the response and parse the response
     *
     * @param it-Response
     * @param loginDetails-login Details
     * @param userDetailsResponse-User Details Response
     * @param centerDetailsResponse-Center Details Response
     */
    private fun onUserStateCompleted(
        it: JSONObject, loginDetails: JSONObject, userDetailsResponse: JSONObject,
        centerDetailsResponse: JSONObject
    ) {
        (fragment as? LoginFragment)?.onLoginCompleted(loginDetails)
        // LoginFragment is told the login completed before any routing. A registration value whose
        // string form is null, as with a JSON null, sends the user to FutureStudentLoginActivity
        // and closes this screen.
        if (it.getString("registration") == "null") {
            startActivity(
                Intent(
                    this,
                    FutureStudentLoginActivity::class.java
                )
            )
            finish()
        } else {
            // Otherwise, registration is an array that HelperDetails.getRegistrationData reduces
            // to one entry. Its typeName selects the route, and any type other than Trial, AYCL or
            // Standard reports notAStudent.
            val registrationInfoArray = it.getJSONArray("registration")
            val registrationData = HelperDetails.getRegistrationData(registrationInfoArray)
            when (registrationData.getString("typeName")) {
                "Trial" -> {
                    // For trial users, the Swrve profile is updated, and credentials, user state,
                    // the new-user flag and center details are saved before Rollbar gets the
                    // person data. If the privacy policy is enabled, the compatibility check runs.
                    // Under the isChinaApp preference, a policy-approval call starts onboarding on
                    // success and only logs on failure. Otherwise the policy screen opens and this
                    // activity finishes.
                    createUpdateSwrve()
                    SharedContext.updateUserCredentials(loginDetails)
                    SharedContext.saveUserStateDetails(it)
                    Session.preferences.updateNewUser(it.getBoolean("isNewUser"))
                    SharedContext.saveUpdateCenterDetails(centerDetailsResponse)
                    Rollbar.instance()?.setPersonData(
                        SharedContext.userNameID,
                        SharedContext.userName,
                        null
                    )
                    if (SharedContext.isPrivacyPolicyEnabled) {
                        getAppUpdate()
                    } else if (Session.preferences.isChinaApp) {
                        WebServices.updatePrivacyPolicy({
                            triggerOnboarding()
                        }, {
                            Log.e(TAG, "PP approve error")
                        })
                    } else {
                        navigateToPolicy()
                    }
                }
                "AYCL", "Standard" -> {
                    // Follows the same steps as Trial, plus a center-config lookup started before
                    // the privacy branch; that lookup runs alongside the rest and is not awaited
                    // before navigation.
                    createUpdateSwrve()
                    SharedContext.updateUserCredentials(loginDetails)
                    SharedContext.saveUserStateDetails(it)
                    Session.preferences.updateNewUser(it.getBoolean("isNewUser"))
                    SharedContext.saveUpdateCenterDetails(centerDetailsResponse)
                    Rollbar.instance()?.setPersonData(
                        SharedContext.userNameID,
                        SharedContext.userName,
                        null
                    )
                    getCenterConfigByCenterReferenceId()
                    if (SharedContext.isPrivacyPolicyEnabled) {
                        getAppUpdate()
                    } else if (Session.preferences.isChinaApp) {
                        WebServices.updatePrivacyPolicy({
                            triggerOnboarding()
                        }, {
                            Log.e(TAG, "PP approve error")
                        })
                    } else {
                        navigateToPolicy()
                    }
                }
                else -> {
                    (fragment as? LoginFragment)?.loginError("notAStudent")
                }
            }
        }
    }

    private fun getCenterConfigByCenterReferenceId() {
        // Skipped when centerRefID is empty. On success the config is saved and the new-DSW
        // student check follows; failures go to LoginFragment.loginError.
        if (SharedContext.centerRefID.isNotEmpty()) {
            WebServices.getCenterConfigByRefId({
                // refId, using this refId fetch studentDSW value.
                SharedContext.saveCenterConfigDetails(it)
                getStudentExistInNewDSW();

            }, {
                (fragment as? LoginFragment)?.loginError(it)
            })
        }
    }

    private fun getStudentExistInNewDSW() {
        WebServices.checkStudentExistInNewDSW({
            // Both fields are read as strings and converted with toBoolean, so only the text true,
            // in any letter case, gives true.
            Session.preferences.isStudentExistInNewDSW(it.getString("isExists").toBoolean())
            Session.preferences.isStudentHasStartedStudyInNewDSW(
                it.getString("hasStartedStudying").toBoolean()
            )
        }, {
            (fragment as? LoginFragment)?.loginError(it)
        })
    }

    /**
     * Entry point to post-login routing, reached from getAppUpdate, the policy approval,
     * onActivityResult and snackbar retries. It marks the user as logged in via login, then
     * fetches the current onboarding step. A step that passes validateOnBoarding triggers
     * onboarding. A reply with a response key leads to the trial view or the dashboard. Otherwise
     * the step is stored and routed by its number.
     */
    fun triggerOnboarding() {
        SharedContext.viaLogin = true
        Session.preferences.isUserLoggedIn(true)
        WebServices.getOnBoardingCurrentStep({ res ->
            if (HelperFunctions.validateOnBoarding(res)) {
                WebServices.triggerOnBoarding({
                    moveToNext()
                }, {
                    // If triggering fails, the isChinaApp preference, a valid token and an unseen
                    // trial screen together lead to moveToTrial; otherwise the dashboard opens.
                    if (Session.preferences.isChinaApp && SharedContext.isTokenValid() && !Session.preferences.isTrialScreenShown) {
                        moveToTrial()
                    } else {
                        navigateToDashBoard()
                    }
                })
            } else {
                if (res.has("response")) {
                    // Unlike the failure branch above, this check also requires
                    // SharedContext.isTrailUser. Without all four conditions, onboarding is marked
                    // complete and the dashboard opens.
                    if (Session.preferences.isChinaApp && SharedContext.isTokenValid() && SharedContext.isTrailUser && !Session.preferences.isTrialScreenShown) {
                        moveToTrial()
                    } else {
                        SharedContext.onBoardingCompleted = true
                        navigateToDashBoard()
                    }
                } else {
                    OnboardingIntegration.updateOnboardingCurrentStep(res)
                    SharedContext.isOnBoardingUser = true
                    // A currentStep of 0 goes straight to moveToNext; any other number fetches the
                    // onboarding content first.
                    if (res.getInt("currentStep") == 0) {
                        moveToNext()
                    } else {
                        getOnBoardingModel()
                    }
                }
            }
        }, {
            // A failure is reported to Rollbar and, for connection and sync errors, offers a retry.
            Rollbar.instance().log(it.toString())
            errorShown(it)
        })
    }

    /**
     * Marks the user as onboarding. When isUpdateRequired is set, ForceUpdateActivity opens with
     * onboarding=true plus any update extras and this activity finishes. Otherwise a new
     * LoginFragment is shown, with the onboarding extra defaulting to true when absent.
     */
    internal fun moveToNext() {
        Log.i(TAG, "Show Onboarding")
        SharedContext.isOnBoardingUser = true
        if (SharedContext.isUpdateRequired) {
            var intent = Intent(this, ForceUpdateActivity::class.java)
            intent.putExtra("onboarding", true)
            startActivity(addForceUpdateExtras(intent))
            finish()
        } else {
            loadContentFragment(
                LoginFragment.newInstance(
                    this, false,
                    this.intent.getBooleanExtra("onboarding", true)
                )
            );
        }
    }

    /**
     * Shows a new LoginFragment for the trial case. Unlike moveToNext, a missing onboarding extra
     * counts as false here and no update check is made.
     */
    internal fun moveToTrial() {
        Log.i(TAG, "Show Trial")
        loadContentFragment(
            LoginFragment.newInstance(
                this, false,
                this.intent.getBooleanExtra("onboarding", false)
            )
        );
    }

    /**
     * To create or update the swrve
     *
     */
    private fun createUpdateSwrve() {
        // Identifies the user to Swrve by SharedContext.userId. Shared user properties are pushed
        // with SwrveSDK.userUpdate only on success, and an error is only logged, so login
        // continues either way.
        SwrveSDK.identify(SharedContext.userId, object : SwrveIdentityResponse {
            override fun onSuccess(status: String, swrveId: String) {
                Log.i(TAG, "Swrve record created/updated")
                SharedContext.updateUserPropertiesToSwrve { it -> SwrveSDK.userUpdate(it) }
            }

            override fun onError(responseCode: Int, errorMessage: String) {
                Log.i(TAG, "Swrve record error on create/update")
            }
        })
    }

    /**
     * To load the login fragment
     *
     */
    fun removeIntent() {
        // Removes both extras first so getFragments builds LoginFragment with policy and
        // onboarding both read as false.
        this.intent.removeExtra("policy")
        this.intent.removeExtra("onboarding")
        getFragments("login")
    }

    fun getOnBoardingModel() {
        // Shows the progress container, refetches the current step and then loads the onboarding
        // content; the step is stored only when the reply has no response key.
        findViewById<LinearLayout>(R.id.progressContainerLogin).visibility = View.VISIBLE
        WebServices.getOnBoardingCurrentStep({ res ->
            if (!res.has("response")) {
                OnboardingIntegration.updateOnboardingCurrentStep(res)
            }
            WebServices.getOnboardingContents({ resp ->
                Log.i(TAG, "Onboarding Started")
                var onboardingData =
                    Gson().fromJson(resp.toString(), OnboardingContents::class.java)
                OnboardingIntegration.updateOnboardingContent(onboardingData)
                var onboardingCurrentStep = OnboardingIntegration.onboardingCurrentStep
                // With no stored step, the dashboard opens. A step with completed=false sets
                // onboardingFirstTime and opens OnboardingActivityLS. A step that is completed, or
                // has no completed key, opens the dashboard.
                if (onboardingCurrentStep == null) {
                    navigateToDashBoard()
                } else {
                    if (onboardingCurrentStep.has("completed") && !onboardingCurrentStep.getBoolean(
                            "completed"
                        )
                    ) {
                        OnboardingFlow.onboardingFirstTime = true
                        startActivity(Intent(this, OnboardingActivityLS::class.java))
                        finish()
                    } else {
                        navigateToDashBoard()
                    }
                }
            }, {
                // A content failure still lets the user in through the dashboard.
                Log.e(TAG, "OB Content API failed $it");
                navigateToDashBoard()
            })
        }, {
            Log.e(TAG, "OB CurrentStep API failed $it");
            // When the step call fails, the login form controls are disabled, with each lookup
            // allowing a missing view, and the error is shown with a retry.
            findViewById<TextInputLayout>(R.id.textUsernameField)?.isEnabled = false
            findViewById<TextInputLayout>(R.id.textPasswordField)?.isEnabled = false
            findViewById<LinearLayout>(R.id.loginBtn)?.isEnabled = false
            findViewById<TextView>(R.id.forgotLink)?.isEnabled = false
            findViewById<TextView>(R.id.notWseStudent)?.isEnabled = false
            errorShown(it)
        })
    }

    /**
     * NoConnectionError and TimeoutError show an internet snackbar, and SyncError shows an API
     * snackbar. The retry action of both reruns triggerOnboarding, whichever call failed.
     * BadRequestError shows nothing.
     */
    private fun errorShown(it: CustomVolley.ErrorMsg) {
        when (it) {
            CustomVolley.ErrorMsg.NoConnectionError,
            CustomVolley.ErrorMsg.TimeoutError -> {
                val rootLayout: View = this.findViewById(R.id.rootLayout)
                snackBar =
                    CustomSnackbar.make(
                        rootLayout as ViewGroup, CustomSnackbar.Type.INTERNET
                    ) { ->
                        triggerOnboarding()
                    }
                snackBar?.show()
            }

            CustomVolley.ErrorMsg.SyncError -> {
                val rootLayout: View = this.findViewById(R.id.rootLayout)
                snackBar =
                    CustomSnackbar.make(
                        rootLayout as ViewGroup, CustomSnackbar.Type.API
                    ) { ->
                        triggerOnboarding()
                    }
                snackBar?.show()
            }
            CustomVolley.ErrorMsg.BadRequestError -> {}
        }
    }

    /**
     * The target depends on isUpdateRequired: ForceUpdateActivity with the update extras when it
     * is set, DashboardActivity otherwise. This activity finishes in both cases.
     */
    internal fun navigateToDashBoard() {
        val intent = Intent(
            this,
            if (SharedContext.isUpdateRequired) ForceUpdateActivity::class.java else DashboardActivity::class.java
        )
        startActivity(
            if (SharedContext.isUpdateRequired) addForceUpdateExtras(intent) else intent
        )
        finish()
    }

    /**
     * Reads SharedContext.isChinaApp here rather than the Session preference used elsewhere in
     * this class. The other path opens the combined screen on its privacyPolicy fragment, and the
     * activity finishes after either.
     */
    private fun navigateToPolicy() {
        if (SharedContext.isChinaApp) {
            startActivity(Intent(this, PrivacyPolicyActivity::class.java))
        } else {
            val intent = Intent(this, PrivacyAndTermsOfUseActivity::class.java)
            intent.putExtra("fragment", "privacyPolicy")
            startActivity(intent)
        }
        finish()
    }

    /**
     * Intent extra keys written by addForceUpdateExtras.
     */
    companion object {
        const val STATUS = "status"
        const val APP_URL = "appUrl"
        const val TOKEN = "token"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 2 restarts onboarding routing; other results are ignored.
        if (requestCode == 2) {
            triggerOnboarding()
        }
    }

    /**
     * Adds the update status, app URL and stored access token when a compatibility response
     * exists, and returns the same intent object either way.
     */
    private fun addForceUpdateExtras(intent: Intent): Intent {
        if (forceUpdateResponse != null) {
            intent.putExtra(STATUS, forceUpdateResponse?.update)
            intent.putExtra(APP_URL, forceUpdateResponse?.appUrl)
            intent.putExtra(TOKEN, Session.preferences.accessToken)
        }
        return intent
    }

    /**
     * Gson target for the checkCompatibility response: update holds a value such as Recommended or
     * Required, and appUrl is passed on to ForceUpdateActivity.
     */
    data class ForceUpdateResponse(
        val update: String, val appUrl: String
    )
}
