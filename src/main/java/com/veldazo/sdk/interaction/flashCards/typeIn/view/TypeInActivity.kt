/*
 * Runs a type-in flashcard exercise whose logic lives in a TypeInViewModel built from JSON and
 * configuration passed in the intent extras; the activity implements the view model's Callbacks
 * and carries out each UI step it asks for on the card stack, header, Retry and Next buttons and
 * the replay play button. An answer flows from the question adapter's enterPressed to
 * viewModel.validateAnswer, then back as revealCorrectAnswer or shakeCard, which end in flipping
 * the card and playing the back audio, whose completion hands control back to the view model.
 * Retry and audio-replay limits are pushed in through setter callbacks, decremented here, and
 * decide whether the footer offers Retry or Next. Next is reached by a tap or by a 5-second
 * handler runnable, and onPause and onResume cancel and replay work according to viewModel.stage.
 */
package com.veldazo.sdk.interaction.flashCards.typeIn.view

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.veldazo.sdk.R
import com.veldazo.sdk.Session
import com.veldazo.sdk.customView.CustomMediaPlayer
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.HeaderView
import com.veldazo.sdk.customView.PlayButton
import com.veldazo.sdk.customView.flashCards.CardAnimator
import com.veldazo.sdk.customView.flashCards.CardUtils
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.interaction.flashCards.typeIn.model.TypeInModel
import com.veldazo.sdk.interaction.flashCards.typeIn.view.adapter.TypeInCardAdapter
import com.veldazo.sdk.interaction.flashCards.typeIn.view.adapter.TypeInQuestionAdapter
import com.veldazo.sdk.interaction.flashCards.typeIn.viewModel.TypeInViewModel
import com.veldazo.sdk.interaction.flashCards.typeIn.viewModel.helper.TypeInJson
import com.veldazo.sdk.utils.Analytics
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.PrefetchFile
import com.veldazo.sdk.utils.config.ConfigurationJson
import com.veldazo.sdk.customView.flashCards.CardStack
import kotlinx.android.synthetic.main.flashcard_type_in.*

