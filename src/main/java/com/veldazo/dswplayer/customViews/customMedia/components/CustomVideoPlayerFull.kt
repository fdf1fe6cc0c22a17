/*
 * A list item that wraps a CustomVideoPlayer in two cards, a preview image card and a video card,
 * and switches their visibility as playback starts, pauses, completes or fails. setCustomViewData
 * must run first: it passes the URL, subtitle, replay count and preview path to the inner player,
 * then loads the preview (autoplaying once if asked) or shows the play button straight away. The
 * static CurrentlyPlaying.playingInstant is claimed whenever this view starts playing, after
 * calling CurrentlyPlaying.stopPlaying() if another instance held it. Completion or pause clears
 * the claim only when it still points here. Session.speedRate drives the slow-internet banner and
 * can swap to a lower-bandwidth URL, and playback errors disable the card until retryInternetApi
 * re-enables it.
 */
package com.veldazo.dswplayer.customViews.customMedia.components

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.veldazo.dswplayer.R
import com.veldazo.dswplayer.application.Session
import com.veldazo.dswplayer.customViews.CustomVideoPlayer
import com.veldazo.dswplayer.customViews.customMedia.BaseGenericView
import com.veldazo.dswplayer.customViews.customMedia.CurrentlyPlaying
import com.veldazo.dswplayer.customViews.customMedia.CurrentlyPlayingListener
import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.sdk.utils.NetworkUtil

/**
 * The inner player reports back through the Callback overrides below, and the media list drives
 * this view through the other two interfaces.
 */
