/*
 * A media card that shows a downloaded preview image and swaps it for an embedded
 * CustomVideoPlayer when the user or auto-play starts playback. setCustomViewData must run first:
 * it stores the data, sets the video URL, captions and replay count, then shows the preview
 * through showImage and loadImage. The shared CurrentlyPlaying.playingInstant slot lets only one
 * instance hold playback: each play path stops the registered instance when it is another view,
 * then registers this one. Player callbacks then flip the image and video cards, update the replay
 * controls and the slow-internet banner, and report back through videoCompletion and
 * internetError.
 */
package com.veldazo.sdk.customView.customMedia.components

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.veldazo.sdk.R
import com.veldazo.sdk.Session
import com.veldazo.sdk.customView.CustomVideoPlayer
import com.veldazo.sdk.customView.customMedia.BaseGenericView
import com.veldazo.sdk.customView.customMedia.CurrentlyPlaying
import com.veldazo.sdk.customView.customMedia.CurrentlyPlayingListener
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.NetworkUtil
import com.veldazo.sdk.utils.commonData.CustomMediaViewData

class CustomVideoPlayerFull @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), CustomVideoPlayer.Callback,
    CurrentlyPlayingListener, BaseGenericView.FirstMediaCallback {

    /**
     * Set by setCustomViewData; loadImage and updateVideoUrl dereference it with !!, so it must be
     * set before either runs.
     */
    var data : CustomMediaViewData? = null
    /**
     * Read by loadImage when the preview is ready; it is cleared after one auto-start, so later
     * loadImage calls do not restart playback.
     */
    var isAutoPlay = false
    var isFirstMedia = false
    /**
     * Bandwidth tier of the URL currently given to the player, compared against the live tier in
     * updateVideoUrl.
     */
    var loadedSpeed = 0.0
    /**
     * Copied onto the player each time loadImage runs.
     */
    var isFullScreen = true
    var customViewPlayerFull : CustomVideoPlayer? = null
    /**
     * Called at the end of onVideoPlayCompleted with the current isFirstMedia value.
     */
    var videoCompletion: (Boolean) -> Unit = {}
    /**
     * Called by onVideoPlayError only when the player is not in fullscreen.
     */
    var internetError: () -> Unit = {}
    var subType: String = ""
    companion object{
        const val TAG = "CustomViewPlayerFull"
    }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.custom_video_player_full, this, true)
        customViewPlayerFull = findViewById<CustomVideoPlayer>(R.id.customVideoPlayer)
        customViewPlayerFull?.callback = this
        // A count of -1 is the same value the retryCount property starts with, and it also hides
        // the replay counter in onVideoPlayCompleted.
        findViewById<CustomVideoPlayer>(R.id.customVideoPlayer).setReplayCount(-1)
        // Starts playback from the preview: claims the CurrentlyPlaying slot, refreshes the
        // slow-connection banner, then reveals the video card before playVideo.
        findViewById<ImageView>(R.id.playButton).setOnClickListener {
            if (CurrentlyPlaying.playingInstant != this) {
                CurrentlyPlaying.stopPlaying()
            }
            updateSlowInternet()
            showVideo()
            customViewPlayerFull?.playVideo()
            CurrentlyPlaying.playingInstant = this
        }
        // Same hand-off as the play button, but the slot is claimed before the video is shown and
        // the player toggles between play and pause.
        findViewById<ImageView>(R.id.playPauseButton).setOnClickListener {
            if (CurrentlyPlaying.playingInstant != this) {
                CurrentlyPlaying.stopPlaying()
            }
            CurrentlyPlaying.playingInstant = this
            updateSlowInternet()
            showVideo()
            customViewPlayerFull?.playPauseVideo()
        }
    }

    override fun onResume() {
        customViewPlayerFull?.onResume()
    }

    override fun onPause() {
        customViewPlayerFull?.onPause()
    }

    override fun onDestroy() {
        customViewPlayerFull?.onDestroy()
    }

    /**
     * Invoked through CurrentlyPlayingListener; it leaves the player enabled with no error overlay
     * while pausing it via onPauseOther.
     */
    override fun stopPlaying() {
        enableVideoCard()
        customViewPlayerFull?.onPauseOther()
    }

    /**
     * After a new speed measurement, refreshes the banner and may move the player to a
     * lower-bandwidth URL.
     */
    override fun calculatedSpeed() {
        updateSlowInternet()
        updateVideoUrl()
    }

    /**
     * Takes the playing slot like the play buttons do, clears the error state set by
     * disableVideoCard, then asks the player to resume after the error.
     */
    override fun retryInternetApi() {
        if (CurrentlyPlaying.playingInstant != this) {
            CurrentlyPlaying.stopPlaying()
        }
        CurrentlyPlaying.playingInstant = this
        enableVideoCard()
        customViewPlayerFull?.playVideoAfterError()
    }

    /**
     * Switches only downward and only while connected: if loadedSpeed is tier 3 and the live rate
     * maps to tier 2, the URL is changed and loadedSpeed becomes 2; a rise back to 3 leaves the
     * URL unchanged.
     */
    private fun updateVideoUrl() {
        System.out.println("loadedSpeed $loadedSpeed Session.speedRate ${HelperFunctions.getVideoUrlBandwidth(Session.speedRate)}")
        if (HelperFunctions.getVideoUrlBandwidth(Session.speedRate) < loadedSpeed) {
            if (NetworkUtil.getConnectivityStatus(context)) {
                customViewPlayerFull?.changeVideoURL(
                    HelperFunctions.getVideoUrl(data!!.pathArray!!)
                )
                loadedSpeed = HelperFunctions.getVideoUrlBandwidth(Session.speedRate)
            }
        }
    }

    /**
     * A retryCount of -1 means leave the current count unchanged; any other value goes through the
     * retryCount setter to the player.
     */
    fun setCustomViewData(data: CustomMediaViewData, subType: String, retryCount: Int = -1) {
        this.data = data
        this.subType = subType
        if (retryCount != -1) {
            this.retryCount = retryCount
        }
        // Records the tier matching the URL chosen on the next line, so updateVideoUrl has a
        // baseline.
        loadedSpeed = HelperFunctions.getVideoUrlBandwidth(Session.speedRate)
        customViewPlayerFull?.setUrl(
            HelperFunctions.getVideoUrl(data.pathArray!!)
        )
        // Only the first caption entry is applied; its path and language are each set only when
        // non-null.
        data.captionPath?.let {
            val caption = it[0]
            caption?.path?.let {
                customViewPlayerFull?.setSubtitle(it)
            }
            caption?.language?.let {
                customViewPlayerFull?.setLanguage(it)
            }
        }
        updateSlowInternet()
        // The player receives the downloaded preview path so it can show the same image itself.
        findViewById<CustomVideoPlayer>(R.id.customVideoPlayer).imagePreviewLocalPath = 
            HelperFunctions.getDownloadedFilePath(
                data.imagePath!!, subType
            )
        
        showImage()
    }

    private fun updateSlowInternet() {
        // Speed rates at or below 0.512 count as a slow connection
        findViewById<CustomVideoPlayer>(R.id.customVideoPlayer)
            .slowInternet((Session.speedRate <= (2.048 / 4.0)))
        // The banner uses the same threshold as the player flag above, so both always agree.
        findViewById<LinearLayout>(R.id.slowInternetLinearLayout).visibility =
            if ((Session.speedRate <= (2.048 / 4.0))) View.VISIBLE else View.GONE
    }

    /**
     * When the preview file is on disk, the preview and play button are shown and auto-play may
     * start. When it is not, a spinner is shown with the play button hidden.
     */
    private fun loadImage() {
        customViewPlayerFull?.isFullScreen = isFullScreen
        if (HelperFunctions.isFileAvailableInDir(data?.imagePath!!, subType)) {
            HelperFunctions.loadImageView(
                context,
                findViewById<ImageView>(R.id.previewImage),
                HelperFunctions.getDownloadedFilePath(data!!.imagePath!!, subType)
            )
            findViewById<ProgressBar>(R.id.progressBarImage).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.previewImage).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.playButton).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.playPauseButton).visibility = View.GONE
            if (isAutoPlay) {
                if (CurrentlyPlaying.playingInstant != this) {
                    CurrentlyPlaying.stopPlaying()
                }
                showVideo()
                customViewPlayerFull?.playVideo()
                CurrentlyPlaying.playingInstant = this
                isAutoPlay = false
            }
        } else {
            findViewById<ImageView>(R.id.previewImage).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.playButton).visibility = View.INVISIBLE
            findViewById<ProgressBar>(R.id.progressBarImage).visibility = View.VISIBLE
        }
    }

    /**
     * The video card is only made invisible, not removed, before the preview is loaded.
     */
    private fun showImage() {
        findViewById<CardView>(R.id.videoCard).visibility = View.INVISIBLE
        findViewById<CardView>(R.id.imageCard).visibility = View.VISIBLE
        loadImage()
    }

    /**
     * Unlike showImage, the video card is removed from layout with GONE.
     */
    private fun disableVideo() {
        findViewById<CardView>(R.id.imageCard).visibility = View.VISIBLE
        findViewById<CardView>(R.id.videoCard).visibility = View.GONE
    }

    private fun showVideo() {
        findViewById<CardView>(R.id.imageCard).visibility = View.INVISIBLE
        findViewById<CardView>(R.id.videoCard).visibility = View.VISIBLE
    }

    /**
     * With replayCount 2 and isFirstMedia false, the replay button is enabled and reads 2 replays
     * left. With 0, or when this is the first media, the button is disabled and not clickable. A
     * negative count hides the counter container.
     */
    override fun onVideoPlayCompleted(replayCount: Int) {
        findViewById<ImageView>(R.id.playButton).contentDescription =
            context.resources.getString(
                R.string.retryButton
            )
        findViewById<ImageView>(R.id.playPauseButton).visibility = View.GONE
        findViewById<ImageView>(R.id.playButton).visibility = View.VISIBLE
        disableVideo()
        if (!isFirstMedia && replayCount != 0) {
            findViewById<ImageView>(R.id.playButton).setImageResource(R.drawable.replay_button)
            findViewById<ImageView>(R.id.playButton).setClickable(true)
            findViewById<CustomVideoPlayer>(R.id.customVideoPlayer).enablePlay()
            findViewById<CustomVideoPlayer>(R.id.customVideoPlayer).enableVideoPlayer()
        } else {
            findViewById<ImageView>(R.id.playButton).setImageResource(R.drawable.replay_button_disabled)
            findViewById<ImageView>(R.id.playButton).setClickable(false)
            findViewById<CustomVideoPlayer>(R.id.customVideoPlayer).disableVideoPlayer()
        }
        // Singular wording is chosen for 1 and for negative counts; negative counts are hidden by
        // the container check below.
        if (replayCount <= 1 && replayCount != 0) {
            findViewById<TextView>(R.id.replayLeft).text = "replay left"
        } else {
            findViewById<TextView>(R.id.replayLeft).text = "replays left"
        }
        findViewById<TextView>(R.id.replayCountTv).text = replayCount.toString()
        findViewById<TextView>(R.id.replayCountTv).visibility = View.VISIBLE
        if (replayCount >= 0) {
            findViewById<LinearLayout>(R.id.replayCountContainer).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.replayCountContainer).visibility = View.GONE
        }
        // Releases the shared slot only if this view holds it, so another view's claim is not
        // cleared.
        if (CurrentlyPlaying.playingInstant == this) {
            CurrentlyPlaying.playingInstant = null
        }
        videoCompletion(isFirstMedia)
    }

    /**
     * The card and play button are disabled first; the host is told through internetError only
     * outside fullscreen, and the player shows its error overlay either way.
     */
    override fun onVideoPlayError(message: String?) {
        disableVideoCard()
        if (!findViewById<CustomVideoPlayer>(R.id.customVideoPlayer).isFullscreenVideo) {
            internetError()
        }
        customViewPlayerFull?.showInternetError()
    }

    /**
     * Phones are forced to landscape while the player's dialog is open; tablets, or a context that
     * is not an Activity, keep their orientation.
     */
    override fun alertDialogOpened() {
        if (!context.resources.getBoolean(R.bool.is_tablet)) {
            (context as? Activity)?.requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
        }
        Log.e(TAG, "LANDSCAPE PLAYING")
    }

    /**
     * Restores portrait on phones when the dialog closes, mirroring alertDialogOpened.
     */
    override fun alertDialogDismissed() {
        if (!context.resources.getBoolean(R.bool.is_tablet)) {
            (context as? Activity)?.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }
        Log.e(TAG, "PORTRAIT PLAYING")
    }

    override fun retryInternet() {
        retryInternetApi()
    }

    /**
     * Every assignment, including the one from setCustomViewData, is forwarded to the player.
     */
    var retryCount: Int = -1
        set(value) {
            field = value
            findViewById<CustomVideoPlayer>(R.id.customVideoPlayer).setReplayCount(value)
       }

    /**
     * Counterpart of enableVideoCard; onVideoPlayError uses it, and retryInternetApi and
     * stopPlaying undo it.
     */
    fun disableVideoCard() {
        findViewById<CardView>(R.id.videoCard).isEnabled = false
        findViewById<ImageView>(R.id.playButton).isEnabled = false
        findViewById<CustomVideoPlayer>(R.id.customVideoPlayer).disableVideoPlayer()
        findViewById<CustomVideoPlayer>(R.id.customVideoPlayer).showInternetError()
    }

    fun enableVideoCard() {
        findViewById<CardView>(R.id.videoCard).isEnabled = true
        findViewById<ImageView>(R.id.playButton).isEnabled = true
        findViewById<CustomVideoPlayer>(R.id.customVideoPlayer).enableVideoPlayer()
        findViewById<CustomVideoPlayer>(R.id.customVideoPlayer).hideInternetError()
    }

    /**
     * Player-initiated playback: shows the video card and takes the CurrentlyPlaying slot like the
     * play buttons.
     */
    override fun playVideo() {
        findViewById<CardView>(R.id.imageCard).setVisibility(View.INVISIBLE);
        findViewById<CardView>(R.id.videoCard).setVisibility(View.VISIBLE);
        if(CurrentlyPlaying.playingInstant != this){
            CurrentlyPlaying.stopPlaying();
        }
        CurrentlyPlaying.playingInstant = this;
    }

    /**
     * Pausing brings back the preview with playPauseButton in place of playButton, hides the
     * replay counter and frees the shared slot if this view holds it.
     */
    override fun pauseVideo() {
        findViewById<CardView>(R.id.videoCard).setVisibility(View.INVISIBLE);
        findViewById<CardView>(R.id.imageCard).setVisibility(View.VISIBLE);
        findViewById<ProgressBar>(R.id.progressBarImage).setVisibility(View.INVISIBLE);
        findViewById<ImageView>(R.id.previewImage).setVisibility(View.VISIBLE);
        findViewById<ImageView>(R.id.playButton).setVisibility(View.GONE);
        findViewById<ImageView>(R.id.playPauseButton).setVisibility(View.VISIBLE);
        findViewById<LinearLayout>(R.id.replayCountContainer).setVisibility(View.GONE);
        if (CurrentlyPlaying.playingInstant == this) {
            CurrentlyPlaying.playingInstant = null;
        }
    }
    /**
     * Applies the same enabled replay state as the enabled branch of onVideoPlayCompleted, without
     * touching the counter or visibility.
     */
    override fun enableMedia() {
        findViewById<ImageView>(R.id.playButton).setImageResource(R.drawable.replay_button)
        findViewById<ImageView>(R.id.playButton).setClickable(true)
        findViewById<CustomVideoPlayer>(R.id.customVideoPlayer).enablePlay()
        findViewById<CustomVideoPlayer>(R.id.customVideoPlayer).enableVideoPlayer()
    }
}
