/*
 * Runs a flashcard pronunciation exercise: it sizes a card stack, fills it with the view model's
 * question contents, fetches and plays each question's audio, then records the learner saying it.
 * With the "present_pronounce_with_asr" subtype the recording goes to a speech-scoring web service
 * and the scored answer is revealed on the card; with other subtypes the question audio and the
 * recording are played back one after another for comparison. The view model's stage is the shared
 * state that the audio callbacks and onPause/onResume branch on, so it must change in the order
 * those callbacks expect. Retry counters, a five-second auto-advance handler and indefinite
 * snackbars for download or scoring failures decide when the learner moves on, and result() ends
 * the activity.
 */
package com.veldazo.sdk.interaction.flashCards.presentPronounce.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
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
import com.veldazo.sdk.interaction.flashCards.presentPronounce.model.PresentPronounceModel.Contents
import com.veldazo.sdk.interaction.flashCards.presentPronounce.viewModel.PresentPronounceViewModel
import com.veldazo.sdk.interaction.flashCards.presentPronounce.viewModel.helper.PresentPronounceASRJson
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.SpeechResponse
import com.veldazo.sdk.utils.Analytics.sendFireBaseEvent
import com.veldazo.sdk.utils.Analytics.sendScreenViews
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.HelperFunctions.Companion.asrWebService
import com.veldazo.sdk.utils.HelperFunctions.Companion.getDownloadedFilePath
import com.veldazo.sdk.utils.HelperFunctions.Companion.isFileAvailableInDir
import com.veldazo.sdk.utils.HelperFunctions.Companion.openEmptyLoaderActivity
import com.veldazo.sdk.utils.HelperFunctions.Companion.openResultWithData
import com.veldazo.sdk.utils.HelperFunctions.Companion.setHtml
import com.veldazo.sdk.utils.HelperFunctions.Companion.showMaterialAlert
import com.veldazo.sdk.utils.PrefetchFile
import com.veldazo.sdk.utils.commonData.SpeechacheRequest
import com.veldazo.sdk.utils.config.ConfigurationJson
import com.veldazo.sdk.customView.flashCards.CardStack
import kotlinx.android.synthetic.main.flashcard_pp_asr.*
import java.io.File

/**
 * Implements the view model's Callbacks, so the view model pushes contents, file paths and
 * stage-driven UI changes in here, while the button, card-animator, header and snackbar listeners
 * send user actions back to the view model.
 */
