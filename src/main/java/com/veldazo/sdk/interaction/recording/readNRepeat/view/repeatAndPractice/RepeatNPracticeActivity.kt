/*
 * Runs one repeat-and-practice exercise screen. The view model supplies the title, instruction,
 * image, answer text and audio paths through its Callbacks, and this activity turns them into view
 * changes. A question moves through read (play the question audio), record, and compare (question
 * audio, then the user's recording). After that the footer offers next or retry. The view model's
 * stage, the activity's pending and played flags, and the shared snackbar and toast tie the steps
 * together. setSubType must run before setImagePath or setQuestionAudioPath, because both
 * dereference subType with !!.
 */
package com.veldazo.sdk.interaction.recording.readNRepeat.view.repeatAndPractice

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.veldazo.sdk.R
import com.veldazo.sdk.Session
import com.veldazo.sdk.customView.CustomMediaPlayer
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.HeaderView
import com.veldazo.sdk.customView.PlayButton
import com.veldazo.sdk.customView.RecordButton
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.interaction.recording.readNRepeat.model.RecordingModel
import com.veldazo.sdk.interaction.recording.readNRepeat.viewModel.RecordingViewModel
import com.veldazo.sdk.interaction.recording.readNRepeat.viewModel.helper.RepeatNPracticeJson
import com.veldazo.sdk.utils.Analytics
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.PrefetchFile
import com.veldazo.sdk.utils.config.ConfigurationJson
import kotlinx.android.synthetic.main.activity_repeat_and_practice.*