class TypeInActivity : AppCompatActivity(),
    CardAnimator.Callback,
    CardStack.CardEventListener,
    TypeInViewModel.Callbacks,
    TypeInQuestionAdapter.Callback,
    CustomSnackbar.Callback,
    HeaderView.Callbacks,
    View.OnClickListener,
    PlayButton.OnPlayListener,
    CustomMediaPlayer.OnPlayerListener {

    val tag: String = TypeInActivity::class.java.simpleName
    lateinit var viewModel: TypeInViewModel
    // Remaining attempts, set by the view model through the setter callbacks; the doOver pair is
    // used instead of the plain pair while doOverCard is true.
    private var retryCount = 0
    private var audioRetryCount = 0
    private var doOverAudioRetryCount = 0
    private var doOverRetryCount = 0
    private var doOverCard = false
    // Tap guard: set when Retry, Next or the play button starts work and cleared when the footer
    // is rebuilt, so repeat taps in between are ignored.
    private var isButtonClicked = false
    // Answer text supplied by the view model and pushed to the card animator by showAnswerRunnable
    // once the back audio has started.
    private var revealedFrontAnswer = SpannableStringBuilder()
    val downloadTask = DownloadTask()
    private var customSnackbar: CustomSnackbar? = null
    val customMediaPlayer = CustomMediaPlayer()
    // nextHandler carries only the auto-advance runnable; showAnswerHandler carries only
    // showAnswerRunnable, so each can be cancelled without touching the other.
    private var nextHandler = Handler()
    private var showAnswerHandler = Handler()
    private var typedAnswer = ""
    // True when the auto-advance timer, not a tap, asked for the next question; result() then
    // shows the default card with a Next button instead of leaving.
    private var isForceNext = false
    // Set by revealCorrectAnswer and cleared by shakeCard; a right answer suppresses Retry and
    // lets replay completion start the auto-advance timer.
    private var answeredRight = false
    private lateinit var mCardAdapter: TypeInCardAdapter


    private var showAnswerRunnable = Runnable {
        cardStack.mCardAnimator.updateRevealedAnswer(revealedFrontAnswer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.flashcard_type_in)

        val windowManager = HelperFunctions.getWindowManager(this)

        // Card size is derived from window height only. Example with a 2000 px window: tablet
        // portrait 1100 x 800, tablet landscape 1300 x 1000, phone 1200 x 900.
        if (Session.isTablet) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                defaultStackCard.layoutParams.height = (windowManager.height * 0.55).toInt()
                defaultStackCard.layoutParams.width = (windowManager.height * 0.4).toInt()
            } else {
                defaultStackCard.layoutParams.height = (windowManager.height * 0.65).toInt()
                defaultStackCard.layoutParams.width = (windowManager.height * 0.5).toInt()
            }
        } else {
            requestedOrientation = Configuration.ORIENTATION_PORTRAIT
            defaultStackCard.layoutParams.height = (windowManager.height * 0.6).toInt()
            defaultStackCard.layoutParams.width = (windowManager.height * 0.45).toInt()
        }

        // The activity must be started with extras holding "jsonKey" and "iapConfigKey", because
        // viewModel is assigned only inside this block and is used unconditionally below.
        intent.extras?.let {
            val flashCardJson = HelperFunctions.gson.fromJson(
                intent.extras!!.getString("jsonKey"),
                TypeInJson::class.java
            )
            val configJson: ConfigurationJson =
                intent.extras!!.get("iapConfigKey") as ConfigurationJson
            viewModel =
                TypeInViewModel(flashCardJson, configJson, this)
        }


        cardStack.mCardAnimator.setCallback(this)
        cardStack.setmAEventListener(this)
        cardStack.setContentResource(com.veldazo.sdk.R.layout.card_item_type_in)
        // Swiping is off, so cards leave the stack only through presentNextQuestion.
        cardStack.setCanSwipe(false)
        cardStack.setTablet(Session.isTablet)

        // The adapter starts with no contents; setQuestions fills it later.
        mCardAdapter = TypeInCardAdapter(this, null, this)
        cardStack.adapter = mCardAdapter

        // Called after the adapter is attached so any setQuestions callback it fires finds
        // mCardAdapter initialised.
        viewModel.onCreate()

        headerView.callback = this@TypeInActivity
        retryButton.setOnClickListener(this)
        nextButton.setOnClickListener(this)
        customPlayButton.playListener = this
        customMediaPlayer.playerListener = this

        if (Session.isTablet) {
            CardUtils.setCardPadding(cardStack, this)
        }
    }

    // Synchronized together with isButtonClicked so two quick taps cannot both start a Retry or
    // Next.
    @Synchronized
    override fun onClick(view: View?) {
        when (view!!.id) {
            com.veldazo.sdk.R.id.cardStack -> {
                cardStack.isClickable = false
            }
            R.id.nextButton -> {
                // Next is refused while Session.audioPlaying is set; setting it here also blocks a
                // second Next until moveToNextQuestion clears it.
                if (!isButtonClicked && !Session.audioPlaying) {
                    Log.e(tag, "Next clicked")
                    isButtonClicked = true
                    Session.audioPlaying = true
                    viewModel.nextButtonClicked()
                }

            }
            com.veldazo.sdk.R.id.retryButton -> {
                if (!isButtonClicked) {
                    isButtonClicked = true
                    // A retry spends from the counter of the current card kind; for example
                    // retryCount 2 becomes 1 on a normal card.
                    if (!doOverCard) {
                        retryCount--
                    } else {
                        doOverRetryCount--
                    }
                    viewModel.retryClicked()
                    Log.e(tag, "Retry clicked")
                }
            }
        }
    }

    // Repeats the onCreate sizing with the new orientation; only tablets get their card padding
    // recomputed.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val windowManager = HelperFunctions.getWindowManager(this)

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

    override fun swipeStart(section: Int, distance: Float) {
        Log.e(tag, "swipe started")
    }

    override fun swipeContinue(section: Int, distanceX: Float, distanceY: Float) {
        Log.e(tag, "swipe continued")
    }

    // Returns false for every swipe end; the other swipe callbacks only log.
    override fun swipeEnd(section: Int, distance: Float): Boolean {
        return false
    }

    override fun leftSideCallback() {
        Log.e(tag, "shake animation")
    }

    override fun rightSideCallback() {
        Log.i(tag, "right side callback")
    }

    override fun discardCompleted(mIndex: Int, direction: Int) {
        Log.e(tag, "card discarded")
    }

    // Resets per-card state before the next card: cancels a pending auto-advance and animator
    // callbacks, removes the top card, re-enables the buttons and hides the whole footer.
    override fun presentNextQuestion() {
        isForceNext = false
        Log.e(tag, "Next clicked")
        nextHandler.removeCallbacks(runnable)
        cardStack.mCardAnimator.removeCallbacks()
        cardStack.removeCurrentCard()
        customPlayButton.enableButton()
        retryButton.isClickable = true
        nextButton.isClickable = true
        retryButton.visibility = View.GONE
        customPlayButton.visibility = View.GONE
        nextButton.visibility = View.GONE
    }

    override fun topCardTapped() {
        Log.e(tag, "card tapped")
    }

    override fun setRetryCount(retryCount: Int) {
        this.retryCount = retryCount
    }

    override fun setAudioRetryCount(audioRetryCount: Int) {
        this.audioRetryCount = audioRetryCount
    }

    override fun setDoOverAudioRetryCount(doOverAudioRetryCount: Int) {
        this.doOverAudioRetryCount = doOverAudioRetryCount
    }

    override fun setDoOverRetryCount(doOverRetryCount: Int) {
        this.doOverRetryCount = doOverRetryCount
    }

    // Plays the wrong-answer reveal and the shake together; the reveal's completion lambda picks
    // what follows.
    override fun shakeCard() {
        Log.e(tag, "Shake animation starts")
        answeredRight = false
        cardStack.mCardAnimator.revealWrongAnswer(true) {
            // Example: retryCount 1 and doOverRetryCount 3 show the Retry footer; retryCount 0 on
            // a normal card with doOver on sends the card to the back; any other case, such as
            // retries spent with doOver off, flips to the back audio.
            if (retryCount > 0 && doOverRetryCount > 0) {
                showFooter()
            } else if (retryCount <= 0 && !doOverCard && viewModel.doOver) {
                skipAndGoNextQue()
            } else {
                viewModel.changeStage(TypeInViewModel.Stage.PLAY_BG_ANSWER_AUDIO)
                flipCardAndShowBackCard()
            }
        }
        cardStack.mCardAnimator.shakeCard {
            Log.e(tag, "Shake animation ends")
        }

    }

    // Moves the current question to the back of the stack and advances.
    private fun skipAndGoNextQue() {
        viewModel.moveQueToBack()
        // Adapters are refreshed only while viewTypeCount is at most 3, so the stack re-reads the
        // reordered questions in that case.
        if (cardStack.adapter.viewTypeCount <= 3) {
            cardStack.adapter.notifyDataSetChanged()
            mCardAdapter.notifyDataSetChanged()
        }
        viewModel.nextButtonClicked()

    }

    // Clears the audioPlaying flag that the Next tap set, reopening the Next guard.
    override fun moveToNextQuestion() {
        viewModel.next()
        Session.audioPlaying = false
    }

    override fun flipCardAndShowBackCard() {
        cardStack.mCardAnimator.flipCard()
        playBgAudio()
    }

    // Does nothing while the app is in the background; onResume replays this stage. The revealed
    // answer is posted 100 ms later even when no audio path is known.
    override fun playBgAudio() {
        if (Session.appInForeground) {
            viewModel.backQADownloadedPath?.let {
                customMediaPlayer.playAudioFromFilDir(it, null)
            }
            showAnswerHandler.postDelayed(showAnswerRunnable, 100)
        }
    }

    // Completion of the back audio moves the view model to READ and lets it continue the flow.
    override fun onPlayerCompleted() {
        Log.e(tag, "READ")
        viewModel.changeStage(TypeInViewModel.Stage.READ)
        viewModel.bgAudioPlayerCompleted()
    }

    // Two footer modes. With retries left on both counters and a wrong answer, only Retry shows.
    // Otherwise Next shows, the play button shows only if both audio counters are above 0 (for
    // example 1 and 0 hides it), and the 5-second auto-advance starts.
    override fun showFooter() {
        if (retryCount > 0 && doOverRetryCount > 0 && !answeredRight) {
            retryButton.isClickable = true
            isButtonClicked = false
            retryButton.visibility = View.VISIBLE
            nextButton.visibility = View.GONE
        } else {
            retryButton.visibility = View.GONE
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

    override fun setDoOverCard(doOverCard: Boolean) {
        this.doOverCard = doOverCard
    }

    override fun setTitle(title: String) {
        headerView.title = title
    }

    // Hides the keyboard and updates the animator's list before validation; the view model decides
    // the outcome and calls back revealCorrectAnswer or shakeCard.
    override fun enterPressed(answer: HashMap<Int, EditText>) {
        Log.e(tag, "Enter pressed")
        HelperFunctions.toggleKeyboard(this)
        cardStack.mCardAnimator.updateRecyclerView(true, true)
        viewModel.validateAnswer(answer)


    }

    override fun revealCorrectAnswer() {
        answeredRight = true
        cardStack.mCardAnimator.revealCorrectAnswer {
            viewModel.changeStage(TypeInViewModel.Stage.PLAY_BG_ANSWER_AUDIO)
            flipCardAndShowBackCard()
        }
    }

    // Resets the typed fields and hides Retry so the same card can be answered again.
    override fun retryCurrentQuestion(frontQuestion: String) {
        cardStack.mCardAnimator.updateEditText()
        cardStack.mCardAnimator.updateRecyclerView(false, false)
        retryButton.visibility = View.GONE
    }

    // Subtracts 1 only on a do-over card; for a normal card the counter is unchanged.
    override fun reduceDoOverRetryCount() {
        doOverRetryCount -= if (doOverCard) {
            1
        } else {
            0
        }
    }

    // At the end of the set a timer-driven advance stops on the default card with a Next button
    // and returns without finishing; a tap opens the result screen, with the overall percentage
    // only when scorable. If isResult() is false the empty loader opens instead, and both of those
    // paths finish this activity.
    override fun result() {
        if (viewModel.isResult()) {
            if (isForceNext) {
                cardStack.visibility = View.GONE
                defaultStackCard.visibility = View.VISIBLE
                customPlayButton.visibility = View.GONE
                retryButton.visibility = View.GONE
                nextButton.visibility = View.VISIBLE
                nextButton.isClickable = true
                isForceNext = false
                return
            }
            if (viewModel.isScorable)
                HelperFunctions.openResultWithData(this, viewModel.getOverallPercentage())
            else
                HelperFunctions.openResultWithData(this, null)
        } else {
            HelperFunctions.openEmptyLoaderActivity(this)
        }
        finish()
    }

    override fun setQuestionContentId(contentId: String) {
        questionContentId.text = contentId
    }

    override fun setQuestions(contents: ArrayList<TypeInModel.Contents>) {
        mCardAdapter.updateContents(contents)
        if (cardStack.adapter != null) {
            Log.i(tag, "CardStack Size: ${cardStack.adapter.count}")
        }

    }

    // Uses the local copy when the file is already in the subtype's directory, otherwise downloads
    // it; both paths enable the play button and pass the local path to completion. Download
    // failures show a snackbar and never call completion.
    override fun setBackQuestionAudioPath(backQuestionAudioPath: String, completion: (String) -> Unit) {
        backQuestionAudioPath?.let {
            if (HelperFunctions.isFileAvailableInDir(backQuestionAudioPath, viewModel.getSubtype())) {
                customPlayButton.enablePlayButton(
                    HelperFunctions.getDownloadedFilePath(
                        backQuestionAudioPath,
                        viewModel.getSubtype()
                    )
                )
                completion(HelperFunctions.getDownloadedFilePath(backQuestionAudioPath, viewModel.getSubtype()))
            } else {
                downloadTask.download(this, viewModel.getSubtype(), backQuestionAudioPath, object : DownloadTask.Callbacks {
                    override fun onDownloadCompleted(fileDownloadedPath: String) {
                        customPlayButton.enablePlayButton(fileDownloadedPath)
                        completion(fileDownloadedPath)
                    }

                    override fun internetDisconnected() {
                        showInternetDisconnected()
                    }

                    override fun downloadError() {
                        showSyncIssue()
                    }
                })
            }
        }

    }

    override fun createPrefetch(subType: String, prefetchList: ArrayList<String>): PrefetchFile {
        return PrefetchFile(this, subType, prefetchList)
    }

    // Same cache-or-download rule as the audio path, but the downloaded image is also shown on the
    // current card before completion runs.
    override fun setFrontCardImagePath(path: String, completion: (String) -> Unit) {
        if (HelperFunctions.isFileAvailableInDir(path, viewModel.getSubtype())) {
            val downloadedFilePath = HelperFunctions.getDownloadedFilePath(path, viewModel.getSubtype())
            cardStack.updateView(downloadedFilePath)
            completion(downloadedFilePath)
        } else {
            viewModel.downloadFile(this, path) {
                cardStack.updateView(it)
                completion(it)
            }

        }

    }

    // Resolves the back image to a local path without showing it; only completion receives the
    // path.
    override fun setBackCardImagePath(path: String, completion: (String) -> Unit) {
        if (HelperFunctions.isFileAvailableInDir(path, viewModel.getSubtype())) {
            completion(HelperFunctions.getDownloadedFilePath(path, viewModel.getSubtype()))
        } else {
            viewModel.downloadFile(this, path) {
                completion(it)
            }
        }
    }

    override fun downloadAudio(fileDownloadPath: String, completion: (String) -> Unit) {
        viewModel.downloadFile(this, fileDownloadPath) {
            customPlayButton.enablePlayButton(it)
            completion(it)
        }
    }

    // Wrapped in runOnUiThread so it can be called from a download callback off the main thread.
    override fun showDownloadError() {
        runOnUiThread {
            val body = getString(R.string.sync_issue)
            val actionForError = getString(R.string.try_again)
            showSnackbar(body, actionForError)
        }

    }

    override fun showInternetDisconnected() {
        runOnUiThread {
            val body = getString(R.string.internet_message)
            val actionForInternetError = getString(R.string.retry)
            showSnackbar(body, actionForInternetError)
        }

    }

    // Same text as showDownloadError, shown directly on the calling thread.
    private fun showSyncIssue() {
        val body = getString(R.string.sync_issue)
        val actionForError = getString(R.string.try_again)
        showSnackbar(body, actionForError)
    }

    // A snackbar already on screen is reused with new text; otherwise a new one is anchored to
    // rootLayout, cannot be swiped away and stays until a retry callback dismisses it.
    private fun showSnackbar(message: String, buttonText: String) {
        if (customSnackbar != null && customSnackbar?.isShown!!) {
            customSnackbar!!.updateView(message, buttonText)
        } else {
            val snackBarView: CoordinatorLayout = findViewById(R.id.rootLayout)

            customSnackbar = CustomSnackbar.make(
                snackBarView, message, buttonText,
                this
            )
            customSnackbar?.behavior = NoSwipeBehavior()
            customSnackbar!!.duration = Snackbar.LENGTH_INDEFINITE
            customSnackbar!!.show()
        }
    }

    override fun setCurrentFrontRevealedAnswer(revealedFrontAnswer: SpannableStringBuilder) {
        this.revealedFrontAnswer = revealedFrontAnswer
    }

    override fun updateAnswerFromQueAdapter(answer: String) {
        typedAnswer = answer
    }

    // Both retry actions dismiss the snackbar, drop the reference so the next error builds a new
    // one, and ask the view model to retry.
    override fun retryInternet() {
        customSnackbar?.dismiss()
        customSnackbar = null
        viewModel.internetRetry()
    }

    override fun retryApiRequest() {
        customSnackbar?.dismiss()
        customSnackbar = null
        viewModel.internetRetry()
    }


    // Cancels the download and the pending auto-advance, clears the shared Session flags so other
    // screens do not inherit them, deletes files under filesDir and removes the prefetch.
    override fun onDestroy() {
        downloadTask.onDestroy("downloadImageDestroyed")
        nextHandler.removeCallbacks(runnable)
        Session.audioPlaying = false
        Session.recording = false
        HelperFunctions.deleteFilDir(this.filesDir.absolutePath)
        viewModel.removePrefetch()
        super.onDestroy()
    }

    // Hides the soft keyboard from whichever view has focus, which may be none, before finishing.
    override fun closeInteractions() {
        val im: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = window.currentFocus

        im.hideSoftInputFromWindow(view?.windowToken, 0)
        finish()
    }

    // Spends one replay from the counter of the current card kind, never going below 0; example:
    // audioRetryCount 1 on a normal card becomes 0 and the play button hides.
    override fun onPlayAudioCompleted() {
        isButtonClicked = false
        viewModel.playButtonAudioCompleted()
        if (!doOverCard) {
            audioRetryCount -= if (audioRetryCount > 0) 1 else 0

        }
        if (doOverCard) {
            doOverAudioRetryCount -= if (doOverAudioRetryCount > 0) 1 else 0
        }
        if ((doOverCard && doOverAudioRetryCount > 0) || ((!doOverCard) && audioRetryCount > 0)) {
            customPlayButton.enableButton()
            Log.e(tag, "CPB VISIBLE")
            customPlayButton.visibility = View.VISIBLE
        } else {
            Log.e(tag, "CPB GONE")
            customPlayButton.visibility = View.GONE
        }
        // Starts the auto-advance once retries are spent on either counter or the answer was
        // right, so the card does not wait for a tap.
        if ((retryCount == 0) || (doOverRetryCount == 0) || answeredRight) {
            startDelayToNextQuestion()
        }

    }

    // Next question after 5000 ms unless onPlayAudioStarted, presentNextQuestion or onDestroy
    // cancels the runnable first.
    private fun startDelayToNextQuestion() {
        retryButton.visibility = View.GONE
        nextHandler.postDelayed(runnable, 5000)
    }

    // A replay cancels any pending auto-advance and holds the tap guard until onPlayAudioCompleted
    // clears it.
    override fun onPlayAudioStarted() {
        isButtonClicked = true
        viewModel.playAudioStarted()
        nextHandler.removeCallbacks(runnable)
        isForceNext = false
    }

    // Advances to the next question automatically after the delay.
    private var runnable = Runnable {
        isButtonClicked = false
        // Marks the advance as timer-driven so result() keeps the user on the default card.
        isForceNext = true
        cardStack.mCardAnimator.removeCallbacks()
        viewModel.nextButtonClicked()
    }

    // Stops whatever the current stage has running (flip, shake, audio or the delayed answer
    // reveal) so onResume can restart it from the stage.
    override fun onPause() {
        super.onPause()
        if (viewModel.stage == TypeInViewModel.Stage.REVEAL_RIGHT_ANSWER) {
            Log.e(tag, "SHAKE_CARD")
            cardStack.mCardAnimator.removeCallbacks()
            cardStack.mCardAnimator.removeFlipAnimation()
            customMediaPlayer.stopPlaying()
            showAnswerHandler.removeCallbacks(showAnswerRunnable)
        } else if (viewModel.stage == TypeInViewModel.Stage.REVEAL_WRONG_ANSWER) {
            Log.e(tag, "SHAKE_CARD")
            cardStack.mCardAnimator.removeCallbacks()
            cardStack.mCardAnimator.clearShakeAnimation()
        } else if (viewModel.stage == TypeInViewModel.Stage.PLAY_BG_ANSWER_AUDIO) {
            Log.e(tag, "PLAY_BACKGROUND_AUDIO")
            cardStack.mCardAnimator.removeCallbacks()
            cardStack.mCardAnimator.removeFlipAnimation()
            customMediaPlayer.stopPlaying()
            showAnswerHandler.removeCallbacks(showAnswerRunnable)
        }
    }

    // Replays the interrupted stage. A wrong-answer stage reruns shakeCard and returns; the
    // right-answer stage reruns revealCorrectAnswer and then still checks the audio stage.
    override fun onResume() {
        super.onResume()
        Analytics.sendScreenViews(this, "iap_flashcards_retrieve_type_in", "TypeInActivity")
        Analytics.sendFireBaseEvent(this, "iap_flashcards_retrieve_type_in", "TypeInActivity")

        if (viewModel.stage == TypeInViewModel.Stage.REVEAL_WRONG_ANSWER) {
            Log.e(tag, "SHAKE_CARD")
            shakeCard()
            return
        } else if (viewModel.stage == TypeInViewModel.Stage.REVEAL_RIGHT_ANSWER) {
            Log.e(tag, "REVEAL_RIGHT_ANSWER")
            revealCorrectAnswer()
        }
        if (viewModel.stage == TypeInViewModel.Stage.PLAY_BG_ANSWER_AUDIO) {
            Log.e(tag, "PLAY_BACKGROUND_AUDIO")
            flipCardAndShowBackCard()
        }

    }

    // Leaving needs confirmation; the positive action hides the keyboard and finishes through
    // closeInteractions.
    override fun onBackPressed() {
        val title = resources.getString(R.string.exit_dialog_title)
        val desc = resources.getString(R.string.exit_dialog_desc)
        val positive = resources.getString(R.string.exit_dialog_positive)
        val negative = resources.getString(R.string.exit_dialog_negative)

        HelperFunctions.showMaterialAlert(this, title, desc, positive, negative) {
            closeInteractions()
        }
    }

    // Behaviour given to the error snackbar so a swipe cannot dismiss it, leaving its action
    // button as the only way to retry.
    inner class NoSwipeBehavior : BaseTransientBottomBar.Behavior() {
        override fun canSwipeDismissView(child: View): Boolean {
            return false
        }
    }
}
