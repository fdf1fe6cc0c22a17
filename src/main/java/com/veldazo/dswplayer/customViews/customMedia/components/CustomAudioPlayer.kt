/*
 * A view that plays one audio clip: it downloads the clip through DownloadTask, plays the local
 * file through MediaCallback and tracks play, pause and stop in State. Clicks go through
 * onPlayButtonClick, which sets isDisable and relies on each action or download callback to clear
 * it, so taps landing mid-action are dropped. setCustomViewData stores the path and checks whether
 * the file is already downloaded, showing either the play button or a progress bar. Before
 * playing, the view calls CurrentlyPlaying.stopPlaying() and registers itself as
 * CurrentlyPlaying.playingInstant; its own stopPlaying override pauses it.
 */
package com.veldazo.dswplayer.customViews.customMedia.components

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.veldazo.dswplayer.R
import com.veldazo.dswplayer.apiService.DownloadTask
import com.veldazo.dswplayer.customViews.CustomMediaPlayer
import com.veldazo.dswplayer.customViews.MediaCallback
import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView
import com.veldazo.dswplayer.customViews.customMedia.CurrentlyPlaying
import com.veldazo.dswplayer.customViews.customMedia.CurrentlyPlayingListener
import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData
import com.veldazo.dswplayer.helpers.HelperFunctions
import kotlinx.android.synthetic.main.custom_audio_player_dsw.view.*

class CustomAudioPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr),
    CurrentlyPlayingListener, BaseGenericView.FirstMediaCallback {
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.custom_audio_player_dsw, this, true)
        playButton.setOnClickListener { onPlayButtonClick(it) }
        // The listener consumes every touch, so the seek bar only displays progress and cannot be
        // dragged.
        disableTouch(seekBar)
        playIcon()
    }

    var callback: BaseGenericView.Callback? = null
    private fun onPlayButtonClick(view: View?) {
        if (!isDisable) {
            isDisable = true
            when (state) {
                State.PLAYING -> pause()
                // STOPPED starts a fresh download-and-play, but only while retries remain; PAUSE
                // resumes the existing player instead.
                State.STOPPED -> if (isPlayButtonEnable) {
                    playAudio()
                }

                State.PAUSE -> {
                    play()
                } else -> {}
            }
        }
    }

    private fun pause() {
        mediaPlayer.pauseManually()
        state = State.PAUSE
        playIcon()
        isDisable = false
    }

    private fun play() {
        CurrentlyPlaying.stopPlaying()
        CurrentlyPlaying.playingInstant = this
        mediaPlayer.playManually()
        state = State.PLAYING
        pauseIcon()
        isDisable = false
    }

    // Plays only after DownloadTask reports the file path; the two failure callbacks re-enable
    // clicks so the user can tap again.
    private fun playAudio() {
        if (url.isNotEmpty()) {
            downloadTask.download(
                context, subType, url, object : DownloadTask.Callbacks {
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
                })
        }
    }

    // The first lambda runs when playback ends, the second receives the progress in milliseconds
    // to move the seek bar and time label.
    fun playAudioMedia(localUrl: String) {
        CurrentlyPlaying.stopPlaying()
        CurrentlyPlaying.playingInstant = this
        retryCountView.visibility = GONE
        mediaPlayer.playAudioFromFilDir(localUrl, {
            state = State.STOPPED
            // Pins the bar at its end so the view shows a finished clip rather than the last
            // progress tick.
            seekBar.progress = seekBar.max
            currentPosition.text = milliToText(seekBar.max)
            // The first media is greyed out and locked after it ends until enableMedia clears the
            // foreground and the flag.
            if (isFirstMedia) {
                mainLinearLayout.foreground =
                    context.getDrawable(R.drawable.fg_disable_audio_view)
                isDisable = true
            }
            retryIcon()
            callback?.playCompleted()
            CurrentlyPlaying.playingInstant = null
            // The default of -1 skips this block, leaving replays enabled. With 2, the first
            // completion leaves 1 and keeps the button on; the second leaves 0 and turns
            // isPlayButtonEnable off.
            if (retryCount > 0) {
                retryCount -= 1
                isPlayButtonEnable = retryCount != 0
                retryCountView.text = retryCount.toString()
                retryCountView.visibility = VISIBLE
            }
            audioCompletion.invoke(isFirstMedia)
        }, { progress: Int ->
            seekBar.progress = progress
            currentPosition.text = milliToText(progress)
        })
        pauseIcon()
        state = State.PLAYING
        isDisable = false
    }

    // hr holds whole seconds; minutes are not wrapped into hours. 125000 ms gives 125 s, so
    // "02:05"; 3700000 ms gives "61:40".
    private fun milliToText(milli: Int): String {
        val hr = milli / 1000
        val min = hr / 60
        val sec = hr % 60
        return String.format("%02d:%02d", min, sec)
    }

    // Only stores the values; unlike setCustomViewData it does not check for a local file or
    // update the UI.
    fun setAudioServerUrl(url: String, subType: String) {
        this.url = url
        this.subType = subType
    }

    fun setCustomViewData(data: CustomMediaViewData, subType: String) {
        // A null path becomes empty, which makes checkAudioLocal keep the progress bar showing.
        url = if (data.pathString != null) data.pathString!! else ""
        this.subType = subType
        checkAudioLocal()
    }

    // When the file is already in the download directory, reads its duration to set the seek bar
    // maximum and labels, then shows the play button.
    private fun checkAudioLocal() {
        if (url.isNotEmpty()) {
            if (HelperFunctions.isFileAvailableInDir(url, subType)) {
                val filePath = HelperFunctions.getDownloadedFilePath(url, subType)
                val duration =
                    CustomMediaPlayer.getDuration(filePath, context)
                this.duration.apply { text = milliToText(duration) }
                seekBar.max = duration
                currentPosition.apply { text = milliToText(this@CustomAudioPlayer.seekBar.progress) }
                progressBarAudio.visibility = GONE
                playButton.visibility = VISIBLE //make play button visible

                if (isAutoPlay) {
                    playAudio()
                    // Cleared after the first start so later checks do not start playback again.
                    isAutoPlay = false
                }
            } else {
                playButton.visibility = GONE
                progressBarAudio.visibility = VISIBLE
            }
        } else {
            playButton.visibility = GONE
            progressBarAudio.visibility = VISIBLE
        }
    }

    private fun disableTouch(view: View?) {
        view?.setOnTouchListener { _, _ -> true }
    }

    private fun playIcon() {
        playButton.setImageResource(R.drawable.ic_play_icon_iap_dsw)
        playButton.contentDescription = context.getString(R.string.play_icon)
    }

    private fun pauseIcon() {
        playButton.setImageResource(R.drawable.pause_image_dsw)
        playButton.contentDescription = context.getString(R.string.pause_icon)
    }

    private fun retryIcon() {
        playButton.setImageResource(R.drawable.ic_result_retry_white_dsw)
        playButton.contentDescription = context.getString(R.string.retry_icon)
    }

    override fun onPause() {
        mediaPlayer.pause()
    }

    override fun onResume() {
        mediaPlayer.resume()
    }

    // Pauses before releasing the player.
    override fun onDestroy() {
        mediaPlayer.pause()
        mediaPlayer.releasePlayer()
    }

    override fun calculatedSpeed() {
        super.calculatedSpeed()
    }

    override fun stopPlaying() {
        pause()
    }

    override fun retryInternetApi() {
        Log.i(TAG, "retry Internet")
    }
    // Undoes the lock applied to the first media after it completes.
    override fun enableMedia() {
        mainLinearLayout.foreground = context.getDrawable(R.drawable.bg_empty_dsw) //enable layout
        isDisable = false
    }

    enum class State {
        PLAYING,
        STOPPED,
        PAUSE
    }

    var downloadTask = DownloadTask()
    var url: String = ""
    var subType: String = "AudioPlayer"
    private var isDisable: Boolean = false
    var state: State = State.STOPPED
    private var mediaPlayer = MediaCallback()
    private val TAG = CustomAudioPlayer::class.java.simpleName
    var isFirstMedia: Boolean = false
    var isAutoPlay: Boolean = false
    // Negative means replays are not counted; a positive value limits how often the clip can be
    // played again.
    var retryCount: Int = -1
    var isPlayButtonEnable: Boolean = true
    // Setting false hides both time labels; setting true later does not show them again.
    var isVisibleTimer = true
        set(value) {
            if (!value) currentPosition.visibility = GONE
            if (!value) duration.visibility = GONE
            field = value
        }
    // Called after each completion with isFirstMedia; the default does nothing.
    var audioCompletion: (isFirstMedia: Boolean) -> Unit = {}
}
