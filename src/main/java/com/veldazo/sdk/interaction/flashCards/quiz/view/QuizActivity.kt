/*
 * Runs a flashcard quiz screen. A CardStack shows one question card at a time, the user swipes it
 * left or right, and QuizViewModel checks the answer and calls back into this activity to reveal
 * the result, flip the card, play audio and show the footer. The activity sizes the card from the
 * display height and builds the view model from the "jsonKey" and "iapConfigKey" intent extras. It
 * listens for card swipes, button taps, snackbar retries, the play button and the media player.
 * The flags isButtonClicked, isForceNext and Session.audioPlaying keep the next button from acting
 * twice, and a 5-second runnable on nextHandler moves on by itself once the footer is shown.
 * onPause and onResume read the view model's stage to stop, and later replay, the reveal, flip or
 * audio step that was running.
 */
package com.veldazo.sdk.interaction.flashCards.quiz.view

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.Display
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.veldazo.sdk.R
import com.veldazo.sdk.Session
import com.veldazo.sdk.customView.CustomMediaPlayer
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.HeaderView
import com.veldazo.sdk.customView.PlayButton
import com.veldazo.sdk.customView.flashCards.CardAnimator
import com.veldazo.sdk.customView.flashCards.CardUtils
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.interaction.flashCards.quiz.adapter.QuizCardAdapter
import com.veldazo.sdk.interaction.flashCards.quiz.model.QuizModel
import com.veldazo.sdk.interaction.flashCards.quiz.viewModel.QuizViewModel
import com.veldazo.sdk.interaction.flashCards.quiz.viewModel.helper.QuizJson
import com.veldazo.sdk.utils.Analytics
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.PrefetchFile
import com.veldazo.sdk.utils.config.ConfigurationJson
import com.veldazo.sdk.customView.flashCards.CardStack
import kotlinx.android.synthetic.main.flashcard_quiz.*

