/*
 * Runs a word-ordering interaction step by step, with an OrderingWordViewModel built lazily from
 * the intent extras driving the screen through its Callback methods. onCreate sets the layout
 * before touching the view model, because the view model's first step either asks for a fragment,
 * which needs the container, or ends the activity with a result. Each step's fragment goes into
 * containerView: the first is added plainly, and later ones replace it with an animation and a
 * back-stack entry. Feedback appears as a dialog fragment, and network or download failures show a
 * snackbar whose retry shows the same feedback again.
 */
package com.veldazo.sdk.interaction.ordering.orderingWord.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.interaction.commonMC.view.fragment.FeedbackFragment
import com.veldazo.sdk.interaction.commonMC.view.fragment.result.ResultFragment
import com.veldazo.sdk.interaction.multipleChoice.gapFill.view.GapFillFragment
import com.veldazo.sdk.interaction.ordering.orderingWord.model.OrderingWordJson
import com.veldazo.sdk.interaction.ordering.orderingWord.viewModel.OrderingWordViewModel
import com.veldazo.sdk.utils.Analytics
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson

class OrderingWordActivity : AppCompatActivity(), OrderingWordViewModel.Callback {

    /**
     * Built on first access, in onCreate; it needs intent extras, because `!!` throws without
     * them, and the cast throws if "iapConfigKey" is missing or holds another type.
     */
    val viewModel by lazy {
        val extras = intent.extras!!
        val json = HelperFunctions.gson.fromJson(
            extras.getString("jsonKey"), OrderingWordJson::class.java
        )
        val iapConfig =
            extras.get("iapConfigKey") as ConfigurationJson
        OrderingWordViewModel(json, iapConfig, this)
    }
    /**
     * Fragment most recently put in the container: null until the first load, it decides add
     * versus replace and is what closeFeedback inspects.
     */
    var fragment: androidx.fragment.app.Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperFunctions.setOrientation(this)
        setContentView(R.layout.activity_ordering_word)
        viewModel.onCreate()
    }

    override fun onResume() {
        super.onResume()
        Analytics.sendScreenViews(
            this,
            "iap_ordering_words",
            "OrderingWordActivity"
        )
        Analytics.sendFireBaseEvent(
            this,
            "iap_ordering_words",
            "OrderingWordActivity"
        )
    }

    private fun loadContentFragment(fragment: androidx.fragment.app.Fragment) {

        // The first fragment is added without animation or a back-stack entry, since there is
        // nothing to replace.
        if (this.fragment == null) {
            // add the fragment
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.containerView, fragment)
            this.fragment = fragment
            fragmentTransaction.commit() // save the changes
        } else {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            // A ResultFragment slides up while the old one fades; any other step slides in from
            // the right, pushing the previous one left.
            when (fragment) {
                is ResultFragment -> {
                    fragmentTransaction.setCustomAnimations(
                        R.anim.slide_up_in,
                        R.anim.fade_out
                    )
                }
                else -> {
                    fragmentTransaction.setCustomAnimations(
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left
                    )
                }
            }
            fragmentTransaction.addToBackStack(null)
            fragmentTransaction.replace(R.id.containerView, fragment)
            this.fragment = fragment
            fragmentTransaction.commit() // save the changes
        }
    }

    /**
     * Back never goes to a previous step; it only opens an exit confirmation whose lambda finishes
     * the activity.
     */
    override fun onBackPressed() {
        HelperFunctions.showMaterialAlert(
            this@OrderingWordActivity,
            resources.getString(R.string.exit_dialog_title),
            resources.getString(R.string.exit_dialog_desc),
            resources.getString(R.string.exit_dialog_positive),
            resources.getString(R.string.exit_dialog_negative)
        ) {
            finish()
        }
    }

    override fun loadFragment() {
        loadContentFragment(OrderingWordFragment())
    }

    /**
     * The activity finishes right after launching either the result screen or the empty loader, so
     * it never stays behind them.
     */
    override fun result(isShowResult: Boolean, score: String?) {
        if (isShowResult)
            HelperFunctions.openResultWithData(this, score)
        else
            HelperFunctions.openEmptyLoaderActivity(this)
        finish()
    }

    override fun showFeedback(text: String, mediaView: ArrayList<CustomMediaViewData>?) {
        val feedbackFragment = FeedbackFragment.newInstance(
            text,
            mediaView,
            FeedbackFragment.Type.COMMON
        )
        val popup = feedbackFragment.dialog
        feedbackFragment.callback = object : FeedbackFragment.Callback {
            override fun closeFeedback() {
                // Only a GapFillFragment in the container is told the dialog closed; other
                // fragment types ignore the event.
                when (val fragment = this@OrderingWordActivity.fragment) {
                    is GapFillFragment -> fragment.feedbackClosed()
                }
            }

            override fun showInternetDisconnected() {
                // Retrying re-creates the dialog with the same text and media instead of reusing
                // this instance.
                showError(CustomSnackbar.Type.INTERNET) {
                    showFeedback(text, mediaView)
                }
            }

            override fun showDownloadError() {
                showError(CustomSnackbar.Type.API) {
                    showFeedback(text, mediaView)
                }
            }
        }
        feedbackFragment.show(
            supportFragmentManager,
            "AnswerSpecificFeedbackFragment"
        )
    }

    /**
     * Anchors a snackbar of the given type to the rootLayout coordinator and wraps the retry
     * callback in the lambda passed to CustomSnackbar.make.
     */
    private fun showError(type: CustomSnackbar.Type, callback: () -> Unit) {
        val rootLayout: CoordinatorLayout = findViewById(R.id.rootLayout)
        CustomSnackbar.make(
            rootLayout,
            type,
            {
                callback()
            }).show()
    }
}
