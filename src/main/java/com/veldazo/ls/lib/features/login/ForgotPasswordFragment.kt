/*
 * Lets a user request a password-recovery email. The address field rejects whitespace, and the
 * send button is enabled only while the text matches the platform email pattern. onSendClicked
 * locks the form and calls WebServices.recoverPassword with three callbacks, and each one first
 * checks that the view still exists. The first passes a confirmation to the host LoginActivity,
 * the second unlocks the form and may offer a retry snackbar, and the third swaps to an error
 * layout. The snackBar field is shared by the retry path and onDestroyView.
 */
package com.veldazo.ls.lib.features.login

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.analytics.AnalyticsApplication
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.webServices.WebServices

class ForgotPasswordFragment : Fragment() {

    /**
     * Null until a NoConnectionError has been reported.
     */
    private var snackBar: CustomSnackbar? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The snackbar sits on the activity's root layout and outlives this view. Dismissing it
        // stops its retry, which needs requireView, from running after the view is gone.
        snackBar?.dismiss()
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            ForgotPasswordFragment()
    }

    override fun onResume() {
        super.onResume()

        AnalyticsApplication.sendFireBaseScreen(
            requireActivity(),
            "login_forgot_password",
            "ForgotPasswordFragment"
        )
        AnalyticsApplication.sendFireBaseEvent(
            requireActivity(),
            "login_forgot_password",
            "ForgotPasswordFragment"
        )
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Rejects any input containing whitespace
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            for (i in start until end) {
                if (Character.isWhitespace(source[i]))
                    // Returning an empty string drops the whole inserted chunk, not just the
                    // space, so pasting "ann @x.com" inserts nothing. Returning null keeps the
                    // input as typed.
                    return@InputFilter ""
            }
            null
        }

        requireView().findViewById<TextInputEditText>(R.id.emailId).filters = arrayOf(filter)

        requireView().findViewById<LinearLayout>(R.id.forgotSend).setOnClickListener {
            onSendClicked()
        }

        // Starts disabled. Only the text watcher below turns it on, once the field holds a valid
        // address.
        requireView().findViewById<LinearLayout>(R.id.forgotSend).isEnabled = false

        // Leaves the error layout shown by sendEnabled(true) and brings back the editable email
        // field.
        requireView().findViewById<View>(R.id.errorEmailClick).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.emailField).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.errorEmailField).visibility = View.GONE
        }

        requireView().findViewById<TextInputEditText>(R.id.emailId).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Re-checks the whole text on each change, so editing a valid address into an
                // invalid one disables send again.
                requireView().findViewById<LinearLayout>(R.id.forgotSend).isEnabled = isValidEmail(requireView().findViewById<TextInputEditText>(R.id.emailId).text.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        requireView().findViewById<TextView>(R.id.forgotBackToLogin).setOnClickListener {
            // The nullable cast makes this a no-op when there is no activity.
            val navigation = activity as LoginActivity?
            navigation?.getFragments("login")
        }

        requireView().findViewById<TextInputEditText>(R.id.emailId).setOnEditorActionListener { _, actionId, event ->
            if ((event != null && (event.keyCode == KeyEvent.KEYCODE_ENTER))
                    || (actionId == EditorInfo.IME_ACTION_DONE)) {
                if(isValidEmail(requireView().findViewById<TextInputEditText>(R.id.emailId).text.toString())) {
                    onSendClicked()
                }
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            false
        }
    }

    fun isValidEmail(target: String): Boolean {
        return if(target == "null") {
            false
        } else {
            Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }

    /**
     * Reached from the button, the keyboard action and the snackbar retry. Each call starts a new
     * request with the current field text.
     */
    fun onSendClicked(){
        AnalyticsApplication.sendFireBaseEvent(requireActivity(), "login_forgot_password_email", "submit_forgot_password")

        //Make inactive resend button at this time send event
        sendEnabled(false)

        WebServices.recoverPassword(requireView().findViewById<TextInputEditText>(R.id.emailId).text.toString(),
            {
                // Callbacks can arrive after onDestroyView, and without this check requireView
                // would throw.
                if (view == null) return@recoverPassword
                AnalyticsApplication.sendFireBaseEvent(requireActivity(), "login_forgot_password_email_sent", "forgot_email_sent")
                // Joins the first string, a space, the address and the last string, with no space
                // before the last part.
                val msgString = getString(R.string.email_content_first) + " " + requireView().findViewById<TextInputEditText>(R.id.emailId).text + getString(R.string.email_content_last)
                val navigation = activity as LoginActivity?
                navigation?.getErrorMsg("Email Sent")
                navigation?.getFragments("loginErrorFrag", msgString, "Email Sent", requireView().findViewById<TextInputEditText>(R.id.emailId).text.toString())
            },
            {
                if (view == null) return@recoverPassword
                // Only the exact string "NoConnectionError" gets the retry snackbar. Any other
                // error just restores the form.
                val msg = it.toString()
                // Input, send and the back link are re-enabled after an error; the NoConnectionError
                // snackbar also offers a retry, which re-sends.
                requireView().findViewById<LinearLayout>(R.id.forgotSend).isEnabled = true
                requireView().findViewById<TextInputEditText>(R.id.emailId).isEnabled = true
                requireView().findViewById<TextView>(R.id.forgotBackToLogin).isEnabled = true
                requireView().findViewById<ProgressBar>(R.id.sendProgress).visibility = View.GONE
                when(msg) {
                    "NoConnectionError" -> {
                        val parentLayout = requireActivity().findViewById<ViewGroup>(R.id.rootLayout)
                        snackBar = CustomSnackbar.make(parentLayout,
                                CustomSnackbar.Type.INTERNET,
                                {
                                    onSendClicked()
                                })
                        snackBar?.show()
                    }
                }
            },
            {
                // Unlike the error path, this keeps send disabled. It copies the typed address
                // into emailIdError and shows the returned text as helper text.
                if (view == null) return@recoverPassword
                //make send button inactive at this point
                sendEnabled(true)

                requireView().findViewById<TextInputLayout>(R.id.textEmailFieldError).setEndIconDrawable(R.drawable.ic_error_alert)
                requireView().findViewById<TextInputEditText>(R.id.emailIdError).setText(requireView().findViewById<TextInputEditText>(R.id.emailId).text.toString())
                requireView().findViewById<TextInputLayout>(R.id.textEmailFieldError).helperText = it
            })
    }

    /**
     * true shows the error layout: the progress bar is hidden and the email field is replaced by
     * errorEmailField. false is the busy state, with the input and back link disabled and the
     * progress bar shown. Either way send stays off until the text changes again.
     */
    private fun sendEnabled(msg: Boolean){
        if(msg){
            requireView().findViewById<TextView>(R.id.forgotBackToLogin).isEnabled = true
            requireView().findViewById<ProgressBar>(R.id.sendProgress).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.emailField).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.errorEmailField).clearFocus()
            requireView().findViewById<RelativeLayout>(R.id.errorEmailField).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.forgotSend).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.emailId).isEnabled = true
        }else{
            requireView().findViewById<TextInputEditText>(R.id.emailId).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.emailId).clearFocus()
            requireView().findViewById<LinearLayout>(R.id.forgotSend).isEnabled = false
            requireView().findViewById<TextView>(R.id.forgotBackToLogin).isEnabled = false
            requireView().findViewById<ProgressBar>(R.id.sendProgress).visibility = View.VISIBLE
        }
    }
}