class CustomVideoPlayerFull @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), CustomVideoPlayer.Callback,
    CurrentlyPlayingListener, BaseGenericView.FirstMediaCallback {

    companion object {
        const val TAG = "CustomViewPlayerFull"
    }

    /**
     * Set in init; other methods look up the same R.id.customVideoPlayer view again with
     * findViewById, and both refer to one view.
     */
    var customViewPlayerFull: CustomVideoPlayer? = null
    var data: CustomMediaViewData? = null
    /**
     * Read once in loadImage and reset to false after autoplay, so it must be set before
     * setCustomViewData is called.
     */
    var isAutoPlay = false
    /**
     * When true, completion always greys out replay whatever the count, and the value is passed to
     * videoCompletion.
     */
    var isFirstMedia = false

    // Forwarded to the inner player whenever it changes
    var retryCount = -1
        set(value) {
            // The setter looks the view up each time, so it works only after init has inflated the
            // layout; the -1 initializer does not run the setter, which is why init pushes -1
            // itself.
            field = value
            findViewById<CustomVideoPlayer>(R.id.customVideoPlayer).setReplayCount(value)
        }

    /**
     * The bandwidth in effect when the URL was first set; updateVideoUrl compares later speeds
     * against it.
     */
    var loadedSpeed: Double = 0.toDouble()
    /**
     * Copied into the inner player each time loadImage runs.
     */
    var isFullScreen: Boolean = true

    var videoCompletion: (Boolean) -> Unit = {}
    var internetError: () -> Unit = {}

    var subType = ""

    init {
        // attachToRoot is true, so the layout's children become children of this LinearLayout, and
        // every findViewById below depends on that.
        LayoutInflater.from(context).inflate(R.layout.custom_video_player_full_dsw, this, true)
        customViewPlayerFull = findViewById<CustomVideoPlayer>(R.id.customVideoPlayer)
        customViewPlayerFull?.callback = this
        findViewById<CustomVideoPlayer>(R.id.customVideoPlayer)
            .setReplayCount(-1)

        // Stops any other playing instance before claiming playingInstant, so two items don't play
        // at once.
        findViewById<ImageView>(R.id.playButton).setOnClickListener {
            if (CurrentlyPlaying.playingInstant != this) {
                CurrentlyPlaying.stopPlaying()
            }
            updateSlowInternet()
            showVideo()
            customViewPlayerFull?.playVideo()
            CurrentlyPlaying.playingInstant = this
        }

        // Same takeover as the play button, but the claim is made before toggling, not after
        // starting.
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


    // region Currently Playing
    override fun stopPlaying() {
        // Called when another view takes over; re-enabling the card also hides any internet error
        // before the inner player pauses.
        enableVideoCard()
        customViewPlayerFull?.onPauseOther()
    }

    // endregion

    // region Network
    override fun calculatedSpeed() {
        // Refreshes the banner first, then may switch the URL for the new speed.
        updateSlowInternet()
        updateVideoUrl()
    }

    // region internet retry
    override fun retryInternetApi() {
        if (CurrentlyPlaying.playingInstant != this) {
            CurrentlyPlaying.stopPlaying()
        }
        CurrentlyPlaying.playingInstant = this
        enableVideoCard()
        // enableVideoCard above has already hidden the error overlay before playback resumes.
        customViewPlayerFull?.playVideoAfterError()
    }
    // endregion

    private fun updateVideoUrl() {
        println("loadedSpeed " + loadedSpeed + " Session.speedRate " + HelperFunctions.getVideoUrlBandwidth(
            Session.speedRate))
        // Swaps only on a drop in bandwidth: with loadedSpeed 2.0 and a new bandwidth of 1.0 the
        // URL changes; with 3.0 nothing happens.
        if (HelperFunctions.getVideoUrlBandwidth(Session.speedRate) < loadedSpeed) {
            if (NetworkUtil.getConnectivityStatus(context)) {
                if (customViewPlayerFull != null) {
                    // data and data.pathArray must be non-null here, or !! throws;
                    // setCustomViewData provides them.
                    customViewPlayerFull?.changeVideoURL(
                        HelperFunctions.getVideoUrl(
                            data?.pathArray!!
                        )
                    )
                }
            }
        }
    }

    fun setCustomViewData(
        data: CustomMediaViewData,
        subType: String,
        retryCount: Int = -1
    ) {
        this.data = data
        this.subType = subType
        // Goes through the setter, so the inner player gets the count at once.
        this.retryCount = retryCount

        // Baseline for later updateVideoUrl comparisons.
        loadedSpeed = HelperFunctions.getVideoUrlBandwidth(Session.speedRate).toDouble()
        if (customViewPlayerFull != null) {
            // pathArray must be non-null, or !! throws.
            customViewPlayerFull?.setUrl(
                HelperFunctions.getVideoUrl(
                    data.pathArray!!
                )
            )
        }

        // Only the first caption entry is used. A non-null but empty captionPath is skipped.
        data.captionPath?.firstOrNull()?.let { caption ->
            caption.path?.let { customViewPlayerFull?.setSubtitle(it) }
            caption.language?.let { customViewPlayerFull?.setLanguage(it) }
        }

        updateSlowInternet()
        // With a preview path the inner player gets the local file path and the image card is
        // shown; without one, the play button appears at once and no spinner is shown.
        if (!data.imagePath.isNullOrEmpty()) {
            findViewById<CustomVideoPlayer>(R.id.customVideoPlayer)
                .imagePreviewLocalPath = (
                    HelperFunctions.getDownloadedFilePath(
                        data.imagePath.toString(),
                        subType
                    )
                )
            showImage()
        } else {
            findViewById<ImageView>(R.id.previewImage).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.playButton).visibility = View.VISIBLE

            findViewById<ProgressBar>(R.id.progressBarImage).visibility = View.INVISIBLE
        }
    }

    /**
     * Both the player flag and the banner use the same threshold: speedRate 0.5 shows the banner
     * and passes true, 0.6 hides it and passes false.
     */
    private fun updateSlowInternet() {
        findViewById<CustomVideoPlayer>(R.id.customVideoPlayer)
            .slowInternet(Session.speedRate <= 0.512)
        findViewById<LinearLayout>(R.id.slowInternetLinearLayout).visibility =
            if (Session.speedRate <= 0.512) View.VISIBLE else View.GONE
    }

    // Load Preview Image
    private fun loadImage() {
        customViewPlayerFull?.isFullScreen = isFullScreen
        // If the file isn't downloaded yet, a spinner replaces the preview and play button; in
        // this class loadImage runs only from setCustomViewData, so the spinner stays until that
        // is called again.
        if (HelperFunctions.isFileAvailableInDir(data?.imagePath.toString(), subType)) {
            val img = findViewById<ImageView>(R.id.previewImage)
            HelperFunctions.loadImageView(
                context,
                img,
                HelperFunctions.getDownloadedFilePath(
                    data?.imagePath.toString(), subType
                )
            )
            findViewById<ProgressBar>(R.id.progressBarImage).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.previewImage).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.playButton).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.playPauseButton).visibility = View.GONE


            // Autoplay happens only once the preview is on disk, and the flag is cleared so later
            // loads don't restart playback.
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

    private fun showImage() {
        findViewById<CardView>(R.id.videoCard).visibility = View.INVISIBLE
        findViewById<CardView>(R.id.imageCard).visibility = View.VISIBLE
        loadImage()
    }

    /**
     * Uses GONE rather than INVISIBLE, so the video card also stops taking up layout space.
     */
    private fun disableVideo() {
        findViewById<CardView>(R.id.imageCard).visibility = View.VISIBLE
        findViewById<CardView>(R.id.videoCard).visibility = View.GONE
    }

    private fun showVideo() {
        findViewById<CardView>(R.id.imageCard).visibility = View.INVISIBLE
        findViewById<CardView>(R.id.videoCard).visibility = View.VISIBLE
    }

    // Callback

    override fun onVideoPlayCompleted(replayCount: Int) {
        /**
         * "replayCount == -1" is infinity. Infinitive repeat
         * "replayCount == 0" is Never
         */
        findViewById<ImageView>(R.id.playButton).contentDescription =
            context?.resources?.getString(R.string.retryButton)
        findViewById<ImageView>(R.id.playPauseButton).visibility = View.GONE
        findViewById<ImageView>(R.id.playButton).visibility = View.VISIBLE
        disableVideo()

        // Per the note above, -1 counts as unlimited and enables replay; 0, or any count on the
        // first media, disables it.
        if (!isFirstMedia && replayCount != 0) {
            findViewById<ImageView>(R.id.playButton).setImageResource(R.drawable.replay_button_dsw)
            findViewById<ImageView>(R.id.playButton).isClickable = true
            findViewById<CustomVideoPlayer>(R.id.customVideoPlayer).enablePlay()
            findViewById<CustomVideoPlayer>(R.id.customVideoPlayer).enableVideoPlayer()
        } else {
            findViewById<ImageView>(R.id.playButton).setImageResource(R.drawable.replay_button_disabled_dsw)
            findViewById<ImageView>(R.id.playButton).isClickable = false
            findViewById<CustomVideoPlayer>(R.id.customVideoPlayer).disableVideoPlayer()
        }

        // Singular text for 1 and for -1, plural for 0 and for 2 or more: 1 gives "replay left", 3
        // gives "replays left".
        if (replayCount <= 1 && replayCount != 0) {
            findViewById<TextView>(R.id.replayLeft).text = "replay left"
        } else {
            findViewById<TextView>(R.id.replayLeft).text = "replays left"
        }

        findViewById<TextView>(R.id.replayCountTv).text = replayCount.toString()
        findViewById<TextView>(R.id.replayCountTv).visibility = View.VISIBLE
        // A negative (unlimited) count hides the container, so -1 is never shown to the user.
        if (replayCount >= 0) {
            findViewById<LinearLayout>(R.id.replayCountContainer).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.replayCountContainer).visibility = View.GONE
        }

        // Releases the claim only if no other instance has taken it meanwhile.
        if (CurrentlyPlaying.playingInstant == this) {
            CurrentlyPlaying.playingInstant = null
        }

        videoCompletion(isFirstMedia)
    }

    /**
     * The card is disabled in every case, but internetError is reported only outside full-screen
     * playback; the inner player shows its error overlay either way.
     */
    override fun onVideoPlayError(message: String?) {
        disableVideoCard()
        if (!findViewById<CustomVideoPlayer>(R.id.customVideoPlayer).isFullscreenVideo) {
            internetError()
        }

        customViewPlayerFull?.showInternetError()
    }

    override fun alertDialogOpened() {
        (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        Log.e(TAG, "LANDSCAPE PLAYING")
    }

    override fun alertDialogDismissed() {
        (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        Log.e(TAG, "PORTRAIT PLAYING")
    }

    override fun retryInternet() {
        retryInternetApi()
    }

    /**
     * Paired with enableVideoCard: stops taps on the card and play button and shows the error
     * overlay until retry.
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
     * Raised by the inner player when it starts on its own; shows the video card and claims
     * playingInstant like the buttons do.
     */
    override fun playVideo() {
        findViewById<CardView>(R.id.imageCard).visibility = View.INVISIBLE
        findViewById<CardView>(R.id.videoCard).visibility = View.VISIBLE
        if (CurrentlyPlaying.playingInstant != this) {
            CurrentlyPlaying.stopPlaying()
        }
        CurrentlyPlaying.playingInstant = this
    }

    /**
     * Returns to the preview with the play/pause button in place of play, hides the replay count,
     * and releases the claim if this view holds it.
     */
    override fun pauseVideo() {
        findViewById<CardView>(R.id.videoCard).visibility = View.INVISIBLE
        findViewById<CardView>(R.id.imageCard).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressBarImage).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.previewImage).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.playButton).visibility = View.GONE
        findViewById<ImageView>(R.id.playPauseButton).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.replayCountContainer).visibility = View.GONE
        if (CurrentlyPlaying.playingInstant == this) {
            CurrentlyPlaying.playingInstant = null
        }
    }

    /**
     * Does the same as the replay-enabled branch of onVideoPlayCompleted, without changing any
     * visibility.
     */
    override fun enableMedia() {
        findViewById<ImageView>(R.id.playButton).setImageResource(R.drawable.replay_button_dsw)
        findViewById<ImageView>(R.id.playButton).isClickable = true
        findViewById<CustomVideoPlayer>(R.id.customVideoPlayer).enablePlay()
        findViewById<CustomVideoPlayer>(R.id.customVideoPlayer).enableVideoPlayer()
    }
}
