/*
 * Runs a spoken flash-card drill: it shows a front card, records the learner's answer, sends the
 * recording to a speech-scoring service, colors the card by the score, and may flip to the back
 * card and play its answer audio. The activity is mainly the view side of RetrieveASRViewModel.
 * onCreate builds the view model from intent extras, user, recorder and player events are
 * forwarded to it, and its callbacks drive the card stack, buttons and snackbars. Per-card
 * counters decide whether Retry, the replay button or an automatic advance is offered. onPause and
 * onResume read the view model's stage to stop and then replay whichever step was running.
 */
package com.veldazo.sdk.interaction.flashCards.retrieveASR.view

import android.Manifest
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.veldazo.sdk.R
import com.veldazo.sdk.Session
import com.veldazo.sdk.customView.CustomMediaPlayer
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.HeaderView
import com.veldazo.sdk.customView.PlayButton
import com.veldazo.sdk.customView.RecordButton
import com.veldazo.sdk.customView.flashCards.CardAnimator
import com.veldazo.sdk.customView.flashCards.CardUtils
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.interaction.flashCards.presentPronounce.adapter.PresentPronounceAdapter
import com.veldazo.sdk.interaction.flashCards.retrieveASR.model.RetrieveASRModel
import com.veldazo.sdk.interaction.flashCards.retrieveASR.viewModel.RetrieveASRViewModel
import com.veldazo.sdk.interaction.flashCards.retrieveASR.viewModel.helper.RetrieveASRJson
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.SpeechResponse
import com.veldazo.sdk.utils.Analytics
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.PrefetchFile
import com.veldazo.sdk.utils.commonData.SpeechacheRequest
import com.veldazo.sdk.utils.config.ConfigurationJson
import com.veldazo.sdk.customView.flashCards.CardStack
import kotlinx.android.synthetic.main.flashcard_retrieve_asr.*

import java.io.File
import java.util.ArrayList

/**
 * Implements the callback interfaces of the card stack, animator, view model, snackbar, header,
 * record and play buttons and media player, so all flow control arrives here as callbacks rather
 * than through returned values.
 */
