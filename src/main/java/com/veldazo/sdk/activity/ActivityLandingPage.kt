/*
 * Builds the landing screen for an activity step from the shared ActivityFlow state: instruction,
 * description, focus and example text with media go into four custom media views, and the title,
 * duration and feedback toggle are filled in. loadData then loads the four views one after
 * another, and the start controls appear only after the last one succeeds. Any internet or API
 * failure in that chain shows a snackbar whose retry restarts the chain from the instruction view.
 * Start saves the feedback toggle into ActivityFlow, opens the loader activity and finishes. Close
 * and back both open a confirmation dialog, while skip hands control to ActivityFlow.nextActivity.
 */
package com.veldazo.sdk.activity

import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.veldazo.sdk.R
import com.veldazo.sdk.Session
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.ExoPlayerSingleton
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.CurrentlyPlaying
import com.veldazo.sdk.interaction.onboarding.OnboardingFlow
import com.veldazo.sdk.utils.ConfigAsr
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson
import kotlinx.android.synthetic.main.activiy_landing_page.*

/**
 * Activity`Landing Page`
 */
class ActivityLandingPage : AppCompatActivity(), BaseGenericView.Callback {

    // Log tag, used only by playCompleted.
    val tag: String = ActivityLandingPage::class.java.simpleName
    var config: ConfigurationJson? = null
    // Passed as the subtype argument to every media view's setData call.
    val subtype: String = "ActivityLandingPage"
    // Guards the start button so that only the first tap calls nextPage; onResume clears it again.
    private var isClicked = false
    /**
     * setting up the layout
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperFunctions.setOrientation(this)
        setContentView(R.layout.activiy_landing_page)//layout & its elements
        // The shared player cache is released before any media view is given data.
        ExoPlayerSingleton.releaseCache()
        setInstruction(ActivityFlow.instruction, ActivityFlow.instructionMedia, subtype)
        setDescription(ActivityFlow.description, ActivityFlow.descriptionMedia, subtype)
        setFocus(ActivityFlow.focus, ActivityFlow.focusMedia, subtype)
        setExample(ActivityFlow.example, ActivityFlow.exampleMedia, subtype)

        // INVISIBLE keeps the button's space in the layout. The system back button still reaches
        // onBackPressed and its dialog.
        if (OnboardingFlow.isInProgress()) {
            closeBtn.visibility = View.INVISIBLE
        }
        // The HTML duration is converted and trimmed, so a value holding only whitespace ends up
        // empty and the icon next to it is hidden.
        duration.text =
            HelperFunctions.setHtml(ActivityFlow.duration).trim().toString()
        if(duration.text.isEmpty())
            durationImageView.visibility=View.GONE
        titleTextView.text =
            HelperFunctions.setHtml(ActivityFlow.title).trim().toString()

        // Speed measurement starts only when one is not already running.
        if (!Session.isSpeedCalculating)
            Session.calculateInternetSpeed(this)

        // Feedback Toggle button
        feedbackLayout.visibility = if (ActivityFlow.isShowFeedbackToggle()) View.VISIBLE else View.GONE
        // The switch starts checked whenever it is shown; when hidden it stays unchecked, so
        // nextPage stores false.
        feedbackSwitch.isChecked = ActivityFlow.isShowFeedbackToggle()
        contentId.text= ActivityFlow.contentId
        // isClicked is set on every tap, but nextPage runs only when it was still false.
        startInteraction.setOnClickListener {
            if (!isClicked)// To prevent from multiple clicking
                nextPage()
            isClicked = true
        }
        closeBtn.setOnClickListener {
            this@ActivityLandingPage.onBackPressed()
        }
        setThumbTint()
        feedbackSwitch.setOnCheckedChangeListener{
                _, _ -> setThumbTint()
        }
        // Only completion is acted on (the activity finishes); the internet and sync error
        // callbacks are empty, so failures leave this screen open silently.
        skipInteraction.setOnClickListener{
            ActivityFlow.nextActivity(
                    this,
                    completion ={ finish() },
                    internetError = {},
                    syncError = {}
            )
        }
        // The skip button is made visible only outside practice mode and when ASR_PROD is false;
        // otherwise it keeps its layout visibility.
        if(!ActivityFlow.isFromPracticeActivity && !ConfigAsr.ASR_PROD)
            skipInteraction.visibility=View.VISIBLE
        // In practice mode the description header is shown only when the description is not blank;
        // outside practice mode both views are hidden.
        if(ActivityFlow.isFromPracticeActivity) {
            practiceActivityView.visibility=View.VISIBLE
            if(ActivityFlow.description.isNotBlank())
                descriptionHeader.visibility=View.VISIBLE
        }
        else{
            practiceActivityView.visibility=View.GONE
            descriptionHeader.visibility=View.GONE
        }
        // Loading starts only after all four views have their data, callbacks and retry counts
        // set.
        loadData()
    }

    private fun setInstruction(
        instruction: String,
        instructionMedia: ArrayList<CustomMediaViewData>?,
        subtype: String
    ) {
        // Each setter follows the same order: font size, callback, retry count, hide when the text
        // is blank, then setData. setData is always called, even for a hidden view.
        instructionCustomView.fontSize = 14f
        instructionCustomView.callback = this
        instructionCustomView.retryCount = -1
        // A blank instruction hides the view, yet loadData still calls loadContent on it and waits
        // for it to succeed.
        if (instruction.isBlank())
            instructionCustomView.visibility = View.GONE
        instructionCustomView.setData(instruction, instructionMedia, subtype)
    }

    private fun setDescription(
        description: String,
        descriptionMedia: ArrayList<CustomMediaViewData>?,
        subtype: String
    ) {
        descriptionCustomView.fontSize = 14f
        descriptionCustomView.callback = this
        descriptionCustomView.retryCount = -1
        if (description.isBlank())
            descriptionCustomView.visibility = View.GONE
        descriptionCustomView.setData(description, descriptionMedia, subtype)
    }

    private fun setFocus(focus: String, focusMedia: ArrayList<CustomMediaViewData>?, subtype: String) {
        focusCustomView.fontSize = 16f
        focusCustomView.callback = this
        focusCustomView.retryCount = -1
        // Unlike instruction and description, a blank focus hides the surrounding focusLayout
        // rather than the view itself.
        if (focus.isBlank())
            focusLayout.visibility = View.GONE
        focusCustomView.setData(focus, focusMedia, subtype)
    }

    private fun setExample(
        example: String,
        exampleMedia: ArrayList<CustomMediaViewData>?,
        subtype: String
    ) {
        exampleCustomView.fontSize = 16f
        exampleCustomView.callback = this
        exampleCustomView.retryCount = -1
        if (example.isBlank())
            exampleLayout.visibility = View.GONE
        exampleCustomView.setData(example, exampleMedia, subtype)
    }

    /**
     * load instruction,description,focus ,example content
     */
    fun loadData() {

        // Each loadContent takes success, internet-error and API-error callbacks. The next view
        // loads only inside the previous view's success callback, so the order is fixed at
        // instruction, description, focus, example. Every retry calls loadData from the top. For
        // example, if description fails with an API error, the API snackbar appears; tapping retry
        // loads instruction again before description.
        instructionCustomView.loadContent(
            {
                descriptionCustomView.loadContent(
                    {
                        focusCustomView.loadContent(
                            {
                                // actionLayout, which holds the start controls, becomes visible
                                // only when all four loads have succeeded.
                                exampleCustomView.loadContent(
                                    { actionLayout.visibility = View.VISIBLE },
                                    {
                                        CustomSnackbar.make(
                                            rootLayout,
                                            CustomSnackbar.Type.INTERNET
                                        ) {
                                            loadData()
                                        }.show()
                                    },
                                    {
                                        CustomSnackbar.make(
                                            rootLayout,
                                            CustomSnackbar.Type.API
                                        ) {
                                            loadData()
                                        }.show()
                                    }
                                )
                            },
                            {
                                CustomSnackbar.make(
                                    rootLayout,
                                    CustomSnackbar.Type.INTERNET
                                ) {
                                    loadData()
                                }.show()
                            },
                            {
                                CustomSnackbar.make(
                                    rootLayout,
                                    CustomSnackbar.Type.API
                                ) {
                                    loadData()
                                }.show()
                            }
                        )
                    },
                    {
                        CustomSnackbar.make(rootLayout, CustomSnackbar.Type.INTERNET) {
                            loadData()
                        }.show()
                    },
                    {
                        CustomSnackbar.make(rootLayout, CustomSnackbar.Type.API) {
                            loadData()
                        }.show()
                    })
            },
            {
                CustomSnackbar.make(rootLayout, CustomSnackbar.Type.INTERNET) {
                    loadData()
                }.show()
            },
            {
                CustomSnackbar.make(rootLayout, CustomSnackbar.Type.API) {
                    loadData()
                }.show()
            }
        )
    }

