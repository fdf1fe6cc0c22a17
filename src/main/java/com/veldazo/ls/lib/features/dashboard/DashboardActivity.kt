/*
 * Runs the dashboard screen: a bottom navigation bar bound to a nav host, two full-screen loading
 * overlays, and string-keyed routing to other activities. onCreate records onboarding state from
 * intent extras, wires the navigation and observes the ProgressViewModel survey LiveData, so a
 * survey without a certificate opens LevelCompletedActivity through navigation("survey"). onResume
 * reads SharedContext.deeplinkEvent and dswBackStackActivity, switches tabs and clears most of
 * those shared values so they are acted on once. The companion's instance points at the latest
 * created dashboard until that one is destroyed.
 */
package com.veldazo.ls.lib.features.dashboard

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.application.SharedContext
import com.veldazo.ls.lib.dataCenter.DashboardHomeData
import com.veldazo.ls.lib.features.about.AboutActivity
import com.veldazo.ls.lib.features.about.PrivacyAndTermsOfUseActivity
import com.veldazo.ls.lib.features.about.SettingsActivity
import com.veldazo.ls.lib.features.dashboard.viewModel.ProgressViewModel
import com.veldazo.ls.lib.features.login.LoginActivity
import com.veldazo.ls.lib.features.profile.ProfileActivity
import com.veldazo.ls.lib.features.survey.LevelCompletedActivity
import com.veldazo.ls.lib.swrve.SwrveEventsIntegration
import com.veldazo.ls.lib.utils.HelperFunctions

class DashboardActivity : AppCompatActivity() {
    /**
     * Read from the "openIap" extra in onCreate; it stays false when the activity starts without
     * extras.
     */
    var openIap: Boolean = false

    companion object {
        var TAG = DashboardActivity::class.java.simpleName
        /**
         * Lives in the companion, so it is shared by every instance; each onCreate replaces it
         * with the new activity's ViewModel, and navigation("survey") reads whichever was set
         * last.
         */
        private lateinit var viewModel: ProgressViewModel
        const val LEVEL = "level"
        const val FEEDBACKID = "feedbackId"
        /**
         * onDestroy nulls this only while it still refers to the activity being destroyed, so a
         * newer dashboard created first stays published.
         */
        var instance: DashboardActivity? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        val extras = intent?.extras

        // Any extras at all, not one particular key, mark onboarding as completed and the user as
        // not new.
        if (extras != null) {
            SharedContext.onBoardingCompleted = true
            Session.preferences.updateNewUser(false)
            openIap = extras.getBoolean("openIap", false)
        }

        setContentView(R.layout.activity_dashboard)
        HelperFunctions.setOrientation(this)
        Session.preferences.updateSession()
        // These empty listeners make both overlays take every tap, so views underneath cannot be
        // clicked while loading.
        findViewById<LinearLayout>(R.id.loadingPage).setOnClickListener {}
        findViewById<LinearLayout>(R.id.loadingWhitePage).setOnClickListener {}
        DashboardHomeData.reset()

        instance = this
        initiateNavigate()
        //Survey Dailogue View
        viewModel = ViewModelProviders.of(this).get(ProgressViewModel::class.java)
        // The observer checks surveyView.value rather than the emitted value; a null value does
        // nothing, and a survey with showCertificate set does not navigate.
        viewModel.surveyView.observe(this) { surveyView ->
            Log.d("sureveyCallednew11", viewModel.surveyView.value.toString())
            if (viewModel.surveyView.value != null) {
                if (!surveyView!!.showCertificate) {
                    Log.d("SurveyViewNavigation", surveyView.toString())
                    navigation("survey")
                }
            }
        }


    }