class RepeatNPracticeActivity : AppCompatActivity(),
    RecordingViewModel.Callbacks,
    PlayButton.OnPlayListener,
    View.OnClickListener,
    RecordButton.OnRecordListener,
    HeaderView.Callbacks,
    CustomSnackbar.Callback,
    CustomMediaPlayer.OnPlayerListener,
    CompoundButton.OnCheckedChangeListener {

    // Built in onCreate from the intent extras; the lifecycle and retry handlers read its stage to
    // decide which control to pause, resume or reload.
    lateinit var viewModel: RecordingViewModel
    private val tag = RepeatNPracticeActivity::class.java.simpleName
    private val customMediaPlayer = CustomMediaPlayer()
    // Makes next and retry one-shot: the first tap sets it, and only onPlayerCompleted clears it,
    // when the footer is shown again.
    private var isButtonClicked: Boolean = false
    private var customSnackbar: CustomSnackbar? = null
    private var autoPlayEnabled: Boolean = true
    // Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
    private var allPermissions = 1
    private var permissions: Array<String> = arrayOf(Manifest.permission.RECORD_AUDIO)
    // One reusable toast, so a new message replaces the text of a toast still on screen instead of
    // queuing another.
    private var toast: Toast? = null
    // When true, the next onCheckedChanged call skips its toast and clears the flag, whatever
    // caused that call; hideUiElementsOnNextQuestion sets it just before changing the switch.
    private var retryFlow: Boolean = false
    val path: String = "repeat_and_practice"
    private var downloadTask: DownloadTask = DownloadTask()
    // False while the question audio plays in the compare step; set once the recording starts
    // playing, so the following onPlayerCompleted shows the footer instead of playing again.
    private var allAudioPlayed = false
    // Set when question audio finishes while the app is in the background; onResume then runs
    // onPlayerCompleted to play the recording.
    private var compareRecordedAudioPending = false
    // Set by compareAudio before it checks the foreground, so question playback deferred while
    // backgrounded is started from onResume.
    private var compareQuesAudioPending = false
    private var subType: String? = null

    private var interactionType: String? = null
    private var jsonString: RepeatNPracticeJson? = null
    // Both intent extras are required: extras!!, the ConfigurationJson cast and jsonString!! throw
    // if "iapConfigKey" or "jsonKey" is missing. The permission request is asynchronous, and its
    // answer arrives in onRequestPermissionsResult. viewModel.onCreate runs before the listeners
    // below are attached. The shimmer stays until an image is shown, and the switch stays hidden
    // until a retry.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_repeat_and_practice)
        HelperFunctions.setOrientation(this)
        if (!HelperFunctions.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, allPermissions)
        }
        if (resources.getBoolean(R.bool.is_tablet)) {
            // On tablets the answer area is held to the portrait width.
            answerScrollView.layoutParams.width = HelperFunctions.getWidthPortrait(this)
        }
        jsonString = this.intent.getParcelableExtra("jsonKey")
        val extras = intent.extras
        val iapConfigJson = extras!!.get("iapConfigKey") as ConfigurationJson
        Log.i("jsonDataContents", jsonString?.contents.toString())
        viewModel = RecordingViewModel(this, jsonString!!, iapConfigJson)
        viewModel.onCreate()
        headerView.findViewById<TextView>(R.id.instructions).setTextColor(getColor(R.color.lightText_iap))
        headerView.callback = this
        imagePreview.setOnClickListener(this)
        retryButton.setOnClickListener(this)
        nextButton.setOnClickListener(this)
        showHideSwitch.setOnCheckedChangeListener(this)
        customPlayButton.playListener = this
        customRecordButton.recordListener = this
        customMediaPlayer.playerListener = this
        setSwitchDescription()
        shimmerLayout.visibility = View.VISIBLE
        shimmerLayout.startShimmer()
        showHideSwitch.visibility = View.GONE

    }

    // Checked shows the answer; unchecked makes it INVISIBLE, so its space in the layout is kept.
    // A "Show" or "Hide" toast appears unless retryFlow is set, in which case the flag is consumed
    // silently.
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (showHideSwitch.isChecked) {
            if (retryFlow) {
                retryFlow = false
            } else {
                // Reuses a toast that is still visible by changing its text, so fast toggles don't
                // stack toasts.
                if (toast?.view?.isShown == true) {
                    toast?.setText("Show")
                } else {
                    toast =
                        Toast.makeText(this, "Show", Toast.LENGTH_SHORT)
                    toast?.show()
                }
                toast?.setGravity(Gravity.BOTTOM, 0, 225)
            }
            answer.visibility = View.VISIBLE
            setSwitchDescription()
        } else {
            if (retryFlow) {
                retryFlow = false
            } else {
                if (toast?.view?.isShown == true) {
                    toast?.setText("Hide")
                } else {
                    toast =
                        Toast.makeText(this, "Hide", Toast.LENGTH_SHORT)
                    toast?.show()
                }
                toast?.setGravity(Gravity.BOTTOM, 0, 225)
            }
            answer.visibility = View.INVISIBLE
            setSwitchDescription()
        }
    }

    // Same reuse rule as the switch toasts; gravity is applied after show in both branches.
    private fun showToast(message: String) {
        if (toast?.view?.isShown == true) {
            toast?.setText(message)
            toast?.setGravity(Gravity.BOTTOM, 0, 225)
        } else {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
            toast?.show()
            toast?.setGravity(Gravity.BOTTOM, 0, 225)
        }
    }

    private fun setSwitchDescription() {
        showHideSwitch.contentDescription = getString(R.string.hide_show)
    }

    // next and retry both disable the two buttons and set isButtonClicked, so a second tap does
    // nothing until the view model moves on and onPlayerCompleted opens the footer again.
    @Synchronized
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.imagePreview -> {
                val imagePath = viewModel.getImagePath()
                if (imagePath != null) {
                    HelperFunctions.showImageFullScreen(this, imagePath)
                }
            }
            R.id.nextButton -> {
                if (!isButtonClicked) {
                    isButtonClicked = true
                    retryButton.isClickable = false
                    nextButton.isClickable = false
                    autoPlayEnabled = false
                    viewModel.nextButtonClicked()
                }
            }
            R.id.retryButton -> {
                if (!isButtonClicked) {
                    isButtonClicked = true
                    nextButton.isClickable = false
                    retryButton.isClickable = false
                    autoPlayEnabled = true
                    viewModel.retryButtonClicked()
                }
            }
        }
    }

    // No animation runs here: the play button is enabled, the answer hidden, and the callback
    // invoked at once, on the same call stack.
    override fun showNextQuestionWithAnimation(animationCompleted: () -> Unit) {
        customPlayButton.enableButton()
        answer.visibility = View.INVISIBLE
        animationCompleted.invoke()
    }

    // Returns the current question to the read step: the subtitle is set to read, the switch is
    // checked and shown, and the footer and compare player are hidden. The record button is reset
    // and hidden, and playButtonClicked starts the question audio again. The switch change reaches
    // onCheckedChanged with retryFlow as it stood before; the flag is cleared after.
    override fun retryCurrentQuestion() {
        allAudioPlayed = false
        updateSubtitle(read = true, record = false, compare = false, freeze = false)
        customPlayButton.enableButton()
        showHideSwitch.isChecked = true
        showHideSwitch.visibility = View.VISIBLE
        retryFlow = false
        footerContainer.visibility = View.GONE
        customPlayerButton.visibility = View.GONE
        customRecordButton.resetButton()
        customRecordButton.visibility = View.GONE
        customRecordButton.hideButton()
        customPlayButton.playButtonClicked()
        answer.visibility = View.VISIBLE
        nextButton.isClickable = true
        retryButton.isClickable = true
    }

    // Puts the screen back into its loading state for the next question: shimmer on, and the
    // image, borders, answer, progress, play and record buttons hidden. retryFlow is set first, so
    // the switch change makes no toast. The buttons become clickable, but isButtonClicked stays
    // set until the next onPlayerCompleted footer.
    override fun hideUiElementsOnNextQuestion() {
        allAudioPlayed = false
        setSwitchDescription()
        retryFlow = true
        showHideSwitch.isChecked = true
        showHideSwitch.visibility = View.GONE
        footerContainer.visibility = View.GONE
        answer.visibility = View.INVISIBLE
        imagePreview.visibility = View.INVISIBLE
        topImageBorder.visibility = View.INVISIBLE
        bottomImageBorder.visibility = View.INVISIBLE
        queAudioProgress.visibility = View.GONE
        customPlayButton.isClickable = true
        customPlayButton.visibility = View.GONE
        // Both the play wrapper and its inner playButton are made clickable, because
        // onPlayAudioStarted turns off clicks on the wrapper.
        customPlayButton.findViewById<FloatingActionButton>(R.id.playButton).isClickable = true
        customRecordButton.visibility = View.GONE
        customRecordButton.hideButton()
        shimmerLayout.visibility = View.VISIBLE
        shimmerLayout.startShimmer()
        customRecordButton.resetButton()
        nextButton.isClickable = true
        retryButton.isClickable = true
    }

    override fun setTitle(title: String) {
        headerView.title = title
    }

    // After setHtml, each ", " becomes " > " and every "1. ", "2. " and "3. " is removed wherever
    // it occurs. For example, text "1. Read, 2. Record, 3. Compare" becomes "Read > Record >
    // Compare".
    override fun setInstruction(instruction: String) {
        val instruct = HelperFunctions.setHtml(instruction).replace(", ", " > ", false)
                .replace("1. ", "")
                .replace("2. ", "")
                .replace("3. ", "")
        Log.e("instruction value", "" + instruct)
        headerView.instruction = instruct
        // headerView.instruction has to be set before updateSubtitle, which bolds parts of that
        // stored text.
        updateSubtitle(read = true, record = false, compare = false, freeze = false)
    }

    override fun setType(type: String) {
        interactionType = HelperFunctions.setHtml(type)
        customRecordButton.setPathType(interactionType)
    }

    override fun setSubType(subType: String) {
        this.subType = HelperFunctions.setHtml(subType)
    }

    override fun setPageNo(pageNo: String) {
    }

    override fun setContentId(contId: String) {
        contentId.text = HelperFunctions.setHtml(contId)
    }

    // If the file is already stored under subType, the shimmer is hidden and completion runs
    // synchronously with the local path. Otherwise the view model downloads it, and on success any
    // error snackbar is dismissed and forgotten. In that branch the shimmer stays until
    // loadImageWithAnimation hides it.
    override fun setImagePath(downloadPath: String, completion: (String) -> Unit) {
        if (HelperFunctions.isFileAvailableInDir(downloadPath, this.subType!!)) {
            hideShimmer()
            completion.invoke(HelperFunctions.getDownloadedFilePath(downloadPath, this.subType!!))
        } else {
            viewModel.downloadFile(this, downloadPath) {
                customSnackbar?.dismiss()
                customSnackbar = null
                completion.invoke(it)
            }
        }
    }

    // runOnUiThread lets download callbacks call this from any thread. A snackbar already on
    // screen is reused with new text. Otherwise a new one is made that stays until dismissed and
    // can't be swiped away, with this activity as its callback for the action button.
    override fun showDownloadError() {
        runOnUiThread {
            hideShimmer()
            queAudioProgress.visibility = View.GONE
            val message = getString(R.string.sync_issue)
            val actionText = getString(R.string.try_again)
            if (customSnackbar != null && customSnackbar!!.isShown){
                customSnackbar?.updateView(message, actionText)
                customSnackbar?.show()
                return@runOnUiThread
            }
            customSnackbar = CustomSnackbar.make(rootLayout, message, actionText, this)
            customSnackbar!!.behavior = NoSwipeBehavior()
            customSnackbar!!.duration = Snackbar.LENGTH_INDEFINITE
            customSnackbar!!.show()
        }
    }

    // Same snackbar handling as showDownloadError, with the disconnected message and the retry
    // label.
    override fun showInternetDisconnected() {

        runOnUiThread{
            hideShimmer()
            queAudioProgress.visibility = View.GONE
            val message = getString(R.string.internet_message)
            val actionText = getString(R.string.retry)
            if (customSnackbar != null && customSnackbar!!.isShown){
                customSnackbar?.updateView(message, actionText)
                customSnackbar?.show()
                return@runOnUiThread
            }
            customSnackbar = CustomSnackbar.make(rootLayout, message, actionText, this)
            customSnackbar!!.behavior = NoSwipeBehavior()
            customSnackbar!!.duration = Snackbar.LENGTH_INDEFINITE
            customSnackbar!!.show()
        }
    }

    // The path is stored in the view model first, because loadImageView reads it back through
    // getImagePath()!!. One fade-in animation is started on the image and both borders; they
    // become visible when it starts, and completion runs when it ends. The stage becomes IMAGE
    // immediately, not after the animation.
    override fun loadImageWithAnimation(fileDownloadPath: String, completion: () -> Unit) {
        viewModel.setImagePath(fileDownloadPath)
        HelperFunctions.loadImageView(this, imagePreview, viewModel.getImagePath()!!)
        hideShimmer()

        val animSlideDown = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        animSlideDown.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                imagePreview.visibility = View.VISIBLE
                topImageBorder.visibility = View.VISIBLE
                bottomImageBorder.visibility = View.VISIBLE
                imagePreview.contentDescription = resources.getString(R.string.image)
            }

            override fun onAnimationEnd(animation: Animation) {
                completion.invoke()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })


        topImageBorder.startAnimation(animSlideDown)
        imagePreview.startAnimation(animSlideDown)
        bottomImageBorder.startAnimation(animSlideDown)
        viewModel.setStage(RecordingViewModel.Stage.IMAGE)
        Log.e(tag, "imageLoaded")
    }


    // Hands the view model a PrefetchFile bound to this activity as its context.
    override fun createPrefetch(subType: String, prefetchList: ArrayList<String>): PrefetchFile {
        return PrefetchFile(this, subType, prefetchList)
    }

    // Progress is hidden at once; the play button and the answer only become visible when the
    // shared fade-in starts.
    override fun showAnswerWithAnimation() {
        queAudioProgress.visibility = View.GONE

        val animSlideDown = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        animSlideDown.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                customPlayButton.visibility = View.VISIBLE
                answer.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        customPlayButton.startAnimation(animSlideDown)
        answer.startAnimation(animSlideDown)
    }

    override fun setRecordTimeDuration(recordDuration: Long) {
        customRecordButton.setDuration(recordDuration)
    }

    override fun setAnswerContent(answerContent: String) {
        answer.text = answerContent
    }






    // The download runs on this activity's own downloadTask, which gets onDestroy when the
    // activity is destroyed.
    override fun setQuestionAudioPath(questionAudioPath: String) {

        // Requires subType to be set. Download errors and disconnects show the matching snackbar,
        // and the play button stays as it was.
        downloadTask.download(this, this.subType!!, questionAudioPath, object : DownloadTask.Callbacks{
            override fun onDownloadCompleted(fileDownloadedPath: String) {
                // The play button receives the local file path and plays from it, not from the
                // remote path.
                customPlayButton.enablePlayButton(fileDownloadedPath)
            }

            override fun downloadError() {
                showDownloadError()
            }

            override fun internetDisconnected() {
                showInternetDisconnected()
            }

        })
    }



    // Same reuse-or-create rule as the error handlers, but without runOnUiThread, so it must be
    // called on the main thread.
    private fun showSnackbar(message: String, actionText: String) {
        if (customSnackbar != null && customSnackbar!!.isShown){
            customSnackbar?.updateView(message, actionText)
            customSnackbar?.show()
            return
        }
        customSnackbar = CustomSnackbar.make(rootLayout, message, actionText, this)
        customSnackbar!!.behavior = NoSwipeBehavior()
        customSnackbar!!.duration = Snackbar.LENGTH_INDEFINITE
        customSnackbar!!.show()
    }

    // Blocks taps on the play button while the question audio is playing.
    override fun onPlayAudioStarted() {
        customPlayButton.isClickable = false
    }

    // Moves from read to record: play is disabled, and the record button is shown and started with
    // recordButtonClicked. The stage is set to RECORD, so pause and resume now drive the recorder.
    override fun onPlayAudioCompleted() {
        customPlayButton.disablePlayButton()
        customRecordButton.visibility = View.VISIBLE
        customRecordButton.showRecordButton()
        customRecordButton.recordButtonClicked()
        viewModel.setStage(RecordingViewModel.Stage.RECORD)
        updateSubtitle(read = false, record = true, compare = false, freeze = false)
    }

    // Pauses only the control of the current stage; READ and IMAGE both mean the question audio
    // player.
    override fun onPause() {
        super.onPause()
        if (viewModel.getStage() == RecordingViewModel.Stage.READ
                || viewModel.getStage() == RecordingViewModel.Stage.IMAGE) {
            customPlayButton.onPause()
        }
        if (viewModel.getStage() == RecordingViewModel.Stage.RECORD){
            customRecordButton.onPause()
        }

        if (viewModel.getStage() == RecordingViewModel.Stage.COMPARE){
            customMediaPlayer.onPause()
        }
    }

    override fun onRecordClicked() {

    }

    override fun onRecordStarted() {

        HelperFunctions.boldGivenLetters(8,12, headerView.instruction)
    }

    // A null path still hides the record button but doesn't tell the view model, so the compare
    // step isn't started from here.
    override fun onRecordCompleted(recordedAudioPath: String?) {
        Log.e(tag, "onRecord Completed: ")
        customRecordButton.visibility = View.GONE
        if (recordedAudioPath != null) {
            viewModel.onRecordCompleted(recordedAudioPath)
        }
        compareQuesAudioPending = false

    }

    // Analytics are sent on every resume. Without the permission, it returns before any playback
    // resumes. With it, it first finishes any compare playback deferred while backgrounded, then
    // resumes the current stage's control. In RECORD, recording restarts through
    // recordButtonClicked rather than resuming.
    override fun onResume() {
        super.onResume()
        Log.e(tag, "onResume")
        Analytics.sendScreenViews(this, "iap_repeat_practice", "RepeatNPracticeActivity")
        Analytics.sendFireBaseEvent(this, "iap_repeat_practice", "RepeatNPracticeActivity")

        if (!HelperFunctions.hasPermissions(this, permissions)) {
            return
        }
        if (HelperFunctions.hasPermissions(this, permissions)) {
            permissionScreen.visibility = View.GONE
        }
        if (compareQuesAudioPending && Session.appInForeground) {
            Log.e(tag, "queAudioCompare ->" + viewModel.getQADownloadedPath())
            compareQuesAudioPending = false
            customPlayerButton.visibility = View.VISIBLE
            customMediaPlayer.playAudioFromFilDir(viewModel.getQADownloadedPath(), null)
        }
        // onPlayerCompleted is used here to start the deferred recording playback.
        if (compareRecordedAudioPending) {
            onPlayerCompleted()
           compareRecordedAudioPending = false
        }
        if (viewModel.getStage() == RecordingViewModel.Stage.READ
                || viewModel.getStage() == RecordingViewModel.Stage.IMAGE) {
            updateSubtitle(read = true, record = false, compare = false, freeze = false)
            customPlayButton.onResume()
        }
        if (viewModel.getStage() == RecordingViewModel.Stage.RECORD){
            updateSubtitle(read = false, record = true, compare = false, freeze = false)
            customRecordButton.recordButtonClicked()
        }
        if (viewModel.getStage() == RecordingViewModel.Stage.COMPARE){
            customMediaPlayer.onResume()
        }
    }

    // Opens the result screen if the view model has a result, or the empty loader otherwise; this
    // activity finishes in both cases.
    override fun result() {
        if (viewModel.isResult()) {
            HelperFunctions.openResult(this)
        } else {
            HelperFunctions.openEmptyLoaderActivity(this@RepeatNPracticeActivity)
        }
        finish()
    }

    // The pending flag is set before the foreground check: in the background playback waits for
    // onResume, and in the foreground the flag is cleared and question audio plays in the compare
    // player.
    override fun compareAudio() {
        compareQuesAudioPending = true
        if (Session.appInForeground) {
            Log.e(tag, "queAudioCompare ->" + viewModel.getQADownloadedPath())
            compareQuesAudioPending = false
            customPlayerButton.visibility = View.VISIBLE
            customMediaPlayer.playAudioFromFilDir(viewModel.getQADownloadedPath(), null)
        }
    }

    // Progress shows while the file downloads. On success, the snackbar is dismissed and dropped
    // and the progress hidden before completion runs; the error handlers hide the progress too.
    override fun downloadAudio(fileDownloadPath: String, completion: (String) -> Unit) {
        queAudioProgress.visibility = View.VISIBLE
        viewModel.downloadFile(this, fileDownloadPath){
            customSnackbar?.dismiss()
            customSnackbar = null
            queAudioProgress.visibility = View.GONE
            completion.invoke(it)
        }
    }

    // Same as the foreground branch of compareAudio, but it never marks the playback as pending.
    private fun playQuestionAudio() {
        if (Session.appInForeground) {
            Log.e(tag, "queAudioCompare ->" + viewModel.getQADownloadedPath())
            compareQuesAudioPending = false
            customPlayerButton.visibility = View.VISIBLE
            customMediaPlayer.playAudioFromFilDir(viewModel.getQADownloadedPath(), null)
        }
    }

    // Runs after each compare playback and works in two passes. First, with allAudioPlayed false,
    // it plays the current step's recording and sets the flag. Second, with the flag true, it
    // hides the player and shows the footer, and the retry button is hidden once retries are used
    // up. For example, with a maximum of 2, a count of 2 hides retry and a count of 1 shows it.
    override fun onPlayerCompleted() {
        if (allAudioPlayed) {
            showHideSwitch.visibility = View.GONE
            customPlayerButton.visibility = View.GONE
            isButtonClicked = false
            if (viewModel.getRetryCount() >= viewModel.getMaxRetryCount()) {
                retryButton.visibility = View.GONE
            } else {
                retryButton.visibility = View.VISIBLE
            }
            footerContainer.visibility = View.VISIBLE
            viewModel.playerCompleted()
        } else {
            if (Session.appInForeground) {
                // While the recorder is still recording nothing happens, and the playback is not
                // marked pending either.
                if (!customRecordButton.isRecording) {
                    compareRecordedAudioPending = false
                    // The item at the current step index must be a RecordingModel.Contents, or the
                    // cast throws.
                    val recordedAudioPath = (viewModel.getQuestions()[viewModel.getStepIndex()] as RecordingModel.Contents).recordedAudioPath
                    Log.e(tag, "recAudioCompare")
                    customMediaPlayer.playAudioFromFilDir(recordedAudioPath, null)
                    allAudioPlayed = true
                }
            } else {
                // Backgrounded: playback of the recording is deferred to onResume.
                compareRecordedAudioPending = true
            }
        }
    }

    // Releases the play button, the download task and the prefetch work; the compare player is
    // released only when the stage is COMPARE.
    override fun onDestroy() {
        customPlayButton.onDestroy()
        downloadTask.onDestroy("downloadImageDestroyed")
        viewModel.removePrefetch()
        deleteFilDir()
        if (viewModel.getStage() == RecordingViewModel.Stage.COMPARE){
            customMediaPlayer.releasePlayer()
        }
        super.onDestroy()
    }


    // Back doesn't leave at once: it shows a confirm dialog, and only its positive action runs
    // closeInteractions.
    override fun onBackPressed() {
        val title = resources.getString(R.string.exit_dialog_title)
        val desc = resources.getString(R.string.exit_dialog_desc)
        val positiveText = resources.getString(R.string.exit_dialog_positive)
        val negativeText = resources.getString(R.string.exit_dialog_negative)
        HelperFunctions.showMaterialAlert(this, title, desc, positiveText, negativeText) { closeInteractions() }
    }

    override fun closeInteractions() {
        deleteFilDir()
        finish()
    }

    private fun hideShimmer() {
        shimmerLayout.visibility = View.INVISIBLE
        shimmerLayout.stopShimmer()
    }

    private fun showShimmer() {
        shimmerLayout.visibility = View.VISIBLE
        shimmerLayout.startShimmer()
    }

    private fun hideImage() {
        imagePreview.visibility = View.INVISIBLE
        topImageBorder.visibility = View.INVISIBLE
        bottomImageBorder.visibility = View.INVISIBLE
    }

    private fun showImage() {
        imagePreview.visibility = View.VISIBLE
        topImageBorder.visibility = View.VISIBLE
        bottomImageBorder.visibility = View.VISIBLE
    }

    // Only grantResults[0] is checked, since RECORD_AUDIO is the only permission requested. An
    // empty result or another request code leaves allPermissionsGranted true, so the permission
    // screen isn't shown.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        var allPermissionsGranted = true
        if (requestCode == allPermissions) {
            // Results are empty when the permission request was interrupted
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                allPermissionsGranted = false
            }
        }
        if (!allPermissionsGranted) {
            permissionScreen.visibility = View.VISIBLE
        }
    }

    // The first true flag wins, in the order read, record, compare; if none is true, including
    // freeze alone, index 3 is used. For example, record=true and compare=true gives index 1.
    override fun updateSubtitle(read: Boolean, record: Boolean, compare: Boolean, freeze: Boolean) {
        when {
            read -> {
                headerView.instruct = HelperFunctions.boldInstructionActionTitle(this, headerView.instruction, 0)
            }
            record -> {
                headerView.instruct = HelperFunctions.boldInstructionActionTitle(this, headerView.instruction, 1)
            }
            compare -> {
                headerView.instruct = HelperFunctions.boldInstructionActionTitle(this, headerView.instruction, 2)
            }
            else -> {
                headerView.instruct = HelperFunctions.boldInstructionActionTitle(this, headerView.instruction, 3)
            }
        }
    }

    // The shimmer returns only while the image is still loading (READ or IMAGE); the progress is
    // hidden and the view model retries.
    override fun retryInternet() {
        if (viewModel.getStage() == RecordingViewModel.Stage.READ
                || viewModel.getStage() == RecordingViewModel.Stage.IMAGE) {
            shimmerLayout.visibility = View.VISIBLE
            shimmerLayout.startShimmer()
        }
        if (queAudioProgress.visibility == View.VISIBLE) {

            queAudioProgress.visibility = View.GONE
        }
        viewModel.internetRetry()
    }

    // Same steps as retryInternet in a different order, and it also ends in
    // viewModel.internetRetry.
    override fun retryApiRequest() {
        if (queAudioProgress.visibility == View.VISIBLE) {
            queAudioProgress.visibility = View.GONE
        }
        if (viewModel.getStage() == RecordingViewModel.Stage.READ
                || viewModel.getStage() == RecordingViewModel.Stage.IMAGE) {
            shimmerLayout.visibility = View.VISIBLE
            shimmerLayout.startShimmer()
        }
        viewModel.internetRetry()
    }

    // Dismisses and drops the snackbar, so the next error creates a new one instead of updating
    // it.
    private fun removeSnackBar() {
        if (customSnackbar != null) {
            customSnackbar?.dismiss()
            customSnackbar = null
        }
    }

    private fun deleteFilDir() {
    }

    // Blocks swipe-to-dismiss, so the indefinite error snackbar stays until its action or the code
    // dismisses it.
    inner class NoSwipeBehavior : BaseTransientBottomBar.Behavior() {
        override fun canSwipeDismissView(child: View): Boolean {
            return false
        }
    }
}
