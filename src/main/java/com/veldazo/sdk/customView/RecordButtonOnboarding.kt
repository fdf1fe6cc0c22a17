/*
 * Records a short microphone clip as part of a compound onboarding view. A tap on either button
 * plays a prompt sound, and only when it ends, with the app in the foreground and
 * Session.recording still set, does recording start. One Handler then schedules two callbacks: at
 * 60% of the duration the record button becomes an enabled stop button, and at the full duration
 * recording stops on its own. Stopping plays the prompt again and then passes the file path to the
 * listener. Session.recording and Session.audioPlaying gate every tap, and recordListener must be
 * set before the first tap because it is dereferenced with !!.
 */
package com.veldazo.sdk.customView

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaRecorder
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldazo.sdk.R
import com.veldazo.sdk.Session
import com.veldazo.sdk.customView.animation.ripple.RippleBackground
import com.veldazo.sdk.utils.HelperFunctions

import java.io.File
import java.io.IOException

/**
 * Inflates its own layout into itself and acts as the click listener for both buttons, so either
 * one starts or stops the same recording.
 */
class RecordButtonOnboarding @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private val tag = RecordButtonOnboarding::class.java.simpleName

    private var dingSound = R.raw.prompt
    /**
     * Replaced by a fresh instance at each recording start and after a failed stop, because a
     * released MediaRecorder cannot be reused.
     */
    private var mediaRecorder = MediaRecorder()
    private var customMediaPlayer = CustomMediaPlayer()

    /**
     * Milliseconds, since it feeds postDelayed; with the default 0 both callbacks fire right after
     * recording starts.
     */
    private var delay: Long = 0
    /**
     * Becomes true only after the opening prompt finishes; a tap while it is true is treated as a
     * stop.
     */
    var isRecording = false
    /**
     * Set per recording and cleared by onPause; the closing prompt callback reads it with !!.
     */
    private var audioPath: String? = null
    private var pathType: String? = null

    /**
     * The no-argument Handler runs both runnables on the looper of the thread that built the view.
     */
    private val stopRecordHandler = Handler()
    /**
     * The guard makes a stale run after a pause or manual stop do nothing.
     */
    private val stopRunnable = Runnable {
        if (isRecording) {

            // time is over so stop recording
            stopRecording()
        }
    }

    /*
    * Then delay completed now show stop buton
    * */
    private val finishRunnable = Runnable {

        // finish recording so stop button should show for user to stop record
        showStopButton()
    }

    /**
     * Sequence per clip: onRecordClicked on every accepted tap, onRecordStarted after the opening
     * prompt, onRecordCompleted after the closing prompt.
     */
    var recordListener: OnRecordListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.record_button_onboarding, this, true)

        findViewById<FloatingActionButton>(R.id.recordButton).setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.recordOptionButton).setOnClickListener(this)
    }

    fun setDuration(duration: Long) {
        delay = duration
    }

    fun setPathType(pathType: String?) {
        this.pathType = pathType
    }

    /**
     * Chooses which of the two buttons is shown while idle.
     */
    private var isOption = false

    fun setOption(isOption: Boolean) {
        this.isOption = isOption
        showRecordButton()
    }

    /**
     * Example: delay 10000 gives 6000 ms before the stop button appears and 10000 ms before the
     * automatic stop.
     */
    private val delayTimeInMillis: Long
        get() = (delay * 0.6).toLong()

    private val totalTimeInMillis: Long
        get() = delay

    override fun onClick(view: View?) {
        if (( view?.id == R.id.recordButton) || ( view?.id == R.id.recordOptionButton)) {
            // Taps are ignored while the prompt plays, because recordButtonClicked has already set
            // Session.recording; showStopButton clears that flag, which is what lets the stop tap
            // through.
            if (!Session.audioPlaying && !Session.recording) {

                findViewById<FloatingActionButton>(R.id.recordOptionButton).elevation = context.resources.getDimension(R.dimen.padding_tiny)
                findViewById<FloatingActionButton>(R.id.recordButton).elevation = context.resources.getDimension(R.dimen.padding_tiny)

                recordButtonClicked()
            }
        }
    }

    @Synchronized
    @SuppressLint("RestrictedApi")
    fun recordButtonClicked() {

        Log.e(tag, "clicked")
        // Set before the prompt so its completion callback can see whether onPause or onResume
        // cleared it meanwhile and abort the start.
        Session.recording = true

        recordListener!!.onRecordClicked()

        // A tap while recording comes from the stop button shown by showStopButton.
        if (isRecording) {

            stopRecording()

        } else {

            // disable button to not be able to click again
            findViewById<FloatingActionButton>(R.id.recordButton).isEnabled = false
            findViewById<FloatingActionButton>(R.id.recordButton).elevation = context.resources.getDimension(R.dimen.padding_tiny)
            findViewById<FloatingActionButton>(R.id.recordOptionButton).isEnabled = false
            findViewById<FloatingActionButton>(R.id.recordOptionButton).elevation = context.resources.getDimension(R.dimen.padding_tiny)

            //play ding sound
            customMediaPlayer.playAudioInRawFolder(context, dingSound, object : CustomMediaPlayer.OnPlayerListener {
                override fun onPlayerCompleted() {

                    Log.i("dingSound", "Completed")

                    // If the app went to the background or the flag was cleared during the prompt,
                    // the buttons are re-enabled and nothing is recorded.
                    if (Session.appInForeground && Session.recording) {

                        // start recording
                        startRecording()
                        recordListener!!.onRecordStarted()
                        isRecording = true
                    } else {
                        Session.recording = false
                        findViewById<FloatingActionButton>(R.id.recordButton).isEnabled = true
                        findViewById<FloatingActionButton>(R.id.recordButton).elevation = context.resources.getDimension(R.dimen.padding_tiny)
                        findViewById<FloatingActionButton>(R.id.recordOptionButton).isEnabled = true
                        findViewById<FloatingActionButton>(R.id.recordOptionButton).elevation = context.resources.getDimension(R.dimen.padding_tiny)
                    }
                }
            })

        }
    }

    @Synchronized
    fun startRecording() {

        // start ripple animation
        findViewById<RippleBackground>(R.id.shapeRipple).startRippleAnimation()

        // The timers are posted whether or not recordingAudio managed to start the recorder.
        recordingAudio()

        // show stop button after delay
        stopRecordHandler.postDelayed(finishRunnable, delayTimeInMillis)

        // stop handler after time over
        stopRecordHandler.postDelayed(stopRunnable, totalTimeInMillis)
    }

    private fun recordingAudio() {
        // Without RECORD_AUDIO granted no file is made and audioPath keeps its earlier value.
        if (HelperFunctions.hasPermissions(context, permissions)) {

            //Creating MediaRecorder and specifying audio source, output format, encoder & output format
            val file: File = HelperFunctions.createFilDir(context.filesDir.absolutePath + "/${pathType}")!!
            // The name is the current time in milliseconds inside a folder named by pathType, e.g.
            // filesDir/<pathType>/<millis>.mp3.
            audioPath = file.absolutePath + File.separator + System.currentTimeMillis() + ".mp3"
            Log.i("audio subType->", audioPath!!)

            try {

                // A new instance is needed because stopRecording and onPause release the previous
                // one.
                mediaRecorder = MediaRecorder()
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // Mono AAC sampled at 16 kHz with a 160000 bit/s target.
                mediaRecorder.setAudioSamplingRate(16000)
                mediaRecorder.setAudioEncodingBitRate(160000)
                mediaRecorder.setAudioChannels(1)
                mediaRecorder.setOutputFile(audioPath)

                //Preparing to record
                mediaRecorder.prepare()
                mediaRecorder.start()

            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    @Synchronized
    @SuppressLint("RestrictedApi")
    private fun stopRecording() {
        Log.e(tag, "stopped")

        try {

            // stop throws IllegalStateException if the recorder never started, which sends control
            // to the recovery branch below.
            mediaRecorder.stop()
            mediaRecorder.release()
            Session.recording = false

            // disable record button when record dong
            findViewById<FloatingActionButton>(R.id.recordButton).isEnabled = false
            findViewById<FloatingActionButton>(R.id.recordButton).elevation = context.resources.getDimension(R.dimen.padding_tiny)
            findViewById<FloatingActionButton>(R.id.recordOptionButton).isEnabled = false
            findViewById<FloatingActionButton>(R.id.recordOptionButton).elevation = context.resources.getDimension(R.dimen.padding_tiny)

            // remove callbacks
            stopRecordHandler.removeCallbacks(stopRunnable)
            stopRecordHandler.removeCallbacks(finishRunnable)

            //play ding sound
            customMediaPlayer.playAudioInRawFolder(context, dingSound, object : CustomMediaPlayer.OnPlayerListener {
                override fun onPlayerCompleted() {

                    Log.e("dingSound", "Completed")

                    // stop ripple animation
                    findViewById<RippleBackground>(R.id.shapeRipple).stopRippleAnimation()
                    findViewById<RippleBackground>(R.id.shapeRipple).clearAnimation()

                    // If onPause ran during the closing prompt, isRecording is already false and
                    // no path is delivered.
                    if (isRecording) {

                        // hide record button
                        findViewById<FloatingActionButton>(R.id.recordButton).visibility = View.GONE
                        isRecording = false

                        // send data
                        recordListener!!.onRecordCompleted(audioPath!!)
                    }
                }
            })

        } catch (e: IllegalStateException) {
            // Recovery path: swap in a fresh recorder, cancel timers, clear both flags and return
            // the buttons to idle.
            mediaRecorder.release()
            mediaRecorder = MediaRecorder()
            stopRecordHandler.removeCallbacks(stopRunnable)
            stopRecordHandler.removeCallbacks(finishRunnable)
            isRecording = false
            Session.recording = false
            findViewById<RippleBackground>(R.id.shapeRipple).stopRippleAnimation()
            resetButton()
            e.printStackTrace()

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @Synchronized
    @SuppressLint("RestrictedApi")
    fun onPause() {
        Log.e(tag, "paused")

        //release mediaRecorder
        if (isRecording) {

            Log.e(tag, "released")
            audioPath = null
            isRecording = false

            //stop recorder temporary if user paused the app
            mediaRecorder.release()
            Session.recording = false
            Session.audioPlaying = false
            // Also stops a prompt that may still be playing.
            customMediaPlayer.mediaPlayer?.stop()

            // enable and show record button
            findViewById<FloatingActionButton>(R.id.recordButton).isEnabled = true
            findViewById<FloatingActionButton>(R.id.recordButton).elevation = context.resources.getDimension(R.dimen.padding_tiny)
            findViewById<FloatingActionButton>(R.id.recordOptionButton).isEnabled = true
            findViewById<FloatingActionButton>(R.id.recordOptionButton).elevation = context.resources.getDimension(R.dimen.padding_tiny)
            findViewById<FloatingActionButton>(R.id.recordButton).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_voice_icon))

            showRecordButton()

            // stop ripple animation
            findViewById<RippleBackground>(R.id.shapeRipple).stopRippleAnimation()
            findViewById<RippleBackground>(R.id.shapeRipple).clearAnimation()

            //stop handler
            stopRecordHandler.removeCallbacks(stopRunnable)
            stopRecordHandler.removeCallbacks(finishRunnable)

        } else {

            // paused player
            customMediaPlayer.onPause()
        }
    }

    fun onResume() {
        Log.e(tag, "resumed")
        // Clearing the flag makes a prompt still completing after resume skip the recording start.
        Session.recording = false

        // if user resume the app
        customMediaPlayer.onResume()
    }

    /**
     * Returns to the idle state: only the button chosen by isOption is visible and enabled, with
     * the voice icon on the main button.
     */
    @SuppressLint("RestrictedApi")
    fun resetButton() {
        if (isOption) {
            findViewById<FloatingActionButton>(R.id.recordOptionButton).visibility = View.VISIBLE
            findViewById<FloatingActionButton>(R.id.recordButton).visibility = View.GONE

            findViewById<FloatingActionButton>(R.id.recordOptionButton).isEnabled = true
            findViewById<FloatingActionButton>(R.id.recordOptionButton).elevation = context.resources.getDimension(R.dimen.padding_tiny)

        } else {
            findViewById<FloatingActionButton>(R.id.recordButton).visibility = View.VISIBLE
            findViewById<FloatingActionButton>(R.id.recordOptionButton).visibility = View.GONE

            findViewById<FloatingActionButton>(R.id.recordButton).isEnabled = true
            findViewById<FloatingActionButton>(R.id.recordButton).elevation = context.resources.getDimension(R.dimen.padding_tiny)
            findViewById<FloatingActionButton>(R.id.recordButton).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_voice_icon))
        }
    }

    /**
     * Only toggles visibility; unlike resetButton it leaves enabled state and icon as they are.
     */
    @SuppressLint("RestrictedApi")
    fun showRecordButton() {

        if (isOption) {
            findViewById<FloatingActionButton>(R.id.recordButton).visibility = View.GONE
            findViewById<FloatingActionButton>(R.id.recordOptionButton).visibility = View.VISIBLE
        } else {
            findViewById<FloatingActionButton>(R.id.recordOptionButton).visibility = View.GONE
            findViewById<FloatingActionButton>(R.id.recordButton).visibility = View.VISIBLE
        }
    }

    /**
     * Shown by finishRunnable at 60% of the duration; clearing Session.recording is what lets
     * onClick accept the stop tap.
     */
    @SuppressLint("RestrictedApi")
    private fun showStopButton() {
        findViewById<FloatingActionButton>(R.id.recordButton).visibility = View.VISIBLE
        findViewById<FloatingActionButton>(R.id.recordOptionButton).visibility = View.GONE

        findViewById<FloatingActionButton>(R.id.recordButton).isEnabled = true
        findViewById<FloatingActionButton>(R.id.recordButton).elevation = context.resources.getDimension(R.dimen.padding_tiny)
        findViewById<FloatingActionButton>(R.id.recordButton).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_stop_buton))

        Session.recording = false
    }

    /**
     * Hides both buttons, so a later showRecordButton or resetButton is needed to bring one back.
     */
    fun hideButton() {
        findViewById<FloatingActionButton>(R.id.recordButton).visibility = View.GONE
        findViewById<FloatingActionButton>(R.id.recordOptionButton).visibility = View.GONE
    }


    /**
     * Callbacks run from the click handler and prompt completion callbacks of this view.
     */
    interface OnRecordListener {

        fun onRecordClicked()
        fun onRecordStarted()
        fun onRecordCompleted(recordedAudioPath: String)
    }

    /**
     * Checked before every recording; only the microphone permission is needed.
     */
    private var permissions = arrayOf(Manifest.permission.RECORD_AUDIO)

}
