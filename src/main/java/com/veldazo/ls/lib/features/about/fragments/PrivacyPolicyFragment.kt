/*
 * Shows the privacy policy inside the privacy and terms activity. It shows either a web page
 * loaded from a URL the shared view model supplies or, when isChinaApp is set and the token is not
 * valid, a local layout with fixed labels. On view creation it takes the activity-scoped view
 * model, raises the loading flag, makes sure a policy language is set, then picks the content path
 * in initialization. While the policy is not enabled in SharedContext, a scroll listener turns the
 * activity's buttons on once the policy is scrolled to its end. onResume reports a missing
 * connection through errorShown.
 */
package com.veldazo.ls.lib.features.about.fragments

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.databinding.FragmentPrivacyPolicyBinding
import com.veldazo.ls.lib.features.about.PrivacyAndTermsOfUseActivity
import com.veldazo.ls.lib.features.about.privacyPolicy.PrivacyAndTermsViewModel
import com.veldazo.ls.lib.features.about.privacyPolicy.PrivacyPolicyData
import com.veldazo.sdk.utils.NetworkUtil
import com.veldazo.ls.lib.webServices.CustomVolley

class PrivacyPolicyFragment : Fragment() {

    lateinit var privacyContext: Context
    /**
     * Taken from the activity's ViewModelProvider, so loading and language data are shared with
     * the activity.
     */
    private lateinit var viewModel: PrivacyAndTermsViewModel

    /**
     * Set once the scroll view reaches its end; while true, initialization registers no new scroll
     * listener.
     */
    var isPolicySeen = false
    lateinit var privacyAndTermsActivity: PrivacyAndTermsOfUseActivity
    private lateinit var binding: FragmentPrivacyPolicyBinding
    private var snackBar: CustomSnackbar? = null
    lateinit var classData: ArrayList<PrivacyPolicyData>
    /**
     * Set in onResume: true while a snackbar is showing, otherwise true only when there is no
     * connection.
     */
    private var isClicked = false
    /**
     * These four texts are filled only on the local policy path in initialization.
     */
    private var okButton: String? = null
    private var cancelButton: String? = null
    private var title: String? = null
    private var message: String? = null
    private var scrollListener: ViewTreeObserver.OnScrollChangedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        binding = FragmentPrivacyPolicyBinding.inflate(inflater, container, false)
        // The cast throws an exception unless the host is a PrivacyAndTermsOfUseActivity; every
        // later call to the activity goes through this field.
        privacyAndTermsActivity = activity as PrivacyAndTermsOfUseActivity
        val view = binding.root
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept so updateContentToView can pass it to getLanguageDetails.
        privacyContext = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        privacyInfo()
    }

    private fun privacyInfo() {
        viewModel = ViewModelProvider(privacyAndTermsActivity)[(PrivacyAndTermsViewModel::class.java)]
        viewModel.loading.observe(viewLifecycleOwner) { privacyAndTermsActivity.isLoading(it) }
        // Loading is cleared when language data arrives in updateContentToView, or once the local
        // policy is shown.
        viewModel.loading.value = true
        updatePrivacyAndTermsLanguage()
    }

    private fun updatePrivacyAndTermsLanguage() {
        // An empty language preference means none is stored yet, so the view model fetches a code
        // first and initialization runs from its callback; otherwise it runs at once.
        if (Session.preferences.policyAndTermsLanguage.isEmpty()) {
            viewModel.getLanguageCode {
                initialization()
            }
        } else {
            initialization()
        }
    }

    private fun initialization() {
        // While the policy is not enabled, the buttons are disabled unless a language was already
        // selected, and the scroll listener enables them again.
        if (!SharedContext.isPrivacyPolicyEnabled) {
            if (!privacyAndTermsActivity.languageSelected) {
                privacyAndTermsActivity.disableButtons()
            }
            // Enable the buttons once the policy has been scrolled to the bottom
            if (!isPolicySeen) {
                val listener = ViewTreeObserver.OnScrollChangedListener {
                        // None once this fragment's view is gone (a language change replaces it).
                        val view: NestedScrollView? =
                            getView()?.findViewById(R.id.scrollView_policy)
                        // canScrollVertically(1) is false when nothing is left below, so the end
                        // has been reached; this check runs only when a scroll change fires.
                        if (view != null && view.canScrollVertically(1).not()) {
                            isPolicySeen = true
                            privacyAndTermsActivity.enableButtons()
                        }
                    }
                // Stored so onDestroyView can unregister it.
                scrollListener = listener
                requireView().findViewById<NestedScrollView>(R.id.scrollView_policy)
                    .viewTreeObserver.addOnScrollChangedListener(listener)
            }

            // The local path shows the policy table with fixed labels and clears loading itself,
            // because it loads no language data.
            if (Session.preferences.isChinaApp && !SharedContext.isTokenValid()) {
                requireView().findViewById<LinearLayout>(R.id.policyTable).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.privacyPolicyTitle).text =
                    "用户协议与隐私政策"
                requireView().findViewById<Button>(R.id.declinePolicy).text = "拒绝"
                requireView().findViewById<Button>(R.id.acceptPolicy).text = "接受"
                okButton = "接受"
                cancelButton = "拒绝"
                title = getString(R.string.are_you_sure_china)
                message = getString(R.string.decline_text_china)
                viewModel.loading.value = false
            } else {
                updateContentToView()
            }

        } else {
            updateContentToView()
        }
    }

    private fun updateContentToView() {
        // Requests data for the stored language; the observer loads the result's pp_url into the
        // web view, sets its initial scale to 225 percent, and clears loading.
        viewModel.getLanguageDetails(
            Session.preferences.policyAndTermsLanguage,
            privacyContext
        )
        viewModel.language.observe(viewLifecycleOwner) { data ->
            requireView().findViewById<WebView>(R.id.webView_privacyContent).loadUrl(
                data.pp_url
            )
            requireView().findViewById<WebView>(R.id.webView_privacyContent).setInitialScale(
                225
            )
            viewModel.loading.value = false
        }
    }

    override fun onResume() {
        super.onResume()
        // A showing snackbar marks isClicked without a connectivity check; otherwise isClicked
        // follows the lost connection, and a NoConnectionError is posted to errorShown.
        if (snackBar != null && snackBar!!.isShown) isClicked =
            true else {
            isClicked = !NetworkUtil.getConnectivityStatus(requireContext())
            if (!NetworkUtil.getConnectivityStatus(requireContext())) viewModel.errorShown.value =
                CustomVolley.ErrorMsg.NoConnectionError
        }
    }

    override fun onDestroyView() {
        // The view is already detached here, so its own observer is a fresh one; the listener sits
        // on the window's observer, reached through the decor view.
        scrollListener?.let { activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(it) }
        // Cleared so a recreated view does not keep a reference to the old listener.
        scrollListener = null
        super.onDestroyView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        changeWidth()
    }

    /**
     * Only on tablets: landscape narrows the scroll view to the width_in_dp dimension, and
     * portrait sets the width field of its layout params to MATCH_PARENT.
     */
    private fun changeWidth() {
        if (Session.isTablet()) {
            val orientation = resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                val param = binding.scrollViewPolicy.layoutParams
                param.width = resources.getDimensionPixelSize(R.dimen.width_in_dp)
                binding.scrollViewPolicy.layoutParams = param
            } else {
                val param = binding.scrollViewPolicy.layoutParams
                param.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    companion object {
        /**
         * No arguments are passed, so all state comes from the shared view model and Session.
         */
        fun newInstance(): PrivacyPolicyFragment {
            return PrivacyPolicyFragment()
        }
    }
}
