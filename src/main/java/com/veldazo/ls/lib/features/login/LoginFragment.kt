/*
 * Drives the login form and the trial welcome and onboarding panels that share one layout.
 * onViewCreated reads two flags and session state to choose the first panel, registers the
 * fragment with LoginActivity, and wires inputs so the login button is enabled only when both
 * fields are non-empty. loginUser locks the form and passes the credentials to the static
 * iLoginListener. The outcome returns through onLoginCompleted or loginError; loginError sends
 * each known error string to a snackbar retry, an inline message, or LoginActivity's error flow.
 */
package com.veldazo.ls.lib.features.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.analytics.AnalyticsApplication
import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.webServices.WebServices
import org.json.JSONObject

class LoginFragment : Fragment() {

    /**
     * True while the inline error block is shown, so showError and hideError each do their layout
     * swap only once per change.
     */
    private var isErrorShow = false
    private var snackBar: CustomSnackbar? = null
    /**
     * Both flags come from the arguments and stay false when newInstance attached none.
     */
    private var policyEnabled = false
    private var onboardingEnabled = false
    /**
     * Shared guard for the trial, onboarding and both logout buttons. Once any one of them fires,
     * none of them acts again on this instance, because nothing here resets it.
     */
    private var isClicked = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    /**
     * Runs on every resume, so returning to the screen sends the screen view and the event again.
     */
    override fun onResume() {
        super.onResume()
        AnalyticsApplication.sendFireBaseScreen(requireActivity(), "login", "LoginFragment")
        AnalyticsApplication.sendFireBaseEvent(requireActivity(), "login", "LoginFragment")
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            policyEnabled = it.getBoolean(POLICY_FLAG)
            onboardingEnabled = it.getBoolean(ONBOARDING_FLAG)
        }

        // The first-run trial check wins over both flags. When isChinaApp is set and the user is a
        // trial user with a valid token who has not yet seen the screen, the preference is set
        // before the welcome panel is shown, so later visits skip this branch. Otherwise
        // policyEnabled shows the same panel without recording it, and onboardingEnabled starts
        // onboarding directly.
        if (Session.preferences.isChinaApp && SharedContext.isTrailUser
            && SharedContext.isTokenValid()
            && Session.preferences.isTrialScreenShown.not()
        ) {
            Session.preferences.updateTrialScreenShown(true)
            showTrialWelcomeScreen()
        } else if (policyEnabled) {
            showTrialWelcomeScreen()
        } else if (onboardingEnabled) {
            skipWelcomeScreenStartOnboarding()
        }

        (requireActivity() as LoginActivity).fragment = this

        // Sets the button state before any typing; for example, two empty fields leave it
        // disabled.
        checkLoginBtnEnabled()

