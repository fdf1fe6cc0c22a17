/*
 * Shows a login failure screen built from its arguments. newInstance packs an error key, a heading
 * and an email ID into the fragment's Bundle. onViewCreated puts the heading in the title and maps
 * three known error keys to string resources and analytics events; any other value is shown as
 * given. The back button passes the displayed heading to LoginActivity through getErrorMsg and
 * then goes back.
 */
package com.veldazo.ls.lib.features.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.analytics.AnalyticsApplication

class LoginErrorFragment : Fragment() {

    /**
     * Error key from the arguments; it stays null when no arguments were set, and null falls to
     * the else branch of the when below.
     */
    private var errData: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login_error, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        this.arguments?.let {
            errData = it.getString(ERROR_MSG)
            requireView().findViewById<TextView>(R.id.headError).text = it.getString(HEADING)
        }
        // Known keys get a string resource and a Firebase event. Any other value, including null,
        // is written to the message view unchanged and sends no event.
        when (errData) {
            "prospectWithoutTrail" -> {
                requireView().findViewById<TextView>(R.id.errorMessage).text = getString(R.string.prospectWithoutTrail_login)
                AnalyticsApplication.sendFireBaseEvent(requireActivity(), "login_prospect_disabled", "prospect_user_logged")
            }
            "notAStudent" -> {
                requireView().findViewById<TextView>(R.id.errorMessage).text = getString(R.string.notAstudent_login)
                AnalyticsApplication.sendFireBaseEvent(requireActivity(), "login_users_disabled", "not_a_student_logged")
            }
            "staff" -> {
                requireView().findViewById<TextView>(R.id.errorMessage).text = getString(R.string.staff_login)
                AnalyticsApplication.sendFireBaseEvent(requireActivity(), "login_staff_disabled", "staff_logged")
            }
            else -> {
                requireView().findViewById<TextView>(R.id.errorMessage).text = errData
            }
        }
        requireView().findViewById<TextView>(R.id.backToLogin).setOnClickListener {
            val activity = (activity as LoginActivity?)
            // The heading is read back from the view rather than the arguments, so the activity
            // receives whatever text the title currently shows.
            activity?.getErrorMsg(requireView().findViewById<TextView>(R.id.headError).text.toString())
            activity?.onBackPressed()
        }
    }

    companion object {
        private const val ERROR_MSG = "errorMsg"
        private const val HEADING = "heading"
        private const val EMAIL_ID = "emailID"

        /**
         * The values travel in the arguments Bundle, which the fragment framework restores on
         * recreation, instead of in constructor parameters.
         */
        fun newInstance(error: String, heading: String, emailID : String) =
                LoginErrorFragment().apply {
                    arguments = Bundle().apply {
                        putString(ERROR_MSG, error)
                        putString(HEADING, heading)
                        putString(EMAIL_ID, emailID)
                    }
                }
    }
}
