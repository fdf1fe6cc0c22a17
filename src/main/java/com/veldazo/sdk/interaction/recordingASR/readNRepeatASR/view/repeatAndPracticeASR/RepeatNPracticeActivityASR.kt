/*
 * Runs one speech-practice exercise: it shows an image and a prompt text, records the learner,
 * sends the recording to a speech web service, then reveals hints, the prompt and the scored
 * answer with playback and retry or next buttons. RecordingViewModelASR drives the flow and calls
 * back into the activity through its Callbacks (setters such as setType, setSubType and
 * setImagePath, plus flow hooks such as showQuestionAndAnswer and result), while the activity
 * forwards record, play and button events to it. Shared state includes viewModel.stage, which
 * steers onPause and onResume, the global Session.audioPlaying gate, the isButtonClicked debounce,
 * retryFlow for toast suppression and speechacheFailure for choosing the retry path. setSubType
 * must run before setImagePath or setAnswerAudioPath, because both dereference subType with !!.
 */
package com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.view.repeatAndPracticeASR

import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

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
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.RepeatNPracticeJsonASR
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.SpeechResponse
import com.veldazo.sdk.utils.Analytics
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.PrefetchFile
import com.veldazo.sdk.utils.commonData.SpeechacheRequest
import com.veldazo.sdk.utils.config.ConfigurationJson

import java.io.File
import java.util.ArrayList

/**
 * Acts as the listener for the view model, the header, the record button, the snackbar, both play
 * buttons and the show/hide switch; onCreate wires every one of these to this instance.
 */
