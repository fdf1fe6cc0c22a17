/*
 * Records one spoken take from the microphone, with a prompt sound before and after it. A click
 * plays the ding, then starts MediaRecorder if the app is in the foreground and Session.recording
 * is still set. One Handler then runs two delayed runnables: one shows the stop button at 60% of
 * the duration and the other forces a stop at the full duration. Stopping plays the ding again,
 * and its completion passes the file path to OnRecordListener.onRecordCompleted. The shared
 * Session.recording and Session.audioPlaying flags gate clicks. setDuration and setPathType must
 * be called before a take, and recordListener must be set before any click because it is
 * dereferenced with !!.
 */
package com.veldazo.sdk.customView

import android.Manifest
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
import com.veldazo.sdk.utils.Rollbar
import java.io.File

/**
 * The view is its own click listener for both inflated FloatingActionButtons, so onClick must tell
 * them apart by id.
 */
class RecordButton : LinearLayout, View.OnClickListener {

    private val tag = RecordButton::class.java.simpleName
    /**
     * Set true just before startRecording. It is cleared by the stop ding's completion,
     * finishFailedTake or onPause, and the runnables and stop path check it before acting.
     */
    var isRecording = false
    /**
     * Chooses which of the two buttons acts as the record button. Only recordButton ever shows the
     * stop icon.
     */
    private var isOption = false
    /**
     * Milliseconds from setDuration. With the default 0, both runnables are posted with no delay
     * and run in post order right after the take starts.
     */
    private var delay : Long = 0
    private var pathType: String? = null
    private var audioPath: String? = null
    var recordListener: OnRecordListener? = null
    private var dingSound = R.raw.prompt

    private var permissions = arrayOf<String>(Manifest.permission.RECORD_AUDIO)
    /**
     * Replaced with a new instance in recordingAudio and after an IllegalStateException in
     * stopRecording.
     */
    private var mediaRecorder: MediaRecorder = MediaRecorder()
    private var customMediaPlayer = CustomMediaPlayer()
    /**
     * Created with no Looper, so it posts to the thread that constructed the view.
     */
    private val stopRecordHandler = Handler()

    // The stop button is shown once 60% of the recording time has passed.
    private fun getDelayTimeInMillis(): Long {
        // Example: delay 10000 gives 6000 ms, and delay 999 gives 599.4, which is truncated to
        // 599.
        return (delay * 0.6).toLong()
    }

    private fun getTotalTimeInMillis(): Long {
        return delay;
    }

    @Synchronized
    fun startRecording(){
        findViewById<RippleBackground>(R.id.shapeRipple).startRippleAnimation()
        recordingAudio()
        if (isRecording) {
            stopRecordHandler.postDelayed(finishRunnable, getDelayTimeInMillis())
            stopRecordHandler.postDelayed(stopRunnable, getTotalTimeInMillis())
        }
    }

    @Synchronized
    private fun stopRecording() {
        try {
            Log.e(tag, "stopped")
            if (isRecording) {
                mediaRecorder.stop()
            }
            Session.recording = false
            // Both buttons stay disabled while the ding plays, so no second click can start or
            // stop anything.
            findViewById<FloatingActionButton>(R.id.recordButton).isEnabled = false
            findViewById<FloatingActionButton>(R.id.recordButton).elevation = context.resources.getDimension(R.dimen.padding_tiny)
            findViewById<FloatingActionButton>(R.id.recordOptionButton).isEnabled = false
            findViewById<FloatingActionButton>(R.id.recordOptionButton).elevation = context.resources.getDimension(R.dimen.padding_tiny)
            // Cancelling both timers means a manual stop is not followed by a second
            // stopRecording, and the stop button does not reappear later.
            stopRecordHandler.removeCallbacks(stopRunnable);
            stopRecordHandler.removeCallbacks(finishRunnable);

            customMediaPlayer.playAudioInRawFolder(context, dingSound, object : CustomMediaPlayer.OnPlayerListener {
                override fun onPlayerCompleted() {
                    Log.e("dingSound", "Completed")
                    findViewById<RippleBackground>(R.id.shapeRipple).stopRippleAnimation()
                    findViewById<RippleBackground>(R.id.shapeRipple).clearAnimation()

                    // If onPause cleared isRecording while the ding played, no path is delivered
                    // and the button is left as onPause set it.
                    if (isRecording) {
                        findViewById<FloatingActionButton>(R.id.recordButton).visibility = View.GONE
                        isRecording = false
                        recordListener?.onRecordCompleted(audioPath)
                    }
                }
            })
        } catch (ex: java.lang.IllegalStateException) {
            try {
                // reset and release may also throw, so they have their own catch. A fresh recorder
                // is created either way for the next take.
                mediaRecorder.reset()
                mediaRecorder.release()
                mediaRecorder = MediaRecorder()
            } catch (ex: Exception) {
                Rollbar.log(ex)
            }
            finishFailedTake()
        } catch (ex: Exception) {
            Rollbar.log(ex)
            finishFailedTake()
        }
    }