        // Every change to either field re-checks the button and clears any inline error. This is
        // also the only way the button becomes enabled again after loginError disables it.
        requireView().findViewById<TextInputEditText>(R.id.username).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {
                checkLoginBtnEnabled()
                hideError()
            }
        })

        requireView().findViewById<TextInputEditText>(R.id.password).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {
                checkLoginBtnEnabled()
                hideError()
            }
        })

        requireView().findViewById<TextInputEditText>(R.id.password).setOnEditorActionListener { v, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                checkLoginBtnEnabled()
                if (requireView().findViewById<LinearLayout>(R.id.loginBtn).isEnabled) {
                    loginUser()
                }
            }
            false
        }

        requireView().findViewById<Button>(R.id.startTrialButton).setOnClickListener {
            if (!isClicked) {
                isClicked = true
                val activity = (activity as LoginActivity?)
                activity?.triggerOnboarding()
            }
        }

        requireView().findViewById<Button>(R.id.startOnboarding).setOnClickListener {
            if (!isClicked) {
                isClicked = true
                // The progress indicator is shown before the onboarding model is requested,
                // because the request goes through the activity and its reply is not returned
                // here.
                requireView().findViewById<LinearLayout>(R.id.progressContainer).visibility = View.VISIBLE
                val activity = (activity as LoginActivity?)
                activity?.getOnBoardingModel()
            }
        }

        requireView().findViewById<TextView>(R.id.logOut).setOnClickListener {
            if (!isClicked) {
                isClicked = true
                val activity = (activity as LoginActivity?)
                activity?.removeIntent()
                WebServices.clearCacheImage()
                SharedContext.logoutUser()
            }
        }

        // Identical to the logOut handler above, and guarded by the same isClicked flag.
        requireView().findViewById<TextView>(R.id.logout).setOnClickListener {
            if (!isClicked) {
                isClicked = true
                val activity = (activity as LoginActivity?)
                activity?.removeIntent()
                WebServices.clearCacheImage()
                SharedContext.logoutUser()
            }
        }

        // This handler has no isClicked guard. Repeat taps during a request are blocked because
        // loginUser disables this button.
        requireView().findViewById<LinearLayout>(R.id.loginBtn).setOnClickListener {
            loginUser()
        }

        requireView().findViewById<TextView>(R.id.forgotLink).setOnClickListener {
            val activity = (activity as LoginActivity?)
            activity?.getFragments("forgotPasswordFrag")
        }

        requireView().findViewById<TextView>(R.id.notWseStudent).setOnClickListener {
            val openURL = Intent(Intent.ACTION_VIEW)
            openURL.data = Uri.parse(APIConfig.notWallstreetStudent)
            startActivity(openURL)
        }

    }

    /**
     * Does the same as the startOnboarding click, but without the isClicked guard, because it runs
     * from onViewCreated rather than from a tap.
     */
    private fun skipWelcomeScreenStartOnboarding() {
        requireView().findViewById<LinearLayout>(R.id.progressContainer).visibility = View.VISIBLE
        val activity = (activity as LoginActivity?)
        activity?.getOnBoardingModel()
    }

    private fun loginUser() {
        disableLoginFields()
        requireView().findViewById<ProgressBar>(R.id.loginProgress).visibility = View.VISIBLE
        setDisabled(true)
        requireView().findViewById<TextView>(R.id.loginText).setTextColor(ContextCompat.getColor(requireContext(), R.color.login_text_ls))
        iLoginListener?.loginServiceRequest(requireView().findViewById<TextInputEditText>(R.id.username).text.toString(), requireView().findViewById<TextInputEditText>(R.id.password).text.toString())
    }

    internal fun onLoginCompleted(loginDetails: JSONObject) {
        // The login response may carry session data, so its content is not logged
        Log.i(TAG, "Login completed")
    }

    /**
     * true disables the button and applies the disabled label colour; false enables it and
     * restores the normal colour.
     */
    private fun setDisabled(msg: Boolean) {
        if (msg) {
            requireView().findViewById<LinearLayout>(R.id.loginBtn).isEnabled = false
            requireView().findViewById<TextView>(R.id.loginText).setTextColor(ContextCompat.getColor(requireContext(), R.color.login_text_disabled_ls))
        } else {
            requireView().findViewById<LinearLayout>(R.id.loginBtn).isEnabled = true
            requireView().findViewById<TextView>(R.id.loginText).setTextColor(ContextCompat.getColor(requireContext(), R.color.login_text_ls))
        }
    }

    /**
     * Example: username "a" and password "" make validateData return false, so the button is
     * disabled; once both fields have text it is enabled.
     */
    fun checkLoginBtnEnabled() {
        if (validateData(requireView().findViewById<TextInputEditText>(R.id.username).text.toString(), requireView().findViewById<TextInputEditText>(R.id.password).text.toString())) {
            setDisabled(false)
        } else {
            setDisabled(true)
        }
    }

    /**
     * Hides the login form and the onboarding panel, then shows the welcome panel. The greeting is
     * built from SharedContext.userName; for example, "Alex" gives "Hi Alex,". The content
     * description is a fixed label, not the name.
     */
    fun showTrialWelcomeScreen() {
        requireView().findViewById<ProgressBar>(R.id.loginProgress).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.loginContainer).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.onboardingContainer).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.trailWelcomeContainer).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tUserName).contentDescription = "trialUserName"
        requireView().findViewById<TextView>(R.id.tUserName).text = "Hi "+SharedContext.userName+","
    }

    /**
     * Mirror of showTrialWelcomeScreen for the onboarding panel: the same views are hidden except
     * that the welcome panel is hidden and the onboarding panel is shown.
     */
    fun showOnboardingScreen() {
        requireView().findViewById<ProgressBar>(R.id.loginProgress).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.loginContainer).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.trailWelcomeContainer).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.onboardingContainer).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.oUserName).contentDescription = "onboardingUserName"
        requireView().findViewById<TextView>(R.id.oUserName).text = "Hi "+SharedContext.userName+","
    }

    fun loginError(msg: Any) {
        // The reply can arrive after the fragment is detached or its view is destroyed, when
        // requireView would throw.
        if (isAdded && view != null) {
            requireView().findViewById<ProgressBar>(R.id.loginProgress).visibility = View.GONE
            // The button stays disabled here in every branch. It is enabled again only when a
            // field edit fires the text watchers. After NoConnectionError the fields also stay
            // disabled, so the snackbar retry is the only way to resend.
            setDisabled(true)
            // Matching uses msg.toString(), so any object whose text equals one of these literals
            // takes that branch.
            when (msg.toString()) {
                "NoConnectionError" -> {
                    snackBar = CustomSnackbar.make(requireActivity().findViewById<View>(R.id.rootLayout) as ViewGroup, CustomSnackbar.Type.INTERNET) {
                        // The retry reads the current field text again, which is unchanged because
                        // the fields are still disabled.
                        loginUser()
                    }
                    snackBar?.show()
                }
                "SyncError", "TimeoutError" -> {
                    showError()
                    // Re-enabling the fields lets the user edit them. The first keystroke
                    // re-checks the button and clears this message through hideError.
                    enableLoginFields()
                    requireView().findViewById<TextView>(R.id.loginErrorMsg).text = getString(R.string.sync_issue_ls)
                }
                "Invalid username or password" -> {
                    showError()
                    enableLoginFields()
                    requireView().findViewById<TextView>(R.id.loginErrorMsg).text = getString(R.string.login_incorrect)
                }
                else -> {
                    val activity = (activity as LoginActivity?)
                    activity?.getErrorMsg("Error")
                    // Any unmatched text is passed unchanged as the message, with the heading
                    // "Error", under the "loginErrorFrag" key.
                    activity?.getFragments("loginErrorFrag", msg.toString(), "Error")
                }
            }
        }
    }

    private fun disableLoginFields() {
        requireView().findViewById<TextInputEditText>(R.id.username).isEnabled = false
        requireView().findViewById<TextInputEditText>(R.id.password).isEnabled = false
    }

    private fun enableLoginFields() {
        requireView().findViewById<TextInputEditText>(R.id.username).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.password).isEnabled = true
    }

    private fun showError() {
        // Swaps spacer 4 in for spacers 1, 2, 3 and 5 while the message shows; hideError reverses
        // exactly this set.
        if (!isErrorShow) {
            requireView().findViewById<View>(R.id.errorSpace1).visibility = View.GONE
            requireView().findViewById<View>(R.id.errorSpace2).visibility = View.GONE
            requireView().findViewById<View>(R.id.errorSpace3).visibility = View.GONE
            requireView().findViewById<View>(R.id.errorSpace4).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.errorSpace5).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.errorMessage).visibility = View.VISIBLE
            isErrorShow = true
        }
    }

    private fun hideError() {
        if (isErrorShow) {
            requireView().findViewById<LinearLayout>(R.id.errorMessage).visibility = View.GONE
            requireView().findViewById<View>(R.id.errorSpace4).visibility = View.GONE
            requireView().findViewById<View>(R.id.errorSpace1).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.errorSpace2).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.errorSpace3).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.errorSpace5).visibility = View.VISIBLE
            isErrorShow = false
        }
    }

    companion object {

        private const val POLICY_FLAG = "policyEnabled"
        private const val ONBOARDING_FLAG = "onboardingEnabled"

        /**
         * Stored in the companion object, so the last callback given to newInstance is shared by
         * every instance and outlives any single fragment.
         */
        var iLoginListener: ILoginListener? = null
        val TAG: String = LoginFragment::class.java.simpleName

        /**
         * Only empty strings fail, so whitespace such as " " counts as filled. For example: user
         * "" gives false whatever the password is; user "a" with password "" gives false; both
         * non-empty gives true.
         */
        fun validateData(user: String, pwd: String): Boolean {
            return when (user) {
                "" -> false
                else -> pwd != ""
            }
        }

        /**
         * Arguments are attached only when at least one flag is true; otherwise onViewCreated sees
         * no arguments and both flags keep their false defaults. msg becomes policyEnabled. Both
         * branches replace the shared iLoginListener.
         */
        fun newInstance(callback: ILoginListener, msg: Boolean, onboarding: Boolean) =
            if (msg || onboarding) LoginFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(POLICY_FLAG, msg)
                    putBoolean(ONBOARDING_FLAG, onboarding)
                }
                iLoginListener = callback
            } else {
                LoginFragment().apply {
                    iLoginListener = callback
                }
            }
    }

    /**
     * Receives the raw field text; the only check done beforehand is that neither field is empty.
     */
    interface ILoginListener {
        fun loginServiceRequest(userName: String, password: String)
    }

}
