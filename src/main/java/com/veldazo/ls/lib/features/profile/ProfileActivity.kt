/*
 * Shows the user's profile screen: name, picture and two tabs, About and progress. Each resume
 * reruns initialization, which binds observers and listeners and shows a spinner. Profile data
 * arriving from ProfileViewModel sets the name and either downloads the picture or uses a default
 * one, then progress data is fetched through MyProgressServices and only that success hides the
 * spinner. The isClicked flag is shared by back, edit and error paths to block repeat actions
 * while a dialog, snackbar or finish is pending.
 */
package com.veldazo.ls.lib.features.profile

import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.android.volley.Request
import com.android.volley.Response
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.customView.CustomSnackbar
import com.veldazo.ls.lib.features.dashboard.viewModel.ProgressViewModel
import com.veldazo.ls.lib.features.profile.fragments.MyProfile
import com.veldazo.ls.lib.features.profile.fragments.MyProgressFragment
import com.veldazo.ls.lib.features.profile.viewModel.ProfileViewModel
import com.veldazo.ls.lib.utils.HelperFunctions
import com.veldazo.ls.lib.webServices.CustomVolley
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.utils.Swrve
import com.veldazo.sdk.volley.VolleySingleton

import kotlinx.android.synthetic.main.activity_my_profile.*