    // Ends a take that could not be recorded or stopped: returns the button to idle so the learner
    // can record again. The listener is not told, as a null path would hide the record button.
    private fun finishFailedTake() {
        stopRecordHandler.removeCallbacks(stopRunnable)
        stopRecordHandler.removeCallbacks(finishRunnable)
        findViewById<RippleBackground>(R.id.shapeRipple).stopRippleAnimation()
        findViewById<RippleBackground>(R.id.shapeRipple).clearAnimation()
        isRecording = false
        Session.recording = false
        audioPath = null
        resetButton()
    }

    /**
     * Checks isRecording so that firing after a failure or pause does nothing.
     */
    private val stopRunnable = Runnable {
        if (isRecording) {
            stopRecording()
        }
    }
    /**
     * showStopButton also clears Session.recording. That reopens the gate in onClick, so the next
     * click reaches recordButtonClicked with isRecording true and stops the take.
     */
    private val finishRunnable = Runnable {
        showStopButton()
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {

        val mInflater = LayoutInflater.from(context)
        // The layout is attached to this view. The findViewById lookups everywhere else depend on
        // it.
        mInflater.inflate(R.layout.record_button, this, true)

        findViewById<FloatingActionButton>(R.id.recordButton).setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.recordOptionButton).setOnClickListener(this)
    }

    /**
     * Recolours the player ripple and the record button, then makes sure the player ripple is not
     * animating.
     */
    fun setAttrs() {
        findViewById<RippleBackground>(R.id.shapeRipplePlayer).rippleColor = ContextCompat.getColor(context, R.color.colorAccent50Iap)
        findViewById<FloatingActionButton>(R.id.recordButton).setBackgroundColor(ContextCompat.getColor(context, R.color.button_color_iap))
        findViewById<RippleBackground>(R.id.shapeRipplePlayer).stopRippleAnimation()
    }

    override fun onClick(view: View?) {
        // Clicks are ignored while shared audio plays, or while a take is starting and the stop
        // button has not yet appeared.
        if (view?.id == R.id.recordButton || view?.id == R.id.recordOptionButton) {
            if (!Session.audioPlaying && !Session.recording) {
                findViewById<FloatingActionButton>(R.id.recordOptionButton).elevation = context.resources.getDimension(R.dimen.padding_tiny)
                findViewById<FloatingActionButton>(R.id.recordButton).elevation = context.resources.getDimension(R.dimen.padding_tiny)
                recordButtonClicked()
            }
        }
    }

    /**
     * Applies the choice right away by showing the matching button.
     */
    fun setOption(option: Boolean) {
        isOption = option
        showRecordButton()
    }

