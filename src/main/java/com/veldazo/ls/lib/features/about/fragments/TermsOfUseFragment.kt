/*
 * Shows the terms of use in a WebView inside a fragment hosted by PrivacyAndTermsOfUseActivity,
 * sharing a PrivacyAndTermsViewModel scoped to that activity. Setup runs onAttach, then
 * onCreateView, then onViewCreated, which leads through termsInfo, updatePrivacyAndTermsLanguage
 * and initialization, and in some branches on to updateContentToView. The view model's loading
 * LiveData drives the activity's loading indicator: it is set true at the start and false once the
 * content URL arrives or the China branch finishes. A scroll listener marks the terms as seen at
 * the bottom of the text and re-enables the activity's buttons, and onResume reports a lost
 * connection through the view model.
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
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.databinding.FragmentTermsOfUseBinding
import com.veldazo.ls.lib.features.about.PrivacyAndTermsOfUseActivity
import com.veldazo.ls.lib.features.about.privacyPolicy.PrivacyAndTermsViewModel
import com.veldazo.ls.lib.features.about.privacyPolicy.PrivacyPolicyData
import com.veldazo.sdk.utils.NetworkUtil
import com.veldazo.ls.lib.webServices.CustomVolley

@Suppress("DEPRECATION")
class TermsOfUseFragment : Fragment() {
    /**
     * Set in onResume to true when the device is offline or the snackbar is already showing.
     */
    private var isClicked = false
    /**
     * Once true, initialization stops registering the scroll listener, so reaching the bottom only
     * needs to happen once.
     */
    var isTermsSeen: Boolean = false
    private var snackBar: CustomSnackbar? = null
    private var message: String? = null
    private var title: String? = null
    private var okButton: String? = null
    private var cancelButton: String? = null
    private lateinit var viewModel: PrivacyAndTermsViewModel
    lateinit var privacyAndTermsActivity: PrivacyAndTermsOfUseActivity
    lateinit var termsOfUseContext: Context
    lateinit var classData: ArrayList<PrivacyPolicyData>
    private lateinit var binding: FragmentTermsOfUseBinding
    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        val scrollView = view?.findViewById<NestedScrollView>(R.id.scrollView_terms)
        // canScrollVertically(1) is false when nothing is left below, meaning the user has reached
        // the end of the terms.
        if ((scrollView != null) && !scrollView.canScrollVertically(1)) {
            isTermsSeen = true
            privacyAndTermsActivity.enableButtons()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assigned before onViewCreated because termsInfo and the scroll listener both use it; any
        // other host activity makes this cast throw.
        privacyAndTermsActivity = activity as PrivacyAndTermsOfUseActivity
        binding = FragmentTermsOfUseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        termsInfo()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        termsOfUseContext = context
    }

    override fun onDestroyView() {
        // The view is already detached here; the listener sits on the window's observer.
        activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(scrollChangedListener)
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = TermsOfUseFragment()
    }

    private fun termsInfo() {
        // Scoping to the activity lets the activity and this fragment work on the same view model
        // instance.
        viewModel = ViewModelProvider(privacyAndTermsActivity).get(PrivacyAndTermsViewModel::class.java)
        // The observer is registered before loading is set true, so the activity's indicator
        // reacts to that first value.
        viewModel.loading.observe(viewLifecycleOwner) { privacyAndTermsActivity.isLoading(it) }
        viewModel.loading.value = true
        updatePrivacyAndTermsLanguage()
    }

    private fun updatePrivacyAndTermsLanguage() {
        // With no stored language, the language code is fetched first and initialization runs in
        // the callback.
        if (Session.preferences.policyAndTermsLanguage.isEmpty())
            viewModel.getLanguageCode { initialization() }
        else initialization()
    }

    private fun initialization() {

        // With the privacy policy enabled, only a China app with an invalid token changes the view
        // here, by showing the agree message.
        if (SharedContext.isPrivacyPolicyEnabled) {
            if (Session.preferences.isChinaApp) {
                if (!SharedContext.isTokenValid())
                    view!!.findViewById<RelativeLayout>(R.id.agreeTermsMessage).visibility =
                        View.VISIBLE
            }
        } else {

            // Buttons stay disabled until the activity reports a selected language.
            if (!privacyAndTermsActivity.languageSelected) {
                privacyAndTermsActivity.disableButtons()
            }
            if (!isTermsSeen) {
                view!!.findViewById<NestedScrollView>(R.id.scrollView_terms)
                    .viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
            }
            updateContentToView()
        }

        // The China branch sets fixed button labels and dialog strings and ends loading without
        // loading any content in this method.
        if (SharedContext.isChinaApp) {
            view!!.findViewById<Button>(R.id.declinePolicy).text = "拒绝"
            view!!.findViewById<Button>(R.id.acceptPolicy).text = "接受"
            okButton = "接受"
            cancelButton = "拒绝"
            title = getString(R.string.are_you_sure_china)
            message = getString(R.string.decline_text_china)
            viewModel.loading.value = false
        } else {
            updateContentToView()
        }
    }

    private fun updateContentToView() {

        // Each value the language LiveData emits reloads the WebView with that value's tou_url and
        // clears loading.
        viewModel.getLanguageDetails(Session.preferences.policyAndTermsLanguage, termsOfUseContext)
        viewModel.language.observe(viewLifecycleOwner) {
            view!!.findViewById<WebView>(R.id.webView_TermsOfUseContent).loadUrl(it.tou_url)
            // setInitialScale takes a percentage, so 225 starts the page at 2.25 times its size.
            view!!.findViewById<WebView>(R.id.webView_TermsOfUseContent).setInitialScale(225)

            viewModel.loading.value = false
        }
    }

    override fun onResume() {
        super.onResume()
        // A shown snackbar means an error is already visible; otherwise connectivity is checked
        // again and NoConnectionError is posted if offline.
        if (snackBar == null) {
            isClicked = !NetworkUtil.getConnectivityStatus(requireContext())
            if (!NetworkUtil.getConnectivityStatus(requireContext())) viewModel.errorShown.value =
                CustomVolley.ErrorMsg.NoConnectionError
        } else {
            if (snackBar!!.isShown) {
                isClicked = true
            } else {
                isClicked = !NetworkUtil.getConnectivityStatus(requireContext())
                if (!NetworkUtil.getConnectivityStatus(requireContext())) viewModel.errorShown.value =
                    CustomVolley.ErrorMsg.NoConnectionError
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        changeWidth()
    }

    private fun changeWidth() {
        // Only tablets change width: landscape gets the fixed width_in_dp dimension and portrait
        // fills the parent.
        if (Session.isTablet()) {
            val orientation = this.resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                val layout = binding.scrollViewTerms
                val params = layout.layoutParams
                params.width = resources.getDimensionPixelSize(R.dimen.width_in_dp)
                // Assigning layoutParams back makes the view lay itself out again with the new
                // width.
                layout.layoutParams = params
            } else {
                binding.scrollViewTerms.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }
}
