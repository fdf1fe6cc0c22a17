/*
 * A self-contained audio player view that inflates custom_audio_player and drives a MediaCallback
 * player through a three-state machine (STOPPED, PLAYING, PAUSE) shown on a single play button.
 * Starting from STOPPED downloads the file through DownloadTask, then plays it from the local path
 * in playAudioMedia. Before each start, the global CurrentlyPlaying slot stops the previous player
 * and takes this instance, so only one player is active at a time. The isDisable flag blocks
 * repeated taps until the current action finishes. Each completion uses up one replay from
 * retryCount, and the listener callbacks forward pause, resume and release to the player.
 */
package com.veldazo.sdk.customView.customMedia.components

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.CustomMediaPlayer
import com.veldazo.sdk.customView.MediaCallback
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.CurrentlyPlaying
import com.veldazo.sdk.customView.customMedia.CurrentlyPlayingListener
import com.veldazo.sdk.https.DownloadTask
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.commonData.CustomMediaViewData

class CustomAudioPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), CurrentlyPlayingListener, BaseGenericView.FirstMediaCallback {

    /**
     * Set on every accepted tap and cleared when pause, play, playback start or a failed download
     * finishes, so a double tap cannot start two actions.
     */
    private var isDisable: Boolean = false

    var callback: BaseGenericView.Callback? = null

    var isFirstMedia = false

    var url = ""
    var downloadTask: DownloadTask = DownloadTask()
    var subType = "AudioPlayer"
    var isAutoPlay = false
    var state = State.STOPPED
    private var mediaPlayer: MediaCallback = MediaCallback()

    private val TAG = CustomAudioPlayer::class.java.simpleName
    /**
     * Number of replays left after a completion. From 2, the first completion leaves 1 and the
     * button stays enabled; the second leaves 0 and sets isPlayButtonEnable to false.
     */
    var retryCount = 2

    var isPlayButtonEnable = true

    var isVisibleTimer = true
        set(value) {
            // Setting this to false hides both time labels, but setting it back to true does not
            // make them visible again.
            if (!value) {
                findViewById<TextView>(R.id.currentPosition).visibility = View.GONE
                findViewById<TextView>(R.id.duration).visibility = View.GONE
            }
            field = value
        }