    @Synchronized
    fun recordButtonClicked() {
        Log.e(tag, "clicked")
        Session.recording = true
        recordListener!!.onRecordClicked()
        if (isRecording) {
            stopRecording()
        } else {
            findViewById<FloatingActionButton>(R.id.recordButton).isEnabled = false
            findViewById<FloatingActionButton>(R.id.recordButton).elevation = context.resources.getDimension(R.dimen.padding_tiny)
            findViewById<FloatingActionButton>(R.id.recordOptionButton).isEnabled = false
            findViewById<FloatingActionButton>(R.id.recordOptionButton).elevation = context.resources.getDimension(R.dimen.padding_tiny)

            customMediaPlayer.playAudioInRawFolder(context, dingSound, object : CustomMediaPlayer.OnPlayerListener {
                override fun onPlayerCompleted() {
                    Log.i("dingSound", "Completed")

                    // Session.recording may have been cleared during the ding, for example by
                    // onResume or onPause. In that case the take is abandoned and both buttons are
                    // re-enabled.
                    if(Session.appInForeground && Session.recording) {

                        isRecording = true
                        startRecording()
                        // onRecordStarted fires only if the recorder actually started.
                        if (isRecording) recordListener!!.onRecordStarted()
                    }else {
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
    fun onPause() {
        Log.e(tag, "paused")

        if (isRecording) {
            Log.e(tag, "released")
            audioPath = null
            isRecording = false
            mediaRecorder.release()
            Session.recording = false
            Session.audioPlaying = false

            customMediaPlayer.mediaPlayer?.stop()

            findViewById<FloatingActionButton>(R.id.recordButton).isEnabled = true
            findViewById<FloatingActionButton>(R.id.recordButton).elevation = context.resources.getDimension(R.dimen.padding_tiny)
            findViewById<FloatingActionButton>(R.id.recordOptionButton).isEnabled = true
            findViewById<FloatingActionButton>(R.id.recordOptionButton).elevation = context.resources.getDimension(R.dimen.padding_tiny)
            findViewById<FloatingActionButton>(R.id.recordButton).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_voice_icon))
            showRecordButton()

            findViewById<RippleBackground>(R.id.shapeRipple).stopRippleAnimation()
            findViewById<RippleBackground>(R.id.shapeRipple).clearAnimation()

            stopRecordHandler.removeCallbacks(stopRunnable);
            stopRecordHandler.removeCallbacks(finishRunnable);

        } else
            customMediaPlayer.onPause()
    }

    fun onResume() {
        Log.e(tag, "resumed")
        // Clearing this flag reopens the click gate in onClick.
        Session.recording = false

       customMediaPlayer.onResume()
    }

    /**
     * Does nothing without RECORD_AUDIO permission. In that case isRecording stays as the caller
     * set it, and audioPath keeps its previous value.
     */
    private fun recordingAudio() {
        if (HelperFunctions.hasPermissions(context, permissions)) {
            val audioFile = HelperFunctions.createFilDir(context.filesDir.absolutePath + "/" + pathType)!!
            // Example: pathType "lesson" gives filesDir/lesson/<currentTimeMillis>.mp3, so every
            // take gets a new file.
            audioPath = audioFile.absolutePath + File.separator + "" + System.currentTimeMillis() + ".mp3"
            Log.i("audio subType->", audioPath!!)
            try {
                // The previous recorder is released and replaced rather than reconfigured. The
                // setters follow MediaRecorder's required order: source, then format, then encoder
                // and its settings, then output file, prepare and start.
                mediaRecorder.release()
                mediaRecorder = MediaRecorder()
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // Mono AAC at 16000 Hz and 160000 bits per second.
                mediaRecorder.setAudioSamplingRate(16000)
                mediaRecorder.setAudioEncodingBitRate(160000)
                mediaRecorder.setAudioChannels(1)
                mediaRecorder.setOutputFile(audioPath)
                mediaRecorder.prepare()
                mediaRecorder.start()
            } catch (ex: Exception) {
                Rollbar.log(ex)
                finishFailedTake()
            }
        }
    }

    fun setPathType(path: String?) {
        pathType = path
    }

    fun setDuration(time: Long){
        delay = time
    }

    /**
     * Differs from showRecordButton because it also re-enables the visible button. The mic icon is
     * restored only in the non-option branch.
     */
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
     * Always uses recordButton, even in option mode, and swaps its icon to stop.
     */
    private fun showStopButton() {
        findViewById<FloatingActionButton>(R.id.recordButton).visibility = View.VISIBLE
        findViewById<FloatingActionButton>(R.id.recordOptionButton).visibility = View.GONE
        findViewById<FloatingActionButton>(R.id.recordButton).isEnabled = true
        findViewById<FloatingActionButton>(R.id.recordButton).elevation = context.resources.getDimension(R.dimen.padding_tiny)
        findViewById<FloatingActionButton>(R.id.recordButton).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_stop_buton))
        Session.recording = false
    }

    /**
     * Hides both buttons. Nothing is cancelled, and no state changes.
     */
    fun hideButton() {
        findViewById<FloatingActionButton>(R.id.recordButton).visibility = View.GONE
        findViewById<FloatingActionButton>(R.id.recordOptionButton).visibility = View.GONE
    }

    /**
     * The call order for one take is onRecordClicked, then onRecordStarted once the recorder runs,
     * then onRecordClicked again on a manual stop, and finally onRecordCompleted after the closing
     * ding.
     */
    interface OnRecordListener {
        fun onRecordStarted()
        fun onRecordClicked()
        fun onRecordCompleted(recordedAudioPath: String?)
    }
}