class PresentPronounceActivity : AppCompatActivity(), CardAnimator.Callback,
    CardStack.CardEventListener, PresentPronounceViewModel.Callbacks,
    View.OnClickListener,
    PlayButton.OnPlayListener,
    RecordButton.OnRecordListener, CustomSnackbar.Callback, HeaderView.Callbacks {
    /**
     * Set only when the launching intent carries extras with "jsonKey" and "iapConfigKey"; without
     * them it stays unset and the viewModel.onCreate() call in onCreate throws.
     */
    lateinit var viewModel: PresentPronounceViewModel
    val tag: String = PresentPronounceActivity::class.java.simpleName
    private var mCardAdapter: PresentPronounceAdapter? = null
    /**
     * HTML-converted front question, handed to the card animator when a scored answer is revealed.
     */
    private var currentQuestion: String = ""
    /**
     * For non-ASR subtypes this becomes the card animator's result text once recording ends.
     */
    private var currentAnswer: SpannableStringBuilder? = null
    /**
     * Plays audio without a visible button: the question audio in ASR mode and the recorded clip
     * during revealAnswer. onPause stops it separately from the play buttons.
     */
    private val customMediaPlayer = CustomMediaPlayer()

    @SuppressLint("ClickableViewAccessibility", "NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.flashcard_pp_asr)
        // The outcome arrives in onRequestPermissionsResult, and onResume does nothing further
        // until the permission is held.
        if (!HelperFunctions.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, allPermissions)
        }
        // Card size follows the window height. For example, a 2000 px phone window gives a 1200 x
        // 900 card, and a 1200 px tablet window in landscape gives 780 x 600.
        val dimens = HelperFunctions.getWindowManager(this)
        if (Session.isTablet) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.defaultStackCard.layoutParams.height = (dimens.height * 0.55).toInt()
                defaultStackCard.layoutParams.width = (dimens.height * 0.40).toInt()
            } else {
                this.defaultStackCard.layoutParams.height = (dimens.height * 0.65).toInt()
                defaultStackCard.layoutParams.width = (dimens.height * 0.50).toInt()
            }
        } else {
            // Phones are locked to portrait, so only tablets need separate sizes for each
            // orientation.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            this.defaultStackCard.layoutParams.height = (dimens.height * 0.60).toInt()
            defaultStackCard.layoutParams.width = (dimens.height * 0.45).toInt()
        }
        cardStack.mCardAnimator.setCallback(this)
        cardStack.setmAEventListener(this)
        cardStack.setContentResource(R.layout.card_item_pp_asr)
        // Swiping is off, so cards leave only through removeCurrentCard in showNextQuestion, and
        // the swipe callbacks below only log.
        cardStack.setCanSwipe(false)
        cardStack.setTablet(Session.isTablet)
        val bundle = intent.extras
        if (bundle != null) {
            val ppASRQuestion = HelperFunctions.gson.fromJson(
                bundle.getString("jsonKey"),
                PresentPronounceASRJson::class.java
            )
            // This cast throws if the extra is missing or holds another type.
            val config = bundle["iapConfigKey"] as ConfigurationJson
            viewModel = PresentPronounceViewModel(ppASRQuestion, config, this)
        }
        // The adapter starts empty and is filled when the view model calls setQuestions.
        val dummyList = ArrayList<Contents>()
        mCardAdapter = PresentPronounceAdapter(this, dummyList, null)
        cardStack.setAdapter(mCardAdapter!!)
        // The adapter is attached first because setQuestions dereferences mCardAdapter with !!
        // whenever the view model calls it.
        viewModel.onCreate()
        headerView.callback = this
        customPlayButton.setOnClickListener(this)
        nextButton.setOnClickListener(this)
        retryButton.setOnClickListener(this)
        customRecordButton.recordListener = this
        customPlayButton.playListener = this
        // Both play buttons report to the same onPlayAudioStarted/onPlayAudioCompleted, which tell
        // them apart only through the view model's stage.
        customPlayButtonCompare.playListener = this
        if (Session.isTablet) {
            CardUtils.setCardPadding(cardStack, this)
        }
    }

    /**
     * Called instead of recreation only when the activity handles configuration changes itself. It
     * reapplies the onCreate size ratios.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val dimens = HelperFunctions.getWindowManager(this)
        if (Session.isTablet) {
            if (newConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                this.defaultStackCard.layoutParams.height = (dimens.height * 0.55).toInt()
                defaultStackCard.layoutParams.width = (dimens.height * 0.40).toInt()
            } else {
                this.defaultStackCard.layoutParams.height = (dimens.height * 0.65).toInt()
                defaultStackCard.layoutParams.width = (dimens.height * 0.50).toInt()
            }
            // Padding is reapplied because it depends on the card size that was just changed.
            CardUtils.setCardPadding(cardStack, this)
        } else {
            this.defaultStackCard.layoutParams.height = (dimens.height * 0.60).toInt()
            defaultStackCard.layoutParams.width = (dimens.height * 0.45).toInt()
        }
    }

    @Synchronized
    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.cardStack -> {
                cardStack.isClickable = false
            }
            R.id.nextButton -> {
                // isButtonClicked blocks a second Next or Retry tap until something clears it:
                // moveToNextQuestion, retryCurrentQuestion, the auto-advance runnable or the end
                // of recorded playback.
                if (!isButtonClicked) {
                    isButtonClicked = true
                    // False marks this as a move the user chose. The auto-advance runnable sets it
                    // true, and result() then shows a final card with a Next button instead of
                    // finishing at once.
                    isForceNext = false
                    Log.e(tag, "Next clicked")
                    // Cancels a pending five-second auto-advance so the view model is not told to
                    // move on twice.
                    nextHandler.removeCallbacks(runnable)
                    delayPending = false
                    retryButton.isClickable = false
                    nextButton.isClickable = false
                    cardStack.mCardAnimator.removeCallbacks()
                    cardStack.mCardAnimator.noSpeechResponse = false
                    viewModel.nextButtonClicked()
                }
            }
            R.id.retryButton -> {
                if (!isButtonClicked) {
                    isButtonClicked = true
                    Log.e(tag, "Next clicked")
                    // Non-ASR subtypes spend a retry here. The ASR subtype spends its retries in
                    // showNoSpeechResponse and playRecordedAudio, which is why setRetryCount gives
                    // it one extra.
                    if (viewModel.subtype != "present_pronounce_with_asr") {
                        if (retryCount > 0) {
                            retryCount--
                        } else {
                            // At zero the retry button is hidden, though this retry still goes
                            // ahead.
                            retryButton.visibility = View.GONE
                        }
                    }
                    cardStack.mCardAnimator.removeCallbacks()
                    retryButton.isClickable = false
                    nextButton.isClickable = false
                    viewModel.retryClicked()
                }
            }
        }
    }

    /**
     * Drops the top card and re-arms the play and record buttons for the card underneath.
     */
    override fun showNextQuestion() {
        cardStack.removeCurrentCard()
        this.customPlayButton.enableButton()
        footerContainer.visibility = View.GONE
        customRecordButton.resetButton()
    }

    override fun setTitle(title: String) {
        headerView.title = title
    }

    /**
     * Re-enables the footer buttons and clears the click guard before asking the view model for
     * the next question.
     */
    override fun moveToNextQuestion() {
        nextButton.isClickable = true
        retryButton.isClickable = true
        isButtonClicked = false
        footerContainer.visibility = View.GONE
        viewModel.next()
    }

    override fun setQuestionContentId(contentId: String) {
        this.questionContentId.text = contentId
    }

    /**
     * Puts the card back on its question face with the default background, resets the record
     * button, and re-enables Play, Next and Retry.
     */
    override fun retryCurrentQuestion(frontQuestion: String) {
        cardStack.question = setHtml(frontQuestion)
        customRecordButton.resetButton()
        cardStack.mCardAnimator.changeBackground(
            ContextCompat.getColor(this, R.color.flashCardBg_iap),
            700
        )
        cardStack.mCardAnimator.resetCard()
        cardStack.mCardAnimator.noSpeechResponse = false
        footerContainer.visibility = View.GONE
        customPlayButton.visibility = View.VISIBLE
        customPlayButton.enableButton()
        nextButton.isClickable = true
        retryButton.isClickable = true
        isButtonClicked = false
    }

    override fun setScorable(scorable: Boolean) {
        Log.i(tag, "Not used callback")

    }

    /**
     * Swipe callbacks only log, because setCanSwipe(false) stops the user from swiping.
     */
    override fun swipeStart(section: Int, distance: Float) {
        Log.i(tag, "Swipe start")

    }

    override fun leftSideCallback() {
        Log.i(tag, "Leftside")
    }

    override fun rightSideCallback() {
        Log.i(tag, "Rightside")
    }

    override fun topCardTapped() {
        Log.i(tag, "Top card tapped")
    }

    override fun swipeContinue(section: Int, distanceX: Float, distanceY: Float) {
        Log.i(tag, "Swiped continously")

    }

    override fun swipeEnd(section: Int, distance: Float): Boolean {
        return false
    }

    override fun discardCompleted(mIndex: Int, direction: Int) {
        Log.d("rae", "discardCompleted:$mIndex-$direction")
    }

    /**
     * Replaces the adapter's contents; the count is logged only when the card stack has an
     * adapter.
     */
    override fun setQuestions(contents: ArrayList<Contents>) {
        mCardAdapter!!.updateContents(contents)
        if(cardStack.adapter != null) {
            Log.i(tag, "CardStack Size: ${cardStack.adapter.count}")
        }
    }

    /**
     * Uses the cached file when one exists, and otherwise downloads through the view model. Either
     * way, the card view and the caller receive the same local path.
     */
    override fun setQuestionImagePath(path: String, completion: (String) -> Unit) {
        if(isFileAvailableInDir(path, viewModel.subtype)){
            val parsedPath = getDownloadedFilePath(path, viewModel.subtype)
            completion(parsedPath)
            cardStack.updateView(parsedPath)
        } else {
            viewModel.downloadFile(this, path) { imagePath ->
                cardStack.updateView(imagePath)
                completion(imagePath)
            }
        }
    }

    private fun showSyncIssue(){
        showSnackbar(getString(R.string.sync_issue), getString(R.string.try_again))
    }

    /**
     * Only one snackbar is kept. While it is showing, a new message rewrites its text instead of
     * stacking a second bar.
     */
    private var customSnackbar: CustomSnackbar? = null
    private fun showSnackbar(message: String, buttonText: String) {
        if (customSnackbar != null && customSnackbar?.isShown == true) {
            customSnackbar?.updateView(message, buttonText)
            customSnackbar?.show()
        } else {
            customSnackbar = CustomSnackbar.make(
                rootLayout,
                message,
                buttonText,
                this
            )
            // Indefinite and not swipe-dismissable, so it stays until its button is pressed, which
            // leads to retryInternet or retryApiRequest.
            customSnackbar!!.setBehavior(NoSwipeBehavior())
            customSnackbar!!.setDuration(Snackbar.LENGTH_INDEFINITE)
            customSnackbar!!.show()
        }
    }

    override fun setCurrentQuestion(frontQuestion: String) {
        currentQuestion = setHtml(frontQuestion)
    }

    override fun setCurrentAnswer(frontQuestionAnswer: SpannableStringBuilder) {
        this.currentAnswer = frontQuestionAnswer
    }

    /**
     * The progress indicator stays up until the question audio is local. A cached file skips the
     * download.
     */
    override fun setQuestionAudioPath(frontQuestionAudioPath: String, completion: (String) -> Unit) {
        asrProgress.visibility = View.VISIBLE
        if(isFileAvailableInDir(frontQuestionAudioPath, viewModel.subtype)){
            asrProgress.visibility = View.GONE
            customPlayButton.enablePlayButton(
                getDownloadedFilePath(
                    frontQuestionAudioPath,
                    viewModel.subtype
                )
            )
            customPlayButton.visibility = View.VISIBLE
            completion(getDownloadedFilePath(frontQuestionAudioPath, viewModel.subtype))
        } else {
            // On a lost connection or a download error only a snackbar is shown. The progress
            // indicator stays visible and completion is not called.
            downloadTask.download(this, viewModel.subtype, frontQuestionAudioPath, object :
                DownloadTask.Callbacks {
                override fun internetDisconnected() {
                    showInternetDisconnected()
                }

                override fun downloadError() {
                    showSyncIssue()
                }

                override fun onDownloadCompleted(fileDownloadedPath: String) {
                    asrProgress.visibility = View.GONE
                    customPlayButton.enablePlayButton(fileDownloadedPath)
                    customPlayButton.visibility = View.VISIBLE
                    completion(fileDownloadedPath)
                }
            })
        }
    }

    /**
     * Always downloads, with no cache check, and enables the play button with the downloaded path
     * before passing it on.
     */
    override fun downloadAudio(fileDownloadPath: String, completion: (String) -> Unit) {
        asrProgress.visibility = View.VISIBLE
        viewModel.downloadFile(this, fileDownloadPath) {
            asrProgress.visibility = View.GONE
            customPlayButton.enablePlayButton(it)
            completion(it)
        }
    }

    override fun showDownloadError() {
        // Posted to the UI thread so the view model may report errors from any thread.
        runOnUiThread {
            showSnackbar(getString(R.string.sync_issue), getString(R.string.try_again))
        }
    }

    override fun showInternetDisconnected() {
        runOnUiThread {
            showSnackbar(
                getString(R.string.internet_message),
                getString(R.string.retry)
            )
        }
    }

    override fun setRecordDuration(recordDuration: Long) {
        customRecordButton.setDuration(recordDuration)
    }

    override fun createPrefetch(subType: String, prefetchList: ArrayList<String>): PrefetchFile {
        return PrefetchFile(this, subType, prefetchList)
    }

    /**
     * When isResult holds after a forced advance, the default card is shown with only Next and the
     * method returns without finishing. When the view model calls result() again after that Next
     * tap, it opens the results screen, with the overall percentage only if the question set is
     * scorable.
     */
    override fun result() {
        if (viewModel.isResult) {
            if (isForceNext) {
                cardStack.visibility = View.GONE
                defaultStackCard.visibility = View.VISIBLE
                retryButton.visibility = View.GONE
                nextButton.visibility = View.VISIBLE
                footerContainer.visibility = View.VISIBLE
                nextButton.isClickable = true
                isForceNext = false
                return
            } else {
                if (viewModel.isScorable) {
                    openResultWithData(this, viewModel.getOverallPercentage())
                } else {
                    openResultWithData(this, null)
                }
            }
        } else {
            // With no result, the empty loader screen opens instead.
            openEmptyLoaderActivity(this)
        }
        // Reached for both screen choices above, but not for the forced-advance return.
        finish()
    }

    override fun onRecordClicked() {
        Log.i(tag, "Record clicked")
    }

    override fun onRecordStarted() {
        Log.e(tag, "Record Started")
        viewModel.recordStarted()
    }

    /**
     * In ASR mode the progress indicator stays up until the scoring reply arrives. Otherwise the
     * expected answer is preloaded as the animator's result text. A null path hides the record
     * button without informing the view model.
     */
    override fun onRecordCompleted(recordedAudioPath: String?) {
        if (viewModel.subtype == "present_pronounce_with_asr") {
            asrProgress.visibility = View.VISIBLE
        } else {
            currentAnswer?.let { cardStack.mCardAnimator.nonASRResultText = it }
        }
        customRecordButton.visibility = View.GONE
        recordedAudioPath?.let { viewModel.onRecordCompleted(it) }
    }

    /**
     * Sends the HTML-converted expected answer and the recorded file for scoring. Both failure
     * callbacks set speechacheFailure, so the snackbar retry re-sends this request instead of
     * retrying downloads.
     */
    override fun requestSpeechache(speechacheRequest: SpeechacheRequest) {
        asrWebService(
            setHtml(speechacheRequest.answerText),
            speechacheRequest,
            File(speechacheRequest.file),
            { speechApiResponse ->
                asrProgress.visibility = View.GONE
                handleSpeechacheResponse(speechApiResponse)
            },
            {
                // On Network Failure
                speechacheFailure = true
                asrProgress.visibility = View.GONE
                showInternetDisconnected()
            },
            {
                // On API Failure
                speechacheFailure = true
                asrProgress.visibility = View.GONE
                showSyncIssue()
            }
        )
    }

    /**
     * True after a scoring request fails. The snackbar retry handlers read it and clear it.
     */
    private var speechacheFailure = false
    /**
     * The last successful scoring reply, kept so onResume can redo the reveal if the app was in
     * the background.
     */
    private var speechResponse: SpeechResponse? = null
    private fun handleSpeechacheResponse(speechResponse: SpeechResponse?) {
        // The else belongs to the inner status check, so a non-null reply whose status is not
        // "success" is treated as no speech. A null reply skips both branches and is handled at
        // the end.
        if (speechResponse != null) if (speechResponse.status == "success") {
            Log.i("Success Response ->", speechResponse.toString())
            // The stage is set before the foreground check so that, if the app is in the
            // background, onResume sees PLAY_BACKGROUND_AUDIO with the stored reply and reveals it
            // then.
            viewModel.changeStage(PresentPronounceViewModel.Stage.PLAY_BACKGROUND_AUDIO)
            this.speechResponse = speechResponse
            if (Session.appInForeground) {
                viewModel.speechResponseCompleted(speechResponse)
            }
        } else {
            Log.e("Speech API", "Unexpected error")
            viewModel.changeStage(PresentPronounceViewModel.Stage.NO_SPEECH)
            // Read by onResume to choose between revealing the answer and showing the no-speech
            // state.
            noSpeechDetected = true
            asrProgress.visibility = View.GONE
            if (Session.appInForeground) {
                viewModel.speechResponseCompleted(null)
            }
        }
        if (speechResponse == null) {
            // On API Failure
            speechacheFailure = true
            asrProgress.visibility = View.GONE
            showSyncIssue()
            Log.e(tag, "Speech API NULL RESPONSE")
        }
    }

    /**
     * Starts the recorded-clip playback and the reveal animation together. The view model is told
     * only when the animation's completion lambda runs.
     */
    override fun revealAnswer(speechResponse: SpeechResponse) {
        Log.e(tag, speechResponse.toString())
        playRecordedAudio(speechResponse)
        cardStack.mCardAnimator.setRevealedAnswerText(
            speechResponse,
            currentQuestion
        ) { viewModel.answerRevealed() }
    }

    // Forces a move to the next question once the delay has run out
    private var runnable = Runnable {
        // Cleared first so onResume does not post the runnable again.
        delayPending = false
        isButtonClicked = false
        isForceNext = true
        cardStack.mCardAnimator.removeCallbacks()
        viewModel.nextButtonClicked()
    }
    /**
     * Created during construction on the main thread, so the runnable runs there.
     */
    private val nextHandler = Handler()
    /**
     * True while an auto-advance is pending. onPause removes the runnable, and onResume reposts it
     * for the full five seconds instead of the time that was left.
     */
    private var delayPending = false

    /**
     * Makes the footer usable. The retry and auto-advance choices are left to the playback and
     * no-speech handlers.
     */
    override fun showFooter() {
        Log.i(tag, "footer visible to user")
        nextButton.isClickable = true
        retryButton.isClickable = true
        footerContainer.visibility = View.VISIBLE
    }

    /**
     * Hides Retry and moves on by itself after 5000 ms unless Next is tapped or onPause cancels
     * it.
     */
    private fun startDelayToNextQuestion() {
        retryButton.visibility = View.GONE
        delayPending = true
        nextHandler.postDelayed(runnable, 5000L)
    }

    /**
     * The ASR subtype decrements before testing in showNoSpeechResponse. For example, a count of 2
     * is stored as 3, three silent attempts give 2, 1, 0, and the third attempt starts the
     * auto-advance.
     */
    override fun setRetryCount(retryCount: Int) {
        this.retryCount = if (viewModel.subtype == "present_pronounce_with_asr") {
            retryCount + 1
        } else {
            retryCount
        }
    }

    override fun showNoSpeechResponse() {
        // Decremented before the no-speech animation, so the zero test inside its callback already
        // counts this attempt.
        retryCount--
        cardStack.mCardAnimator.showNoSpeechResponse {
            if(retryCount == 0) {
                retryButton.visibility = View.GONE
                startDelayToNextQuestion()
            }
            else
                retryButton.visibility = View.VISIBLE

            footerContainer.visibility = View.VISIBLE
        }
    }

    override fun compareAudio() {
        playQuestionAudio()
    }

    /**
     * The ASR subtype plays the question in the background player and reports
     * questionAudioCompleted. Other subtypes play through the visible button, so
     * onPlayAudioStarted/onPlayAudioCompleted drive the comparison sequence.
     */
    private fun playQuestionAudio() {
        Log.e(tag, "queAudioCompare ->${viewModel.qADownloadedPath}")
        if (viewModel.subtype == "present_pronounce_with_asr") {
            if (Session.appInForeground) {
                customMediaPlayer.playAudioFromFilDir(
                    viewModel.qADownloadedPath,
                    object : CustomMediaPlayer.OnPlayerListener {
                        override fun onPlayerCompleted() {
                            viewModel.questionAudioCompleted()
                        }
                    })
            }
        } else {
            if (viewModel.stage == PresentPronounceViewModel.Stage.PLAY_QUESTION_AUDIO_COMPARE) {
                // RECORD is set first because playAudioStarted moves RECORD on to
                // PLAY_QUESTION_AUDIO_COMPARE when this playback starts, so onPlayAudioCompleted
                // then plays the recorded clip. Left at PLAY_QUESTION_AUDIO_COMPARE, playAudioStarted
                // would jump to PLAY_RECORDED_AUDIO_COMPARE and the recorded clip would be skipped.
                viewModel.changeStage(PresentPronounceViewModel.Stage.RECORD)
                playingQuestionAudio()
            } else {
                playingQuestionAudio()
            }
        }
    }

    /**
     * The path is loaded into the button while its click is disabled. Playback starts only in the
     * foreground, and onResume retries it if the stage has not moved on.
     */
    private fun playingQuestionAudio() {
        customPlayButton.visibility = View.VISIBLE
        customPlayButton.disablePlayButtonWithPath(viewModel.qADownloadedPath)
        if (Session.appInForeground)
            customPlayButton.playButtonClicked()
    }

    /**
     * Does nothing in the background. onResume calls revealAnswer again for PLAY_BACKGROUND_AUDIO,
     * which comes back here.
     */
    override fun playRecordedAudio(speechResponse: SpeechResponse?) {
        if (Session.appInForeground) {
            Log.e(tag, "recordedAudioPlayInBg ->${viewModel.recordedAudioPath}")
            if (viewModel.subtype != "present_pronounce_with_asr") {
                customPlayButtonCompare.visibility = View.VISIBLE
            }
            customMediaPlayer.playAudioFromFilDir(
                viewModel.recordedAudioPath,
                object : CustomMediaPlayer.OnPlayerListener {
                    override fun onPlayerCompleted() {
                        viewModel.playRecordedBgAudioCompleted()
                        customPlayerButton.visibility = View.GONE
                        customPlayButtonCompare.visibility = View.GONE
                        isButtonClicked = false
                        speechResponse?.let {
                            // A score from 80 to 100 inclusive moves on by itself. Below that, a
                            // remaining retry shows Retry; for example, a score of 79 with a count
                            // of 1 shows Retry and leaves 0, so the next low score auto-advances.
                            if (it.textScore.qualityScore in 80..100) {
                                startDelayToNextQuestion()
                            } else {
                                if (retryCount == 0) {
                                    startDelayToNextQuestion()
                                } else {
                                    retryButton.visibility = View.VISIBLE
                                }
                            }
                            // Decremented after the test, for every scored reply including a
                            // passing one.
                            retryCount--
                        }
                    }
                })
        }
    }

    /**
     * Request code that onRequestPermissionsResult matches against.
     */
    private val allPermissions = 1
    private var retryCount = 0
    private var isButtonClicked = false
    private var isForceNext = false
    private var noSpeechDetected = false
    private val permissions =
        arrayOf(
            Manifest.permission.RECORD_AUDIO
        )

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // A refusal shows the permission screen, which onResume hides once the permission is held.
        if (requestCode == allPermissions && grantResults.isNotEmpty())
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                permissionScreen.visibility = View.VISIBLE
            }
    }

    /**
     * Same routing as retryApiRequest: a failed scoring request is re-sent, and any other failure
     * goes back to the view model's internet retry.
     */
    override fun retryInternet() {
        customSnackbar?.dismiss()
        customSnackbar = null
        if (speechacheFailure) {
            speechacheFailure = false
            this.viewModel.retrySpeechache()
            asrProgress.visibility = View.VISIBLE
        } else
            this.viewModel.internetRetry()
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

    /**
     * Both play buttons land here. The view model advances the stage as playback starts, as
     * described in playQuestionAudio.
     */
    override fun onPlayAudioStarted() {
        Log.e(tag, "Play Audio Started")
        viewModel.playAudioStarted()
    }

    /**
     * After the recorded clip in compare mode, the stage becomes READ and the footer opens with
     * either Retry or the auto-advance. After the question clip in compare mode, the recorded clip
     * plays next. After plain question audio, recording starts automatically. At READ nothing
     * happens, so a finished comparison does not start recording again.
     */
    override fun onPlayAudioCompleted() {
        if (viewModel.stage == PresentPronounceViewModel.Stage.PLAY_RECORDED_AUDIO_COMPARE) {
            viewModel.changeStage(PresentPronounceViewModel.Stage.READ)
            customPlayButton.visibility = View.GONE
            customPlayButtonCompare.visibility = View.GONE
            // Uses <= rather than ==, so a count already pushed below zero by the retry tap still
            // auto-advances.
            if (retryCount <= 0) {
                startDelayToNextQuestion()
            } else {
                retryButton.visibility = View.VISIBLE
            }
            footerContainer.visibility = View.VISIBLE
        } else if (viewModel.stage == PresentPronounceViewModel.Stage.PLAY_QUESTION_AUDIO_COMPARE) {
            playRecordedAudioCompare()
        } else if (viewModel.stage != PresentPronounceViewModel.Stage.READ) {
            viewModel.playAudioCompleted()
            customPlayButton.disableClick()
            customPlayButton.visibility = View.GONE
            customRecordButton.visibility = View.VISIBLE
            customRecordButton.showRecordButton()
            customRecordButton.recordButtonClicked()
        }
    }

    /**
     * The stage is set after the play call so that onPlayAudioCompleted and onResume see
     * PLAY_RECORDED_AUDIO_COMPARE even when the app is in the background and playback was skipped.
     */
    private fun playRecordedAudioCompare() {
        customPlayButtonCompare.visibility = View.VISIBLE
        customPlayButtonCompare.disableClick()
        customPlayButtonCompare.disablePlayButtonWithPath(viewModel.recordedAudioPath)
        if (Session.appInForeground) customPlayButtonCompare.playButtonClicked()
        viewModel.changeStage(PresentPronounceViewModel.Stage.PLAY_RECORDED_AUDIO_COMPARE)
    }

    /**
     * Cancels the auto-advance and stops whatever the current stage is playing or recording.
     * onResume restarts it from the same stage.
     */
    override fun onPause() {
        super.onPause()
        Log.e(tag, "onPause")
        nextHandler.removeCallbacks(runnable)
        if (viewModel.stage == PresentPronounceViewModel.Stage.RECORD) {
            Log.e(tag, "Recording paused")
            customRecordButton.onPause()
        }
        if (viewModel.stage == PresentPronounceViewModel.Stage.PLAY_QUESTION_AUDIO) {
            Log.e(tag, "Play que stopped")
            customPlayButton.stopPlaying()
        }
        if (viewModel.stage == PresentPronounceViewModel.Stage.PLAY_QUESTION_AUDIO_COMPARE) {
            Log.e(tag, "Play que compare stopped")
            customPlayButton.stopPlaying()
        }
        if (viewModel.stage == PresentPronounceViewModel.Stage.PLAY_RECORDED_AUDIO_COMPARE) {
            Log.e(tag, "Play rec compare stopped")
            customPlayButtonCompare.stopPlaying()
        }
        // Background playback and the animator's pending callbacks are dropped. onResume redoes
        // the reveal from the stored speechResponse.
        if (viewModel.stage == PresentPronounceViewModel.Stage.PLAY_BACKGROUND_AUDIO) {
            Log.e(tag, "onPauseBgStopped")
            nextHandler.removeCallbacks(runnable)
            cardStack.mCardAnimator.removeCallbacks()
            customMediaPlayer.onPause()
            Session.audioPlaying = false
            customMediaPlayer.stopPlaying()
        }
    }

    override fun onResume() {
        super.onResume()
        Log.e(tag, "onResume")
        // The analytics screen name depends on whether the subtype is the ASR one.
        if (viewModel.subtype == "present_pronounce_with_asr") {
            sendScreenViews(
                PresentPronounceActivity(),
                "iap_flashcards_present_pronounce",
                "PresentPronounceActivity"
            )
            sendFireBaseEvent(
                PresentPronounceActivity(),
                "iap_flashcards_present_pronounce",
                "PresentPronounceActivity"
            )
        } else {
            sendScreenViews(
                PresentPronounceActivity(),
                "iap_flashcards_present_pronounce_non_asr",
                "PresentPronounceActivity"
            )
            sendFireBaseEvent(
                PresentPronounceActivity(),
                "iap_flashcards_present_pronounce_non_asr",
                "PresentPronounceActivity"
            )
        }
        // Until the permission is held, no stage is resumed and the permission screen stays up.
        if (!HelperFunctions.hasPermissions(this, permissions)) {
            return
        }
        if (HelperFunctions.hasPermissions(
                this,
                permissions
            )
        ) permissionScreen.visibility = View.GONE
        // Skipped for PLAY_BACKGROUND_AUDIO because the replayed reveal starts its own delay when
        // playback completes.
        if (delayPending && viewModel.stage != PresentPronounceViewModel.Stage.PLAY_BACKGROUND_AUDIO) {
            nextHandler.postDelayed(runnable, 5000L)
        }
        if (viewModel.stage == PresentPronounceViewModel.Stage.PLAY_QUESTION_AUDIO) {
            customPlayButton.enableButton()
        } else if (viewModel.stage == PresentPronounceViewModel.Stage.PLAY_QUESTION_AUDIO_COMPARE) {
            Log.e(tag, "Play que compare restarted")
            playQuestionAudio()
        } else if (viewModel.stage == PresentPronounceViewModel.Stage.PLAY_RECORDED_AUDIO_COMPARE) {
            Log.e(tag, "Play rec compare restarted")
            playRecordedAudioCompare()
        } else if (viewModel.stage == PresentPronounceViewModel.Stage.PLAY_BACKGROUND_AUDIO) {
            Log.e(tag, "onResumeBgPlaying")
            footerContainer.visibility = View.GONE
            // Replays the reveal, or the no-speech state, only when a successful reply was stored.
            speechResponse?.let {
                if(!noSpeechDetected){
                    revealAnswer(it)
                }else {
                    showNoSpeechResponse()
                }
            }
        } else if (viewModel.stage == PresentPronounceViewModel.Stage.RECORD) {
            Log.e(tag, "Record restarted")
            // The session's recording flag is cleared before the record button restarts a fresh
            // recording.
            Session.recording = false
            customRecordButton.onResume()
            customRecordButton.resetButton()
            customRecordButton.recordButtonClicked()
        }
    }

    /**
     * Cancels the audio download and the auto-advance, clears the session audio and recording
     * flags, passes the app's files directory to deleteFilDir, and removes the view model's
     * prefetch before the activity goes.
     */
    override fun onDestroy() {
        downloadTask.onDestroy("downloadImageDestroyed")
        nextHandler.removeCallbacks(runnable)
        Session.audioPlaying = false
        Session.recording = false
        HelperFunctions.deleteFilDir(filesDir.absolutePath)
        viewModel.removePrefetch()
        super.onDestroy()
        Log.e(tag, ": Destroyed")
    }

    /**
     * Back asks for confirmation first; only the dialog's positive action closes the exercise.
     */
    override fun onBackPressed() {
        showMaterialAlert(this,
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
    /**
     * Used for question audio downloads and cancelled in onDestroy.
     */
    val downloadTask = DownloadTask()

    /**
     * Attached to the snackbar so it cannot be swiped away without pressing its retry button.
     */
    inner class NoSwipeBehavior : BaseTransientBottomBar.Behavior() {
        override fun canSwipeDismissView(child: View): Boolean {
            return false
        }
    }

}