class QuizActivity : AppCompatActivity(), CardAnimator.Callback, CardStack.CardEventListener, QuizViewModel.Callbacks,
    View.OnClickListener, HeaderView.Callbacks, CustomSnackbar.Callback, PlayButton.OnPlayListener,
    CustomMediaPlayer.OnPlayerListener {

    // Snackbar behavior that refuses swipe-to-dismiss, so the retry snackbar stays up until
    // retryApiRequest dismisses it.
    inner class NoSwipeBehavior : BaseTransientBottomBar.Behavior() {
        override fun canSwipeDismissView(child: View): Boolean {
            return false
        }
    }

    private val tag = QuizActivity::class.java.simpleName
    private lateinit var viewModel: QuizViewModel
    private lateinit var mCardAdapter: QuizCardAdapter
    // Swipe distance that swipeEnd must exceed before it treats the swipe as completed.
    private val mThreshold = 300.0f
    // Set by the auto-advance runnable. When result() sees it with isResult true, the screen shows
    // the default card and the next button instead of leaving, and the flag is cleared.
    private var isForceNext: Boolean = false
    val downloadTask = DownloadTask()
    private var customSnackbar: CustomSnackbar? = null
    val customMediaPlayer = CustomMediaPlayer()
    // Filled by the view model through setRevealedFrontAnswer and read by the reveal and shake
    // animations; the back answer is shown after the flip.
    private var revealedFrontAnswer = SpannableStringBuilder()
    private var revealedBackAnswer = SpannableStringBuilder()
    // Saved in setBackCardImagePath so flipCardAndShowBackCard can still download the back image;
    // presentNextQuestion clears it for each question.
    private var backCardImagePath: String = ""
    // One handler is used both to schedule and to cancel the auto-advance runnable, because
    // removeCallbacks only cancels what was posted to the same handler.
    private var nextHandler = Handler()
    // Blocks a second next tap until showFooter or onPlayAudioCompleted resets it; the
    // auto-advance runnable also clears it.
    private var isButtonClicked: Boolean = false
    // Replays left for the play button. showFooter shows the button only while this is above zero,
    // and onPlayAudioCompleted lowers it by one for each play.
    private var audioRetryCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.flashcard_quiz)

        // Card size comes only from the display height. For a height of 2000, a tablet in portrait
        // gets 1100 by 800, a tablet in landscape 1300 by 1000, and a phone 1200 by 900.
        val windowManager: Display = HelperFunctions.getWindowManager(this)
        // Tablets may rotate, which is why onConfigurationChanged repeats these ratios; phones are
        // locked to portrait.
        if (Session.isTablet) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                defaultStackCard.layoutParams.height = (windowManager.height * 0.55).toInt()
                defaultStackCard.layoutParams.width = (windowManager.height * 0.4).toInt()
            } else {
                defaultStackCard.layoutParams.height = (windowManager.height * 0.65).toInt()
                defaultStackCard.layoutParams.width = (windowManager.height * 0.5).toInt()
            }
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            defaultStackCard.layoutParams.height = (windowManager.height * 0.6).toInt()
            defaultStackCard.layoutParams.width = (windowManager.height * 0.45).toInt()
        }

        // Initialize viewModel
        intent.extras?.let {
            // The quiz arrives as a JSON string parsed with Gson, and the configuration as an
            // extra cast straight to ConfigurationJson. The view model gets this activity as its
            // callback target.
            val quizModelJson = HelperFunctions.gson.fromJson<QuizJson>(it.getString("jsonKey"), QuizJson::class.java)
            val configurationJson = it.get("iapConfigKey") as ConfigurationJson
            viewModel = QuizViewModel(quizModelJson, configurationJson, this)
        }


        // The stack starts disabled and unswipeable; enableStackCard turns both on once the front
        // image is ready.
        cardStack.mCardAnimator.setCallback(this)
        cardStack.setmAEventListener(this)
        cardStack.setContentResource(R.layout.card_item_quiz)
        cardStack.isEnabled = false
        cardStack.setCanSwipe(false)
        cardStack.setTablet(Session.isTablet)

        // The adapter starts empty and setQuestions fills it.
        mCardAdapter = QuizCardAdapter(this, ArrayList())
        cardStack.adapter = mCardAdapter

        // Called after the adapter is attached, so setQuestions finds mCardAdapter set if the view
        // model calls it right away.
        viewModel.onCreate()
        headerView.callback = this

        // BUTTON CLICK LISTENER
        nextButton.setOnClickListener(this@QuizActivity)
        skipButton.setOnClickListener(this@QuizActivity)

        customMediaPlayer.playerListener = this
        customPlayButton.playListener = this


        // Tablet padding is applied here and again on each rotation in onConfigurationChanged.
        if (Session.isTablet)
            CardUtils.setCardPadding(cardStack, this)
    }

    @Suppress("SetTextI18n")
    override fun setQuestionContentId(contentId: String) {
        questionContentId.text = contentId
    }

    // Repeats the size ratios from onCreate using the new orientation; only tablets get their
    // padding reapplied.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val windowManager: Display = HelperFunctions.getWindowManager(this)

        if (Session.isTablet) {

            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                defaultStackCard.layoutParams.height = (windowManager.height * 0.55).toInt()
                defaultStackCard.layoutParams.width = (windowManager.height * 0.4).toInt()
            } else {
                defaultStackCard.layoutParams.height = (windowManager.height * 0.65).toInt()
                defaultStackCard.layoutParams.width = (windowManager.height * 0.5).toInt()
            }

            CardUtils.setCardPadding(cardStack, this)
        } else {
            defaultStackCard.layoutParams.height = (windowManager.height * 0.6).toInt()
            defaultStackCard.layoutParams.width = (windowManager.height * 0.45).toInt()
        }
    }

    // Serialises onClick calls on the activity's monitor.
    @Synchronized
    override fun onClick(v: View?) {
        when (v!!.id) {

            R.id.cardStack -> {
                cardStack.isEnabled = false
            }

            R.id.nextButton -> {
                // Next acts only when no earlier tap is pending and no audio is flagged as
                // playing. Both flags are set before the view model is called, so a second tap
                // only logs "re-clicked"; moveToNextQuestion clears the audio flag again.
                if(!isButtonClicked && !Session.audioPlaying) {
                    Log.e(tag, "Next clicked")
                    isButtonClicked = true
                    Session.audioPlaying = true
                    viewModel.nextButtonClicked()
                } else {
                    Log.e(tag, "Next re-clicked")
                }
            }

            // Skip locks the card before the current question is moved to the back of the queue.
            R.id.skipButton -> {
                Log.e(tag, "Skip clicked")
                cardStack.isEnabled = false
                cardStack.setCanSwipe(false)
                skipAndGoNextQue()
            }
        }
    }

    // Hides skip, has the view model move the current question to the back, refreshes the adapter
    // through both references when it reports at most three view types, then advances the same way
    // the next button does.
    private fun skipAndGoNextQue() {
        hideSkipButton()
        viewModel.skipQueToBack()

        if (cardStack.adapter.viewTypeCount <= 3) {
            cardStack.adapter.notifyDataSetChanged()
            mCardAdapter.notifyDataSetChanged()
        }

        viewModel.nextButtonClicked()
    }

    override fun swipeStart(section: Int, distance: Float) {
        Log.e(tag, "Card swipe started")
    }

    override fun swipeContinue(section: Int, distanceX: Float, distanceY: Float) {
        Log.e(tag, "Card swipe continued")
        // While a drag is in progress skip cannot be pressed; swipeEnd restores it if the swipe
        // falls short.
        skipButton.isClickable = false
    }

    // Returns whether the distance exceeds mThreshold. For 350, the stack is locked, skip is
    // hidden and true is returned; for 250, skip becomes clickable again and false is returned.
    override fun swipeEnd(section: Int, distance: Float): Boolean {
        if (distance > mThreshold) {
            Log.e(tag, "swipeEndCompleted:$section-$distance")
            cardStack.isEnabled = false
            hideSkipButton()
        } else {
            skipButton.isClickable = true
        }
        return distance > mThreshold
    }

    override fun discardCompleted(mIndex: Int, direction: Int) {
        Log.e(tag, "Card discard completed")
    }

    // Advances the view model and clears the audio flag that the next tap set.
    override fun moveToNextQuestion() {
        viewModel.next()
        Session.audioPlaying = false
    }

    // A left swipe answers false; the stack is locked first so a second swipe cannot answer again.
    override fun leftSideCallback() {
        Log.e(tag, "Left side callback")
        cardStack.isEnabled = false
        cardStack.setCanSwipe(false)
        viewModel.validateAnswer(false)
    }

    // A right swipe answers true, with the same locking as the left side.
    override fun rightSideCallback() {
        Log.e(tag, "Right side callback")
        cardStack.isEnabled = false
        cardStack.setCanSwipe(false)
        viewModel.validateAnswer(true)
    }

    override fun topCardTapped() {
        Log.i(tag, "top card tapped")
    }

    private fun hideSkipButton() {
        skipButton.visibility = View.GONE
    }

    override fun setQuestions(contents: ArrayList<QuizModel.Contents>) {
        mCardAdapter.updateContents(contents)

        if (cardStack.adapter != null) {
            Log.i(tag, "CardStack Size: " + cardStack.adapter.count)
        }
    }

    // Has three outcomes. With isResult true and isForceNext set, the screen stays and shows the
    // default card and the next button. With isResult true otherwise, it opens results, passing
    // the overall percentage only when the quiz is scorable, and finishes. With isResult false, it
    // opens the empty loader and finishes.
    override fun result() {
        if (viewModel.isResult) {
            if (isForceNext) {
                cardStack.visibility = View.GONE
                skipButton.visibility = View.GONE
                defaultStackCard.visibility = View.VISIBLE
                customPlayButton.visibility = View.GONE
                nextButton.visibility = View.VISIBLE
                nextButton.isClickable = true
                isForceNext = false
                return
            }

            if (viewModel.isScorable) {
                HelperFunctions.openResultWithData(this, viewModel.getOverallPercentage())
            } else {
                HelperFunctions.openResultWithData(this, null)
            }

        } else {
            HelperFunctions.openEmptyLoaderActivity(this)
        }
        finish()
    }

    // Passes completion a local path when the file is already in the subtype directory; otherwise
    // the view model downloads the file and passes on the path.
    override fun setFrontCardImagePath(path: String, completion: (path: String) -> Unit) {
        if (HelperFunctions.isFileAvailableInDir(path, viewModel.subtype)) {
            completion(HelperFunctions.getDownloadedFilePath(path, viewModel.subtype))
        } else {
            viewModel.downloadFile(this, path) {
                completion(it)
            }
        }
    }

    // Shows the front image, unlocks swiping and shows skip; this is the only place in this
    // activity that turns swiping back on.
    override fun enableStackCard(frontImagePath: String) {
        Log.e(tag, "swipe enabled")
        cardStack.updateView(frontImagePath)
        cardStack.isEnabled = true
        cardStack.setCanSwipe(true)
        skipButton.visibility = View.VISIBLE
    }

    override fun setBackCardImagePath(path: String, completion: (path: String) -> Unit) {
        backCardImagePath = path
        if (HelperFunctions.isFileAvailableInDir(path, viewModel.subtype)) {
            completion(HelperFunctions.getDownloadedFilePath(path, viewModel.subtype))
        } else {
            viewModel.downloadFile(this, path) {
                completion(it)
            }
        }
    }

    // A null path disables and hides the play button, and completion is never called. A file
    // already on disk enables the button and completes at once. Otherwise DownloadTask fetches it,
    // and its errors raise the retry snackbar.
    override fun setBackQuestionAudioPath(backQuestionAudioPath: String?, completion: (path: String) -> Unit) {
        backQuestionAudioPath?.let {
            if (HelperFunctions.isFileAvailableInDir(backQuestionAudioPath, viewModel.subtype)) {
                customPlayButton.enablePlayButton(HelperFunctions.getDownloadedFilePath(backQuestionAudioPath, viewModel.subtype))
                completion.invoke(HelperFunctions.getDownloadedFilePath(backQuestionAudioPath, viewModel.subtype))

            } else {
                downloadTask.download(this, viewModel.subtype, backQuestionAudioPath, object : DownloadTask.Callbacks {
                    override fun onDownloadCompleted(fileDownloadedPath: String) {
                        customPlayButton.enablePlayButton(fileDownloadedPath)
                        completion.invoke(fileDownloadedPath)
                    }

                    override fun downloadError() {
                        showSyncIssue()
                    }

                    override fun internetDisconnected() {
                        showInternetDisconnected()
                    }
                })
            }
            // Makes the let block yield a non-null value, so the run block below runs only when
            // the path is null.
            Unit
        } ?: run {
            customPlayButton.disablePlayButton()
            customPlayButton.visibility = View.GONE
        }
    }

    // Enables the play button with the downloaded file before handing its path to completion.
    override fun downloadAudio(fileDownloadPath: String, completion: (path: String) -> Unit) {
        viewModel.downloadFile(this, fileDownloadPath) {
            customPlayButton.enablePlayButton(it)
            completion(it)
        }
    }

    // Wrapped in runOnUiThread so callers on other threads can raise the snackbar.
    override fun showDownloadError() {
        runOnUiThread {
            showSnackbar(resources.getString(R.string.sync_issue), resources.getString(R.string.try_again))
        }
    }

    override fun showInternetDisconnected() {
        runOnUiThread {
            showSnackbar(resources.getString(R.string.internet_message), resources.getString(R.string.retry))
        }
    }

    // Same message as showDownloadError but without runOnUiThread; it is called from the
    // DownloadTask error callback.
    private fun showSyncIssue() {
        showSnackbar(resources.getString(R.string.sync_issue), resources.getString(R.string.try_again))
    }

    // Locks the card while the error is shown. If a snackbar is already visible, only its text is
    // updated; otherwise a new one is made that never times out and cannot be swiped away. Its
    // button reaches retryInternet or retryApiRequest.
    private fun showSnackbar(message: String, buttonText: String) {
        Log.e(tag, "swipe disabled")
        cardStack.isEnabled = false
        cardStack.setCanSwipe(false)

        customSnackbar?.let {
            if (it.isShown) {
                it.updateView(message, buttonText)
                return
            }
        }

        customSnackbar = CustomSnackbar.make(rootLayout, message, buttonText, this)
        customSnackbar?.let {
            it.behavior = NoSwipeBehavior()
            it.duration = BaseTransientBottomBar.LENGTH_INDEFINITE
            it.show()
        }
    }

    override fun setRevealedFrontAnswer(revealedFrontAnswer: SpannableStringBuilder) {
        this.revealedFrontAnswer = revealedFrontAnswer
    }

    override fun setRevealedBackAnswer(revealedBackAnswer: SpannableStringBuilder) {
        this.revealedBackAnswer = revealedBackAnswer
    }

    override fun setTitle(title: String) {
        headerView.title = title
    }

    // Resets per-question state: it cancels the pending auto-advance and the animator callbacks,
    // removes the current card, makes the buttons clickable again and hides next until showFooter.
    override fun presentNextQuestion() {
        isForceNext = false
        backCardImagePath = ""
        cardStack.isEnabled = false
        cardStack.setCanSwipe(false)
        nextHandler.removeCallbacks(runnable)
        cardStack.mCardAnimator.removeCallbacks()
        customPlayButton.visibility = View.GONE
        cardStack.removeCurrentCard()
        skipButton.isClickable = true
        nextButton.isClickable = true
        nextButton.visibility = View.GONE
    }

    override fun setAudioRetryCount(audioRetryCount: Int) {
        this.audioRetryCount = audioRetryCount
    }

    // Re-arms the next button, shows the play button only while replays remain, and starts the
    // 5-second auto-advance.
    override fun showFooter() {
        isButtonClicked = false
        if (audioRetryCount <= 0) {
            Log.e(tag, "CPB GONE")
            customPlayButton.visibility = View.GONE
        } else {
            Log.e(tag, "CPB VISIBLE")
            customPlayButton.visibility = View.VISIBLE
        }
        nextButton.isClickable = true
        nextButton.visibility = View.VISIBLE
        startDelayToNextQuestion()
    }

    /**
     * Flips the top card, shows the back card shortly afterwards and plays the background answer audio
     */
    override fun flipCardAndShowBackCard() {
        cardStack.mCardAnimator.flipCard()
        // The handler belongs to the looper of the calling thread, so the delayed block runs on
        // that thread.
        Handler().postDelayed({
            // update background 200 milliseconds after the flip starts
            viewModel.backQIDownloadedPath?.let {
                cardStack.mCardAnimator.updateRevealedQuestion(revealedBackAnswer)
                val downloadedPath: String = HelperFunctions.getDownloadedFilePath(it, viewModel.subtype)
                // Checks the path from getDownloadedFilePath.
                if (!HelperFunctions.isFileAvailableInDir(downloadedPath, viewModel.subtype)) {
                    // The back image is not on disk yet, so it is downloaded from the path saved
                    // in setBackCardImagePath, and shown on completion.
                    viewModel.downloadFile(this, backCardImagePath) { path -> cardStack.updateView(path) }
                } else {
                    cardStack.updateView(HelperFunctions.getDownloadedFilePath(it, viewModel.subtype))
                }
            }
        }, 200)

        // play the background answer audio
        viewModel.backQIDownloadedPath?.let {
            // Background audio plays when backQIDownloadedPath is null, or when its resolved
            // download path is not empty.
            if (HelperFunctions.getDownloadedFilePath(it, viewModel.subtype).isNotEmpty()) {
                playBgAudio()
            }
            Unit
        } ?: run {
            playBgAudio()
        }
    }

    // Does nothing while the app is in the background; onResume replays the step from the stage.
    // When backQADownloadedPath is set, the player's completion reaches onPlayerCompleted;
    // otherwise the footer is shown at once.
    override fun playBgAudio() {
        if (Session.appInForeground) {
            viewModel.backQADownloadedPath?.let {
                customMediaPlayer.playAudioFromFilDir(it, null)
                Unit
            } ?: run {
                showFooter()
            }
        }
    }

    // Plays the right-answer colour; once it finishes, background audio starts and the revealed
    // question text is set.
    override fun revealCorrectAnswer() {
        Log.e(tag, "Reveal correct answer")
        cardStack.mCardAnimator.revealRightColor(revealedFrontAnswer.toString()) {
            playBgAudio()
            cardStack.mCardAnimator.updateRevealedQuestion(revealedFrontAnswer)
        }
    }

    // Starts the wrong-answer colour and the shake together. When the colour finishes, the stage
    // moves to PLAY_BG_ANSWER_AUDIO and the view model flips the card.
    override fun shakeCard() {
        Log.e(tag, "Card shake starts")
        cardStack.mCardAnimator.revealWrongColor(revealedFrontAnswer.toString()) {
            viewModel.changeStage(QuizViewModel.Stage.PLAY_BG_ANSWER_AUDIO)
            viewModel.flipCard()
            cardStack.mCardAnimator.updateRevealedQuestion(revealedFrontAnswer)
        }

        cardStack.mCardAnimator.shakeCard {
            Log.e(tag, "Card shake ends")
        }
    }

    override fun closeInteractions() {
        finish()
    }

    override fun retryInternet() {
        retryApiRequest()
    }


    // Drops the snackbar reference so the next error builds a fresh one, then has the view model
    // retry.
    override fun retryApiRequest() {
        customSnackbar?.dismiss()
        customSnackbar = null
        viewModel.internetRetry()
    }

    // Play-button audio cancels the auto-advance and blocks the next tap until
    // onPlayAudioCompleted.
    override fun onPlayAudioStarted() {
        isButtonClicked = true
        viewModel.playAudioStarted()
        nextHandler.removeCallbacks(runnable)
        isForceNext = false
    }

    // With 2 replays left, the count drops to 1 and the button is re-enabled and shown; with 1
    // left, it drops to 0 and the button is hidden. A count already at 0 stays at 0. The
    // auto-advance is restarted in every case.
    override fun onPlayAudioCompleted() {
        isButtonClicked = false
        viewModel.playButtonAudioCompleted()
        if (audioRetryCount > 0)
            audioRetryCount--
        if (audioRetryCount > 0) {
            customPlayButton.enableButton()
            Log.e(tag, "CPB VISIBLE")
            customPlayButton.visibility = View.VISIBLE
        } else {
            Log.e(tag, "CPB GONE")
            customPlayButton.visibility = View.GONE
        }
        startDelayToNextQuestion()
    }

    // The background answer audio has finished, so the stage becomes READ and the footer appears.
    override fun onPlayerCompleted() {
        viewModel.changeStage(QuizViewModel.Stage.READ)
        viewModel.bgAudioPlayerCompleted()
        showFooter()
    }


    /**
     * Schedules the runnable that moves to the next question after 5 seconds
     */
    private fun startDelayToNextQuestion() {
        // Delay in milliseconds; presentNextQuestion, onPlayAudioStarted and onDestroy cancel it.
        nextHandler.postDelayed(runnable, 5000)
    }

    // Stops the step that matches the stage. REVEAL_RIGHT_ANSWER and REVEAL_WRONG_ANSWER return
    // early and skip the reverse at the end. PLAY_BG_ANSWER_AUDIO and PLAY_ANSWER_AUDIO stop their
    // audio and then fall through to it.
    override fun onPause() {
        super.onPause()
        if (viewModel.stage == QuizViewModel.Stage.REVEAL_RIGHT_ANSWER) {
            Log.e(tag, "stage paused: REVEAL_RIGHT_ANSWER")
            cardStack.mCardAnimator.quizCallbacks()
            cardStack.mCardAnimator.removeFlipAnimation()
            customMediaPlayer.stopPlaying()
            return
        }

        if (viewModel.stage == QuizViewModel.Stage.REVEAL_WRONG_ANSWER) {
            Log.e(tag, "stage paused: REVEAL_WRONG_ANSWER")
            cardStack.mCardAnimator.quizCallbacks()
            cardStack.mCardAnimator.clearShakeAnimation()
            return
        }

        if (viewModel.stage == QuizViewModel.Stage.PLAY_BG_ANSWER_AUDIO) {
            Log.e(tag, "stage paused: PLAY_BG_ANSWER_AUDIO")
            cardStack.mCardAnimator.quizCallbacks()
            cardStack.mCardAnimator.removeFlipAnimation()
            customMediaPlayer.stopPlaying()
        }

        if (viewModel.stage == QuizViewModel.Stage.PLAY_ANSWER_AUDIO) {
            Log.e(tag, "stage paused: PLAY_ANSWER_AUDIO")
            customPlayButton.stopPlaying()
        }

        // only reverse the card animation once the card adapter has been set up
        if (this::mCardAdapter.isInitialized)
            cardStack.mCardAnimator.reverse()
    }

    // Replays the step for the current stage. REVEAL_WRONG_ANSWER reshakes and returns,
    // REVEAL_RIGHT_ANSWER reveals again, PLAY_BG_ANSWER_AUDIO flips again, and PLAY_ANSWER_AUDIO
    // presses the play button again.
    override fun onResume() {
        super.onResume()

        // FIREBASE & SCREEN VIEW REPORTS
        Analytics.apply {
            sendScreenViews(this@QuizActivity, "iap_flashcards_quiz", "QuizActivity")
            sendFireBaseEvent(this@QuizActivity, "iap_flashcards_quiz", "QuizActivity")
        }

        if (viewModel.stage == QuizViewModel.Stage.REVEAL_WRONG_ANSWER) {
            Log.e(tag, "stage resumed: SHAKE_CARD")
            shakeCard()
            return
        }

        if (viewModel.stage == QuizViewModel.Stage.REVEAL_RIGHT_ANSWER) {
            Log.e(tag, "stage resumed: REVEAL_RIGHT_ANSWER")
            revealCorrectAnswer()
        }

        if (viewModel.stage == QuizViewModel.Stage.PLAY_BG_ANSWER_AUDIO) {
            Log.e(tag, "stage resumed: PLAY_BACKGROUND_AUDIO")
            flipCardAndShowBackCard()
        }

        if (viewModel.stage == QuizViewModel.Stage.PLAY_ANSWER_AUDIO) {
            Log.e(tag, "stage paused: PLAY_ANSWER_AUDIO")
            customPlayButton.playButtonClicked() // every time resume runs when back current activity
        }
    }

    // Back asks for confirmation, and only the positive action closes the quiz.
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

    // Cancels the downloads and the auto-advance, clears the Session audio and recording flags,
    // passes the app's files directory to deleteFilDir and removes the prefetch before the
    // superclass call.
    override fun onDestroy() {
        downloadTask.onDestroy("downloadImageDestroyed")
        nextHandler.removeCallbacks(runnable)
        Session.audioPlaying = false
        Session.recording = false
        HelperFunctions.deleteFilDir(filesDir.absolutePath)
        viewModel.removePrefetch()
        super.onDestroy()
        Log.e(
            tag, ": Destroyed"
        )
    }

    // Factory the view model uses to build a PrefetchFile with this activity as its context.
    override fun createPrefetch(subType: String, prefetchList: ArrayList<String>) : PrefetchFile = PrefetchFile(this@QuizActivity, subType, prefetchList)

    // Auto-advance. It sets isForceNext so result() keeps the screen when the quiz ends, and it
    // calls nextButtonClicked directly, which skips the isButtonClicked and Session.audioPlaying
    // checks in onClick.
    private var runnable = Runnable {
        // clear next button actions
        isButtonClicked = false
        isForceNext = true

        // clear card stack animator callbacks
        cardStack.mCardAnimator.apply {
            removeCallbacks()
            viewModel.nextButtonClicked()
        }
    }
}
