/*
 * Runs a drag-and-drop match-response screen whose MatchResponseViewModel is built from a
 * Gson-parsed JSON string and a ConfigurationJson taken from the intent extras. On creation it
 * fills the header, three text/media sections and a MatchResponseCustomView from that view model,
 * then loads their content one after another before enabling clicks. The view model, header, media
 * views and feedback fragment call back into this activity, which reacts by changing view model
 * flags and re-notifying the custom view. A shared Handler and the single runnable field hold at
 * most one pending 1200 ms reset; each new selection or reveal cancels the previous one, and
 * onDestroy removes it.
 */
package com.veldazo.sdk.interaction.dragAndDrop.matchResponse.view

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomMediaPlayer
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.HeaderView
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.CurrentlyPlaying
import com.veldazo.sdk.interaction.commonMC.view.fragment.FeedbackFragment
import com.veldazo.sdk.interaction.dragAndDrop.matchResponse.model.MatchResponseJson
import com.veldazo.sdk.interaction.dragAndDrop.matchResponse.view.fragment.MatchResponseBottomSheetFragment
import com.veldazo.sdk.interaction.dragAndDrop.matchResponse.viewModel.MatchResponseViewModel
import com.veldazo.sdk.utils.Analytics
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.config.ConfigurationJson

class MatchResponseActivity : AppCompatActivity(), MatchResponseViewModel.Callbacks, HeaderView.Callbacks,
    BaseGenericView.Callback,FeedbackFragment.Callback {
    /**
     * Created in onCreate and reused by every showBottomSheet call, so the same fragment instance
     * is shown each time.
     */
    var fragment: MatchResponseBottomSheetFragment? = null
    /**
     * Built on first access, which is setHeader in onCreate; missing extras fail on the !! or the
     * cast. Passing this as the callback target is safe only because lazy delays creation until
     * the activity exists.
     */
    val viewModel : MatchResponseViewModel by lazy {
        MatchResponseViewModel(
            HelperFunctions.gson.fromJson(intent.extras!!.getString("jsonKey"), MatchResponseJson::class.java),
            intent.extras!!.get("iapConfigKey") as ConfigurationJson, this)
    }
    private var customMediaPlayer = CustomMediaPlayer()
    /**
     * These two flags make show and hide idempotent: a repeated show does not restart the slide-up
     * animation, and a hide on an already hidden button does nothing.
     */
    private var isNextButtonShowing : Boolean = false
    private var isCheckButtonShowing : Boolean = false
    /**
     * Created during field initialisation, so it posts to the looper of the thread that constructs
     * the activity.
     */
    val handler = Handler()
    /**
     * The last feedback passed to showFeedback, kept so the snackbar retries in
     * showInternetDisconnected and showDownloadError can reopen it; before any feedback it is null
     * and the text is empty.
     */
    var feedbackMediaViewData: ArrayList<CustomMediaViewData>? = null
    var feedback:String = ""
    /**
     * Holds the one delayed reset posted by optionSelected or revealAnswer, so it can be cancelled
     * when a newer one replaces it or the activity is destroyed.
     */
    var runnable: Runnable? = null

    private var TAG = MatchResponseActivity::class.java.simpleName
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_match_response)
        fragment = MatchResponseBottomSheetFragment()
        HelperFunctions.setOrientation(this)
        // The first read of viewModel here triggers its lazy construction.
        setHeader(viewModel.title, viewModel.contentId)
        setCustomMedia()
        // The button is hidden before the view model is told, so if the view model shows it again
        // through nextButton(true) during the click, that later show stands.
        findViewById<FloatingActionButton>(R.id.nextButton).setOnClickListener {
            hideNextButton()
            viewModel.clickNextButton()
        }
        findViewById<FloatingActionButton>(R.id.checkButton).setOnClickListener {
            hideCheckButton()
            viewModel.clickCheckButton()
        }
        // Loading starts only after every view has received its data and callbacks.
        loadData()
    }

    /**
     * The three sections and the match view are configured in this order, all with the view
     * model's subtype.
     */
    private fun setCustomMedia() {
        setInstruction(viewModel.instruction, viewModel.instructionMedia, viewModel.subtype)
        setDescription(viewModel.description, viewModel.descriptionMedia, viewModel.subtype)
        setPresentation(viewModel.presentation, viewModel.presentationMedia, viewModel.subtype)
        setCustomMatchResponse(viewModel.content, viewModel.contentMedia, viewModel.subtype)
    }

    private fun setHeader(title: String, contentID: String?) {
        // The header's own instructions text is always hidden because instructions are shown in
        // the separate media section below.
        findViewById<HeaderView>(R.id.headerView).findViewById<TextView>(R.id.instructions).visibility = View.GONE
        findViewById<HeaderView>(R.id.headerView).callback = this
        findViewById<HeaderView>(R.id.headerView).title = title
        findViewById<HeaderView>(R.id.headerView).findViewById<TextView>(R.id.contentId).text = contentID
    }
    /**
     * A retryCount of -1 is set on each media view. An empty text hides the view, but setData
     * still runs, so the view holds its media and can be loaded in loadData.
     */
    private fun setInstruction(text: String, media: ArrayList<CustomMediaViewData>?, subtype: String) {
        findViewById<BaseGenericView>(R.id.customMediaInstruction).fontSize = 14.0f
        findViewById<BaseGenericView>(R.id.customMediaInstruction).callback = this
        findViewById<BaseGenericView>(R.id.customMediaInstruction).retryCount = -1
        if (text.isEmpty()) findViewById<BaseGenericView>(R.id.customMediaInstruction).visibility = View.GONE
        findViewById<BaseGenericView>(R.id.customMediaInstruction).setData(text, media, subtype)
    }

    private fun setDescription(text: String, media: ArrayList<CustomMediaViewData>?, subtype: String) {
        findViewById<BaseGenericView>(R.id.customMediaDescription).fontSize = 14.0f
        findViewById<BaseGenericView>(R.id.customMediaDescription).callback = this
        findViewById<BaseGenericView>(R.id.customMediaDescription).retryCount = -1
        if (text.isEmpty()) findViewById<BaseGenericView>(R.id.customMediaDescription).visibility = View.GONE
        findViewById<BaseGenericView>(R.id.customMediaDescription).setData(text, media, subtype)
    }

    private fun setPresentation(text: String, media: ArrayList<CustomMediaViewData>?, subtype: String) {
        findViewById<BaseGenericView>(R.id.customMediaTextPresentation).fontSize = 14.0f
        findViewById<BaseGenericView>(R.id.customMediaTextPresentation).callback = this
        findViewById<BaseGenericView>(R.id.customMediaTextPresentation).retryCount = -1
        if (text.isEmpty()) findViewById<BaseGenericView>(R.id.customMediaTextPresentation).visibility = View.GONE
        findViewById<BaseGenericView>(R.id.customMediaTextPresentation).setData(text, media, subtype)
    }

    /**
     * Unlike the other sections, this view is never hidden for empty content. It uses a larger
     * font and gets the same view model instance that this activity uses.
     */
    private fun setCustomMatchResponse(content: ArrayList<BaseGenericView.CustomMediaViewAdapterData>,
                                       media: ArrayList<CustomMediaViewData>?,
                                       subtype: String) {
        findViewById<MatchResponseCustomView>(R.id.customMediaMatchResponse).fontSize = 20.0f
        findViewById<MatchResponseCustomView>(R.id.customMediaMatchResponse).callback = this
        findViewById<MatchResponseCustomView>(R.id.customMediaMatchResponse).retryCount = -1
        findViewById<MatchResponseCustomView>(R.id.customMediaMatchResponse).viewModel = viewModel
        findViewById<MatchResponseCustomView>(R.id.customMediaMatchResponse).setData(content, media, subtype)
    }

    /**
     * Back does not leave at once; the trailing lambda passed to the alert finishes the screen
     * through closeInteractions.
     */
    override fun onBackPressed() {
        HelperFunctions.showMaterialAlert(
            this,
            resources.getString(R.string.exit_dialog_title),
            resources.getString(R.string.exit_dialog_desc),
            resources.getString(R.string.exit_dialog_positive),
            resources.getString(R.string.exit_dialog_negative)
        ) {
            closeInteractions()
        }
    }

    override fun closeInteractions() {
        finish()
    }

    override fun playCompleted() {
        Log.i(TAG, "play completed")
    }

    /**
     * The snackbar action retries the pending media request through CurrentlyPlaying instead of
     * reloading the sections.
     */
    override fun internetError() {
        CustomSnackbar.make(findViewById<CoordinatorLayout>(R.id.rootLayout), CustomSnackbar.Type.INTERNET) {
            CurrentlyPlaying.apiRetry()
        }.show()
    }

    /**
     * Called after every change to the view model's display flags so the custom view redraws its
     * items with the new state.
     */
    override fun notifyCustomView() {
        findViewById<MatchResponseCustomView>(R.id.customMediaMatchResponse).notifyNonCustomItems()
    }

    /**
     * Compares the two selected positions, e.g. question 2 with option 2 counts as correct, while
     * question 2 with option 3 is incorrect. The result shows for 1200 ms; then a correct answer
     * is marked answered and selected, an incorrect one is left unchanged, both positions go back
     * to -1, clicks are re-enabled and the view model checks whether everything is answered.
     */
    override fun optionSelected() {
        viewModel.isShowResult = true
        viewModel.isShowReveal = false
        notifyCustomView()
        val isCorrect = viewModel.questionSelectedPosition == viewModel.optionSelectedPosition
        playDingAudio(isCorrect)
        // optionSelectedPosition must be a valid index into answers at this point; after a reset
        // it is -1.
        val answer = viewModel.answers[viewModel.optionSelectedPosition]
        answer.setAnswer(isCorrect)
        // Only the newest reset may run; an older one would clear the positions of the selection
        // just made.
        if (runnable != null) {
            handler.removeCallbacks(runnable)
        }
        runnable = Runnable {
            viewModel.isShowResult = false
            viewModel.isShowReveal = false
            if(isCorrect) {
                answer.isAnswered = true
                answer.isSelected = true
            }
            viewModel.questionSelectedPosition = -1
            viewModel.optionSelectedPosition = -1
            notifyCustomView()
            viewModel.isDisable = false
            viewModel.checkAllAnswered()
        }
        handler.postDelayed(runnable!!, 1200)
    }

    override fun showBottomSheet() {
        fragment?.show(supportFragmentManager, "MatchResponseFragment")
    }

    /**
     * Disables input and shows the result state. After 1200 ms it switches to the reveal state and
     * offers the next button. Unlike optionSelected, the delayed step leaves isDisable true.
     */
    override fun revealAnswer() {
        viewModel.isDisable = true
        viewModel.isShowResult = true
        viewModel.isShowReveal = false
        notifyCustomView()
        if (runnable != null) {
            handler.removeCallbacks(runnable)
        }
        runnable = Runnable {
            viewModel.isShowResult = false
            viewModel.isShowReveal = true
            notifyCustomView()
            showNextButton()
        }
        handler.postDelayed(runnable!!, 1200)
    }

    /**
     * Stores the arguments before showing so that a later snackbar retry reopens the same content.
     */
    override fun showFeedback(feedback: String, feedbackMediaViewData: ArrayList<CustomMediaViewData>?) {
        this.feedback = feedback
        this.feedbackMediaViewData = feedbackMediaViewData
        FeedbackFragment.newInstance(feedback, feedbackMediaViewData, FeedbackFragment.Type.COMMON).apply {
            callback = this@MatchResponseActivity
            show(supportFragmentManager, "AnswerSpecificFeedbackFragment")
        }
    }

    override fun nextButton(isShow: Boolean) {
        if(isShow) showNextButton()
        else hideNextButton()
    }

    override fun checkButton(isShow: Boolean) {
        if(isShow) showCheckButton()
        else hideCheckButton()
    }

    /**
     * Opens either the result screen with the score or the empty loader screen, and this activity
     * finishes in both cases.
     */
    override fun result(isShowResult: Boolean, score: String?) {
        if(isShowResult) HelperFunctions.openResultWithData(this, score)
        else HelperFunctions.openEmptyLoaderActivity(this)
        this@MatchResponseActivity.finish()
    }

    override fun closeFeedback() {
        Log.i(TAG, "close feed")
    }

    /**
     * The retry reopens the feedback last passed to showFeedback.
     */
    override fun showInternetDisconnected() {
        CustomSnackbar.make(findViewById<CoordinatorLayout>(R.id.rootLayout), CustomSnackbar.Type.INTERNET) {
            showFeedback(feedback, feedbackMediaViewData)
        }.show()
    }

    override fun showDownloadError() {
        CustomSnackbar.make(findViewById<CoordinatorLayout>(R.id.rootLayout), CustomSnackbar.Type.API) {
            showFeedback(feedback, feedbackMediaViewData)
        }.show()
    }
    /**
     * INVISIBLE keeps the button's layout space, unlike hideCheckButton, which uses GONE; the
     * bottom scroll view is optional, hence the nullable lookup.
     */
    private fun hideNextButton(){
        if (isNextButtonShowing) {
            isNextButtonShowing = false
            findViewById<FrameLayout>(R.id.nextButtonLayout).visibility = View.INVISIBLE
            findViewById<View?>(R.id.bottomViewScroll)?.visibility = View.GONE
        }
    }
     /**
      * The flag is set before the animation, so calls made while it runs do nothing. The layout
      * stays invisible until the animation starts, and clicks and the bottom scroll view are
      * enabled only when it ends.
      */
     private fun showNextButton() {
        if (!isNextButtonShowing) {
            isNextButtonShowing = true
            findViewById<FrameLayout>(R.id.nextButtonLayout).visibility = View.INVISIBLE
            val animation = AnimationUtils.loadAnimation(this, R.anim.slide_up_in)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    findViewById<FrameLayout>(R.id.nextButtonLayout).visibility = View.VISIBLE
                }
                override fun onAnimationEnd(animation: Animation) {
                    findViewById<FloatingActionButton>(R.id.nextButton)?.isClickable = true
                    findViewById<FrameLayout>(R.id.nextButtonLayout)?.isEnabled = true
                    findViewById<View?>(R.id.bottomViewScroll)?.visibility = View.VISIBLE
                }
                override fun onAnimationRepeat(animation: Animation) {
                    Log.i(TAG, "anim repeat")
                }
            })
            findViewById<FrameLayout>(R.id.nextButtonLayout).startAnimation(animation)
        }
    }
     /**
      * Mirrors showNextButton for the check button. The clickable state removed in hideCheckButton
      * is restored only when this animation ends.
      */
     fun showCheckButton(){
         if (!isCheckButtonShowing) {
             isCheckButtonShowing = true
             findViewById<FrameLayout>(R.id.checkButtonLayout).visibility = View.INVISIBLE
             findViewById<FrameLayout>(R.id.checkButtonLayout).also { frameLayout ->
                 val animation = AnimationUtils.loadAnimation(this, R.anim.slide_up_in)
                 animation.setAnimationListener(object : Animation.AnimationListener{
                     override fun onAnimationStart(animation: Animation) {
                         findViewById<FrameLayout>(R.id.checkButtonLayout).visibility = View.VISIBLE
                         findViewById<FrameLayout>(R.id.checkButtonLayout).visibility = View.VISIBLE
                     }

                     override fun onAnimationEnd(animation: Animation) {
                         findViewById<FloatingActionButton>(R.id.checkButton)?.isClickable = true
                         findViewById<FrameLayout>(R.id.checkButtonLayout)?.isEnabled = true
                         findViewById<View?>(R.id.bottomViewScroll)?.visibility = View.VISIBLE
                     }

                     override fun onAnimationRepeat(animation: Animation) {
                     }

                 })
                 frameLayout.startAnimation(animation)
             }
         }
     }
    /**
     * Makes the button unclickable at once, so a tap cannot reach it before the layout is gone.
     */
    fun hideCheckButton(){
        if (isCheckButtonShowing) {
            findViewById<FloatingActionButton>(R.id.checkButton)?.isClickable = false
            findViewById<FrameLayout>(R.id.checkButtonLayout)?.visibility = View.GONE
            findViewById<View?>(R.id.bottomViewScroll)?.visibility = View.GONE
            isCheckButtonShowing = false
        }
    }

    // Loads the sections one after another; any failure offers a retry of the whole chain.
     fun loadData() {
        // Each loadContent takes three lambdas: success, then the handler shown with an INTERNET
        // snackbar, then the one shown with an API snackbar. Every retry restarts from the
        // instruction section, so sections that already loaded are loaded again.
        findViewById<BaseGenericView>(R.id.customMediaInstruction).loadContent({
            findViewById<BaseGenericView>(R.id.customMediaDescription).loadContent({
                findViewById<BaseGenericView>(R.id.customMediaTextPresentation)
                    .loadContent({
                        findViewById<MatchResponseCustomView>(R.id.customMediaMatchResponse)
                            .loadContent({
                                // Clicks are enabled only after all four sections have loaded.
                                viewModel.enableClickAction()
                            }, {
                                CustomSnackbar.make(
                                    findViewById<CoordinatorLayout>(R.id.rootLayout),
                                    CustomSnackbar.Type.INTERNET
                                ) {
                                    loadData()
                                }.show()
                            }, {
                                CustomSnackbar.make(
                                    findViewById<CoordinatorLayout>(R.id.rootLayout),
                                    CustomSnackbar.Type.API
                                ) {
                                    loadData()
                                }.show()
                            })


                    }, {
                        CustomSnackbar.make(
                            findViewById<CoordinatorLayout>(R.id.rootLayout),
                            CustomSnackbar.Type.INTERNET
                        ) {
                            loadData()
                        }.show()
                    }, {
                        CustomSnackbar.make(
                            findViewById<CoordinatorLayout>(R.id.rootLayout),
                            CustomSnackbar.Type.API
                        ) {
                            loadData()
                        }.show()
                    })
            }, {
                CustomSnackbar.make(
                    findViewById<CoordinatorLayout>(R.id.rootLayout),
                    CustomSnackbar.Type.INTERNET
                ) {
                    loadData()
                }.show()
            }, {
                CustomSnackbar.make(
                    findViewById<CoordinatorLayout>(R.id.rootLayout),
                    CustomSnackbar.Type.API
                ) {
                    loadData()
                }.show()
            })
        }, {
            CustomSnackbar.make(
                findViewById<CoordinatorLayout>(R.id.rootLayout),
                CustomSnackbar.Type.INTERNET
            ) {
                loadData()
            }.show()
        }, {
            CustomSnackbar.make(
                findViewById<CoordinatorLayout>(R.id.rootLayout),
                CustomSnackbar.Type.API
            ) {
                loadData()
            }.show()
        })
    }

    /**
     * Chooses the correct or incorrect sound from raw resources; completion is only logged and the
     * flow does not wait for it.
     */
    private fun playDingAudio(isCorrect: Boolean) {
        customMediaPlayer.playAudioInRawFolder(this@MatchResponseActivity,
            if (isCorrect) R.raw.correct_feedback else R.raw.incorrect_feedback,
            object : CustomMediaPlayer.OnPlayerListener {
                override fun onPlayerCompleted() {
                    Log.i(TAG, "player comp")
                }
            })
    }

    /**
     * Media is paused before the activity pauses, and resumed in onResume, which also sends the
     * screen analytics on every return to this screen.
     */
    override fun onPause() {
        CurrentlyPlaying.onPause()
        super.onPause()
    }

    override fun onResume() {
        CurrentlyPlaying.onResume()
        super.onResume()
        Analytics.sendScreenViews(this, "iap_match_responses", "MatchResponseActivity")
        Analytics.sendFireBaseEvent(this, "iap_match_responses", "MatchResponseActivity")
    }

    /**
     * Stops media and the custom view's downloads. It also removes the pending reset so it cannot
     * run and touch the view model or views after the activity is gone.
     */
    override fun onDestroy() {
        CurrentlyPlaying.onDestroy()
        findViewById<MatchResponseCustomView>(R.id.customMediaMatchResponse).stopDownload()
        if (runnable != null) {
            handler.removeCallbacks(runnable)
        }
        super.onDestroy()
    }
}