class RepeatNPracticeActivityASR :
    AppCompatActivity(),
    View.OnClickListener,
    RecordingViewModelASR.Callbacks,
    HeaderView.Callbacks,
    RecordButton.OnRecordListener,
    CustomSnackbar.Callback,
    PlayButton.OnPlayListener,
    CompoundButton.OnCheckedChangeListener {
    /**
     * Log tag built from Class.toString(), so it reads "class " followed by the fully qualified
     * name.
     */
    var tag: String = RepeatNPracticeActivityASR::class.java.toString()

    /**
     * Holds the snackbar that is currently shown so that showSnackbar updates it instead of
     * stacking a second one; removeSnackBar dismisses it and clears the reference.
     */
    private var customSnackbar: CustomSnackbar? = null
    /**
     * Kept so showToast can rewrite a toast that is still on screen instead of queuing another.
     */
    private var toast: Toast? = null
    /**
     * Set to true just before the code sets the switch itself, so onCheckedChanged skips the toast
     * once and consumes the flag.
     */
    private var retryFlow = false
    /**
     * HTML-stripped interaction type, passed to the record button as its path type.
     */
    private var interactionType: String? = null
    /**
     * True after the speech request returned no status or failed; retryInternet and
     * retryApiRequest then call retrySpeechache instead of internetRetry.
     */
    private var speechacheFailure = false
    /**
     * True when the speech service answered with a non-success status; the play callbacks then
     * leave the answer play button in its no-voice state.
     */
    private var noSpeechDetected = false
    /**
     * Needed non-null by setImagePath and setAnswerAudioPath to look up cached files, so
     * setSubType must be called first.
     */
    private var subType: String? = null
    /**
     * Debounce for the retry and next buttons: set on the first accepted click and cleared by
     * retryCurrentQuestion, hideUiElementsOnNextQuestion, showQuestionAndAnswer and
     * onPlayAudioCompleted.
     */
    private var isButtonClicked = false

    private var answerText: String? = null
    /**
     * Prompt text saved by setAnswerContent and written back into the question view by
     * retryCurrentQuestion.
     */
    private var questionText: String? = null

    /**
     * Request code for the permission request; onRequestPermissionsResult reacts only to this
     * value (1).
     */
    private var allPermissions = 1
    private var permissions = arrayOf("android.permission.RECORD_AUDIO")
    /**
     * Interaction payload read from the "jsonKey" extra; it is handed to the view model with !!,
     * so a missing extra crashes onCreate.
     */
    private var jsonString: RepeatNPracticeJsonASR? = null
    /**
     * Only used in onDestroy, where onDestroy("downloadImageDestroyed") is called on it.
     */
    private var downloadTask = DownloadTask()

    /**
     * Order matters: layout first, then the asynchronous permission request, then the view model,
     * with the shimmer shown before viewModel.onCreate so the placeholder is visible while the
     * first callbacks arrive; listeners are attached afterwards.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.asr_activity_repeat_practice)
        HelperFunctions.setOrientation(this@RepeatNPracticeActivityASR)
        // The request is asynchronous; denial is handled in onRequestPermissionsResult and a later
        // grant in onResume.
        if (!HelperFunctions.hasPermissions(this@RepeatNPracticeActivityASR, permissions)) {
            ActivityCompat.requestPermissions(
                this@RepeatNPracticeActivityASR,
                permissions,
                allPermissions
            )
        }
        // On tablets the answer scroll view is narrowed to the portrait width; the layout params
        // are changed in place before the first layout pass.
        if (resources.getBoolean(R.bool.is_tablet)) {
            val scrollViewAnswer = findViewById<ScrollView>(R.id.answerScrollView)
            val lp = scrollViewAnswer.layoutParams
            lp.width = HelperFunctions.getWidthPortrait(this@RepeatNPracticeActivityASR)
        }
        jsonString = intent
            .getParcelableExtra("jsonKey")
        Log.i("jsonDataContents", "${jsonString?.contents}")
        // The cast on the "iapConfigKey" extra throws if that extra is missing or of another type,
        // so both extras are required to open this screen.
        viewModel =
            RecordingViewModelASR(
                this,
                jsonString!!,
                intent.extras?.get("iapConfigKey") as ConfigurationJson
            )

        // The shimmer stays until an image is ready (setImagePath or loadImageWithAnimation) or an
        // error snackbar replaces it.
        showShimmer()
        viewModel.onCreate()
        findViewById<HeaderView>(R.id.headerView).findViewById<TextView>(R.id.instructions)
            .setTextColor(getColor(R.color.lightText_iap))
        findViewById<HeaderView>(R.id.headerView).callback = this
        findViewById<RecordButton>(R.id.customRecordButton).recordListener = this
        findViewById<PlayButton>(R.id.customPlayButton).playListener = this
        findViewById<PlayButton>(R.id.customPlayButtonAnswer).playListener = this
        findViewById<Switch>(R.id.showHideSwitch).setOnCheckedChangeListener(this)
        findViewById<ImageView>(R.id.imagePreview).setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.nextButton).setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.retryButton).setOnClickListener(this)

        setSwitchDescription()
    }

    /**
     * Assigned in onCreate; every callback and lifecycle method after that reads it.
     */
    lateinit var viewModel: RecordingViewModelASR

    /**
     * Called when the hint layout starts fading in, so the good, average and bad hint labels are
     * styled as they appear.
     */
    private fun setHintSpan() {
        val goodHint = findViewById<TextView>(R.id.goodHint)
        val averageHint = findViewById<TextView>(R.id.averageHint)
        val badHint = findViewById<TextView>(R.id.badHint)
        HelperFunctions.setHintSpan(goodHint, averageHint, badHint)
    }

    /**
     * Reads the switch itself rather than the isChecked argument: unchecked hides the prompt text,
     * checked shows it. The toast is skipped once when retryFlow marks a change made by code, and
     * the flag is cleared on that pass.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (!findViewById<Switch>(R.id.showHideSwitch).isChecked) {
            if (retryFlow) {
                retryFlow = false
            } else {
                showToast("Hide")
            }

            // INVISIBLE rather than GONE keeps the prompt's space, so the surrounding layout does
            // not shift while it is hidden.
            findViewById<TextView>(R.id.question).visibility = View.INVISIBLE
            setSwitchDescription()
        } else {
            if (retryFlow) {
                retryFlow = false
            } else {
                showToast("Show")
            }

            findViewById<TextView>(R.id.question).visibility = View.VISIBLE
            setSwitchDescription()
        }
    }

    /**
     * Rewrites the text of a toast that is still shown instead of creating a new one; otherwise it
     * creates and shows a fresh short toast. The gravity offset is applied in both branches.
     */
    private fun showToast(msg: String) {
        if (toast != null && toast?.view?.isShown == true) {
            toast?.setText(msg)
        } else {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
            toast?.show()
        }
        toast?.setGravity(Gravity.BOTTOM, 0, 225)
    }

    /**
     * Sets the same content description whatever the switch state; called on each toggle and when
     * a question is cleared.
     */
    private fun setSwitchDescription() {
        val questionText = getString(R.string.hide_show)
        findViewById<Switch>(R.id.showHideSwitch).contentDescription = questionText
    }

    /**
     * Retry and next are accepted only when no click is pending and Session.audioPlaying is false.
     * An accepted click sets the debounce, makes both buttons unclickable and disables the play
     * buttons (which sets Session.audioPlaying to true) before handing over to the view model, so
     * a second tap during the transition is ignored.
     */
    @Synchronized
    override fun onClick(view: View?) {
        Log.e(tag, "clicked: ${view?.id}")
        when (view?.id) {
            R.id.retryButton -> {
                if (!isButtonClicked) {
                    if (!Session.audioPlaying) {
                        Log.w("Retry button", "-> clicked")
                        Log.w("Audio playing ", "${Session.audioPlaying}")
                        isButtonClicked = true
                        findViewById<FloatingActionButton>(R.id.nextButton).isClickable = false
                        findViewById<FloatingActionButton>(R.id.retryButton).isClickable = false
                        disablePlayButton()
                        viewModel.retryButtonClicked()
                    }
                }
            }
            R.id.nextButton -> {
                if (!isButtonClicked) {
                    if (!Session.audioPlaying) {
                        Log.w("Next button ", "-> clicked")
                        Log.w("Audio playing ", "${Session.audioPlaying}")
                        isButtonClicked = true
                        findViewById<FloatingActionButton>(R.id.retryButton).isClickable = false
                        findViewById<FloatingActionButton>(R.id.nextButton).isClickable = false
                        disablePlayButton()
                        viewModel.nextButtonClicked()
                    }
                }
            }
            // The full-screen preview opens only after loadImageWithAnimation has stored an image
            // path in the view model.
            R.id.imagePreview -> {
                val imagePath = viewModel.imagePath
                if (imagePath != null) {
                    HelperFunctions.showImageFullScreen(this, imagePath)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Setting the shared Session.audioPlaying flag blocks retry and next in onClick until
     * showQuestionWithAnimation resets it to false when the next question appears.
     */
    private fun disablePlayButton() {
        Session.audioPlaying = true
        findViewById<PlayButton>(R.id.customPlayButton).disablePlayIcon()
        findViewById<PlayButton>(R.id.customPlayButton).isClickable = false
        findViewById<PlayButton>(R.id.customPlayButtonAnswer).disablePlayIcon()
        findViewById<PlayButton>(R.id.customPlayButtonAnswer).isClickable = false
        Log.w("Play Buttons ", "disabled")
        Log.e("Session audio playing", "${Session.audioPlaying}")
    }

    /**
     * Runs no animation; the completion runs at once, so the view model continues in the same
     * call.
     */
    override fun showNextQuestionWithAnimation(animationCompleted: () -> Unit) {
        animationCompleted()
    }

    /**
     * Returns the same question to the recording state: it hides hints, footer and both
     * containers, resets the record button, restores the saved prompt text and fades the question
     * back in with subtitle step 0.
     */
    override fun retryCurrentQuestion() {
        findViewById<LinearLayout>(R.id.hintLayout).visibility = View.GONE
        retryFlow = true
        // If the switch was unchecked, this fires onCheckedChanged at once, which uses retryFlow
        // to skip the toast; the reset two lines below covers the case where the switch was
        // already checked and no callback came.
        findViewById<Switch>(R.id.showHideSwitch).isChecked = true
        findViewById<Switch>(R.id.showHideSwitch).visibility = View.VISIBLE
        retryFlow = false
        findViewById<LinearLayout>(R.id.footerContainer).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.questionContainer).visibility = View.GONE
        findViewById<LinearLayout>(R.id.answerContainer).visibility = View.GONE
        findViewById<RecordButton>(R.id.customRecordButton).resetButton()
        findViewById<ProgressBar>(R.id.asrProgress).visibility = View.GONE
        findViewById<FloatingActionButton>(R.id.nextButton).isClickable = true
        findViewById<FloatingActionButton>(R.id.retryButton).isClickable = true
        findViewById<TextView>(R.id.question).text = questionText
        showQuestionWithAnimation()

        noSpeechDetected = false
        isButtonClicked = false
        updateSubtitle(true, false, false, false)
    }

    /**
     * Clears the screen between questions and shows the shimmer until the next image is loaded;
     * the switch is forced to checked but hidden, and the record button is hidden and reset.
     */
    override fun hideUiElementsOnNextQuestion() {
        setSwitchDescription()
        retryFlow = true
        findViewById<Switch>(R.id.showHideSwitch).isChecked = true
        findViewById<Switch>(R.id.showHideSwitch).visibility = View.GONE
        findViewById<ProgressBar>(R.id.asrProgress).visibility = View.GONE
        findViewById<LinearLayout>(R.id.footerContainer).visibility = View.GONE
        findViewById<FloatingActionButton>(R.id.nextButton).isClickable = true
        findViewById<FloatingActionButton>(R.id.retryButton).isClickable = true
        findViewById<LinearLayout>(R.id.hintLayout).visibility = View.GONE
        hideImage()
        findViewById<RelativeLayout>(R.id.questionContainer).visibility = View.GONE
        findViewById<LinearLayout>(R.id.answerContainer).visibility = View.GONE
        findViewById<RecordButton>(R.id.customRecordButton).visibility = View.GONE
        findViewById<RecordButton>(R.id.customRecordButton).hideButton()
        findViewById<RecordButton>(R.id.customRecordButton).resetButton()
        showShimmer()
        noSpeechDetected = false
        isButtonClicked = false
    }

    /**
     * The title is passed through HelperFunctions.setHtml before it is shown in the header.
     */
    override fun setTitle(title: String) {
        findViewById<HeaderView>(R.id.headerView).title = HelperFunctions.setHtml(title)
    }

    /**
     * Turns the instruction into a breadcrumb: for example "1. Read, 2. Record, 3. Compare"
     * becomes "1. Read > 2. Record > 3. Compare" after the first replace and "Read > Record >
     * Compare" after the number prefixes are removed; the header then bolds step 0.
     */
    override fun setInstruction(instruction: String) {
        val inst = HelperFunctions.setHtml(instruction)
            .replace(", ", " > ")
            .replace("1. ", "")
            .replace("2. ", "")
            .replace("3. ", "")
        Log.e("instruction value", inst)
        findViewById<HeaderView>(R.id.headerView).instruction = inst
        updateSubtitle(true, false, false, false)
    }

    /**
     * The page number is ignored on this screen.
     */
    override fun setPageNo(pageNo: String) {
    }

    override fun setType(type: String) {
        interactionType = HelperFunctions.setHtml(type)
        findViewById<RecordButton>(R.id.customRecordButton).setPathType(interactionType)
    }

    /**
     * Stored for the cache lookups in setImagePath and setAnswerAudioPath, which use it with !!.
     */
    override fun setSubType(subType: String) {
        this.subType = HelperFunctions.setHtml(subType)
    }

    override fun setContentId(contId: String) {
        findViewById<TextView>(R.id.contentId).text = HelperFunctions.setHtml(contId)
    }

    /**
     * On a cache hit under subType it hides the shimmer and completes at once with the local path.
     * Otherwise the view model downloads the file and completes with the downloaded path, and the
     * shimmer stays until loadImageWithAnimation or showDownloadError.
     */
    override fun setImagePath(downloadPath: String, completion: (imagePath: String) -> Unit) {
        if (HelperFunctions.isFileAvailableInDir(downloadPath, subType!!)) {
            hideShimmer()
            completion(HelperFunctions.getDownloadedFilePath(downloadPath, subType!!))
        } else {
            viewModel.downloadFile(this@RepeatNPracticeActivityASR, downloadPath) {
                completion(it)
            }
        }
    }

    /**
     * Wrapped in runOnUiThread so it can be called from a download thread; the snackbar's buttons
     * lead back to retryInternet or retryApiRequest.
     */
    override fun showDownloadError() {
        runOnUiThread {
            hideShimmer()
            showSnackbar(getString(R.string.sync_issue), getString(R.string.try_again))
        }
    }

    /**
     * Same pattern as showDownloadError, with the no-internet message.
     */
    override fun showInternetDisconnected() {
        runOnUiThread {
            hideShimmer()
            showSnackbar(getString(R.string.internet_message), getString(R.string.retry))
        }
    }

    /**
     * Stores the path in the view model (also used by the preview click), loads it into the
     * ImageView, then fades in the image and both borders with one shared animation. When the fade
     * ends it shows the progress spinner and runs the completion.
     */
    override fun loadImageWithAnimation(fileDownloadPath: String, completion: () -> Unit) {
        viewModel.imagePath = fileDownloadPath
        HelperFunctions.loadImageView(
            this@RepeatNPracticeActivityASR,
            findViewById(R.id.imagePreview),
            viewModel.imagePath!!
        )
        hideShimmer()
        AnimationUtils.loadAnimation(this, R.anim.fade_in).also {
            it.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    showImage()
                    findViewById<ImageView>(R.id.imagePreview).contentDescription =
                        resources.getString(R.string.image)
                }

                override fun onAnimationEnd(animation: Animation?) {
                    findViewById<ImageView>(R.id.imagePreview).visibility = View.VISIBLE
                    // The spinner stays until showQuestionWithAnimation hides it.
                    findViewById<ProgressBar>(R.id.asrProgress).visibility = View.VISIBLE
                    completion()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            findViewById<View>(R.id.topImageBorder).startAnimation(it)
            findViewById<ImageView>(R.id.imagePreview).startAnimation(it)
            findViewById<View>(R.id.bottomImageBorder).startAnimation(it)
        }

        // The stage is set at once, not when the fade ends, so a pause during the fade is already
        // handled as the image stage.
        viewModel.stage = RecordingViewModelASR.Stage.IMAGE
        Log.e(tag, "imageLoaded")
    }

    override fun createPrefetch(subType: String, prefetchList: ArrayList<String>): PrefetchFile {
        return PrefetchFile(this@RepeatNPracticeActivityASR, subType, prefetchList)
    }

    /**
     * Presents the question for recording: it sets a top margin of 36 and hides the spinner, then
     * fades in the question container. On start it shows the prompt and record button, enables but
     * blocks the play button and clears Session.audioPlaying so retry and next work again; on end
     * it reveals the record button.
     */
    override fun showQuestionWithAnimation() {
        setLayoutParams(
            findViewById<RelativeLayout>(R.id.questionContainer),
            0,
            36,
            16,
            0
        )
        findViewById<ProgressBar>(R.id.asrProgress).visibility = View.GONE

        AnimationUtils.loadAnimation(this, R.anim.fade_in).also {
            it.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    findViewById<RelativeLayout>(R.id.questionContainer).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.question).visibility = View.VISIBLE
                    findViewById<PlayButton>(R.id.customPlayButton).enableButton()
                    findViewById<PlayButton>(R.id.customPlayButton).contentDescription =
                        getString(R.string.playButton)
                    findViewById<PlayButton>(R.id.customPlayButton).isClickable = false
                    findViewById<RecordButton>(R.id.customRecordButton).visibility = View.VISIBLE
                    Session.audioPlaying = false
                }

                override fun onAnimationEnd(animation: Animation?) {
                    findViewById<RecordButton>(R.id.customRecordButton).showRecordButton()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            findViewById<RelativeLayout>(R.id.questionContainer).startAnimation(it)
        }
        // A second fade instance runs on the prompt text and the record button alongside the
        // container.
        AnimationUtils.loadAnimation(this, R.anim.fade_in).also {
            findViewById<TextView>(R.id.question).startAnimation(it)
            findViewById<RecordButton>(R.id.customRecordButton).startAnimation(it)
        }
    }

    /**
     * The cast requires the view's parent to be a LinearLayout, or it throws ClassCastException;
     * setMargins takes raw pixels, not dp.
     */
    private fun setLayoutParams(
        view: ViewGroup,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(left, top, right, bottom)
        view.layoutParams = layoutParams
    }

    override fun setRecordTimeDuration(recordDuration: Long) {
        findViewById<RecordButton>(R.id.customRecordButton).setDuration(recordDuration)
    }

    /**
     * The answer content is shown as the prompt to repeat and saved in questionText, so
     * retryCurrentQuestion can restore it.
     */
    override fun setAnswerContent(answerContent: String) {
        findViewById<TextView>(R.id.question).apply {
            text = answerContent
        }
        questionText = answerContent
        answerText = answerContent
    }

    /**
     * An empty string leaves the earlier answerText in place.
     */
    override fun setQuestionAnswerContent(qAnsContent: String) {
        if (qAnsContent.isNotEmpty()) {
            answerText = qAnsContent
        }
    }

    /**
     * Acts only when the audio is already cached under subType: it stores the local path in the
     * view model and enables the question play button with it; otherwise nothing changes here.
     */
    override fun setAnswerAudioPath(answerAudioPath: String) {
        if (HelperFunctions.isFileAvailableInDir(
                answerAudioPath,
                subType!!
            )
        ) {
            Log.i(tag, "Next Ans: -> $answerAudioPath")
            viewModel.queAudioDownloadedPath =
                HelperFunctions.getDownloadedFilePath(answerAudioPath, subType!!)
            findViewById<PlayButton>(R.id.customPlayButton)
                .enablePlayButton(viewModel.queAudioDownloadedPath)
        }
    }

    /**
     * At most one snackbar exists: a visible one is updated in place. A new one is indefinite and
     * cannot be swiped away, so it stays until removeSnackBar runs from a retry callback.
     */
    private fun showSnackbar(message: String, buttonText: String) {
        if (customSnackbar != null && customSnackbar?.isShown == true) {
            customSnackbar?.updateView(message, buttonText)
            return
        }
        customSnackbar =
            CustomSnackbar.make(
                findViewById<CoordinatorLayout>(R.id.rootLayout), message, buttonText,
                this@RepeatNPracticeActivityASR
            )
        customSnackbar?.behavior = NoSwipeBehavior()
        customSnackbar?.duration = BaseTransientBottomBar.LENGTH_INDEFINITE
        customSnackbar?.show()
    }

    /**
     * isResult chooses between the result screen and the empty loader; the activity finishes in
     * both cases.
     */
    override fun result() {
        if (viewModel.isResult) {
            HelperFunctions.openResult(this@RepeatNPracticeActivityASR)
        } else {
            HelperFunctions.openEmptyLoaderActivity(this@RepeatNPracticeActivityASR)
        }
        finish()
    }

    /**
     * Greys out the question play icon when recording begins.
     */
    override fun onRecordClicked() {
        findViewById<PlayButton>(R.id.customPlayButton).disablePlayIcon()
    }

    override fun onRecordStarted() {
        viewModel.onRecordStarted()
    }

    /**
     * Swaps the record button and switch for the progress spinner; a null path never reaches the
     * view model.
     */
    override fun onRecordCompleted(recordedAudioPath: String?) {
        Log.e(tag, "Record Completed: $recordedAudioPath")
        findViewById<RecordButton>(R.id.customRecordButton).visibility = View.GONE
        findViewById<Switch>(R.id.showHideSwitch).visibility = View.GONE
        findViewById<ProgressBar>(R.id.asrProgress).visibility = View.VISIBLE
        recordedAudioPath?.let { viewModel.onRecordCompleted(it) }
    }

    /**
     * Enables the answer play button with the recorded file before the request, then calls the
     * speech service with the HTML-stripped answer text. The three lambdas handle a response, a
     * lost connection and any other failure, and each failure path sets speechacheFailure so a
     * retry resends only the speech request.
     */
    override fun requestSpeechache(speechacheRequest: SpeechacheRequest) {
        findViewById<PlayButton>(R.id.customPlayButtonAnswer).enableAnswerPlayButton(speechacheRequest.file)
        findViewById<PlayButton>(R.id.customPlayButtonAnswer).isClickable = true

        HelperFunctions.asrWebService(
            HelperFunctions.setHtml(speechacheRequest.answerText),
            speechacheRequest,
            File(speechacheRequest.file),
            { response ->
                findViewById<ProgressBar>(R.id.asrProgress).visibility = View.VISIBLE
                // Any non-null status counts as a reply and clears the failure flag; only the
                // exact string "success" goes on to scoring.
                if (response?.status != null) {
                    speechacheFailure = false
                    if (response.status == "success") {
                        Log.i("Success Response ->", "$response")
                        viewModel.speechResponseCompleted(response)
                    } else {
                        Log.e("Speech API", "Unexpected error")
                        // A reply without success is treated as no speech: the answer button shows
                        // no-voice, the question and answer are still presented without a
                        // response, and the header moves to step 2.
                        noSpeechDetected = true
                        findViewById<ProgressBar>(R.id.asrProgress).visibility = View.GONE
                        findViewById<PlayButton>(R.id.customPlayButtonAnswer).showNoVoice()
                        viewModel.presentQueAndAnswer(null, viewModel.queAudioDownloadedPath)
                        updateSubtitle(false, false, true, false)
                    }
                } else {
                    // A null response or a null status is treated like a sync failure, and the
                    // retry goes through retrySpeechache.
                    speechacheFailure = true
                    findViewById<ProgressBar>(R.id.asrProgress).visibility = View.GONE
                    showSyncIssue()
                    Log.e(tag, "Speech API NULL RESPONSE")
                }
            },
            {
                // Connection-loss callback: the no-internet snackbar appears and the retry goes
                // back to the speech request.
                speechacheFailure = true
                findViewById<ProgressBar>(R.id.asrProgress).visibility = View.GONE
                showInternetDisconnected()
            },
            {
                // Failure callback: it shows the same sync-issue snackbar as a null response.
                speechacheFailure = true
                findViewById<ProgressBar>(R.id.asrProgress).visibility = View.GONE
                showSyncIssue()
            }
        )
    }

    /**
     * Shows the sync-issue snackbar with a try-again button; showSnackbar updates it in place if
     * one is already visible.
     */
    private fun showSyncIssue() {
        val syncTitle = getString(R.string.sync_issue)
        val tryAgain = getString(R.string.try_again)
        showSnackbar(syncTitle, tryAgain)
    }

    /**
     * Prepares the review screen. The top margin shrinks from 36 to 8, and the question container
     * is hidden so the animation chain can slide it back in. The question play button gets the
     * given audio path, and the answer play button becomes playable only when a speech response
     * exists. It then starts the hint, question and answer animation chain and fills the answer
     * text, which may be null.
     */
    override fun showQuestionAndAnswer(speechResponse: SpeechResponse?, ansAudioDownloadedPath: String) {
        setLayoutParams(
            findViewById<RelativeLayout>(R.id.questionContainer),
            0,
            8,
            16,
            0
        )

        findViewById<RelativeLayout>(R.id.questionContainer).visibility = View.GONE
        findViewById<ProgressBar>(R.id.asrProgress).visibility = View.GONE
        findViewById<PlayButton>(R.id.customPlayButton).enableButton()
        findViewById<PlayButton>(R.id.customPlayButton).enablePlayButton(
            ansAudioDownloadedPath
        )
        findViewById<PlayButton>(R.id.customPlayButton).contentDescription =
            getString(R.string.playbutton0)
        findViewById<PlayButton>(R.id.customPlayButton).isClickable = true
        if (speechResponse == null) {
            findViewById<PlayButton>(R.id.customPlayButtonAnswer).showNoVoice()
            findViewById<PlayButton>(R.id.customPlayButtonAnswer).isClickable = false
        } else {
            findViewById<PlayButton>(R.id.customPlayButtonAnswer).enableButton()
            findViewById<PlayButton>(R.id.customPlayButtonAnswer).isClickable = true
        }
        // Cleared here so a retry or next tap made after the review screen appears is accepted.
        isButtonClicked = false
        hintAnimation()
        HelperFunctions.setAnswerText(
            this@RepeatNPracticeActivityASR,
            findViewById(R.id.answer),
            speechResponse
        )
    }

    /**
     * First link of the chain: hints fade in, and when that ends questionAnimation starts, whose
     * end starts answerAnimation.
     */
    private fun hintAnimation() {
        AnimationUtils.loadAnimation(this, R.anim.fade_in).also {
            it.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    findViewById<LinearLayout>(R.id.hintLayout).visibility = View.VISIBLE
                    setHintSpan()
                }

                override fun onAnimationEnd(animation: Animation?) {
                    questionAnimation()
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            findViewById<LinearLayout>(R.id.hintLayout).startAnimation(it)
        }
    }

    private fun questionAnimation() {
        AnimationUtils.loadAnimation(this, R.anim.slide_down1).also {
            it.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    findViewById<RelativeLayout>(R.id.questionContainer).visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation?) {
                    answerAnimation()
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            findViewById<RelativeLayout>(R.id.questionContainer).startAnimation(it)
            // Visibility is set right after the animation starts as well, so the container shows
            // even if the start callback comes late.
            findViewById<RelativeLayout>(R.id.questionContainer).visibility = View.VISIBLE
        }
    }

    private fun answerAnimation() {
        AnimationUtils.loadAnimation(this, R.anim.slide_down2).also {
            it.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    findViewById<LinearLayout>(R.id.answerContainer).visibility = View.VISIBLE
                }

                // Hides retry once the count reaches the limit: with maxRetryCount 2, a retryCount
                // of 2 hides it and 1 shows it. The footer then appears and both buttons become
                // clickable again after onClick disabled them.
                override fun onAnimationEnd(animation: Animation?) {
                    if (viewModel.retryCount >= viewModel.maxRetryCount) {
                        findViewById<FloatingActionButton>(R.id.retryButton).visibility =
                            View.GONE
                    } else {
                        findViewById<FloatingActionButton>(R.id.retryButton).visibility =
                            View.VISIBLE
                    }
                    findViewById<LinearLayout>(R.id.footerContainer).visibility = View.VISIBLE

                    findViewById<FloatingActionButton>(R.id.retryButton).isClickable = true
                    findViewById<FloatingActionButton>(R.id.nextButton).isClickable = true
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            findViewById<LinearLayout>(R.id.answerContainer).startAnimation(it)
            findViewById<LinearLayout>(R.id.answerContainer).visibility = View.VISIBLE
        }
    }

    /**
     * Locks record, both play buttons and both action buttons while audio plays. The answer icon
     * is left alone in the no-speech case because it is already in no-voice state. The PRACTICE
     * stage makes onPause pause both players.
     */
    override fun onPlayAudioStarted() {
        findViewById<RecordButton>(R.id.customRecordButton).isClickable = false
        findViewById<PlayButton>(R.id.customPlayButton).isClickable = false
        findViewById<PlayButton>(R.id.customPlayButton).disablePlayIcon()
        findViewById<PlayButton>(R.id.customPlayButtonAnswer).isClickable = false
        if (!noSpeechDetected) {
            findViewById<PlayButton>(R.id.customPlayButtonAnswer).disablePlayIcon()
        }
        findViewById<FloatingActionButton>(R.id.retryButton).isClickable = false
        findViewById<FloatingActionButton>(R.id.nextButton).isClickable = false
        viewModel.stage = RecordingViewModelASR.Stage.PRACTICE
    }

    /**
     * Undoes onPlayAudioStarted and resets the stage to IMAGE, so onResume then only re-enables
     * the question play button.
     */
    override fun onPlayAudioCompleted() {
        isButtonClicked = false
        findViewById<RecordButton>(R.id.customRecordButton).isClickable = true
        findViewById<PlayButton>(R.id.customPlayButton).isClickable = true
        findViewById<PlayButton>(R.id.customPlayButton).enableButton()
        if (!noSpeechDetected) {
            findViewById<PlayButton>(R.id.customPlayButtonAnswer).isClickable = true
            findViewById<PlayButton>(R.id.customPlayButtonAnswer).enableButton()
        }
        findViewById<FloatingActionButton>(R.id.retryButton).isClickable = true
        findViewById<FloatingActionButton>(R.id.nextButton).isClickable = true
        viewModel.stage = RecordingViewModelASR.Stage.IMAGE
    }

    /**
     * The downloaded file is attached to the question play button before the view model's
     * completion runs.
     */
    override fun downloadAudio(fileDownloadPath: String, completion: (filePath: String) -> Unit) {
        viewModel.downloadFile(this@RepeatNPracticeActivityASR, fileDownloadPath) {
            findViewById<PlayButton>(R.id.customPlayButton).enablePlayButton(it)
            completion(it)
        }
    }

    /**
     * Only the first result is checked because only one permission is requested; a denial shows
     * the permission screen, and onResume hides it again once the permission is granted. An empty
     * result array changes nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == allPermissions) {
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                findViewById<PermissionScreen>(R.id.permissionScreen).visibility = View.VISIBLE
            }
        }
    }

    // Keeps the snackbar from being dismissed by a swipe.
    inner class NoSwipeBehavior : BaseTransientBottomBar.Behavior() {
        /**
         * Returning false for every child means an indefinite snackbar leaves only through
         * removeSnackBar.
         */
        override fun canSwipeDismissView(child: View): Boolean {
            return false
        }
    }

    /**
     * The first true flag wins, in the order read, record, compare, giving step indexes 0, 1 and
     * 2; all false gives 3, whatever freeze holds. For example (false, false, true, false) bolds
     * step 2 of the stored instruction.
     */
    override fun updateSubtitle(read: Boolean, record: Boolean, compare: Boolean, freeze: Boolean) {
        if (read) {
            findViewById<HeaderView>(R.id.headerView).instruct =
                HelperFunctions.boldInstructionActionTitle(
                    this,
                    findViewById<HeaderView>(R.id.headerView).instruction,
                    0
                )
        } else if (record) {
            findViewById<HeaderView>(R.id.headerView).instruct =
                HelperFunctions.boldInstructionActionTitle(
                    this,
                    findViewById<HeaderView>(R.id.headerView).instruction,
                    1
                )
        } else if (compare) {
            findViewById<HeaderView>(R.id.headerView).instruct =
                HelperFunctions.boldInstructionActionTitle(
                    this,
                    findViewById<HeaderView>(R.id.headerView).instruction,
                    2
                )
        } else {
            findViewById<HeaderView>(R.id.headerView).instruct =
                HelperFunctions.boldInstructionActionTitle(
                    this,
                    findViewById<HeaderView>(R.id.headerView).instruction,
                    3
                )
        }
    }

    /**
     * Only the RECORD and PRACTICE stages pause anything: the recorder, or both players.
     */
    override fun onPause() {
        super.onPause()
        Log.e(tag, "onPause")
        viewModel.let {
            if (it.stage == RecordingViewModelASR.Stage.RECORD) {
                findViewById<RecordButton>(R.id.customRecordButton).onPause()
            }

            if (it.stage == RecordingViewModelASR.Stage.PRACTICE) {
                Log.e(tag, "onPauseCompare")
                findViewById<PlayButton>(R.id.customPlayButton).onPause()
                findViewById<PlayButton>(R.id.customPlayButtonAnswer).onPause()
            }
        }
    }

    /**
     * Analytics events are sent on every resume, before the permission check.
     */
    override fun onResume() {
        super.onResume()
        Log.e(tag, "onResume")

        Analytics.sendScreenViews(
            this,
            "iap_repeat_practice_asr",
            "RepeatNPracticeActivityASR"
        )
        Analytics.sendFireBaseEvent(
            this,
            "iap_repeat_practice_asr",
            "RepeatNPracticeActivityASR"
        )

        // Without permission it stops here, so the permission screen stays and no stage is
        // restored.
        if (!HelperFunctions.hasPermissions(this, permissions)) {
            return
        }

        if (HelperFunctions.hasPermissions(this, permissions)) {
            findViewById<PermissionScreen>(R.id.permissionScreen).visibility = View.GONE
        }

        // Restores controls for the stage the view model reports: it re-enables the question
        // player for READ, IMAGE and RECORD, resumes the recorder in RECORD, and resumes both
        // players with the compare subtitle in PRACTICE.
        viewModel.let {
            if (it.stage == RecordingViewModelASR.Stage.READ) {
                updateSubtitle(true, false, false, false)
                findViewById<PlayButton>(R.id.customPlayButton).enableButton()
            }
            if (it.stage == RecordingViewModelASR.Stage.IMAGE) {
                findViewById<PlayButton>(R.id.customPlayButton).enableButton()
            }
            if (it.stage == RecordingViewModelASR.Stage.RECORD) {
                updateSubtitle(true, false, false, false)
                findViewById<RecordButton>(R.id.customRecordButton).onResume()
                findViewById<PlayButton>(R.id.customPlayButton).enableButton()
            }
            if (it.stage == RecordingViewModelASR.Stage.PRACTICE) {
                updateSubtitle(false, false, true, false)
                findViewById<PlayButton>(R.id.customPlayButton).onResume()
                findViewById<PlayButton>(R.id.customPlayButtonAnswer).onResume()
            }
        }
    }

    /**
     * Stops the download task and removes prefetching before super.onDestroy, while the view model
     * is still reachable.
     */
    override fun onDestroy() {
        downloadTask.onDestroy("downloadImageDestroyed")
        viewModel.removePrefetch()
        deleteFilDir()
        super.onDestroy()
        Log.e(tag, ": Destroyed")
    }

    /**
     * Shows a confirmation dialog; the lambda passed to it closes the interaction.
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

    private fun deleteFilDir() {
    }

    /**
     * Ends the screen without opening a result or loader screen.
     */
    override fun closeInteractions() {
        deleteFilDir()
        finish()
    }

    /**
     * Clears the snackbar and, in the READ stage, brings back the shimmer. It then resends just
     * the speech request (with the spinner shown) if that was what failed, or otherwise asks the
     * view model to retry its internet step.
     */
    override fun retryInternet() {
        removeSnackBar()
        if (viewModel.stage == RecordingViewModelASR.Stage.READ) {
            showShimmer()
        }
        if (speechacheFailure) {
            viewModel.retrySpeechache()
            findViewById<ProgressBar>(R.id.asrProgress).visibility = View.VISIBLE
        } else {
            viewModel.internetRetry()
        }
    }

    /**
     * Same decision as retryInternet, so both snackbar buttons recover in the same way.
     */
    override fun retryApiRequest() {
        removeSnackBar()
        if (viewModel.stage == RecordingViewModelASR.Stage.READ) {
            showShimmer()
        }
        if (speechacheFailure) {
            viewModel.retrySpeechache()
            findViewById<ProgressBar>(R.id.asrProgress).visibility = View.VISIBLE
        } else {
            viewModel.internetRetry()
        }
    }

    /**
     * INVISIBLE keeps the shimmer's space reserved; stopShimmer halts its animation while hidden.
     */
    private fun hideShimmer() {
        findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility = View.INVISIBLE
        findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).stopShimmer()
    }

    private fun showShimmer() {
        findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility = View.VISIBLE
        findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).startShimmer()
    }

    /**
     * Hides the image and its borders with INVISIBLE, so their space stays and the layout does not
     * collapse between questions.
     */
    private fun hideImage() {
        findViewById<ImageView>(R.id.imagePreview).visibility = View.INVISIBLE
        findViewById<View>(R.id.topImageBorder).visibility = View.INVISIBLE
        findViewById<View>(R.id.bottomImageBorder).visibility = View.INVISIBLE
    }

    private fun showImage() {
        findViewById<ImageView>(R.id.imagePreview).visibility = View.VISIBLE
        findViewById<View>(R.id.topImageBorder).visibility = View.VISIBLE
        findViewById<View>(R.id.bottomImageBorder).visibility = View.VISIBLE
    }

    /**
     * Clearing the reference makes the next showSnackbar build a new snackbar instead of updating
     * a dismissed one.
     */
    private fun removeSnackBar() {
        customSnackbar?.dismiss()
        customSnackbar = null
    }
}