    private fun setThumbTint(){
        // A checked switch gets the primary colour on both thumb and track, and an unchecked one a
        // white thumb on a black track. This runs at startup and on every change.
        if (feedbackSwitch.isChecked) {
            feedbackSwitch.thumbTintList =  ColorStateList.valueOf(getColor(R.color.colorPrimaryIap))
            feedbackSwitch.trackTintList =  ColorStateList.valueOf(getColor(R.color.colorPrimaryIap))
        } else {
            feedbackSwitch.thumbTintList =  ColorStateList.valueOf(getColor(R.color.white_iap))
            feedbackSwitch.trackTintList =  ColorStateList.valueOf(getColor(R.color.black_iap))
        }
    }

    private fun nextPage() {
        // The toggle value is written to ActivityFlow before the loader activity opens and this
        // screen finishes.
        ActivityFlow.setFeedbackToggleValue(feedbackSwitch.isChecked)
        HelperFunctions.openEmptyLoaderActivity(this)
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Returning to this screen makes the start button usable again.
        isClicked = false
    }

    override fun onBackPressed() {
        // super.onBackPressed is never called, so back closes the screen only through the dialog's
        // confirm action.
        HelperFunctions.showMaterialAlert(
            this, resources.getString(R.string.exit_dialog_title),
            resources.getString(R.string.exit_dialog_desc), resources.getString(R.string.exit_dialog_positive),
            resources.getString(R.string.exit_dialog_negative)
        ) { this@ActivityLandingPage.finish() }
    }

    override fun playCompleted() {
        // Playback completion is only logged.
        Log.i(tag, "player completed")
    }

    /**
     * Show Internet Error Snack bar
     */
    override fun internetError() {
        // This retry calls CurrentlyPlaying.apiRetry instead of loadData, so the load chain is not
        // restarted.
        CustomSnackbar.make(
            rootLayout,
            CustomSnackbar.Type.INTERNET
        ) {
            CurrentlyPlaying.apiRetry()
        }.show()
    }
}
