/*
 * Runs a gap-fill interaction. The view model is built from the launching intent's extras and
 * drives the screen through callbacks: it tells the activity which fragment to load, what to show
 * in the header, which buttons GapFillFragment should show, and when to leave for the result
 * screen. Feedback is shown as a dialog fragment only while the activity is in the foreground.
 * Otherwise it is stored and replayed from onResume.
 */
package com.veldazo.sdk.interaction.multipleChoice.gapFill.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.HeaderView
import com.veldazo.sdk.interaction.commonMC.view.fragment.FeedbackFragment
import com.veldazo.sdk.interaction.commonMC.view.fragment.result.ResultFragment
import com.veldazo.sdk.interaction.multipleChoice.gapFill.model.GapFillJson
import com.veldazo.sdk.interaction.multipleChoice.gapFill.viewModel.GapFillViewModel
import com.veldazo.sdk.utils.Analytics
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson

class GapFillActivity : AppCompatActivity(), GapFillViewModel.Callback, HeaderView.Callbacks {
    /**
     * Lazy, so the extras are read on first access, which is viewModel.onCreate() in onCreate. The
     * extras and the "iapConfigKey" parcelable are asserted non-null, so a launch without them
     * throws. The "jsonKey" string is parsed by Gson into GapFillJson.
     */
    val viewModel: GapFillViewModel by lazy {
        val bundle = intent.extras!!
        GapFillViewModel(
            HelperFunctions.gson.fromJson(bundle.getString("jsonKey"), GapFillJson::class.java),
            bundle.getParcelable<ConfigurationJson>("iapConfigKey")!!,
            this
        )
    }
    /**
     * Set true in onPause and false in onResume. showFeedback reads it to decide between showing
     * and storing.
     */
    private var isBackground: Boolean = false
    /**
     * This flag, with feedbackText and feedbackMediaViewData, holds one pending feedback. A second
     * call while in the background overwrites the first.
     */
    private var isFeedback: Boolean = false
    private var feedbackText: String = ""
    private var feedbackMediaViewData: ArrayList<CustomMediaViewData>? = null
    /**
     * Holds the current content fragment. It is null until the first load, and that decides
     * between add and replace in loadContentFragment.
     */
    var fragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gap_fill)
        HelperFunctions.setOrientation(this)
        findViewById<HeaderView>(R.id.headerView).findViewById<TextView>(R.id.instructions).visibility = View.GONE
        findViewById<HeaderView>(R.id.headerView).setCallback(this)
        // Runs after setContentView and the header callback are set, because view-model callbacks
        // such as setTitle look up the header view.
        viewModel.onCreate()
    }

    private fun loadContentFragment(newFragment: Fragment) {
        // The first load adds the fragment with no animation or back-stack entry. Later loads
        // replace it, animate, and push the transaction onto the back stack.
        if (fragment == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.containerView, newFragment)
            fragment = newFragment
            transaction.commit()
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            // A ResultFragment slides up over a fade-out. Any other fragment slides in from the
            // right.
            if (newFragment is ResultFragment) {
                transaction.setCustomAnimations(R.anim.slide_up_in,
                    R.anim.fade_out)
            } else {
                transaction.setCustomAnimations(R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left)
            }
            transaction.addToBackStack(null)
            transaction.replace(R.id.containerView, newFragment)
            fragment = newFragment
            transaction.commit()
        }
    }

    override fun closeInteractions() {
        finish()
    }

    override fun onPause() {
        super.onPause()
        isBackground = true
    }

    override fun onResume() {
        super.onResume()
        val pageName = "iap_gap_fill"
        val activityName = "GapFillActivity"
        Analytics.sendScreenViews(this, pageName, activityName)
        Analytics.sendFireBaseEvent(this, pageName, activityName)
        isBackground = false
        // Called after isBackground is cleared, so that showFeedback displays the pending feedback
        // instead of storing it again.
        onForeground()
    }

    // Shows feedback that arrived while the activity was in the background
    private fun onForeground(){
        if(isFeedback) {
            // The flag is cleared before showFeedback runs, and the stored values are reset only
            // after they have been passed on.
            isFeedback = false
            showFeedback(feedbackText,feedbackMediaViewData)
            feedbackText = ""
            feedbackMediaViewData = null
        }
    }

    override fun onBackPressed() {
        val title = resources.getString(R.string.exit_dialog_title)
        val desc = resources.getString(R.string.exit_dialog_desc)
        val positiveText = resources.getString(R.string.exit_dialog_positive)
        val negativeText = resources.getString(R.string.exit_dialog_negative)
        // Back never goes straight out of the activity. The confirmation dialog's positive action
        // finishes it.
        HelperFunctions.showMaterialAlert(this,title,desc, positiveText, negativeText){
            closeInteractions()
        }
    }

    override fun setTitle(title: String) {
        findViewById<HeaderView>(R.id.headerView).setTitle(title)
    }

    override fun setContentId(id: String){
        findViewById<HeaderView>(R.id.headerView).findViewById<TextView>(R.id.contentId).text = id
    }

    override fun loadFragment() {
        loadContentFragment(GapFillFragment())
    }

    /**
     * Ignored when the current fragment is null or is not a GapFillFragment.
     */
    override fun isShowNextButton(isShow: Boolean) {
        (fragment as? GapFillFragment)?.isShowNextButton(isShow)
    }

    override fun isShowCheckButton(isShow: Boolean) {
        (fragment as? GapFillFragment)?.isShowCheckButton(isShow)
    }

    override fun pageCount(text: String) {
        findViewById<HeaderView>(R.id.headerView).setPagination(text)
    }

    override fun result(isShowResult: Boolean, score: String?) {
        if(isShowResult) HelperFunctions.openResultWithData(this,score)
        else HelperFunctions.openEmptyLoaderActivity(this)
        // Finishes after starting either the result or the loader activity, so this screen does
        // not stay behind it.
        finish()
    }

    override fun showFeedback(text: String, mediaViewData: ArrayList<CustomMediaViewData>?) {
        if(!isBackground) {
            val fragment = FeedbackFragment.newInstance(text, mediaViewData, FeedbackFragment.Type.COMMON)
            fragment.setCallback(object : FeedbackFragment.Callback {
                override fun closeFeedback() {
                    (this@GapFillActivity.fragment as? GapFillFragment)?.feedbackClosed()
                }

                override fun showInternetDisconnected() {
                    // Retrying calls showFeedback again with the same text and media, so a new
                    // dialog opens, or the feedback is stored if the activity is now in the
                    // background.
                    showError(CustomSnackbar.Type.INTERNET) {
                        showFeedback(text, mediaViewData)
                    }
                }

                override fun showDownloadError() {
                    showError(CustomSnackbar.Type.API) {
                        showFeedback(text, mediaViewData)
                    }
                }
            })
            fragment.show(supportFragmentManager, "AnswerSpecificFeedbackFragment")
        } else {
            // Kept for onForeground to show once onResume runs.
            isFeedback = true
            feedbackText = text
            feedbackMediaViewData = mediaViewData
        }
    }

    private fun showError(type: CustomSnackbar.Type, callback: () -> Unit) {
        // The snackbar is anchored on rootLayout, and its action runs the given retry callback.
        val layout = findViewById<CoordinatorLayout>(R.id.rootLayout) as ViewGroup
        CustomSnackbar.make(layout, type) {
            callback()
        }.show()
    }
}
