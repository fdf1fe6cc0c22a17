/*
 * Runs one read-and-record speech exercise: it shows a question text and an optional image,
 * records the user's voice, sends the recording to a speech service through
 * HelperFunctions.asrWebService, and then reveals the question and the scored answer with hints
 * and Next/Retry buttons. In onCreate a RecordingViewModelASR is built from the intent's
 * parcelable and configuration extras. The view model then drives the screen by calling this
 * activity's overrides, such as setTitle, setImagePath, showQuestionWithAnimation,
 * showQuestionAndAnswer and result. The fields isButtonClicked, noSpeechDetected and
 * speechacheFailure, together with Session.audioPlaying, decide which taps, play buttons and
 * retries are live at each step. Failures appear as one undismissable snackbar, and its button
 * comes back through retryInternet or retryApiRequest.
 */
package com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.view.readAndRecordASR

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Spannable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.veldazo.sdk.R
import com.veldazo.sdk.Session
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.HeaderView
import com.veldazo.sdk.customView.PermissionScreen
import com.veldazo.sdk.customView.PlayButton
import com.veldazo.sdk.customView.RecordButton
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.RecordingViewModelASR
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.ReadNRecordJsonASR
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.SpeechResponse
import com.veldazo.sdk.utils.Analytics
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.PrefetchFile
import com.veldazo.sdk.utils.commonData.SpeechacheRequest
import com.veldazo.sdk.utils.config.ConfigurationJson

import java.io.File

/**
 * The activity is itself the click, header, record, play and snackbar listener, so every UI event
 * lands on this one instance and shares its fields.
 */