    /**
     * Runs on every completion and receives isFirstMedia as its argument.
     */
    var audioCompletion = {isLastWidget: Boolean ->

    }

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_audio_player, this, true)
        findViewById<FloatingActionButton>(R.id.playButton).setOnClickListener {
            if (!isDisable){
                isDisable = true
                when (state) {
                    State.PLAYING -> pause()
                    // STOPPED covers both the first play and a replay after completion, since the
                    // completion handler returns the state to STOPPED.
                    State.STOPPED ->
                        if (isPlayButtonEnable) {
                            playAudio()
                        }
                    State.PAUSE -> play()
                }
            }
        }
        disableTouch(findViewById<SeekBar>(R.id.seekBar))
        playIcon()
    }



    private fun pause() {
        mediaPlayer.pauseManually()
        state = State.PAUSE
        playIcon()
        isDisable = false
    }

    private fun play() {
        // Stops any other playing instance before claiming the global slot, so two players never
        // sound at once.
        CurrentlyPlaying.stopPlaying()
        CurrentlyPlaying.playingInstant = this

        mediaPlayer.playManually()
        state = State.PLAYING
        pauseIcon()
        isDisable = false
    }

    private fun playAudio() {
        if (url.isNotEmpty()) {
            // On success playback starts from the downloaded path. On either failure only the tap
            // lock is released, so the state stays STOPPED and the user can tap again.
            downloadTask.download(context, subType, url, object : DownloadTask.Callbacks {
                override fun onDownloadCompleted(fileDownloadedPath: String) {
                    playAudioMedia(fileDownloadedPath)
                }

                override fun internetDisconnected() {
                    Log.i(TAG, "internet out")
                    isDisable = false
                }

                override fun downloadError() {
                    Log.i(TAG, "download error")
                    isDisable = false
                }
            }
            )
        }
    }

    fun playAudioMedia(localUrl: String){
        CurrentlyPlaying.stopPlaying()
        CurrentlyPlaying.playingInstant = this

        // Hide retry count
        findViewById<TextView>(R.id.retryCountView).visibility = View.GONE

        // The first lambda runs when playback completes; the second receives the current position
        // in milliseconds and moves the seek bar and label.
        mediaPlayer.playAudioFromFilDir(localUrl, {
            state = State.STOPPED
            // Pins the bar and label to the full duration, so the view shows the end rather than
            // the last progress tick.
            findViewById<SeekBar>(R.id.seekBar).setProgress(findViewById<SeekBar>(R.id.seekBar).max)
            findViewById<TextView>(R.id.currentPosition).text =
                milliToText(findViewById<SeekBar>(R.id.seekBar).max)


            // The first media is covered with a disabled overlay and locked until enableMedia
            // clears it.
            if (isFirstMedia) {
                findViewById<LinearLayout>(R.id.mainLinearLayout).foreground =
                    context.getDrawable(R.drawable.fg_disable_audio_view)
                isDisable = true
            }

            retryIcon()

            callback?.playCompleted()

            // Releases the global slot so a later stopPlaying call does not pause this finished
            // player.
            CurrentlyPlaying.playingInstant = null

            // The counter is only decremented while positive, so it never goes below zero.
            if (retryCount > 0) {
                retryCount -= 1

                isPlayButtonEnable = (retryCount != 0)
                findViewById<TextView>(R.id.retryCountView).text = retryCount.toString()
                findViewById<TextView>(R.id.retryCountView).visibility = View.VISIBLE
            }

            audioCompletion(isFirstMedia)

        }, {
            findViewById<SeekBar>(R.id.seekBar).setProgress(it)
            findViewById<TextView>(R.id.currentPosition).text = milliToText(it)
        }
        )

        // The state becomes PLAYING as soon as playback is requested, without waiting for the
        // first progress callback.
        pauseIcon()
        state = State.PLAYING
        isDisable = false
    }

    /**
     * Integer division drops leftover milliseconds, and minutes are not capped. For example,
     * 125000 becomes 125 seconds and shows as 02:05, while 3723000 shows as 62:03.
     */
    private fun milliToText(milli: Int): String {
        val seconds = milli / 1000
        val minute = seconds / 60
        val second = seconds % 60

        return String.format("%02d:%02d", minute, second)
    }

    fun setAudioServerUrl(url: String, subType: String) {
        this.url = url
        this.subType = subType
    }

    /**
     * A null path becomes an empty string, which playAudio then skips because the URL is empty.
     */
    fun setCustomViewData(data: CustomMediaViewData, subType: String) {
        this.url = data.pathString ?: ""
        this.subType = subType
        checkAudioLocal()
    }

    private fun checkAudioLocal() {
        // If the file is already stored for this URL and subtype, its duration fills the label and
        // seek bar and the button appears; otherwise a spinner replaces the button.
        if (HelperFunctions.isFileAvailableInDir(url, subType)) {
            val duration = CustomMediaPlayer.getDuration(HelperFunctions.getDownloadedFilePath(url, subType), context)
            findViewById<TextView>(R.id.duration).text = milliToText(duration)
            findViewById<SeekBar>(R.id.seekBar).max = duration
            findViewById<TextView>(R.id.currentPosition).text =
                milliToText(findViewById<SeekBar>(R.id.seekBar).progress)

            findViewById<ProgressBar>(R.id.progressBarAudio).visibility = View.GONE
            findViewById<FloatingActionButton>(R.id.playButton).visibility = View.VISIBLE

            // Autoplay fires once only, because the flag is cleared after the first trigger.
            if (isAutoPlay) {
                playAudio()
                isAutoPlay = false
            }

        } else {
            findViewById<FloatingActionButton>(R.id.playButton).visibility = View.GONE
            findViewById<ProgressBar>(R.id.progressBarAudio).visibility = View.VISIBLE
        }
    }

    private fun disableTouch(view: View?) {
        // Returning true consumes every touch, so the seek bar only displays progress and cannot
        // be dragged.
        view?.setOnTouchListener { v, event -> true }
    }

    private fun playIcon() {
        findViewById<FloatingActionButton>(R.id.playButton).setImageResource(R.drawable.ic_play_icon_iap)
        findViewById<FloatingActionButton>(R.id.playButton).contentDescription = context.getString(R.string.play_icon)
    }

    private fun pauseIcon() {
        findViewById<FloatingActionButton>(R.id.playButton).setImageResource(R.drawable.pause_image)
        findViewById<FloatingActionButton>(R.id.playButton).contentDescription = context.getString(R.string.pause_icon)
    }

    private fun retryIcon() {
        findViewById<FloatingActionButton>(R.id.playButton).setImageResource(R.drawable.ic_result_retry_white)
        findViewById<FloatingActionButton>(R.id.playButton).contentDescription = context.getString(R.string.retry_icon)
    }

    override fun onPause() {
        mediaPlayer.pause()
    }

    override fun onResume() {
        mediaPlayer.resume()
    }

    /**
     * Pauses before releasing the player, so playback stops before the player's resources are
     * freed.
     */
    override fun onDestroy() {
        mediaPlayer.pause()
        mediaPlayer.releasePlayer()
    }

    /**
     * Called through CurrentlyPlaying when another instance starts, and moves this view into the
     * PAUSE state.
     */
    override fun stopPlaying() {
        pause()
    }

    override fun retryInternetApi() {
        Log.i(TAG, "retry Internet")
    }

    enum class State {
        PLAYING,
        STOPPED,
        PAUSE
    }

    /**
     * Replaces the disabled overlay with an empty drawable and unlocks the play button.
     */
    override fun enableMedia() {
        findViewById<LinearLayout>(R.id.mainLinearLayout).foreground = context.getDrawable(R.drawable.bg_empty)
        isDisable = false
    }

}