class ProfileActivity : AppCompatActivity() {
    lateinit var viewModel: ProfileViewModel
    private var snackBar: CustomSnackbar? = null
    var fragment: Fragment? = null
    // Set true on back, on opening the edit dialog and while an error snackbar shows; cleared when
    // progress loads or the dialog closes.
    private var isClicked = false
    private lateinit var progressViewModel: ProgressViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_profile)
    }


    // Runs from onResume, so every return to the foreground fetches the profile again and rebinds
    // the tab listeners.
    private fun initialization() {
        viewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        progressViewModel = ViewModelProvider(this).get(ProgressViewModel::class.java)
        viewModel.errorShown?.observe(this@ProfileActivity, {
            errorShown(it, "Profile")
        })
        // profileAbout removes the errorShown observer added just above before adding its own, so
        // only one stays registered.
        profileAbout()
        HelperFunctions.setOrientation(this)
        Swrve.event("profile.view")

        profileImageEdit.setOnClickListener {
            if (!isClicked) {
                editAlert()
            }
        }

        // The first call adds the fragment; later calls, including repeat resumes, replace it.
        loadFragment(MyProfile.newInstance())
        // Clearing first keeps listeners from stacking up over repeated resumes.
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tab is matched by content description, so any tab not described as "About"
                // loads the progress fragment.
                if (tab?.contentDescription == "About") {
                    loadFragment(MyProfile.newInstance())
                } else {
                    loadFragment(MyProgressFragment.newInstance())
                }
            }

        })
        profileBack.setOnClickListener {
            if (!isClicked) {
                isClicked = true
                finish()
            }
        }
        // The page stays hidden until profileMyProgress succeeds or an error snackbar turns
        // loading off.
        isLoading(true)
    }


    private fun profileAbout() {
        // Observers are removed before being added again because this runs on every resume and
        // would otherwise fire callbacks twice.
        viewModel.errorShown?.removeObservers(this@ProfileActivity)
        viewModel.profilePicture.removeObservers(this)
        viewModel.getProfileData()
        viewModel.errorShown?.observe(this@ProfileActivity, {
            errorShown(it, "Profile")
        })
        viewModel.profilePicture.observe(this) {
            userName.text = it.name
            // This compares against the text "null", not a Kotlin null; in that case the default
            // drawable is shown and progress is fetched at once.
            if (it.userImage == "null") {
                profileImage.setImageResource(R.drawable.bg_profile_image_ls)
                profileMyProgress()
            } else {
                it.userImage?.let { it1 ->
                    profileImage(it1)
                }
            }

        }
    }

    // With no hierarchy data only the objective level is computed; otherwise the total percentage
    // uses hierarchy data, bookmarks, registration and level info.
    internal fun profileMyProgress() {
        MyProgressServices.getProgressData({
            if (it.userHierarchyData == null) {
                progressViewModel.objectiveReachedLevel(it.registration, it.userLevelInfo)
            } else {
                progressViewModel.totalLevelPercent(
                    it.userHierarchyData,
                    it.bookmarks,
                    it.registration,
                    it.userLevelInfo
                )
            }
            // This is the success path that ends loading and re-enables back and edit taps.
            isLoading(false)
            isClicked = false
        }, {
            errorShown(it, "Progress")
        })
    }

    // The msg value picks the retry target: "Profile" refetches profile data, any other value
    // refetches progress.
    private fun errorShown(data: CustomVolley.ErrorMsg, msg: String) {
        when (data) {
            CustomVolley.ErrorMsg.NoConnectionError,
            CustomVolley.ErrorMsg.TimeoutError -> {
                snackBar = CustomSnackbar.make(
                    rootProfile,
                    CustomSnackbar.Type.INTERNET
                ) {
                    // Both snackbar types run the same retry; only the snackbar type differs
                    // between connection errors and sync errors.
                    if (msg == "Profile") {
                        isLoading(true)
                        viewModel.getProfileData()
                    } else {
                        isLoading(true)
                        profileMyProgress()
                    }

                }
                snackBar?.show()
                // Taps stay blocked while the snackbar is up; only a successful progress fetch
                // clears the flag.
                isClicked = true
                isLoading(false)
            }
            CustomVolley.ErrorMsg.SyncError -> {
                snackBar = CustomSnackbar.make(
                    rootProfile,
                    CustomSnackbar.Type.API
                ) {
                    if (msg == "Profile") {
                        isLoading(true)
                        viewModel.getProfileData()
                    } else {
                        isLoading(true)
                        profileMyProgress()
                    }
                }
                snackBar?.show()
                isClicked = true
                isLoading(false)
            }
            else -> {
            }
        }
    }


    // Exactly one of the page and the spinner is visible at a time.
    internal fun isLoading(loading: Boolean) {
        if (!loading) {
            myProfilePage.visibility = View.VISIBLE
            profileLoading.visibility = View.GONE
        } else {
            profileLoading.visibility = View.VISIBLE
            myProfilePage.visibility = View.GONE
        }
    }

    // Progress is fetched after the download whether it succeeds or fails, so loading always moves
    // on from here.
    private fun profileImage(it: String) {
        val request = DownloadTask.InputStreamVolleyRequest(Request.Method.GET, it,
            Response.Listener {
                // BitmapFactory returns null for bytes it cannot decode, which leaves the image
                // view empty.
                val bitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
                profileImage.setImageBitmap(bitmap)
                profileMyProgress()
            },
            Response.ErrorListener {
                Log.d("errorImage", "error")
                profileMyProgress()
            })
        // The request carries the shared SDK tag, so it can be cancelled with other requests under
        // that tag.
        VolleySingleton.getInstance().addToRequestQueue(request, com.veldazo.sdk.utils.HelperFunctions.tag)
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }

    // Editing happens on the web; the positive button opens the course site's logout address in a
    // browser.
    fun editAlert() {

        // The flag is set before the dialog shows, and each way of closing it (confirm, cancel
        // button, back/outside) clears it.
        if (isClicked != true) {
            isClicked = true
            MaterialAlertDialogBuilder(this, R.style.ProfileAlert).setMessage(
                Html.fromHtml("Please use our <b> Web version</b>  to edit your personal information")
            )
                .setPositiveButton(
                    resources.getString(R.string.redirectWebsite),
                    DialogInterface.OnClickListener { di, i ->
                        val browserIntent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("${APIConfig.CORE_COURSE_WEB_URL}/logout")
                        )
                        startActivity(browserIntent)
                        isClicked = false
                    }
                )
                .setNegativeButton(getResources().getString(R.string.al_cancel),
                    DialogInterface.OnClickListener { di, i ->
                        isClicked = false
                    })
                .setOnCancelListener { di ->
                    isClicked = false
                }.show()

        }
    }

    // The this.fragment field only tells whether anything has been added yet, which picks add or
    // replace.
    private fun loadFragment(fragment: Fragment) {
        // load fragment
        if (this.fragment == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.profileFragment, fragment)
            this.fragment = fragment
            transaction.commit()
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.profileFragment, fragment)
            this.fragment = fragment
            transaction.commit()
        }
    }


    override fun onResume() {
        super.onResume()
        initialization()
        // initialization has just set loading on; if an error snackbar is still showing, this
        // shows the page again and keeps taps blocked.
        if (snackBar != null && snackBar?.isShown == true) {
            isLoading(false)
            isClicked = true
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops this activity's observers from the three LiveData on teardown.
        viewModel.errorShown?.removeObservers(this)
        viewModel.loading.removeObservers(this)
        viewModel.profilePicture.removeObservers(this)
    }
}