class ReadNRecordActivityASR : AppCompatActivity(), View.OnClickListener,
    RecordingViewModelASR.Callbacks,
    HeaderView.Callbacks, RecordButton.OnRecordListener, CustomSnackbar.Callback,
    PlayButton.OnPlayListener {

    /**
     * Assigned in onCreate before any listener is attached; onPause, onResume, onDestroy and every
     * click handler read it, so it must exist before those run.
     */
    lateinit var viewModel: RecordingViewModelASR
    /**
     * Used as the log tag; it holds the class's toString form, which starts with "class " followed
     * by the fully qualified name.
     */
    var tag: String = ReadNRecordActivityASR::class.java.toString()
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only when the
     * returned code equals it.
     */
    private var allPermissions: Int = 1
    /**
     * The only permission checked, both in onCreate and in onResume.
     */
    private var permissions: Array<String> = arrayOf(Manifest.permission.RECORD_AUDIO)
    private var downloadTask: DownloadTask = DownloadTask()
    /**
     * Double-tap guard for Next and Retry. It is set in onClick and cleared in
     * retryCurrentQuestion, hideUiElementsOnNextQuestion, the showQuestionAndAnswer completion and
     * onPlayAudioCompleted.
     */
    private var isButtonClicked: Boolean = false
    /**
     * Set by setSubType. setImagePath and setAnswerAudioPath read it to locate cached files, so
     * setSubType has to be called before either of them, or the lateinit access throws.
     */
    private lateinit var subType: String
    /**
     * Holds at most one snackbar. showSnackbar reuses it while it is shown, and removeSnackBar
     * dismisses it and nulls it.
     */
    private var customSnackbar: CustomSnackbar? = null
    private lateinit var interactionType: String
    /**
     * Mirrors the text last passed to setAnswerContent.
     */
    private var questionText: String? = null
    private var jsonString: ReadNRecordJsonASR? = null
    /**
     * Set when the speech service returns a non-null status other than "success". While it is
     * true, the play callbacks leave the answer play button untouched so it keeps its no-voice
     * state. It is cleared on retry and on moving to the next question.
     */
    private var noSpeechDetected: Boolean = false
    /**
     * While true, retryInternet and retryApiRequest re-send the speech request instead of calling
     * the general internet retry.
     */
    private var speechacheFailure: Boolean = false
    /**
     * Snackbar behaviour that refuses swipe dismissal. With LENGTH_INDEFINITE this keeps an error
     * on screen until its action button is pressed.
     */
    inner class NoSwipeBehavior : BaseTransientBottomBar.Behavior() {
        override fun canSwipeDismissView(child: View): Boolean {
            return false
        }
    }

    /**
     * Order matters here: the layout is set first, then permission is requested, then the intent
     * is parsed and the view model built. The shimmer is started before viewModel.onCreate so a
     * loading placeholder shows while content loads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.asr_activity_read_record)
        HelperFunctions.setOrientation(this)
        // The request is asynchronous. Its answer arrives in onRequestPermissionsResult, and
        // onResume returns early for as long as the permission is missing.
        if (!HelperFunctions.hasPermissions(this@ReadNRecordActivityASR, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, allPermissions)
        }
        // On tablets the answer scroll view is narrowed to the width
        // HelperFunctions.getWidthPortrait reports.
        if (resources.getBoolean(R.bool.is_tablet)) {
            val scrollView = findViewById<ScrollView>(R.id.answerScrollView)
            var questionText = HelperFunctions.getWidthPortrait(this)
            scrollView.layoutParams.width = questionText
        }
        // Both extras are required. A missing jsonKey leaves jsonString null, and the jsonString!!
        // below then throws. A missing iapConfigKey makes the non-null cast to ConfigurationJson
        // throw.
        jsonString =
            this.intent?.getParcelableExtra("jsonKey") as ReadNRecordJsonASR?
        Log.i("jsonDataContents", jsonString?.contents.toString())

        //region View Model
        viewModel = RecordingViewModelASR(
            this,
            jsonString!!,
            intent?.extras?.get("iapConfigKey") as ConfigurationJson
        )
        //endregion
        showShimmer()
        // Starts the view model's work, which reaches this activity through the overridden setters
        // and show methods.
        viewModel.onCreate()
        val headerView = findViewById<HeaderView>(R.id.headerView)
        val instructionText = headerView.findViewById<TextView>(R.id.instructions)
        val matchingColor = getColor(R.color.lightText_iap)
        instructionText.setTextColor(matchingColor)
        headerView.callback = this
        val customRecordButton = findViewById<RecordButton>(R.id.customRecordButton)
        customRecordButton.recordListener = this

        //region PlayButton ClickListener
        findViewById<PlayButton>(R.id.customPlayButton).playListener = this
        findViewById<PlayButton>(R.id.customPlayButtonAnswer).playListener = this
        //endregion

        //region ImageView OnClick
        findViewById<ImageView>(R.id.imagePreview).setOnClickListener(this)
        //endregion

        //region FloatingButton onClicks
        findViewById<FloatingActionButton>(R.id.nextButton).setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.retryButton).setOnClickListener(this)
        //endregion


    }

    //region View onClick
    @Synchronized
    override fun onClick(v: View?) {
        // The image tap opens full screen only after loadImageWithAnimation has stored
        // viewModel.imagePath.
        Log.e(tag, "clicked: " + v?.id)
        when (v?.id) {
            R.id.imagePreview -> {
                val imagePath = viewModel.imagePath
                if (imagePath != null) {
                    HelperFunctions.showImageFullScreen(this, imagePath)
                }
            }

            R.id.nextButton -> {
                // Ignored while an earlier Next or Retry is still in progress or while audio
                // plays. Both buttons and both play buttons are locked before calling the view
                // model so nothing else can be tapped during the transition.
                if (!isButtonClicked && !Session.audioPlaying) {
                    Log.e(tag, "Next clicked")
                    isButtonClicked = true
                    findViewById<FloatingActionButton>(R.id.retryButton).isClickable = false
                    findViewById<FloatingActionButton>(R.id.nextButton).isClickable = false
                    disablePlayButton()
                    viewModel.nextButtonClicked()


                }
            }

            // Same guard as Next. retryCurrentQuestion is what re-enables the buttons and clears
            // isButtonClicked afterwards.
            R.id.retryButton -> {
                if (!isButtonClicked && !Session.audioPlaying) {
                    Log.e(tag, "Retry clicked")
                    isButtonClicked = true
                    findViewById<FloatingActionButton>(R.id.nextButton).isClickable = false
                    findViewById<FloatingActionButton>(R.id.retryButton).isClickable = false
                    disablePlayButton()
                    viewModel.retryButtonClicked()
                }
            }
        }
    }

    /**
     * Setting Session.audioPlaying to true also makes the Next and Retry guard refuse taps. That
     * stays in force until showQuestionWithAnimation resets it to false.
     */
    private fun disablePlayButton() {
        Session.audioPlaying = true
        findViewById<PlayButton>(R.id.customPlayButton).disablePlayIcon()
        findViewById<PlayButton>(R.id.customPlayButton).isClickable = false
    findViewById<PlayButton>(R.id.customPlayButtonAnswer).disablePlayIcon()
    findViewById<PlayButton>(R.id.customPlayButtonAnswer).isClickable = false
        Log.w("Play Buttons ", "disabled")
        Log.e("Session audio playing", Session.audioPlaying.toString())
    }

    /**
     * No transition is played; the completion runs at once, so the view model continues
     * synchronously.
     */
    override fun showNextQuestionWithAnimation(animationCompleted: () -> Unit) {
        animationCompleted()
    }

    /**
     * Returns the screen to the reading step for the same question. It hides hints, footer and the
     * comparison containers, resets the recorder, unlocks both buttons and replays the question
     * fade-in, which also clears Session.audioPlaying. It then sets the subtitle back to step 0
     * and clears both flags.
     */
    override fun retryCurrentQuestion() {
        findViewById<LinearLayout>(R.id.hintLayout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.footerContainer).visibility = View.GONE
        findViewById<LinearLayout>(R.id.questionContainer).visibility = View.GONE
        findViewById<LinearLayout>(R.id.answerContainer).visibility = View.GONE
        findViewById<RecordButton>(R.id.customRecordButton).resetButton()
        findViewById<ProgressBar>(R.id.asrProgress).visibility = View.GONE
        findViewById<FloatingActionButton>(R.id.nextButton).isClickable = true
        findViewById<FloatingActionButton>(R.id.retryButton).isClickable = true
        showQuestionWithAnimation()
        updateSubtitle(read = true, record = false, compare = false, freeze = false)
        noSpeechDetected = false
        isButtonClicked = false
    }

    /**
     * Clears everything tied to the current question, including the image and the record button.
     * It then shows the shimmer as a placeholder until the next question's content is delivered.
     */
    override fun hideUiElementsOnNextQuestion() {
        findViewById<TextView>(R.id.question0).visibility = View.GONE
        findViewById<ProgressBar>(R.id.asrProgress).visibility = View.GONE
        findViewById<LinearLayout>(R.id.footerContainer).visibility = View.GONE
        findViewById<FloatingActionButton>(R.id.nextButton).isClickable = true
        findViewById<FloatingActionButton>(R.id.retryButton).isClickable = true
        findViewById<LinearLayout>(R.id.hintLayout).visibility = View.GONE
        hideImage()
        findViewById<LinearLayout>(R.id.questionContainer).visibility = View.GONE
        findViewById<LinearLayout>(R.id.answerContainer).visibility = View.GONE
        findViewById<RecordButton>(R.id.customRecordButton).visibility = View.GONE
        findViewById<RecordButton>(R.id.customRecordButton).hideButton()
        findViewById<RecordButton>(R.id.customRecordButton).resetButton()
        showShimmer()
        noSpeechDetected = false
        isButtonClicked = false
    }

    override fun setPageNo(pageNo: String) {
    }

    override fun setTitle(title: String) {
        val headerView = findViewById<HeaderView>(R.id.headerView)
        headerView.title = HelperFunctions.setHtml(title)
    }

    override fun setInstruction(instruction: String) {
        // Example: "1. Read, 2. Record, 3. Compare" first becomes "1. Read > 2. Record > 3.
        // Compare" and then "Read > Record > Compare". Only the "1. ", "2. " and "3. " prefixes
        // are stripped.
        var ins = HelperFunctions.setHtml(instruction).replace(", ", " > ")
        ins = ins.replace("1. ", "")
        ins = ins.replace("2. ", "")
        ins = ins.replace("3. ", "")
        Log.e("instruction value", ins)
        val headerView = findViewById<HeaderView>(R.id.headerView)
        headerView.instruction = ins
        // updateSubtitle reads headerView.instruction, so it must run after that value is
        // assigned.
        updateSubtitle(read = true, record = false, compare = false, freeze = false)

    }

    override fun setType(type: String) {
        this.interactionType = HelperFunctions.setHtml(type)

        // The record button receives the HTML-processed type string.
        val recordButton = findViewById<RecordButton>(R.id.customRecordButton)
        recordButton.setPathType(this.interactionType)
    }

    override fun setSubType(subType: String) {
        this.subType = HelperFunctions.setHtml(subType)
    }

    override fun setContentId(contId: String) {
        val contentView = findViewById<TextView>(R.id.contentId)
        contentView.text = HelperFunctions.setHtml(contId)
    }

    override fun setQuestionAnswerContent(qAnsContent: String) {
    }

    /**
     * If the file is already cached for this subType, the shimmer is hidden and the completion
     * runs synchronously with the local path. Otherwise the view model downloads it, and any
     * leftover error snackbar is removed before the completion gets the downloaded path.
     */
    override fun setImagePath(downloadPath: String, completion: (String) -> Unit) {
        if (HelperFunctions.isFileAvailableInDir(downloadPath, subType)) {
            hideShimmer()
            completion(HelperFunctions.getDownloadedFilePath(downloadPath, subType))
        } else {
            viewModel.downloadFile(this, downloadPath) { imagePath ->
                removeSnackBar()
                completion(imagePath)
            }
        }
    }

    /**
     * Wrapped in runOnUiThread so it can be called from a non-UI thread. It stops the shimmer so
     * the sync-issue snackbar is not covered by a loading state.
     */
    override fun showDownloadError() {
        runOnUiThread {
            hideShimmer()
            val message: String = getString(R.string.sync_issue)
            val buttonText: String = getString(R.string.try_again)
            showSnackbar(message, buttonText)
        }
    }

    /**
     * Same pattern as showDownloadError, but with the internet message and a retry button label.
     */
    override fun showInternetDisconnected() {
        runOnUiThread {
            hideShimmer()
            val message: String = getString(R.string.internet_message)
            val buttonText: String = getString(R.string.retry)
            showSnackbar(message, buttonText)
        }
    }

    /**
     * Stores the path on the view model, which the image tap later reads, and loads the image. One
     * fade-in Animation is then started on the image and both borders. Its start shows the views
     * and its end runs the completion.
     */
    override fun loadImageWithAnimation(fileDownloadPath: String, completion: () -> Unit) {
        viewModel.imagePath = fileDownloadPath
        var context = this@ReadNRecordActivityASR
        HelperFunctions.loadImageView(
            context,
            findViewById<ImageView>(R.id.imagePreview),
            viewModel.imagePath!!
        )
        hideShimmer()
        val fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
        fadeInAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                showImage()
                findViewById<ImageView>(R.id.imagePreview).contentDescription =
                    resources.getString(R.string.image)
            }

            override fun onAnimationEnd(animation: Animation?) {
                findViewById<ImageView>(R.id.imagePreview).visibility = View.VISIBLE
                completion()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        findViewById<View>(R.id.topImageBorder).startAnimation(fadeInAnimation)
        findViewById<ImageView>(R.id.imagePreview).startAnimation(fadeInAnimation)
        findViewById<View>(R.id.bottomImageBorder).startAnimation(fadeInAnimation)
        // The stage is set as soon as the animations are started, not when they end. onPause and
        // onResume have no branch for IMAGE.
        viewModel.stage = RecordingViewModelASR.Stage.IMAGE
        Log.e(tag, "imageLoaded")
    }

    /**
     * Lets the view model build a PrefetchFile bound to this activity as context.
     */
    override fun createPrefetch(
        subType: String,
        prefetchList: ArrayList<String>
    ): PrefetchFile {
        return PrefetchFile(this@ReadNRecordActivityASR, subType, prefetchList)
    }

    /**
     * Chained reveal: the initial container and the question fade in first, and when that ends the
     * record button is shown and faded in. Clearing Session.audioPlaying here re-opens the Next
     * and Retry guard.
     */
    override fun showQuestionWithAnimation() {
        findViewById<LinearLayout>(R.id.initialContainer).visibility = View.VISIBLE
        findViewById<TextView>(R.id.question0).visibility = View.VISIBLE
        Session.audioPlaying = false
        val fadeInAnimation = AnimationUtils.loadAnimation(this@ReadNRecordActivityASR, R.anim.fade_in)
        fadeInAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation) {
                val recordFadeInAnimation =
                    AnimationUtils.loadAnimation(applicationContext, R.anim.fade_in)
                recordFadeInAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        findViewById<RecordButton>(R.id.customRecordButton).showRecordButton()
                        findViewById<RecordButton>(R.id.customRecordButton).visibility =
                            View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
                findViewById<RecordButton>(R.id.customRecordButton).startAnimation(
                    recordFadeInAnimation
                )
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        findViewById<LinearLayout>(R.id.initialContainer).startAnimation(fadeInAnimation)
        findViewById<TextView>(R.id.question0).startAnimation(fadeInAnimation)
    }

    override fun setRecordTimeDuration(recordDuration: Long) {
        findViewById<RecordButton>(R.id.customRecordButton).setDuration(recordDuration)
    }

    //endregion

    override fun setAnswerContent(answerContent: String) {
        // The same text goes to question0, shown while reading, and to question, shown in the
        // comparison container.
        findViewById<TextView>(R.id.question0).text = answerContent
        findViewById<TextView>(R.id.question).text = answerContent
        questionText = answerContent
    }

    override fun setAnswerAudioPath(answerAudioPath: String) {
        // The play button is enabled here only when the audio is already cached. Otherwise this
        // method does nothing, and audio fetched over the network is wired up by downloadAudio.
        if (HelperFunctions.isFileAvailableInDir(answerAudioPath, subType)) {
            Log.i(tag, "Next Ans: -> $answerAudioPath")
            viewModel.queAudioDownloadedPath = HelperFunctions.getDownloadedFilePath(answerAudioPath, subType)
            findViewById<PlayButton>(R.id.customPlayButton).enablePlayButton(
                viewModel.queAudioDownloadedPath
            )
        }
    }

    /**
     * If a snackbar is already visible its text is updated in place, so errors never stack.
     * Otherwise a new one is made with NoSwipeBehavior and indefinite duration.
     */
    private fun showSnackbar(message: String, buttonText: String) {
        val snackbar = customSnackbar
        if (snackbar != null && snackbar.isShown) {
            snackbar.updateView(message, buttonText)
            snackbar.show()
            return
        }

        val rootView = findViewById<CoordinatorLayout>(R.id.rootLayout)
        customSnackbar = CustomSnackbar.make(
            rootView as ViewGroup,
            message,
            buttonText,
            this
        ).apply {
            setBehavior(NoSwipeBehavior())
            setDuration(BaseTransientBottomBar.LENGTH_INDEFINITE)
            show()
        }
    }


    /**
     * viewModel.isResult picks the result screen or the empty loader. finish then removes this
     * activity from the back stack.
     */
    override fun result() {
        when (viewModel.isResult) {
            true -> HelperFunctions.openResult(this)
            false -> HelperFunctions.openEmptyLoaderActivity(this)
        }
        finish()
    }

    //region Record

    override fun onRecordClicked() {
        findViewById<PlayButton>(R.id.customPlayButton).disablePlayIcon()

    }

    override fun onRecordStarted() = viewModel.onRecordStarted()

    /**
     * The record button is hidden and the progress bar shown before the view model is told. With a
     * null path the progress bar stays visible and the view model is not called.
     */
    override fun onRecordCompleted(recordedAudioPath: String?) {
        Log.e(tag, "Record Completed: $recordedAudioPath")
        findViewById<PlayButton>(R.id.customPlayButton).enableButton()
        findViewById<RecordButton>(R.id.customRecordButton).visibility = View.GONE
        findViewById<ProgressBar>(R.id.asrProgress).visibility = View.VISIBLE
        recordedAudioPath?.let { viewModel.onRecordCompleted(it) }
    }


    /**
     * The answer play button is enabled with the recorded file first, so the user can replay their
     * own voice. The request is then sent with three callbacks: a response handler, an
     * internet-error handler and a general failure handler. Each failure path sets
     * speechacheFailure, so the snackbar's retry re-sends this request.
     */
    override fun requestSpeechache(speechacheRequest: SpeechacheRequest) {

        findViewById<PlayButton>(R.id.customPlayButtonAnswer).enableAnswerPlayButton(speechacheRequest.file)
        HelperFunctions.asrWebService(speechacheRequest.answerText,speechacheRequest, File(speechacheRequest.file),
            { response: SpeechResponse? ->
                findViewById<ProgressBar>(R.id.asrProgress).visibility = View.VISIBLE
                // A "success" status goes to the view model for scoring. Any other non-null
                // status, for example "error", marks no speech: the progress bar is hidden, the
                // answer button shows no voice, question and answer are presented with a null
                // response, and the subtitle moves to the compare step (index 2).
                if (response?.status != null) {
                        when (response.status) {
                            "success" -> {
                                Log.i("Success Response ->", response.toString())
                                // Handle success response
                                viewModel.speechResponseCompleted(response)


                            }

                            else -> {
                                // Handle unexpected status
                                Log.e("Speech API", "Unexpected error")
                                noSpeechDetected = true
                                findViewById<ProgressBar>(R.id.asrProgress).visibility = View.GONE
                                findViewById<PlayButton>(R.id.customPlayButtonAnswer).showNoVoice()

                                viewModel.presentQueAndAnswer(null,viewModel.queAudioDownloadedPath)
                                updateSubtitle(read = false, record = false, compare = true, freeze = false)
                            }
                        }
                        // Any non-null status counts as a completed request, so the failure flag
                        // is cleared and a snackbar left from an earlier failure is dismissed.
                        speechacheFailure = false
                        removeSnackBar()


                } else {
                    // A null response or null status shows the sync-issue snackbar, and its retry
                    // will re-send the speech request.
                    speechacheFailure = true
                    findViewById<ProgressBar>(R.id.asrProgress).visibility = View.GONE
                    // Handle null response
                    showSyncIssue()
                    Log.e(tag, "Speech API NULL RESPONSE")
                }
            },
            {
                // Internet-error callback. It flags the failure so the snackbar retry re-sends the
                // speech request.
                speechacheFailure = true
                findViewById<ProgressBar>(R.id.asrProgress).visibility = View.GONE
                // Handle internet error
                showInternetDisconnected()
            },
            {
                // Remaining-failure callback, handled like a null response.
                speechacheFailure = true
                findViewById<ProgressBar>(R.id.asrProgress).visibility = View.GONE
                // Handle other failures
                showSyncIssue()
            }
        )
    }

    /**
     * Uses the same strings as showDownloadError but does not touch the shimmer.
     */
    private fun showSyncIssue() {
        val message: String = getString(R.string.sync_issue)
        val buttonText: String = getString(R.string.try_again)
        showSnackbar(message, buttonText)
    }

    /**
     * The question play button is pointed at the given audio, and the answer text is set at once.
     * The hint, question and answer animations then run in sequence. When they finish, Retry is
     * hidden once retryCount reaches maxRetryCount (for example 3 of 3) and is shown otherwise,
     * and both buttons and isButtonClicked are unlocked.
     */
    override fun showQuestionAndAnswer(speechResponse: SpeechResponse?, ansAudioDownloadedPath: String) {
        findViewById<PlayButton>(R.id.customPlayButton).enablePlayButton(ansAudioDownloadedPath)
        findViewById<LinearLayout>(R.id.initialContainer).visibility = View.GONE
        hintAnimation {
            if(viewModel.retryCount >= viewModel.maxRetryCount) {
                findViewById<FloatingActionButton>(R.id.retryButton).visibility =
                    View.GONE

            } else {
                findViewById<FloatingActionButton>(R.id.retryButton).visibility =
                    View.VISIBLE
            }
            findViewById<LinearLayout>(R.id.footerContainer).visibility = View.VISIBLE
            findViewById<FloatingActionButton>(R.id.retryButton).isClickable = true
            findViewById<FloatingActionButton>(R.id.nextButton).isClickable = true
            isButtonClicked = false
        }
        HelperFunctions.setAnswerText(
            this,
            findViewById<TextView>(R.id.answer), speechResponse
        )
    }

    /**
     * First link of the reveal chain: hints fade in, then questionAnimation, then answerAnimation,
     * and only then the completion.
     */
    private fun hintAnimation(completion: () -> Unit) {
        val hintAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        hintAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                findViewById<LinearLayout>(R.id.hintLayout).visibility = View.VISIBLE
                setHintSpan()
            }

            override fun onAnimationEnd(animation: Animation?) {
                questionAnimation(completion)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        findViewById<LinearLayout>(R.id.hintLayout).startAnimation(hintAnimation)
    }

    private fun setHintSpan() {
        val goodHint = findViewById<TextView>(R.id.goodHint)
        val avgHint = findViewById<TextView>(R.id.averageHint)
        val badHint = findViewById<TextView>(R.id.badHint)
        HelperFunctions.setHintSpan(goodHint, avgHint, badHint)
    }

    /**
     * Visibility is set both when the slide starts and right after starting it, so the container
     * is visible either way.
     */
    private fun questionAnimation(completion: () -> Unit) {
        val queAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down1)
        queAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                findViewById<LinearLayout>(R.id.questionContainer).visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
                answerAnimation(completion)
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        findViewById<LinearLayout>(R.id.questionContainer).startAnimation(queAnimation)
        findViewById<LinearLayout>(R.id.questionContainer).visibility = View.VISIBLE
    }

    /**
     * Last link of the chain; the caller's completion runs only after this slide ends.
     */
    private fun answerAnimation(completion: () -> Unit) {
        val ansAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down2)
        ansAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                findViewById<LinearLayout>(R.id.answerContainer).visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
                completion()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        findViewById<LinearLayout>(R.id.answerContainer).startAnimation(ansAnimation)
        findViewById<LinearLayout>(R.id.answerContainer).visibility = View.VISIBLE
    }

    /**
     * During playback both buttons are locked. The answer play icon is disabled too, unless no
     * speech was detected and it is showing its no-voice state.
     */
    override fun onPlayAudioStarted() {
        Log.d(tag, "onPlayButtonStarted " + noSpeechDetected)
        findViewById<PlayButton>(R.id.customPlayButton).disablePlayIcon()
        if (!noSpeechDetected) {
            findViewById<PlayButton>(R.id.customPlayButtonAnswer).disablePlayIcon()
        }
        findViewById<FloatingActionButton>(R.id.retryButton).isClickable = false
        findViewById<FloatingActionButton>(R.id.nextButton).isClickable = false
    }

    //region PlayButton Listener
    override fun onPlayAudioCompleted() {
        // Reverses onPlayAudioStarted and also clears the double-tap guard. The answer play button
        // is left alone in the no-speech case.
        isButtonClicked = false
        Log.d(tag, "onPlayButtonCompleted")
        findViewById<PlayButton>(R.id.customPlayButton).isClickable = true
        findViewById<PlayButton>(R.id.customPlayButton).enableButton()
        if (!noSpeechDetected) {
    findViewById<PlayButton>(R.id.customPlayButtonAnswer).isClickable = true
    findViewById<PlayButton>(R.id.customPlayButtonAnswer).enableButton()
        }
        findViewById<FloatingActionButton>(R.id.retryButton).isClickable = true
        findViewById<FloatingActionButton>(R.id.nextButton).isClickable = true

    }
    //endregion

    override fun downloadAudio(fileDownloadPath: String, completion: (String) -> Unit) {
        // The play button is given the downloaded local path, and the completion receives that same path.
        viewModel.downloadFile(this, fileDownloadPath) { audioPath ->
            findViewById<PlayButton>(R.id.customPlayButton).enablePlayButton(
                audioPath
            )
            completion(audioPath)
        }
    }
    //endregion

    //region Permission
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The permission screen is shown only when the single requested permission comes back
        // denied. onResume hides it again once the permission is granted.
        if (requestCode == allPermissions) {
            // An interrupted request delivers no results
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED)
                findViewById<PermissionScreen>(R.id.permissionScreen).visibility = View.VISIBLE
        }
    }
    //endregion

    override fun updateSubtitle(
        read: Boolean,
        record: Boolean,
        compare: Boolean,
        freeze: Boolean
    ) {

        // The flags are checked in priority order: read, then record, then compare, and the first
        // true one picks step 0, 1 or 2. Step 3 is used when all three are false; freeze itself is
        // not read. Example: read=false and compare=true gives step 2.
        if (read) {
            val spanText = HelperFunctions.boldInstructionActionTitle(
                this@ReadNRecordActivityASR,
                findViewById<HeaderView>(R.id.headerView).instruction, 0
            )
            // The cast requires HelperFunctions.boldInstructionActionTitle to return a Spannable,
            // or this line throws.
            findViewById<HeaderView>(R.id.headerView).instruct = spanText as Spannable
        } else if (record) {
            val spanText = HelperFunctions.boldInstructionActionTitle(
                this@ReadNRecordActivityASR,
                findViewById<HeaderView>(R.id.headerView).instruction, 1
            )
            findViewById<HeaderView>(R.id.headerView).instruct = spanText as Spannable
        } else if (compare) {
            val spanText = HelperFunctions.boldInstructionActionTitle(
                this@ReadNRecordActivityASR,
                findViewById<HeaderView>(R.id.headerView).instruction, 2
            )
            findViewById<HeaderView>(R.id.headerView).instruct = spanText as Spannable

        } else {
            val spanText = HelperFunctions.boldInstructionActionTitle(
                this@ReadNRecordActivityASR,
                findViewById<HeaderView>(R.id.headerView).instruction, 3
            )
            findViewById<HeaderView>(R.id.headerView).instruct = spanText as Spannable
        }

    }

    override fun onPause() {
        super.onPause()
        Log.e(tag, "onPause")

        // Only the widgets active in the current stage are paused: the recorder during RECORD, and
        // both players during PRACTICE.
        if (viewModel.stage == RecordingViewModelASR.Stage.RECORD) {
            findViewById<RecordButton>(R.id.customRecordButton).onPause()
        }
        if (viewModel.stage == RecordingViewModelASR.Stage.PRACTICE) {
            Log.e(tag, "onPauseCompare")
            findViewById<PlayButton>(R.id.customPlayButton).onPause()
            findViewById<PlayButton>(R.id.customPlayButtonAnswer).onPause()
        }
    }

    override fun onResume() {
        super.onResume()

        Log.e(tag, "onResume")
        var context = this@ReadNRecordActivityASR
        // Analytics are sent on every resume, not only the first.
        Analytics.sendScreenViews(context, "iap_read_record_asr", "ReadNRecordActivityASR")
        Analytics.sendFireBaseEvent(context, "iap_read_record_asr", "ReadNRecordActivityASR")

        // While the permission is missing, the stage restoration below is skipped, so the screen
        // stays as it is until the permission is granted.
        if (!HelperFunctions.hasPermissions(context, permissions)) {
            return
        } else {
            if (HelperFunctions.hasPermissions(context, permissions))
                findViewById<PermissionScreen>(R.id.permissionScreen).visibility = View.GONE
        }

        if (viewModel.stage == RecordingViewModelASR.Stage.READ) {
            updateSubtitle(read = true, record = false, compare = false, freeze = false)
        }

        // Coming back during RECORD clears Session.recording and resumes and resets the record
        // button, and the subtitle returns to the reading step.
        if (viewModel.stage == RecordingViewModelASR.Stage.RECORD) {
            updateSubtitle(read = true, record = false, compare = false, freeze = false)
            Session.recording = false
            findViewById<RecordButton>(R.id.customRecordButton).onResume()
            findViewById<RecordButton>(R.id.customRecordButton).resetButton()

        }

        // Coming back during PRACTICE shows the compare step and resumes both players.
        if (viewModel.stage == RecordingViewModelASR.Stage.PRACTICE) {
            updateSubtitle(read = false, record = false, compare = true, freeze = false)
            findViewById<PlayButton>(R.id.customPlayButton).onResume()
             findViewById<PlayButton>(R.id.customPlayButtonAnswer).onResume()
        }
    }

    override fun onDestroy() {
        // The download task and prefetch are released before super.onDestroy.
        downloadTask.onDestroy("downloadImageDestroyed")
        viewModel.removePrefetch()
        deleteFilDir()
        super.onDestroy()
        Log.e(this.tag, ": Destroyed")
    }

    override fun onBackPressed() {
        var context = this@ReadNRecordActivityASR
        // Leaving needs confirmation; only the positive action reaches closeInteractions.
        HelperFunctions.showMaterialAlert(
            context,
            resources.getString(R.string.exit_dialog_title),
            resources.getString(R.string.exit_dialog_desc),
            resources.getString(R.string.exit_dialog_positive),
            resources.getString(R.string.exit_dialog_negative)
        ) { this.closeInteractions() }

    }

    private fun deleteFilDir() {
    }

    override fun closeInteractions() {
        deleteFilDir()
        finish()
    }

    /**
     * The snackbar is removed, and the shimmer returns if the screen is still in READ.
     * speechacheFailure, cleared only when a non-null status arrives, decides whether the speech
     * request is re-sent with the progress bar shown or the view model's general internet retry
     * runs.
     */
    override fun retryInternet() {
        removeSnackBar()
        if (viewModel.stage == RecordingViewModelASR.Stage.READ){
            showShimmer()
        }
        if (speechacheFailure){
            viewModel.retrySpeechache()
            findViewById<ProgressBar>(R.id.asrProgress).visibility = View.VISIBLE
        }
        else {
            viewModel.internetRetry()
        }
    }

    /**
     * Same branching as retryInternet.
     */
    override fun retryApiRequest() {
        removeSnackBar()
        if (viewModel.stage == RecordingViewModelASR.Stage.READ){
            showShimmer()
        }
        if (speechacheFailure){
            viewModel.retrySpeechache()
            findViewById<ProgressBar>(R.id.asrProgress).visibility = View.VISIBLE
        }
        else {
            viewModel.internetRetry()
        }
    }

    private fun hideShimmer() {
        // INVISIBLE rather than GONE, so the shimmer keeps its layout space.
        findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility = View.INVISIBLE
        findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).stopShimmer()
    }

    private fun showShimmer() {
        findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility = View.VISIBLE
        findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).startShimmer()
    }

    private fun hideImage() {
        // INVISIBLE keeps the image area's space, so surrounding views do not shift between
        // questions.
        findViewById<ImageView>(R.id.imagePreview).visibility = View.INVISIBLE
        findViewById<View>(R.id.topImageBorder).visibility = View.INVISIBLE
        findViewById<View>(R.id.bottomImageBorder).visibility = View.INVISIBLE
    }

    private fun showImage() {
        findViewById<ImageView>(R.id.imagePreview).visibility = View.VISIBLE
        findViewById<View>(R.id.topImageBorder).visibility = View.VISIBLE
        findViewById<View>(R.id.bottomImageBorder).visibility = View.VISIBLE
    }

    private fun removeSnackBar(){
        this.customSnackbar?.dismiss()
        // Nulling it makes the next showSnackbar build a fresh snackbar.
        this.customSnackbar = null
    }
}
