/*
 * Builds the dashboard's More tab. It inflates a menu of rows, shows or hides rows by region and
 * trial status, and sends each tap through onClick to DashboardActivity.navigation, an external
 * app, the store or a support web form. All row handlers share the isClicked flag as a tap guard:
 * a handler sets it, and enableClick clears it 100 ms later, or an error snackbar keeps it set
 * until retry. Network work goes through WebServices callbacks in getImage and getProfileData,
 * which check isAdded before touching the view and pass failures to errorShown, which picks a
 * retry by a tag string. onResume re-checks connectivity and a pending profile deep link.
 */
package com.veldazo.ls.lib.features.dashboard.fragments

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.analytics.AnalyticsApplication
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.features.dashboard.DashboardActivity
import com.veldazo.ls.lib.utils.CustomRoundImage
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.sdk.utils.NetworkUtil
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.ls.lib.webServices.WebServices
import org.json.JSONObject

/**
 * Registers itself as the click listener for every menu row, so this one onClick dispatches all
 * taps by view id.
 */
class MoreFragment : Fragment(), View.OnClickListener {

    /**
     * Last snackbar created by errorShown; onResume reads its isShown to decide whether taps stay
     * blocked.
     */
    private var snackBar: CustomSnackbar? = null

    companion object {
        fun newInstance(): MoreFragment = MoreFragment()
    }
    private var dswPackageName = "com.blinklearning.wallstreet"