class RetrieveASRActivity: AppCompatActivity(), CardAnimator.Callback,
    CardStack.CardEventListener, RetrieveASRViewModel.Callbacks, CustomSnackbar.Callback,
    HeaderView.Callbacks, RecordButton.OnRecordListener, PlayButton.OnPlayListener,
    View.OnClickListener, CustomMediaPlayer.OnPlayerListener {

    /**
     * Assigned in onCreate from the intent extras; every callback after that reads it.
     */
    lateinit var viewModel: RetrieveASRViewModel
    private var mCardAdapter: PresentPronounceAdapter? = null
    private var permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
    /**
     * Request code passed to requestPermissions for the microphone permission.
     */
    private val allPermissions = 1
    /**
     * Set only in revealAnswer when the quality score is 61 or more, and cleared in
     * presentNextQuestion. While it is set, showFooter offers no Retry and onPlayAudioCompleted
     * always starts the auto-advance.
     */
    private var validSpeechScore = false
    private var noSpeechDetected = false
    /**
     * Set by a Retry tap and cleared when the next recording completes; onResume re-arms the
     * recorder only while it is set.
     */
    private var retryFlow = false
    /**
     * Set when the speech request fails, so a snackbar retry resends that request instead of
     * calling internetRetry.
     */
    private var speechacheFailure = false
    /**
     * Retries left for a normal card, supplied by setRetryCount. A Retry tap on a non-do-over card
     * lowers it by one, for example 2 to 1. At 0, revealAnswer flips the card instead of offering
     * Retry.
     */
    private var retryCount = 0
    /**
     * Replays left on the play button for a normal card, lowered after each replay and never below
     * 0.
     */
    private var audioRetryCount = 0
    /**
     * Front question text after HTML conversion, kept for showAnswerRunnable.
     */
    private var currentQuestion = ""
    /**
     * Debounce flag: a Next or Retry tap is ignored while it is set. It is cleared wherever a new
     * choice is shown to the user.
     */
    private var isButtonClicked = false
    /**
     * Set only by the auto-advance runnable, so result() can tell a timed advance from a tap.
     */
    private var isForceNext = false
    val tag = RetrieveASRActivity::class.java.simpleName
    private var customSnackbar: CustomSnackbar? = null
    /**
     * Last successful speech response, used by onResume to redeliver or replay the result after
     * the app returns to the foreground.
     */
    private var speechResponse: SpeechResponse? = null
    val downloadTask = DownloadTask()
    /**
     * Chooses which counter pair applies: doOverRetryCount and doOverAudioRetryCount when true,
     * retryCount and audioRetryCount when false.
     */
    private var doOverCard = false
    private var doOverAudioRetryCount = 0
    private var doOverRetryCount = 0

    private var customMediaPlayer = CustomMediaPlayer()
    /**
     * Holds the pending five-second auto-advance, so that other paths can cancel it with
     * removeCallbacks.
     */
    private var nextHandler: Handler = Handler()
    private var showAnswerHandler: Handler = Handler()
    /**
     * Posted 100 ms after the back-card audio starts so the answer text appears on the card.
     * onPause removes it, and it dereferences viewModel.speechResponse with !!.
     */
    private val showAnswerRunnable = Runnable {
        cardStack.mCardAnimator.changeQuestionText(viewModel.speechResponse!!, currentQuestion)
    }

    /**
     * Auto-advance body. It clears the debounce flag, marks the advance as forced for result(),
     * drops the animator's pending callbacks, and then asks the view model for the next card.
     */
    private val runnable = Runnable {
        isButtonClicked = false
        isForceNext = true
        cardStack.mCardAnimator.removeCallbacks()
        viewModel.nextButtonClicked()
    }


    /**
     * Order matters here. The layout must be set before the synthetic views are touched, and the
     * adapter must be attached before viewModel.onCreate runs, because callbacks such as
     * setQuestions dereference mCardAdapter with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.flashcard_retrieve_asr)

        val context: Context = this
        // The permission request is asynchronous; onCreate continues without waiting for the
        // answer.
        if (!HelperFunctions.hasPermissions(context, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, allPermissions)
        }

        val windowManager = HelperFunctions.getWindowManager(context)
        // The card size comes from the window height. For a 2000 px height, a tablet in portrait
        // gets 1100 × 800, a tablet in landscape 1300 × 1000, and a phone 1200 × 900.
        if (Session.isTablet) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                defaultStackCard.layoutParams.height = (windowManager.height * .55).toInt()
                defaultStackCard.layoutParams.width = (windowManager.height * .4).toInt()
            } else {
                defaultStackCard.layoutParams.height = (windowManager.height * .65).toInt()
                defaultStackCard.layoutParams.width = (windowManager.height * .5).toInt()
            }
        } else {
            // Phones are held in portrait, so only one size pair is used for them.
            requestedOrientation = Configuration.ORIENTATION_PORTRAIT
            defaultStackCard.layoutParams.height = (windowManager.height * .6).toInt()
            defaultStackCard.layoutParams.width = (windowManager.height * .45).toInt()
        }

        cardStack.mCardAnimator.setCallback(this)
        cardStack.setmAEventListener(this)
        cardStack.setContentResource(R.layout.card_item_pp_asr)
        // Swiping is turned off, so cards change only through the view model's next and
        // removeCurrentCard, not through gestures.
        cardStack.setCanSwipe(false)
        cardStack.setTablet(Session.isTablet)

        // Reading interaction data from intent extras
        val extras = intent.extras
        if (extras != null) {
            val json = HelperFunctions.gson.fromJson(
                extras.getString("jsonKey"), RetrieveASRJson::class.java)
            val config = extras["iapConfigKey"] as ConfigurationJson
            this.viewModel = RetrieveASRViewModel(json, config, this)
        }

        // The adapter starts with an empty list and is filled later through setQuestions.
        mCardAdapter = PresentPronounceAdapter(context, null, ArrayList<RetrieveASRModel.Contents>())
        cardStack.setAdapter(this.mCardAdapter!!)

        viewModel.onCreate()
        headerView.callback = this
        customRecordButton.recordListener = this
        customPlayButton.playListener = this
        customMediaPlayer.playerListener = this
        nextButton.setOnClickListener(this)
        retryButton.setOnClickListener(this)
        if (Session.isTablet) CardUtils.setCardPadding(cardStack, context)
    }

    /**
     * Synchronized on the activity so that two taps handled at the same time cannot both pass the
     * isButtonClicked check.
     */
    @Synchronized
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.cardStack -> { cardStack.isClickable = false }
            R.id.nextButton -> {
                // Next is ignored while a tap is pending or audio is flagged as playing. This tap
                // sets Session.audioPlaying itself, and moveToNextQuestion clears it.
                if (isButtonClicked || Session.audioPlaying) {
                } else {
                    Log.e(tag, "Next clicked")
                    isButtonClicked = true
                    Session.audioPlaying = true
                    viewModel.nextButtonClicked()
                }
            }
            R.id.retryButton -> {
                if (isButtonClicked) { } else {
                    isButtonClicked = true
                    retryFlow = true
                    speechResponse = null
                    // Only normal cards are counted here; do-over retries are lowered through
                    // reduceDoOverRetryCount, which the view model calls.
                    if (!doOverCard) retryCount--
                    viewModel.retryClicked()
                    Log.e(tag, "Retry clicked")
                }
            }
        }
    }

    /**
     * Repeats the sizing rules from onCreate for the new orientation, and on tablets also
     * reapplies the card padding.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val context: Context = this
        val windowManager = HelperFunctions.getWindowManager(context)
        if (Session.isTablet) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                defaultStackCard.layoutParams.height = (windowManager.height * .55).toInt()
                defaultStackCard.layoutParams.width = (windowManager.height * .4).toInt()
            } else {
                defaultStackCard.layoutParams.height = (windowManager.height * .65).toInt()
                defaultStackCard.layoutParams.width = (windowManager.height * .5).toInt()
            }
            CardUtils.setCardPadding(cardStack, context)
        } else {
            defaultStackCard.layoutParams.height = (windowManager.height * .6).toInt()
            defaultStackCard.layoutParams.width = (windowManager.height * .45).toInt()
        }
    }

    /** Record button callbacks */
    override fun onRecordClicked() {
        Log.i(tag, "record clicked")
    }

    override fun onRecordStarted() {
        Log.e(tag, "Record Started")
        viewModel.recordStarted()
    }

    /**
     * Hides the record button and shows the progress spinner until the speech response arrives.
     * The path is forwarded only when it is non-null.
     */
    override fun onRecordCompleted(recordedAudioPath: String?) {
        Log.e(tag, "Record Completed")
        if (retryFlow) {
            retryFlow = false
        }
        customRecordButton.visibility = View.GONE
        asrProgress.visibility = View.VISIBLE
        if (recordedAudioPath != null) {
            viewModel.onRecordCompleted(recordedAudioPath)
        }
    }

    /** Play button callbacks */
    override fun onPlayAudioStarted() {
        viewModel.playAudioStarted()
        nextHandler.removeCallbacks(runnable)
        isForceNext = false
    }

    /**
     * Lowers the allowance for this kind of card, never below 0, and keeps the replay button only
     * while that allowance stays above 0. For example, with audioRetryCount at 1, one replay
     * brings it to 0 and hides the button.
     */
    override fun onPlayAudioCompleted() {
        viewModel.playButtonAudioCompleted()
        if (!doOverCard && audioRetryCount > 0) audioRetryCount--
        if (doOverCard && doOverAudioRetryCount > 0) doOverAudioRetryCount--

        if ((doOverCard && doOverAudioRetryCount > 0) || (!doOverCard && audioRetryCount > 0)) {
            customPlayButton.enableButton()
            Log.e(tag, "CPB VISIBLE")
            customPlayButton.visibility = View.VISIBLE
        } else {
            Log.e(tag, "CPB GONE")
            customPlayButton.visibility = View.GONE
        }
        // The auto-advance starts if either retry counter is 0 or the score was valid.
        if (retryCount == 0 || doOverRetryCount == 0 || validSpeechScore) {
            startDelayToNextQuestion()
        }
    }

    /** Auto play audio completed */

    override fun onPlayerCompleted() {
        Log.e(tag, "READ")
        viewModel.changeStage(RetrieveASRViewModel.Stage.READ)
        if ((retryCount <= 0) && !doOverCard && viewModel.doOver) {
            if (viewModel.speechResponse?.textScore?.qualityScore!! <= 60) {
                skipAndGoNextQue()
                return
            }
        }
        viewModel.bgAudioPlayerCompleted()
    }

    /**
     * The view model requeues the current card. The adapters are refreshed only when viewTypeCount
     * is 3 or less. The flow then continues as if Next had been tapped.
     */
    private fun skipAndGoNextQue() {
        viewModel.moveQueToBack()
        if (cardStack.adapter.viewTypeCount <= 3){
            cardStack.adapter.notifyDataSetChanged()
            mCardAdapter!!.notifyDataSetChanged()
        }
        viewModel.nextButtonClicked()
    }

    /** CardStack listener callbacks */
    override fun swipeStart(section: Int, distance: Float) {
        Log.i(tag, "swipe started")
    }

    override fun swipeContinue(section: Int, distanceX: Float, distanceY: Float) {
        Log.i(tag, "swipe continuing")
    }

    override fun swipeEnd(section: Int, distance: Float): Boolean {
        return false
    }

    override fun leftSideCallback() {
        Log.i(tag, "left callback")
    }

    override fun rightSideCallback() {
        Log.i(tag, "right callback")
    }

    override fun discardCompleted(mIndex: Int, direction: Int) {
        Log.i(tag, "discard completed")
    }

    /**
     * Clears Session.audioPlaying, which was set by the Next tap, so Next is accepted again.
     */
    override fun moveToNextQuestion() {
        viewModel.next()
        Session.audioPlaying = false
    }

    override fun topCardTapped() {
        Log.i(tag, "top card tapped")
    }

    /** ViewModel Retrieve ASR callbacks */

    override fun result() {
        // When isResult() is false, the empty loader opens instead of the results screen.
        if (viewModel.isResult()) {
            // A forced advance shows the placeholder card with a Next button instead of leaving.
            // isForceNext is cleared so the next call to result takes the other branch.
            if (isForceNext) {
                cardStack.visibility = View.GONE
                defaultStackCard.visibility = View.VISIBLE
                customPlayButton.visibility = View.GONE
                retryButton.visibility = View.GONE
                nextButton.visibility = View.VISIBLE
                nextButton.isClickable = true
                isForceNext = false
            } else {
                // The percentage is passed only for scorable interactions; otherwise the results
                // screen receives null.
                if (viewModel.isScorable) {
                    HelperFunctions.openResultWithData(this, viewModel.getOverallPercentage())
                } else {
                    HelperFunctions.openResultWithData(this, null)
                }
                finish()
            }
        } else {
            HelperFunctions.openEmptyLoaderActivity(this)
            finish()
        }
    }

    /** Unused callback */
    override fun setScorable(scorable: Boolean) {
        Log.i(tag, "dummy callbacks")
    }

    /**
     * Replaces the adapter contents with the view model's question list.
     */
    override fun setQuestions(contents: ArrayList<RetrieveASRModel.Contents>) {
        mCardAdapter!!.updateRetrieveContents(contents)
        if (cardStack.adapter != null) Log.i(tag, "CardStack Size: " + cardStack.adapter.count)
    }

    /**
     * A cached file is used directly; otherwise it is downloaded, and failures show the matching
     * snackbar. Both paths enable the play button with the local path and then pass that path to
     * the completion.
     */
    override fun setBackQuestionAudioPath(backQuestionAudioPath: String, completion: (String) -> Unit) {
        if (backQuestionAudioPath == null) {
        }
        else if (HelperFunctions.isFileAvailableInDir(backQuestionAudioPath, viewModel.subtype)) {
            customPlayButton.enablePlayButton(
                HelperFunctions.getDownloadedFilePath(backQuestionAudioPath, viewModel.subtype)
            )
            completion.invoke(
                    HelperFunctions.getDownloadedFilePath(
                            backQuestionAudioPath,
                            viewModel.subtype
                    )
            )

        } else {
            downloadTask.download(
                this, viewModel.subtype, backQuestionAudioPath,
                object : DownloadTask.Callbacks {
                    override fun internetDisconnected() {
                        showInternetDisconnected()
                    }

                    override fun downloadError() {
                        showSyncIssue()
                    }

                    override fun onDownloadCompleted(fileDownloadedPath: String) {
                        customPlayButton.enablePlayButton(fileDownloadedPath)
                        completion.invoke(fileDownloadedPath)
                    }
                })
        }
    }

    override fun createPrefetch(subType: String, prefetchList: ArrayList<String>): PrefetchFile {
        return PrefetchFile(this, subType, prefetchList)
    }

    /**
     * The record button appears only after the front image is on the card, whether it was already
     * cached or had to be downloaded first.
     */
    override fun setFrontCardImagePath(path: String, completion: (String) -> Unit) {
        if (HelperFunctions.isFileAvailableInDir(path, viewModel.subtype)) {
            val downloadedPath = (HelperFunctions.getDownloadedFilePath(path, viewModel.subtype))
            completion.invoke(downloadedPath)
            cardStack.updateView(downloadedPath)
            showRecordButton()

        } else {
            viewModel.downloadFile(this, path) { fileDownloadedPath ->
                cardStack.updateView(fileDownloadedPath)
                completion.invoke(fileDownloadedPath)
                showRecordButton()
            }
        }
    }

    /**
     * Resolves the back image to a local path without updating the card; the view model receives
     * the path through the completion.
     */
    override fun setBackCardImagePath(path: String, completion: (String) -> Unit) {
        if (HelperFunctions.isFileAvailableInDir(path, viewModel.subtype)) {
            val downloadedPath = (HelperFunctions.getDownloadedFilePath(path, viewModel.subtype))
            completion.invoke(downloadedPath)
        } else {
            viewModel.downloadFile(this, path) { fileDownloadedPath ->
                completion.invoke(fileDownloadedPath)
            }
        }
    }

    /**
     * Plays a fade-in and makes the button visible only when the animation ends.
     */
    private fun showRecordButton() {
        customRecordButton.showRecordButton()
        val animation : Animation = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                Log.i(tag, "animation starts")
            }

            override fun onAnimationEnd(animation: Animation) {
                customRecordButton.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {
                Log.i(tag, "anim repeat")
            }
        })
        customRecordButton.startAnimation(animation)
        Log.e(tag, "Record button displayed")
    }

    /**
     * The answer text is converted from HTML before sending. Every outcome hides the spinner, and
     * each failure sets speechacheFailure so that retrying from the snackbar resends this request.
     */
    override fun requestSpeechache(speechacheRequest: SpeechacheRequest) {
        HelperFunctions.asrWebService(HelperFunctions.setHtml(speechacheRequest.answerText), speechacheRequest, File(speechacheRequest.file),
            completion = { response ->
                asrProgress.visibility = View.GONE
                handleSpeechacheResponse(response) },
            internetError = {
                speechacheFailure = true
                asrProgress.visibility = View.GONE
                showInternetDisconnected() },
            syncError = {
                speechacheFailure = true
                asrProgress.visibility = View.GONE
                showSyncIssue() })
    }

    /**
     * A "success" status updates the score and keeps the response. The view model is told only
     * while the app is in the foreground; otherwise onResume redelivers it when the stage is
     * ASR_LOADING. Any other status records no score and moves to NO_SPEECH. A null response shows
     * the sync-issue snackbar.
     */
    private fun handleSpeechacheResponse(speechResponse: SpeechResponse?) {
        speechResponse?.let {
            if (it.status == "success") {
                viewModel.updateScore(it)
                Log.i("Success Response ->", it.toString())
                this.speechResponse = it
                if (Session.appInForeground) {
                    viewModel.speechResponseCompleted(it)
                }
            }
            else {
                Log.e("Speech API", "Unexpected error")
                viewModel.updateScore(null)
                viewModel.changeStage(RetrieveASRViewModel.Stage.NO_SPEECH)
                noSpeechDetected = true
                asrProgress.visibility = View.GONE
                if (Session.appInForeground) {
                    viewModel.speechResponseCompleted(null)
                }
            }
        }
        if (speechResponse == null) {
            speechacheFailure = true
            asrProgress.visibility = View.GONE
            showSyncIssue()
            Log.e(tag, "Speech API NULL RESPONSE")
        }
    }

    /**
     * Downloads through the view model, then enables replay with the local file before handing the
     * path on.
     */
    override fun downloadAudio(fileDownloadPath: String, completion: (String) -> Unit) {
        viewModel.downloadFile(this, fileDownloadPath) {
            customPlayButton.enablePlayButton(it)
            completion.invoke(it)
        }
    }

    /**
     * Runs through runOnUiThread so the view model can call it from any thread.
     */
    override fun showDownloadError() {
        runOnUiThread {
            val title = getString(R.string.sync_issue)
            val description = getString(R.string.try_again)

            showSnackbar(title, description)
        }
    }


    override fun showInternetDisconnected() {
        runOnUiThread {
            val title = getString(R.string.internet_message)
            val description = getString(R.string.retry)
            showSnackbar(title, description)
        }
    }

    /**
     * Shows the same text as showDownloadError but runs on the calling thread.
     */
    private fun showSyncIssue() {
        val title = getString(R.string.sync_issue)
        val description = getString(R.string.try_again)
        showSnackbar(title, description)
    }

    /**
     * A snackbar that is already showing is only retitled, so failures never stack. A new one
     * stays until its button is used, because it has an indefinite duration and cannot be swiped
     * away.
     */
    private fun showSnackbar(message: String, buttonText: String) {
        if (customSnackbar?.isShown == true) {
            customSnackbar?.updateView(message, buttonText)
        } else {
            customSnackbar = CustomSnackbar.make(rootLayout, message, buttonText, this)
            customSnackbar!!.behavior = NoSwipeBehavior()
            customSnackbar!!.duration = BaseTransientBottomBar.LENGTH_INDEFINITE
            customSnackbar!!.show()
        }
    }

    override fun setRecordDuration(recordDuration: Long) {
        customRecordButton.setDuration(recordDuration)
    }

    /**
     * Applies only to do-over cards, mirroring the retryCount decrement that a Retry tap makes for
     * normal cards.
     */
    override fun reduceDoOverRetryCount() {
        if (doOverCard) doOverRetryCount--
    }

    /** ViewModel Reveal Card Color And Flip Card Callbacks */
    override fun revealAnswer(speechResponse: SpeechResponse) {
        Log.e(tag, speechResponse.toString())
        // A score of 61 or more is valid. For example, 75 reveals the color and then informs the
        // view model once the animation ends.
        if (speechResponse.textScore.qualityScore >= 61) {
            validSpeechScore = true
            cardStack.mCardAnimator.revealFlashCardColor(speechResponse) {
                Log.e(tag, "answer color revealed")
                viewModel.answerColorRevealed(speechResponse)
            }
        }
        else {
            cardStack.mCardAnimator.revealFlashCardColor(speechResponse) {
                Log.e(tag, "READ")
                viewModel.changeStage(RetrieveASRViewModel.Stage.READ)
                if (viewModel.doOver && retryCount == 0) {
                    skipAndGoNextQue()
                } else if ((!doOverCard && retryCount == 0) || doOverRetryCount == 0) {
                    flipCardAndShowBackCard()
                    playBgAudio()
                } else {
                    isButtonClicked = false
                    retryButton.isClickable = true
                    retryButton.visibility = View.VISIBLE
                }
            }
            viewModel.answerColorRevealed(speechResponse)
        }
    }

    override fun flipCardAndShowBackCard() {
        cardStack.mCardAnimator.flipCard()
    }

    override fun shakeCard() {
        Log.e(tag, "Shake animation starts")
        cardStack.mCardAnimator.shakeCard {
            Log.e(tag, "Shake animation ends")

        }
    }

    /**
     * Only in the foreground; otherwise onResume replays this step for the PLAY_BG_ANSWER_AUDIO
     * stage. The answer text follows 100 ms after playback starts.
     */
    override fun playBgAudio() {
        if (Session.appInForeground) {
            viewModel.backQADownloadedPath?.let {
                customMediaPlayer.playAudioFromFilDir(it, null)
            }
            showAnswerHandler.postDelayed(showAnswerRunnable, 100)
        }
    }

    override fun setCurrentFrontQuestion(frontQuestion: String) {
        currentQuestion = HelperFunctions.setHtml(frontQuestion)
    }

    /**
     * Restores the card background over 700, clears the no-speech state, resets the question, and
     * re-arms the recorder. All buttons are reset and the debounce flag is cleared.
     */
    override fun retryCurrentQuestion(frontQuestion: String) {
        Log.e(tag, "Retry current question")
        cardStack.mCardAnimator.changeBackground(ContextCompat.getColor(this, R.color.flashCardBg_iap), 700)
        cardStack.mCardAnimator.resetCard()
        cardStack.mCardAnimator.setNoSpeechResponse(false)
        cardStack.setQuestion(HelperFunctions.setHtml(frontQuestion))
        customRecordButton.resetButton()
        customRecordButton.showRecordButton()
        showRecordButton()
        customRecordButton.recordButtonClicked()
        nextButton.visibility = View.GONE
        retryButton.visibility = View.GONE
        customPlayButton.visibility = View.GONE
        customPlayButton.enableButton()
        nextButton.isClickable = true
        retryButton.isClickable = true
        isButtonClicked = false
    }

    override fun setTitle(title: String) {
        headerView.title = title
    }

    /**
     * Clears the per-card state and cancels the pending auto-advance and animator callbacks before
     * removing the top card, so nothing left over from the old card runs against the new one.
     */
    override fun presentNextQuestion() {
        isForceNext = false
        validSpeechScore = false
        speechResponse = null
        Log.e(tag, "Next clicked")
        nextHandler.removeCallbacks(runnable)
        cardStack.mCardAnimator.removeCallbacks()
        cardStack.mCardAnimator.setNoSpeechResponse(false)
        cardStack.removeCurrentCard()
        customPlayButton.enableButton()
        retryButton.isClickable = true
        nextButton.isClickable = true
        retryButton.visibility = View.GONE
        customPlayButton.visibility = View.GONE
        nextButton.visibility = View.GONE
        customRecordButton.resetButton()
    }

    /**
     * This and the next three setters receive per-card allowances from the view model; the
     * activity only lowers and reads them.
     */
    override fun setRetryCount(retryCount: Int) {
        this.retryCount = retryCount
    }

    override fun setAudioRetryCount(audioRetryCount: Int) {
        this.audioRetryCount = audioRetryCount
    }

    override fun setDoOverRetryCount(doOverRetryCount: Int) {
        this.doOverRetryCount = doOverRetryCount
    }

    override fun setDoOverAudioRetryCount(doOverAudioRetryCount: Int) {
        this.doOverAudioRetryCount = doOverAudioRetryCount
    }

    override fun setQuestionContentId(contentId: String) {
        questionContentId.text = contentId
    }

    /**
     * After the no-speech animation, the stage becomes READ. The same do-over requeue rule as in
     * revealAnswer applies; otherwise the footer is shown.
     */
    override fun showNoSpeechResponse() {
        cardStack.mCardAnimator.showNoSpeechResponse {
            Log.e(tag, "READ")
            viewModel.changeStage(RetrieveASRViewModel.Stage.READ)
            if (viewModel.doOver && retryCount == 0) {
                skipAndGoNextQue()
            } else showFooter()
        }
    }

    override fun showFooter() {
        // Retry is offered only when both retry counters are non-zero and the score was not valid.
        // Otherwise Next is shown and the five-second auto-advance starts.
        if (retryCount != 0 && !validSpeechScore && doOverRetryCount != 0) {
            retryButton.isClickable = true
            isButtonClicked = false
            retryButton.visibility = View.VISIBLE
            nextButton.visibility = View.GONE
        } else {
            retryButton.visibility = View.GONE
            // The replay button here needs both audio allowances above 0.
            if (audioRetryCount > 0 && doOverAudioRetryCount > 0) {
                Log.e(tag, "CPB VISIBLE")
                customPlayButton.visibility = View.VISIBLE
            } else {
                Log.e(tag, "CPB GONE")
                customPlayButton.visibility = View.GONE
            }
            isButtonClicked = false
            nextButton.isClickable = true
            nextButton.visibility = View.VISIBLE
            startDelayToNextQuestion()
        }
    }

    /**
     * retryInternet and retryApiRequest both clear speechacheFailure before resending the speech
     * request.
     */
    override fun retryInternet() {
        // The snackbar reference is dropped so the next failure builds a new one; the spinner
        // returns while the speech request is resent.
        customSnackbar?.dismiss()
        customSnackbar = null
        if (speechacheFailure) {
            speechacheFailure = false
            viewModel.retrySpeechache()
            asrProgress.visibility = View.VISIBLE
        } else
            viewModel.internetRetry()
    }

    private fun startDelayToNextQuestion() {
        // Hides Retry while the advance is pending. presentNextQuestion, onPlayAudioStarted and
        // onDestroy cancel the posted runnable.
        retryButton.visibility = View.GONE
        /** Wait for 5sec before proceeding to next question */
        nextHandler.postDelayed(runnable, 5000)
    }

    override fun retryApiRequest() {
        customSnackbar?.dismiss()
        customSnackbar = null
        if (speechacheFailure) {
            speechacheFailure = false
            viewModel.retrySpeechache()
            asrProgress.visibility = View.VISIBLE
        } else
            viewModel.internetRetry()
    }

    /** Ask for exit confirmation on back press */
    override fun onBackPressed() {
        // closeInteractions is the action passed to the dialog, and it only finishes the activity.
        HelperFunctions.showMaterialAlert(
                this,
                resources.getString(R.string.exit_dialog_title),
                resources.getString(R.string.exit_dialog_desc),
                resources.getString(R.string.exit_dialog_positive),
                resources.getString(R.string.exit_dialog_negative),
                { closeInteractions() })
    }

    override fun closeInteractions() {
        finish()
    }

    override fun setDoOverCard(doOverCard: Boolean) {
        this.doOverCard = doOverCard
    }

    /**
     * Stops whatever the current stage was animating or playing: the recorder, the shake
     * animation, no-speech callbacks, or the flip, audio and pending answer text. onResume
     * restarts the matching step.
     */
    override fun onPause() {
        super.onPause()
        if (viewModel.stage == RetrieveASRViewModel.Stage.RECORD) {
            Log.e(tag, "RECORD")
            customRecordButton.onPause()
        }
        if (viewModel.stage == RetrieveASRViewModel.Stage.SHAKE_CARD && speechResponse != null) {
            Log.e(tag, "SHAKE_CARD")
            cardStack.mCardAnimator.removeCallbacks()
            cardStack.mCardAnimator.clearShakeAnimation()
        }
        if (viewModel.stage == RetrieveASRViewModel.Stage.NO_SPEECH) {
            cardStack.mCardAnimator.removeCallbacks()
        }
        if (viewModel.stage == RetrieveASRViewModel.Stage.PLAY_BG_ANSWER_AUDIO) {
            Log.e(tag, "PLAY_BACKGROUND_AUDIO")
            cardStack.mCardAnimator.removeCallbacks()
            cardStack.mCardAnimator.removeFlipAnimation()
            customMediaPlayer.stopPlaying()
            showAnswerHandler.removeCallbacks(showAnswerRunnable)
        }
    }

    override fun onResume() {
        super.onResume()
        val context: Context = this
        // Both analytics calls run on every resume, not only the first.
        Analytics.sendScreenViews(
            context,
            "iap_flashcards_retrieve_asr",
            "RetrieveASRActivity"
        )
        Analytics.sendFireBaseEvent(
            context,
            "iap_flashcards_retrieve_asr",
            "RetrieveASRActivity"
        )

        // The recorder is re-armed only during a retry recording, and the global recording flag is
        // cleared first.
        if (viewModel.stage == RetrieveASRViewModel.Stage.RECORD && retryFlow) {
            Log.e(tag, "RECORD")
            Session.recording = false
            customRecordButton.onResume()
            customRecordButton.resetButton()
            customRecordButton.recordButtonClicked()
        }
        // Redelivers a stored successful response, or the no-speech result, that the view model
        // did not receive while the app was in the background.
        if (viewModel.stage == RetrieveASRViewModel.Stage.ASR_LOADING && speechResponse != null) {
            Log.e(tag, "ASR_LOADING")
            viewModel.speechResponseCompleted(speechResponse)
        }
        else if (viewModel.stage == RetrieveASRViewModel.Stage.NO_SPEECH) {
            Log.e(tag, "NO_SPEECH")
            viewModel.speechResponseCompleted(null)
        }
        else if (viewModel.stage == RetrieveASRViewModel.Stage.SHAKE_CARD && speechResponse != null) {
            Log.e(tag, "SHAKE_CARD")
            revealAnswer(speechResponse!!)
            shakeCard()
        }
        else if (viewModel.stage == RetrieveASRViewModel.Stage.PLAY_BG_ANSWER_AUDIO) {
            Log.e(tag, "PLAY_BACKGROUND_AUDIO")
            flipCardAndShowBackCard()
            playBgAudio()
        }
    }


    /**
     * Keeps the indefinite snackbar from being swiped away, so it leaves only through its retry
     * button.
     */
    inner class NoSwipeBehavior : BaseTransientBottomBar.Behavior() {
        override fun canSwipeDismissView(child: View): Boolean {
            return false
        }
    }

    /**
     * Cancels the auto-advance so it cannot act on a destroyed activity. It also resets the
     * Session audio and recording flags, which other code reads.
     */
    override fun onDestroy() {
        nextHandler.removeCallbacks(runnable)
        downloadTask.onDestroy("downloadImageDestroyed")
        Session.audioPlaying = false
        Session.recording = false
        HelperFunctions.deleteFilDir(filesDir.absolutePath)
        viewModel.removePrefetch()
        super.onDestroy()
        Log.e(tag, ": Destroyed")
    }

}