    /**
     * Shows or hides the dark loading overlay; while it is visible, onBackPressed ignores back
     * presses.
     */
    fun isLoading(loading: Boolean) {
        if (!loading) {
            findViewById<LinearLayout>(R.id.loadingPage).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.loadingPage).visibility = View.VISIBLE
        }
    }

    fun isLoadingWhite(loading: Boolean) {
        if (!loading) {
            findViewById<LinearLayout>(R.id.loadingWhitePage).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.loadingWhitePage).visibility = View.VISIBLE
        }
    }

    /**
     * Matching is exact and case-sensitive ("Profile" but "settings"); any other text, including a
     * typo, opens LoginActivity and finishes the dashboard.
     */
    fun navigation(msg: String) {
        Log.d("findMsg", msg.toString())
        when (msg) {
            "survey" -> {
                var intent = Intent(this, LevelCompletedActivity::class.java)
                // If surveyView holds null, the safe call gives null and toString() turns it into
                // the text "null", so both extras are always present.
                intent.putExtra(LEVEL, viewModel.surveyView.value?.level.toString())
                intent.putExtra(FEEDBACKID, viewModel.surveyView.value?.id.toString())
                startActivity(intent)
            }
            "Profile" -> {
                startActivity(Intent(this, ProfileActivity::class.java))
                // Clearing the deep link keeps onResume from routing again when the user comes
                // back here.
                SharedContext.deeplinkEvent = null
            }
            "settings" -> {
                startActivity(Intent(this, SettingsActivity::class.java))
                SharedContext.deeplinkEvent = null
            }
            "termsAndConditions" -> {
                startActivity(Intent(this, PrivacyAndTermsOfUseActivity::class.java).apply {
                    putExtra("fragment", "termsOfUse")
                })
            }
            "privacyPolicy" -> {
                startActivity(Intent(this, PrivacyAndTermsOfUseActivity::class.java).apply {
                    putExtra("fragment", "privacyPolicy")
                })
            }
            "about" -> {
                startActivity(Intent(this, AboutActivity::class.java))
            }
            else -> {
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
        }

    }

    /** Survey API: Relese observer on distory**/
    override fun onDestroy() {
        super.onDestroy()
        // Removes only the observers owned by this activity from the shared viewModel's LiveData.
        viewModel.surveyView.removeObservers(this)
        if (instance === this) {
            instance = null
        }
    }


    private fun initiateNavigate() {
        // setupWithNavController maps menu item ids to nav destinations, so assigning
        // selectedItemId elsewhere in this class navigates just like a tap.
        val navController = findNavController(R.id.myfragmentnew)
        findViewById<BottomNavigationView>(R.id.bottomNav).setupWithNavController(navController)

        // Trial users can't use events and practice
        if (SharedContext.isTrailUser) {
            // Disabled items cannot be tapped; their icons are swapped for the disabled artwork.
            findViewById<BottomNavigationView>(R.id.bottomNav).menu.findItem(R.id.bookingFragmentMenu).isEnabled = false
            findViewById<BottomNavigationView>(R.id.bottomNav).menu.findItem(R.id.practiceFragmentMenu).isEnabled = false
            findViewById<BottomNavigationView>(R.id.bottomNav).menu.findItem(R.id.bookingFragmentMenu).setIcon(R.drawable.ic_events_disabled)
            findViewById<BottomNavigationView>(R.id.bottomNav).menu.findItem(R.id.practiceFragmentMenu).setIcon(R.drawable.ic_practice_disabled)
        }

        // With a reselect listener set, tapping the current tab calls this listener instead of the
        // selection one; here it only logs.
        findViewById<BottomNavigationView>(R.id.bottomNav)
            .setOnNavigationItemReselectedListener { item ->
                Log.i(TAG, "Re-selected")
            }

        // A matching application id stores the China flag in the preferences on every creation.
        if(packageName == "com.wsi.wallstreetenglish.nsechina.prodchina") Session.preferences.isChinaApp(true)
    }

    /**
     * While either overlay is visible, back is swallowed. On the home tab finishAffinity closes
     * every activity of this task's affinity; on other tabs the default back handling applies.
     */
    override fun onBackPressed() {
        //When both dialog boxes are hidden
        if ((findViewById<LinearLayout>(R.id.loadingPage).getVisibility() == View.GONE) &&
            (findViewById<LinearLayout>(R.id.loadingWhitePage).getVisibility() == View.GONE)
        ) {
            //When home screen selected
            if (findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId == R.id.homeFragment) {
                //close app
                finishAffinity()
            } else {
                super.onBackPressed()
            }
        }
    }

    fun navigateToEvents() {
        findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.bookingFragmentMenu
        SharedContext.deeplinkEvent = null
    }

    fun  navigateToProfile() {
        // Unlike the other tab helpers, this one leaves SharedContext.deeplinkEvent set.
        findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.moreFragmentMenu
    }

    fun  navigateToGradebook() {
        findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.goalsFragmentMenu
        SharedContext.deeplinkEvent = null
    }

    private fun navigateToHomeFragment (){
        findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.homeFragment
    }

    private fun navigateToDeviceSettings() {
        // FLAG_ACTIVITY_NEW_TASK opens the system settings in its own task.
        val intent = Intent(Settings.ACTION_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        SharedContext.deeplinkEvent = null
    }

    fun navigateToPracticeFragment() {
        findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.practiceFragmentMenu
        SharedContext.deeplinkEvent = null
    }

    override fun onResume() {
        super.onResume()
        SwrveEventsIntegration.setInstance(this.application)
        DashboardHomeData.reset()
        // Each known key picks a tab or the device settings, for example "gradeBook" selects the
        // goals tab and clears the value. "englishAnytime", "dashboard" and "profile" do not clear
        // it, so they repeat on the next resume; unknown keys are ignored.
        SharedContext.deeplinkEvent?.let { deeplinkEvent->
            when (deeplinkEvent) {
                "gradeBook" -> { navigateToGradebook() }
                "practice" -> { navigateToPracticeFragment() }
                "englishAnytime"-> { navigateToHomeFragment() }
                "dashboard"-> { navigateToHomeFragment() }
                "profile" -> { navigateToProfile() }
                "booking" -> { navigateToEvents() }
                "settings" -> { navigateToDeviceSettings()}
            }
        }
        // This runs after the deep link, so when both are set the more tab wins; the value is
        // cleared so it acts once.
        if (SharedContext.dswBackStackActivity != null) {
            navigateToProfile()
            SharedContext.dswBackStackActivity = null
        }
    }
}
