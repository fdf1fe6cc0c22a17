/*
 * A compound view that plays one audio file and shows its progress on a seekbar. Callers first
 * supply a path through enablePlayButton, enableAnswerPlayButton or disablePlayButtonWithPath. A
 * click then runs onClick and playButtonClicked, which check the shared Session flags and the
 * audio mode before handing the path to customMediaPlayer. mSeekbarUpdateHandler then polls the
 * playback position until onPlayerCompleted or stopPlaying removes the callback.
 * Session.audioPlaying is set on click and cleared on completion, on stop or on a
 * communication-mode abort, and the icon methods each leave exactly one of the three icons
 * visible.
 */
package com.veldazo.sdk.customView

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.veldazo.sdk.R
import com.veldazo.sdk.Session
import kotlinx.android.synthetic.main.play_button.view.*

class PlayButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, CustomMediaPlayer.OnPlayerListener {

    private val tag = PlayButton::class.java.simpleName
    private val customMediaPlayer = CustomMediaPlayer()
    private var audioPath: String? = null
    val mSeekbarUpdateHandler = Handler()
    var playListener: OnPlayListener? = null

    init {
        // Inflating with attachToRoot true lets the synthetic ids below resolve against this view;
        // the seekbar starts hidden, untouchable and at zero.
        LayoutInflater.from(context).inflate(R.layout.play_button, this, true)
        seekbar.setTouchEnabled(false)
        seekbar.setVisibility(View.INVISIBLE)
        seekbar.setProgress(0f)
        playButton.setOnClickListener(this)
        customMediaPlayer.playerListener = this
    }

    // A click while audio is playing or recording starts nothing and only switches to the disabled
    // icon.
    @Synchronized override fun onClick(v: View) {
        if (v.id == R.id.playButton) {

            Log.e("Session audio playing", "${Session.audioPlaying}")

            if (Session.audioPlaying || Session.recording) {
                Log.e(tag, "re-clicked")
                disablePlayIcon()
                return
            }
            Log.e(tag, "clicked")
            // The flag is raised before playback starts, so a repeated click takes the early
            // return above.
            Session.audioPlaying = true
            playButton.isClickable = false
            playButtonClicked()
        }
    }

    // audioPath must already be set by one of the enable or disable-with-path methods, or the !!
    // below throws.
    fun playButtonClicked() {

        val mAudioManager: AudioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val audioMode: Int = mAudioManager.getMode()

        // During a call-style audio mode, playback is skipped and the flag and clickability set in
        // onClick are undone.
        if (audioMode == AudioManager.MODE_IN_COMMUNICATION) {
            Session.audioPlaying = false
            playButton.isClickable = true
            return
        }
        Log.e("Play button", "started"+audioPath)
        disablePlayButton()
        playButton.isClickable = false
        playListener?.onPlayAudioStarted()
        customMediaPlayer.playAudioFromFilDir(audioPath!!,null)
        // Assumes the player exists once playAudioFromFilDir returns; the max is the duration in
        // milliseconds.
        seekbar.setMax(customMediaPlayer.mediaPlayer?.duration!!)
        Handler().postDelayed({
            seekbar.setVisibility(View.VISIBLE)
        }, 300)
        startProgress()
    }

    // Reposts itself every 10 ms, so about 100 updates a second, until removeCallbacks stops it.
    private val mUpdateSeekbar: Runnable = object : Runnable {
        override fun run() {
            val mediaPlayer = customMediaPlayer.mediaPlayer
            if (mediaPlayer != null) {
                seekbar!!.setProgress(mediaPlayer.currentPosition)
            }
            mSeekbarUpdateHandler.postDelayed(this, 10)
        }
    }

    private fun startProgress() {
        mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 10)
    }

    fun disablePlayButton() {
        disablePlayIcon()
    }

    fun disablePlayIcon() {
        playButton.isClickable = (false)
        playButton.setVisibility(View.GONE)
        playButtonDisabled.setVisibility(View.VISIBLE)
        noAudioButton.setVisibility(View.GONE)
    }

    // Shows the file's duration, stores the path and shows the clickable play icon.
    fun enablePlayButton(fileDownloadedPath: String) {
        duration.setText("${CustomMediaPlayer.getDuration(fileDownloadedPath, getContext())}")
        audioPath = fileDownloadedPath
        enableButton()
    }

    // Stores the path and duration like enablePlayButton but leaves the disabled icon showing.
    fun disablePlayButtonWithPath(fileDownloadedPath: String){
        disablePlayIcon()
        duration.setText("${CustomMediaPlayer.getDuration(fileDownloadedPath, getContext())}")
        audioPath = fileDownloadedPath
    }

    fun enableButton() {
        playButton.isClickable = (true)
        playButton.setVisibility(View.VISIBLE)
        playButtonDisabled.setVisibility(View.GONE)
        noAudioButton.setVisibility(View.GONE)
    }

    // Hides the seekbar, stops polling and fills the bar, then resets it 100 ms later; the play
    // icon is not restored here.
    override fun onPlayerCompleted() {
        Log.e("Player Completed", "Play Button")
        seekbar.setVisibility(View.INVISIBLE)
        mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar)
        seekbar.setProgress(seekbar.getMax())
        Handler().postDelayed({
            seekbar.setProgress(0f)
        }, 100)
        playListener?.onPlayAudioCompleted()
        Session.audioPlaying = false
    }

    fun onPause() {
        customMediaPlayer.onPause()
    }

    fun onResume() {
        customMediaPlayer.onResume()
    }

    // Only stops polling; the player is not released.
    fun onDestroy() {
        mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar)
    }

    // Unlike enablePlayButton, leaves the duration label unchanged.
    fun enableAnswerPlayButton(recordedAudioPath: String) {
        audioPath = recordedAudioPath
        enableButton()
    }

    fun showNoVoice() {
        playButton.isClickable = (false)
        playButton.setVisibility(View.GONE)
        playButtonDisabled.setVisibility(View.GONE)
        noAudioButton.setVisibility(View.VISIBLE)
    }

    // Stops polling, resets the seekbar, releases the player and frees Session for the next click.
    fun stopPlaying() {
        mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar)
        seekbar.setProgress(0f)
        enableButton()
        Session.audioPlaying = false
        seekbar.setVisibility(View.INVISIBLE)
        customMediaPlayer.releasePlayer()
    }

    // Changes clickability only; the visible icon stays as it was.
    fun disableClick() {

        playButton.isClickable = (false)
    }

    // onPlayAudioStarted fires before playback is requested; onPlayAudioCompleted fires from
    // onPlayerCompleted.
    interface OnPlayListener {
        fun onPlayAudioStarted()
        fun onPlayAudioCompleted()
    }
}