    /**
     * Tap guard shared by onClick, errorShown, the network callbacks and onResume: while it is
     * true, row taps are ignored. Being internal, it is also visible to other code in the same
     * module.
     */
    internal var isClicked = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    /**
     * Wires up the view once the activity exists; requireView() works here because onCreateView
     * has already returned a view. The loading indicator is hidden first and only shown again if
     * the profile image must be fetched.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (requireActivity() as? DashboardActivity)?.isLoading(false)
        requireView().findViewById<LinearLayout>(R.id.profile_pic).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.myProfile).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.about).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.privacyPolicy).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.termsAndConditions).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.settings).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.support).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.dsw).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.logOut).setOnClickListener(this)

        if (Session.isAppChina() && !SharedContext.isTrailUser) {
            hidePolicyAndTerms()
            requireView().findViewById<ImageView>(R.id.supportIcon).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.support).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.supportLine).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.icpNumber).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.copyRight).text =
                getString(R.string.wse_hong_kong_limited_china)
            requireView().findViewById<TextView>(R.id.rightReserved).text =
                getString(R.string.all_rights_reserved_china)
        } else {
            requireView().findViewById<TextView>(R.id.support).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.supportIcon).visibility = View.GONE
            requireView().findViewById<View>(R.id.supportLine).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.icpNumber).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.copyRight).text = getString(R.string.wse_hong_kong_limited)
            requireView().findViewById<TextView>(R.id.rightReserved).text = getString(R.string.all_rights_reserved)
        }
        val version = SharedContext.versionNumber
        requireView().findViewById<TextView>(R.id.version).text = "Version " + version
        requireView().findViewById<TextView>(R.id.userName).text = SharedContext.userName
        // An empty image name gets the bundled placeholder; otherwise loading stays on until
        // getImage's success callback or errorShown clears it.
        if (SharedContext.userImage == "") {
            requireView().findViewById<CustomRoundImage>(R.id.userProfileImage)
                .setImageResource(R.drawable.bg_profile_image_ls)
        } else {
            (requireActivity() as? DashboardActivity)?.isLoading(true)
            getImage()
        }
        // Runs after the region block and overrides it for trial users: DSW and profile rows are
        // removed and the avatar row stops responding. Example: a China trial user fails the first
        // check because of the trial flag, so the else branch hides icpNumber, and this block
        // shows it again.
        if(SharedContext.isTrailUser) {
            requireView().findViewById<ImageView>(R.id.dswIcon).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.dsw).visibility = View.GONE
            requireView().findViewById<View>(R.id.dswLine).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.myProfileIcon).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.myProfile).visibility = View.GONE
            requireView().findViewById<View>(R.id.profileLine).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.profile_pic).isClickable = false
            requireView().findViewById<LinearLayout>(R.id.profile_pic).isEnabled = false
            if(Session.isAppChina())
                requireView().findViewById<TextView>(R.id.icpNumber).visibility = View.VISIBLE
            else
                requireView().findViewById<TextView>(R.id.icpNumber).visibility = View.GONE
        }
        // Only dswLocked is used here. A locked row stays tappable, but a tap on it leads to no
        // redirect, only the guard reset in onClick.
        val (newDSWPackage, isStudentExistInNewDSW, dswLocked) = dswAuthorization()
        if(dswLocked)
            requireView().findViewById<TextView>(R.id.dswText).setTextColor(ColorStateList.valueOf(Color.parseColor("#40000000")))
    }

    private fun hidePolicyAndTerms(){
        requireView().findViewById<View>(R.id.privacyPolicyLine).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.privacyPolicy).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.privacyPolicyIcon).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.termsAndConditions).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.termsAndConditionsIcon).visibility = View.GONE
        requireView().findViewById<View>(R.id.termsAndConditionsLine).visibility = View.GONE
    }

    /**
     * Locks on the fragment instance. Each branch acts only when isClicked is false and sets it
     * first, so a second tap before enableClick's 100 ms reset is dropped.
     */
    @Synchronized
    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId == R.id.myProfile ||viewId == R.id.profile_pic) { // click on profile
            if(!isClicked) {
                isClicked = true
                (activity as DashboardActivity?)?.navigation("Profile")
                enableClick()
            }
        } else if (viewId == R.id.about) { // click on about us
            if(!isClicked) {
                isClicked = true
                (activity as DashboardActivity?)?.navigation("about")
                enableClick()
                // Analytics fire after navigation is requested, as both a screen view and an event
                // with the same names.
                AnalyticsApplication.sendFireBaseScreen(
                    requireActivity(),
                    "about_nma", "MoreFragment"
                )
                AnalyticsApplication.sendFireBaseEvent(
                    requireActivity(),
                    "about_nma", "MoreFragment"
                )
            }
        } else if (viewId == R.id.settings) { // click on settings
            if(!isClicked) {
                isClicked = true
                (activity as DashboardActivity?)?.navigation("settings")
                enableClick()
            }
        } else if (viewId == R.id.privacyPolicy) { // click on Privacy Policy
            if(!isClicked) {
                isClicked = true
                (activity as DashboardActivity?)?.navigation("privacyPolicy")
                enableClick()
            }
        } else if (viewId == R.id.termsAndConditions) { // click on Terms and conditions
            if(!isClicked) {
                isClicked = true
                (activity as DashboardActivity?)?.navigation("termsAndConditions")
                enableClick()
            }
        } else if (viewId == R.id.logOut) { // click on log out
            if(!isClicked) {
                isClicked = true
                // The guard stays set while the dialog is up; YES logs out, and CANCEL only runs
                // enableClick so the menu responds again.
                HelperFunctions.showActionAlertDialog(
                    requireContext(),
                    "Log out",
                    "Are you sure you want to log out?",
                    "YES",
                    "CANCEL",
                    {
                        AnalyticsApplication.sendFireBaseEvent(
                            requireActivity(),
                            "log_out",
                            "log_out",
                        )
                        logOutUser()
                    },
                    {
                        enableClick()
                    }
                )
            }
        }
        else if (viewId == R.id.dsw){
            if(!isClicked) {
                isClicked = true
                // Re-evaluates the SharedContext flags at tap time instead of reusing the values
                // from onActivityCreated. At most one of the first two flags is true: new-package
                // users open MyLibraryActivity and this activity finishes; old-package users get
                // the external app or its store page.
                val (newDSWPackage, isStudentExistInNewDSW, dswLocked) = dswAuthorization()
                if(newDSWPackage && !isStudentExistInNewDSW){
                    // Class.forName loads the activity class by name at run time, so a class that
                    // cannot be found throws ClassNotFoundException at this point.
                    val intent = Intent(
                        context, Class.forName("com.veldazo.dsw.MyLibraryActivity")
                    )
                    intent.putExtra("isLSDashboard",false)
                    startActivity(intent)
                    requireActivity().finish()
                }
                if(!newDSWPackage && isStudentExistInNewDSW){
                    val packageName = dswPackageName
                    if (HelperFunctions.isAppInstalled(packageName, requireActivity())) {
                        HelperFunctions.launchApp(packageName, requireActivity())
                    } else {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse("market://details?id=$dswPackageName")
                        startActivity(intent)
                    }
                }
                // The event is sent only when a redirect happened, and its name depends on which
                // of the two flags was set.
                if(newDSWPackage || isStudentExistInNewDSW)
                    AnalyticsApplication.sendFireBaseEvent(requireActivity(), if(newDSWPackage) "workbooks" else if(isStudentExistInNewDSW) "digital_student_workbooks" else "noworkbooks", "dsw_redirection")
                enableClick()
            }
        } else if (viewId == R.id.support) { // click on support
            if(!isClicked) {
                isClicked = true
                (requireActivity() as? DashboardActivity)?.isLoading(true)
                // Both the loading indicator and the guard are cleared by getProfileData's
                // callbacks, not here.
                getProfileData()
            }
        }
    }

    /**
     * Maps the SharedContext flags to (newDSWPackage, isStudentExistInNewDSW, dswLocked); the
     * first matching branch wins. Example: enabled, student exists, new workbook false, study
     * started → (true, false, false). Enabled, student missing, new workbook false, not started →
     * the first branch fails on existence and the second matches → (false, true, false). Not
     * enabled, new workbook true → third branch → (false, false, true).
     */
    private fun dswAuthorization(): Triple<Boolean, Boolean, Boolean> {
        val isDSWEnabled = SharedContext.isDswEnabledUser
        val newDSWPackage: Boolean
        val isStudentExistInNewDSW: Boolean
        val dswLocked: Boolean
        if (isDSWEnabled && SharedContext.isStudentExistInNewDSW && (SharedContext.isNewDigitalWorkBook || SharedContext.isStudentHasStartedStudyInNewDSW)) {
            newDSWPackage = true
            isStudentExistInNewDSW = false
            dswLocked = false
        } else if(!SharedContext.isNewDigitalWorkBook && SharedContext.isDswEnabledUser && !SharedContext.isStudentHasStartedStudyInNewDSW){
            newDSWPackage = false
            isStudentExistInNewDSW = true
            dswLocked = false
        } else if (SharedContext.isNewDigitalWorkBook || SharedContext.isDswEnabledUser || SharedContext.isStudentHasStartedStudyInNewDSW) {
            newDSWPackage = false
            isStudentExistInNewDSW = false
            dswLocked = true
        } else {
            isStudentExistInNewDSW = false
            newDSWPackage = false
            dswLocked = true
        }
        return Triple(newDSWPackage, isStudentExistInNewDSW, dswLocked)
    }

    private fun enableClick() {
        // The no-argument Handler posts to the calling thread's Looper, so when this is called
        // from UI callbacks the reset runs on the main thread after 100 ms.
        Handler().postDelayed(
            {
                isClicked = false
            },
            100
        )
    }

    /**
     * Purpose: clear cached data, log the user out and navigate to login.
     */
    private fun logOutUser() {
        // Clears cached images and the session before navigating to Login.
        WebServices.clearCacheImage()
        SharedContext.logoutUser()
        (activity as DashboardActivity?)?.navigation("Login")
        // For one specific application package only, three preference flags are set to true after
        // the session has been cleared.
        if(context?.packageName == "com.wsi.wallstreetenglish.nsechina.prodchina"){
            Session.preferences.isChinaApp(true)
            Session.preferences.updatePrivacyPolicyEnabledUser(true)
            Session.preferences.updateTrialScreenShown(true)
        }
    }

    /**
     * Fetches the profile, stores mobile and email, then opens the support web form in a browser
     * through ACTION_VIEW. Both callbacks re-check isAdded because the response can arrive after
     * the fragment is detached.
     */
    internal fun getProfileData(){
        if(isAdded) {
            val result = { data: JSONObject ->
                if (isAdded) {
                    // JSONObject.NULL is mapped to Kotlin null; data[...] throws JSONException if
                    // the key is missing from the response.
                    Session.preferences.saveUserProfile(
                        mobile = if (data["mobileTelephone"] == JSONObject.NULL) null else data.getString("mobileTelephone"),
                        email = if (data["email"] == JSONObject.NULL) null else data.getString("email")
                    )
                    (requireActivity() as? DashboardActivity)?.isLoading(false)
                    // The query carries the login id, tablet or mobile as device, and fixed
                    // browser and os values; email and mobile are appended, URI-encoded, only when
                    // the SharedContext values are not blank.
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "https://support.example/techsupportform/form?login=" + SharedContext.userNameID +
                                    "&device="+(if(Session.isTablet())"tablet"else"mobile")+
                                    "&browser=other&os=android${if(SharedContext.email.isBlank())"" else "&email=${Uri.encode(SharedContext.email)}"}${if(SharedContext.mobile.isBlank()) "" else "&mobile=${Uri.encode(SharedContext.mobile)}"}"
                        )
                    )
                    isClicked = false
                    enableClick()
                    startActivity(intent)
                }
            }
            val error = { it: CustomVolley.ErrorMsg ->
                if (isAdded) {
                    // No-connection failures keep taps blocked, matching errorShown, which leaves
                    // isClicked true until the snackbar retry; other failures release the guard
                    // after 100 ms.
                    if (it.toString().contains("NoConnectionError"))
                        isClicked = true
                    else {
                        isClicked = false
                        enableClick()
                    }
                    Log.d("erroeprogf", it.toString())
                    errorShown(it, "profile")
                }
            }
            WebServices.getProfile(result, error)
        }
    }

    /**
     * Downloads the image named in SharedContext.userImage and sets it on the round avatar;
     * failures reach errorShown with the tag "image", whose retry calls this method again.
     */
    internal fun getImage(){
        val imageName = SharedContext.userImage
        WebServices.getUserImage(
            requireContext(),
            imageName,
            { bitmapImage ->
                if (!isAdded) return@getUserImage
                requireView().findViewById<CustomRoundImage>(R.id.userProfileImage)
                    .setImageBitmap(bitmapImage)
                if (requireActivity() is DashboardActivity) {
                    (activity as? DashboardActivity)?.isLoading(false)
                }
            },
            {
                if (!isAdded) return@getUserImage
                errorShown(it, "image")
            }
        )
    }

    private fun openNonDSWDialog() {
        HelperFunctions.showNoActionIconAlertDialog(
            requireContext(),
            requireContext().resources.getDrawable(R.drawable.ic_non_dsw_alert_ls),
            resources.getString(R.string.non_dsw_alert_heading),
            resources.getString(R.string.non_dsw_alert_msg),
            resources.getString(R.string.non_dsw_alert_ok)
        ) {}
    }

    /**
     * Purpose: error handling and provide option for reloading the particular screen
     */
    private fun errorShown (data: CustomVolley.ErrorMsg, msg: String){
        // The snackbar retry depends on msg. "test" only unblocks taps, "image" refetches the
        // picture, and anything else refetches the profile. All other error kinds only clear the loading indicator.
        when(data){
            // Timeout and no connection: show the internet snackbar with a retry and hold the
            // guard set until the user acts or onResume changes it. The tag "test" comes from
            // onResume's offline check.
            CustomVolley.ErrorMsg.TimeoutError, CustomVolley.ErrorMsg.NoConnectionError->{
                snackBar = CustomSnackbar.make(
                    requireActivity().findViewById(R.id.rootDashboard) as ViewGroup,
                    CustomSnackbar.Type.INTERNET)
                {
                    if(msg == "test")
                        isClicked = false
                    else if(msg == "image")
                        getImage()
                    else
                        getProfileData()
                }
                isClicked = true
                (requireActivity() as? DashboardActivity)?.isLoading(false)
                snackBar?.show()
            }
            // A sync error on the image falls back to the placeholder with no snackbar; on the
            // profile it shows the API snackbar, whose retry fetches the profile again.
            CustomVolley.ErrorMsg.SyncError->{
                (requireActivity() as? DashboardActivity)?.isLoading(false)
                if(msg == "image")
                    requireView().findViewById<CustomRoundImage>(R.id.userProfileImage).setImageResource(R.drawable.bg_profile_image_ls)
                else {
                    snackBar = CustomSnackbar.make(
                        requireActivity().findViewById(R.id.rootDashboard) as ViewGroup,
                        CustomSnackbar.Type.API
                    ) { getProfileData() }
                    isClicked = true
                    snackBar?.show()
                }
            }
            else -> (requireActivity() as? DashboardActivity)?.isLoading(false)
        }
    }

    /**
     * Offline on resume: shows the internet snackbar and blocks taps. Online: if a snackbar
     * exists, the guard mirrors whether it is still visible, so a dismissed snackbar unblocks
     * taps.
     */
    override fun onResume() {
        super.onResume()
        if (!NetworkUtil.getConnectivityStatus(requireContext())) {
            errorShown(CustomVolley.ErrorMsg.NoConnectionError,"test")
            isClicked = true
        } else
            if (snackBar != null)
                isClicked = snackBar?.isShown!!
        // A pending "profile" deep link opens Profile only when taps are not blocked; this
        // fragment does not clear deeplinkEvent, so the check repeats on every resume.
        if (SharedContext.deeplinkEvent != null && SharedContext.deeplinkEvent == "profile" && !isClicked) {
            isClicked = true
            (activity as DashboardActivity?)?.navigation("Profile")
            enableClick()
        }
    }

}
