/*
 * Runs one read-and-record exercise. The screen shows an image and answer text, records the user
 * reading it aloud, then plays the question audio followed by the user's recording for comparison
 * before offering Next or Retry. RecordingViewModel drives the steps through its Callbacks, and
 * this activity draws the UI and passes record-button and player events back to it. Three flags
 * coordinate the two-clip playback so it can resume after the app goes to the background:
 * allAudioPlayed, compareQuesAudioPending and compareRecordedAudioPending. The view model must be
 * built in onCreate before any listener is wired, because every callback goes through it.
 */
package com.veldazo.sdk.interaction.recording.readNRepeat.view.readAndRecord

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.veldazo.sdk.R
import com.veldazo.sdk.Session
import com.veldazo.sdk.customView.CustomMediaPlayer
import com.veldazo.sdk.customView.CustomSnackbar
import com.veldazo.sdk.customView.HeaderView
import com.veldazo.sdk.customView.RecordButton
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.interaction.recording.readNRepeat.model.RecordingModel
import com.veldazo.sdk.interaction.recording.readNRepeat.viewModel.RecordingViewModel
import com.veldazo.sdk.interaction.recording.readNRepeat.viewModel.helper.ReadNRecordJson
import com.veldazo.sdk.utils.Analytics.sendFireBaseEvent
import com.veldazo.sdk.utils.Analytics.sendScreenViews
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.HelperFunctions.Companion.boldInstructionActionTitle
import com.veldazo.sdk.utils.HelperFunctions.Companion.getDownloadedFilePath
import com.veldazo.sdk.utils.HelperFunctions.Companion.hasPermissions
import com.veldazo.sdk.utils.HelperFunctions.Companion.isFileAvailableInDir
import com.veldazo.sdk.utils.HelperFunctions.Companion.loadImageView
import com.veldazo.sdk.utils.HelperFunctions.Companion.openEmptyLoaderActivity
import com.veldazo.sdk.utils.HelperFunctions.Companion.openResult
import com.veldazo.sdk.utils.HelperFunctions.Companion.setHtml
import com.veldazo.sdk.utils.HelperFunctions.Companion.setOrientation
import com.veldazo.sdk.utils.HelperFunctions.Companion.showImageFullScreen
import com.veldazo.sdk.utils.HelperFunctions.Companion.showMaterialAlert
import com.veldazo.sdk.utils.PrefetchFile
import com.veldazo.sdk.utils.config.ConfigurationJson

import kotlinx.android.synthetic.main.activity_read_record.*

import java.util.ArrayList

/**
 * Registers itself as the listener for the header, the record button, the media player and the
 * snackbar, so all of their events land on this one instance.
 */
