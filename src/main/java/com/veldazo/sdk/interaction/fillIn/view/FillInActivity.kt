/*
 * Runs a fill-in exercise screen. onCreate parses the exercise JSON and the configuration from the
 * launching intent into a FillInViewModel, which then drives the activity through its Callback
 * methods: title, fragment loading, next/check buttons, feedback and the final result. Fragments
 * share one container. The first one is added directly, and later ones replace it with an
 * animation and are recorded on the back stack. Button-visibility requests go to fragmentCallback,
 * which starts as null. Feedback dialogs reopen themselves through a snackbar action after a
 * network or download error.
 */
package com.veldazo.sdk.interaction.fillIn.view

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.HeaderView
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.interaction.commonMC.view.fragment.FeedbackFragment
import com.veldazo.sdk.interaction.commonMC.view.fragment.result.ResultFragment
import com.veldazo.sdk.interaction.fillIn.view.customView.FillInCustomView
import com.veldazo.sdk.interaction.fillIn.view.fragment.FillInFragment
import com.veldazo.sdk.interaction.fillIn.view.fragment.FillInFragmentCallback
import com.veldazo.sdk.interaction.fillIn.viewModel.FillInViewModel
import com.veldazo.sdk.interaction.fillIn.viewModel.helper.FillInJson
import com.veldazo.sdk.interaction.multipleChoice.gapFill.view.GapFillFragment
import com.veldazo.sdk.utils.Analytics
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson
import java.util.ArrayList

class FillInActivity : AppCompatActivity(), HeaderView.Callbacks, FillInViewModel.Callback {

    /**
     * Assigned only when the intent carries extras; without them the viewModel.onCreate call in
     * onCreate throws because this property was never initialized.
     */
    lateinit var viewModel: FillInViewModel
    /**
     * Holds the fragment last placed in containerView; null means nothing has been added yet,
     * which loadContentFragment uses to choose between add and replace.
     */
    var fragment: Fragment? = null
    var tag = FillInActivity::class.java.simpleName
    var fragmentCallback: FillInFragmentCallback? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fill_in)
        HelperFunctions.setOrientation(this)
        intent.extras?.let {
            val json: FillInJson = HelperFunctions.gson.fromJson(it.getString("jsonKey"), FillInJson::class.java)
            // The config extra must be a ConfigurationJson; a missing or differently typed value
            // makes this cast throw.
            val iapConfiguration: ConfigurationJson = it.get("iapConfigKey") as ConfigurationJson
            viewModel = FillInViewModel(json, iapConfiguration, this)
        }
        viewModel.onCreate()
        // The header is looked up again on each call rather than cached, here and in setTitle.
        findViewById<HeaderView>(R.id.headerView).findViewById<TextView>(R.id.instructions).visibility = View.GONE
        findViewById<HeaderView>(R.id.headerView).setCallback(this)
    }

    override fun setContentId(id: String) {
    }

    override fun closeInteractions() {
        finish()
    }

    override fun setTitle(title: String) {
        findViewById<HeaderView>(R.id.headerView).setTitle(title)
    }

    override fun loadFragment() {
        loadContentFragment(FillInFragment())

    }

    private fun loadContentFragment(fragment: Fragment) {
        // The first fragment is added with no animation and no back-stack entry.
        if (this.fragment == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.containerView, fragment)
            this.fragment = fragment
            transaction.commit()
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            // A ResultFragment slides up over a fade, and any other fragment slides in from the
            // right; either way the replacement is pushed on the back stack.
            if (fragment is ResultFragment) {
                transaction.setCustomAnimations(R.anim.slide_up_in, R.anim.fade_out)
            } else {
                transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
            }
            transaction.addToBackStack(null)
            transaction.replace(R.id.containerView, fragment)
            this.fragment = fragment
            transaction.commit()
        }
    }

    /**
     * Both branches open another screen and then finish this activity, so the exercise screen
     * never stays behind the result or loader.
     */
    override fun result(isShowResult: Boolean, score: String) {
        if (isShowResult) {
            HelperFunctions.openResultWithData(this, score)
        } else {
            HelperFunctions.openEmptyLoaderActivity(this)
        }
        finish()
    }

    override fun showNext(isShow: Boolean) {
        // When fragmentCallback is still null, the request is silently dropped.
        fragmentCallback?.isShowNextButton(isShow)
    }

    override fun showCheck(isShow: Boolean) {
        fragmentCallback?.isShowCheckButton(isShow)
    }

    /**
     * Back is intercepted entirely. It shows a confirmation dialog, and only the positive action
     * finishes the activity; the fragment back stack is not popped here.
     */
    override fun onBackPressed() {

        val title = resources.getString(R.string.exit_dialog_title)
        val description = resources.getString(R.string.exit_dialog_desc)
        val positive = resources.getString(R.string.exit_dialog_positive)
        val negative = resources.getString(R.string.exit_dialog_negative)
        HelperFunctions.showMaterialAlert(this, title, description, positive, negative) {
            closeInteractions()
        }
    }

    override fun showFeedback(feedback: String, feedbackMediaViewData: ArrayList<CustomMediaViewData>?) {
        FeedbackFragment.newInstance(feedback, feedbackMediaViewData, FeedbackFragment.Type.COMMON).apply {
                setCallback(object : FeedbackFragment.Callback {
                    override fun closeFeedback() {
                        // The safe cast yields null unless the current fragment is a
                        // GapFillFragment, in which case closing the feedback notifies nothing.
                        val gapFillFragment = this@FillInActivity.fragment as? GapFillFragment
                        gapFillFragment?.feedbackClosed()
                    }

                    override fun showInternetDisconnected() {
                        // The snackbar action calls showFeedback again with the same text and
                        // media, so a retry rebuilds and reshows the whole dialog.
                        this@FillInActivity.showError(CustomSnackbar.Type.INTERNET) {
                            this@FillInActivity.showFeedback(feedback, feedbackMediaViewData)
                        }
                    }

                    override fun showDownloadError() {
                        this@FillInActivity.showError(CustomSnackbar.Type.API) {
                            this@FillInActivity.showFeedback(feedback, feedbackMediaViewData)
                        }
                    }

                })
        }.show(supportFragmentManager, "AnswerSpecificFeedbackFragment")
    }

    /**
     * The snackbar is anchored to rootLayout, and the given callback runs only from the snackbar's
     * action.
     */
    private fun showError(type: CustomSnackbar.Type, callback: () -> Unit) {
        CustomSnackbar.make(findViewById<CoordinatorLayout>(R.id.rootLayout), type) {
            callback()
        }.show()
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the background reports the screen view and event
        // again.
        Analytics.sendScreenViews(this, "iap_fill_in", "FillInActivity")
        Analytics.sendFireBaseEvent(this, "iap_fill_in", "FillInActivity")
        // Unlike the lookup in onDestroy, this one is not null-checked, so the layout must contain
        // fillInCustomView.
        findViewById<FillInCustomView>(R.id.fillInCustomView).onResume()
    }

    override fun onDestroy() {
        // The nullable lookup skips stopping downloads when the layout has no
        // customMediaDescription view.
        findViewById<BaseGenericView?>(R.id.customMediaDescription)?.stopDownload()
        // Passes the app's filesDir path to deleteFilDir every time this activity is destroyed,
        // before the superclass teardown.
        HelperFunctions.deleteFilDir(this.filesDir.absolutePath)
        super.onDestroy()
        Log.e(tag, ": Destroyed")
    }

}