class ReadNRecordActivity : AppCompatActivity(), View.OnClickListener,
    RecordingViewModel.Callbacks, HeaderView.Callbacks, RecordButton.OnRecordListener,
    CustomMediaPlayer.OnPlayerListener, CustomSnackbar.Callback {
    var tag: String = ReadNRecordActivity::class.java.toString()
    /**
     * False while the question audio plays. It becomes true once the recorded clip starts, so the
     * next onPlayerCompleted ends the comparison round. Retry and next-question reset it.
     */
    private var allAudioPlayed = false
    /**
     * Set when recording finishes and cleared only when the question audio actually starts in the
     * foreground; onResume retries playback while it is still set.
     */
    private var compareQuesAudioPending = false
    /**
     * Set when a clip finishes while the app is in the background, so onResume can re-run
     * onPlayerCompleted and continue the sequence.
     */
    private var compareRecordedAudioPending = false
    private var permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
    /**
     * Request code for the microphone permission request; onRequestPermissionsResult only reacts
     * to this code.
     */
    private var allPermissions = 1

    //Json Data
    private var jsonString: ReadNRecordJson? = null

    private var interactionType: String? = null
    /**
     * Filled by setSubType; setImagePath and setQuestionAudioPath dereference it with !!, so it
     * must arrive before either of them.
     */
    private var subType: String? = null

    // Media Player
    private val customMediaPlayer = CustomMediaPlayer()
    lateinit var viewModel: RecordingViewModel

    private var downloadTask = DownloadTask()
    /**
     * Blocks double taps: the first Next or Retry sets it, and only the end of the next comparison
     * round in onPlayerCompleted clears it.
     */
    private var isButtonClicked = false

    /**
     * Kept so that showSnackbar can update a visible bar instead of stacking a new one;
     * removeSnackBar sets it back to null.
     */
    private var customSnackbar: CustomSnackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read_record)
        // The request is asynchronous, so setup continues; a denial is handled in
        // onRequestPermissionsResult and rechecked in onResume.
        if (!hasPermissions(this, permissions))
            ActivityCompat.requestPermissions(this, permissions, allPermissions)
        setOrientation(this)

        // On tablets the answer area is narrowed to the portrait width.
        if (resources.getBoolean(R.bool.is_tablet))
            answerScrollView.layoutParams.width = HelperFunctions.getWidthPortrait(this)

        jsonString = intent.getParcelableExtra<ReadNRecordJson>("jsonKey")
        // Both !! and the cast throw if the config extra is missing or of another type.
        val jsonConfigData: ConfigurationJson =
            intent.extras!!["iapConfigKey"] as ConfigurationJson
        Log.i("jsonDataContents", jsonString?.contents.toString())

        // The shimmer stays until an image loads or an error snackbar replaces it.
        showShimmer()
        // lateinit: any callback that reaches viewModel before this line would throw.
        viewModel = RecordingViewModel(this, jsonString!!, jsonConfigData)
        viewModel.onCreate()

        headerView.findViewById<TextView>(R.id.instructions).setTextColor(getColor(R.color.lightText_iap))
        headerView.callback = this
        customRecordButton.recordListener = this
        customMediaPlayer.playerListener = this

        imagePreview.setOnClickListener(this)
        nextButton.setOnClickListener(this)
        retryButton.setOnClickListener(this)
    }

    /**
     * Together with isButtonClicked, this lets only one Next or Retry through per round; both
     * buttons stay unclickable until onPlayerCompleted enables them again.
     */
    @Synchronized
    override fun onClick(view: View?) {
        Log.e(tag, "clicked: ${view?.id}")
        when (view?.id) {
            R.id.imagePreview -> {
                val imagePath: String? = viewModel.getImagePath()
                if (imagePath != null)
                    showImageFullScreen(this, imagePath)
            }
            R.id.nextButton ->
                if (!isButtonClicked) {
                    Log.e(tag, "Next clicked")
                    isButtonClicked = true
                    retryButton.setClickable(false)
                    nextButton.setClickable(false)
                    viewModel.nextButtonClicked()
                }

            R.id.retryButton ->
                if (!isButtonClicked) {
                    Log.e(tag, "Retry clicked")
                    isButtonClicked = true
                    nextButton.setClickable(false)
                    retryButton.setClickable(false)
                    viewModel.retryButtonClicked()
                }
        }
    }

    /**
     * This screen shows no page number, so the value is ignored.
     */
    override fun setPageNo(pageNo: String) {
    }

    override fun showNextQuestionWithAnimation(animationCompleted: () -> Unit) {
        // No animation runs; the continuation is invoked at once, so the view model proceeds
        // synchronously.
        animationCompleted.invoke()
    }

    /**
     * Hides the footer and player, resets the record button and calls recordButtonClicked, so
     * recording starts again immediately with no extra tap.
     */
    override fun retryCurrentQuestion() {
        allAudioPlayed = false
        footerContainer.visibility = View.GONE
        customPlayerButton.visibility = View.GONE
        customRecordButton.resetButton()
        customRecordButton.visibility = View.VISIBLE
        customRecordButton.showRecordButton()
        customRecordButton.recordButtonClicked()
    }

    /**
     * Clears the image, answer and record button and brings back the shimmer until the next image
     * arrives.
     */
    override fun hideUiElementsOnNextQuestion() {
        allAudioPlayed = false
        footerContainer.visibility = View.GONE
        hideImage()
        answer.visibility = View.GONE
        customRecordButton.visibility = View.GONE
        customRecordButton.hideButton()
        customRecordButton.resetButton()
        showShimmer()
    }

    override fun setTitle(title: String) {
        headerView.title = setHtml(title)
    }

    override fun setInstruction(instruction: String) {
        // Example: "1. Read, 2. Record, 3. Compare" becomes "1. Read > 2. Record > 3. Compare" and
        // then "Read > Record > Compare". Only the prefixes 1 to 3 are stripped.
        var instructionParsed = setHtml(instruction)
        instructionParsed = instructionParsed.replace(", ", " > ")
            .replace("1. ", "")
            .replace("2. ", "")
            .replace("3. ", "")
        Log.e("instruction value", instructionParsed)
        headerView.instruction = instructionParsed
        // Bolds the first action (read) of the new instruction.
        updateSubtitle(true, false, false, false)
    }

    override fun setType(type: String) {
        interactionType = setHtml(type)
        customRecordButton.setPathType(interactionType)
    }

    override fun setSubType(subType: String) {
        this.subType = setHtml(subType)
    }

    override fun setContentId(contId: String) {
        contentId.text = setHtml(contId)
    }

    /**
     * Uses the cached file when subType's directory already holds it; otherwise the view model
     * downloads it, the snackbar is removed on success, and completion receives the local path.
     */
    override fun setImagePath(
        downloadPath: String,
        completion: (fileDownloadPath: String) -> Unit
    ) {
        if (isFileAvailableInDir(
                downloadPath,
                subType!!
            )
        ) {
            hideShimmer()
            completion.invoke(getDownloadedFilePath(downloadPath, subType!!))
        } else {
            viewModel.downloadFile(this, downloadPath) {
                removeSnackBar()
                completion.invoke(it)
            }
        }
    }

    /**
     * Posts to the UI thread so it can be called from a download callback. It also hides the
     * shimmer so the error bar is not covered by a loader.
     */
    override fun showDownloadError() {
        runOnUiThread {
            hideShimmer()
            val message = getString(R.string.sync_issue)
            val buttonText = getString(R.string.try_again)
            showSnackbar(message, buttonText)
        }

    }

    override fun showInternetDisconnected() {
        runOnUiThread {
            hideShimmer()
            val message = getString(R.string.internet_message)
            val buttonText = getString(R.string.retry)
            showSnackbar(message, buttonText)
        }
    }

    /**
     * Stores the local path in the view model, loads it, and fades in the image with both borders,
     * calling completion when the fade ends. The stage is set to IMAGE as soon as the animation
     * starts, not when it finishes.
     */
    override fun loadImageWithAnimation(
        fileDownloadPath: String,
        completion: () -> Unit
    ) {
        viewModel.setImagePath(fileDownloadPath)
        loadImageView(this, imagePreview, viewModel.getImagePath()!!)
        hideShimmer()
        val fadeIn: Animation =
            AnimationUtils.loadAnimation(this, R.anim.fade_in)
        fadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                completion.invoke()
                showImage()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
                showImage()
            }
        })
        topImageBorder.startAnimation(fadeIn)
        bottomImageBorder.startAnimation(fadeIn)
        imagePreview.startAnimation(fadeIn)
        viewModel.setStage(RecordingViewModel.Stage.IMAGE)
        Log.e(tag, "imageLoaded")
    }

    override fun createPrefetch(
        subType: String,
        prefetchList: ArrayList<String>
    ): PrefetchFile {
        return PrefetchFile(this, subType, prefetchList)
    }

    /**
     * The answer text and record button become visible at fade start, but the record button is
     * only shown for use once the fade ends.
     */
    override fun showAnswerWithAnimation() {
        val fadeIn: Animation =
            AnimationUtils.loadAnimation(this, R.anim.fade_in)
        fadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                customRecordButton.showRecordButton()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
                answer.visibility = View.VISIBLE
                customRecordButton.visibility = View.VISIBLE
            }
        })
        answer.startAnimation(fadeIn)
        customRecordButton.startAnimation(fadeIn)
    }

    override fun setRecordTimeDuration(recordDuration: Long) {
        customRecordButton.setDuration(recordDuration)
    }

    override fun setAnswerContent(answerContent: String) {
        answer.text = answerContent
    }

    /**
     * Records the path only when the file is already cached; otherwise nothing is stored here.
     */
    override fun setQuestionAudioPath(questionAudioPath: String) {
        if (isFileAvailableInDir(
                questionAudioPath,
                subType!!
            )
        ) {
            viewModel.setQADownloadedPath(
                getDownloadedFilePath(questionAudioPath, subType!!))
        }
    }

    /**
     * Reuses a bar that is still shown and only swaps its texts. Otherwise it builds an
     * indefinite, non-swipeable bar, so it stays until code dismisses it.
     */
    private fun showSnackbar(
        message: String,
        buttonText: String
    ) {
        if (customSnackbar != null && customSnackbar!!.isShown) {
            customSnackbar!!.updateView(message, buttonText)
            customSnackbar!!.show()
        } else {
            customSnackbar = CustomSnackbar.make(
                rootLayout,
                message,
                buttonText,
                this
            )
            customSnackbar!!.behavior = NoSwipeBehavior()
            customSnackbar!!.setDuration(BaseTransientBottomBar.LENGTH_INDEFINITE)
            customSnackbar!!.show()
        }
    }

    /**
     * Opens either the result screen or the empty loader, then finishes so this exercise is not
     * left on the back stack.
     */
    override fun result() {
        if (viewModel.isResult())
            openResult(this)
        else
            openEmptyLoaderActivity(this)
        finish()
    }


    override fun onRecordStarted() {
        viewModel.onRecordStarted()
    }

    /**
     * Hides the record button and marks the question audio as pending even when the path is null;
     * a null path is simply not forwarded.
     */
    override fun onRecordCompleted(recordedAudioPath: String?) {
        Log.e(tag, "Record Completed: $recordedAudioPath")
        customRecordButton.visibility = View.GONE
        compareQuesAudioPending = true
        if (recordedAudioPath != null) viewModel.onRecordCompleted(recordedAudioPath)
    }

    override fun onRecordClicked() {}

    override fun compareAudio() {
        playQuestionAudio()
    }

    /**
     * The progress spinner covers the download and is hidden in the completion before the path is
     * passed on.
     */
    override fun downloadAudio(
        fileDownloadPath: String,
        completion: (fileDownloadPath: String) -> Unit
    ) {
        playerProgress.visibility = View.VISIBLE
        viewModel.downloadFile(this, fileDownloadPath) {
            playerProgress.visibility = View.GONE
            completion.invoke(it)
        }
    }

    /**
     * Playback only starts in the foreground; in the background the pending flag stays set so
     * onResume can start it.
     */
    private fun playQuestionAudio() {
        Log.e(tag, "queAudioCompare ->" + viewModel.getQADownloadedPath())
        if (Session.appInForeground) {
            compareQuesAudioPending = false
            customPlayerButton.visibility = View.VISIBLE
            customMediaPlayer.playAudioFromFilDir(viewModel.getQADownloadedPath(), null)
        }
    }

    /**
     * Runs in two phases. After the question audio it plays the current step's recorded clip and
     * sets allAudioPlayed. After the recording it shows the footer, re-enables both buttons and
     * hides Retry once retries are used up. Example: with a max of 2 and a count of 2, Retry is
     * hidden.
     */
    override fun onPlayerCompleted() {
        if (allAudioPlayed) {
            customPlayerButton.visibility = View.GONE
            isButtonClicked = false
            nextButton.setClickable(true)
            retryButton.setClickable(true)
            if (viewModel.getRetryCount() >= viewModel.getMaxRetryCount()) {
                retryButton.visibility = View.GONE
            } else
                retryButton.visibility = View.VISIBLE
            footerContainer.visibility = View.VISIBLE
            viewModel.playerCompleted()
        } else if (Session.appInForeground) {
            // While recording is in progress this call does nothing and sets no pending flag.
            if (!customRecordButton.isRecording) {
                compareRecordedAudioPending = false
                // The cast throws if the current step is not a RecordingModel.Contents.
                val path =
                    (viewModel.getQuestions()[viewModel.getStepIndex()] as RecordingModel.Contents).recordedAudioPath
                Log.e(tag, "recAudioCompare")
                customMediaPlayer.playAudioFromFilDir(path, null)
                allAudioPlayed = true
            }
        } else compareRecordedAudioPending = true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        if (requestCode == allPermissions) {
            // An interrupted request delivers an empty result array
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // The overlay covers the exercise; onResume hides it again once the permission is
                // granted.
                permissionScreen.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Picks the bold step from the first true flag, checked in the order read, record, compare. If
     * none is true it uses 3. Example: (false, true, true, false) gives 1.
     */
    override fun updateSubtitle(read: Boolean, record: Boolean, compare: Boolean, freeze: Boolean) {
        if (read)
            headerView.instruct =
                boldInstructionActionTitle(this, headerView.instruction, 0)
        else if (record)
            headerView.instruct = boldInstructionActionTitle(
                this,
                headerView.instruction, 1
            )
        else if (compare)
            headerView.instruct = boldInstructionActionTitle(
                this,
                headerView.instruction, 2
            )
        else headerView.instruct = boldInstructionActionTitle(
            this,
            headerView.instruction, 3
        )
    }

    /**
     * Pauses only the part active in the current stage: the recorder in RECORD and the player in
     * COMPARE.
     */
    override fun onPause() {
        super.onPause()
        Log.e(tag, "onPause")
        if (viewModel.getStage() == RecordingViewModel.Stage.RECORD) customRecordButton.onPause()
        if (viewModel.getStage() == RecordingViewModel.Stage.COMPARE) {
            Log.e(tag, "onPauseCompare")
            customMediaPlayer.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        Log.e(tag, "onResume")
        sendScreenViews(this, "iap_read_record", "ReadNRecordActivity")

        sendFireBaseEvent(this, "iap_read_record", "ReadNRecordActivity")

        // Without permission, resume stops here, so pending playback and stage restoring wait;
        // analytics above are still sent.
        if (!hasPermissions(this, permissions)) return
        if (hasPermissions(this, permissions)) permissionScreen.visibility =
            View.GONE
        // Restarts playback that was deferred while the app was in the background.
        if (compareQuesAudioPending) playQuestionAudio()
        if (compareRecordedAudioPending) {
            onPlayerCompleted()
            compareRecordedAudioPending = false
        }
        // READ and RECORD both bold the read step; only COMPARE bolds the compare step.
        if (viewModel.getStage() == RecordingViewModel.Stage.READ) updateSubtitle(
            true,
            false,
            false,
            false
        )
        if (viewModel.getStage() == RecordingViewModel.Stage.RECORD) {
            updateSubtitle(true, false, false, false)
            customRecordButton.onResume()
        }
        if (viewModel.getStage() == RecordingViewModel.Stage.COMPARE) {
            updateSubtitle(false, false, true, false)
            customMediaPlayer.onResume()
        }
    }

    /**
     * Cancels the download task and prefetch; the player is released only if the exercise ended in
     * the COMPARE stage.
     */
    override fun onDestroy() {
        downloadTask.onDestroy("downloadImageDestroyed")
        viewModel.removePrefetch()
        deleteFilDir()
        if (viewModel.getStage() === RecordingViewModel.Stage.COMPARE) customMediaPlayer.releasePlayer()
        super.onDestroy()
        Log.e(tag, ": Destroyed")
    }

    /**
     * Asks for confirmation; closeInteractions runs only from the dialog's confirm action.
     */
    override fun onBackPressed() {
        val title = resources.getString(R.string.exit_dialog_title)
        val message = resources.getString(R.string.exit_dialog_desc)
        val positiveButton = resources.getString(R.string.exit_dialog_positive)
        val negativeButton = resources.getString(R.string.exit_dialog_negative)
        showMaterialAlert(this, title, message, positiveButton, negativeButton) { closeInteractions() }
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

    /**
     * Dismisses the bar and restarts the loader only in READ, where the image is what failed to
     * load.
     */
    override fun retryInternet() {
        removeSnackBar()
        if (viewModel.getStage() == RecordingViewModel.Stage.READ)
            showShimmer()
        viewModel.internetRetry()
    }

    /**
     * Hides the audio download spinner, which would otherwise keep spinning after a failed audio
     * fetch. Unlike retryInternet, it does not dismiss the snackbar here.
     */
    override fun retryApiRequest() {
        if (playerProgress.visibility == View.VISIBLE)
            playerProgress.visibility = View.GONE
        if (viewModel.getStage() == RecordingViewModel.Stage.READ)
            showShimmer()
        viewModel.internetRetry()
    }

    /**
     * Setting the field to null makes the next showSnackbar create a fresh bar.
     */
    fun removeSnackBar() {
        customSnackbar?.dismiss()
        customSnackbar = null
    }

    private fun deleteFilDir() {}

    /**
     * Turning off swipe dismissal keeps the indefinite error bar on screen until it is dismissed
     * in code.
     */
    inner class NoSwipeBehavior : BaseTransientBottomBar.Behavior() {
        override fun canSwipeDismissView(child: View): Boolean {
            return false
        }
    }
}
