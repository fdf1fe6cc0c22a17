/*
 * Plays one audio or video stream through the shared ExoPlayerSingleton player. It shows inline
 * play, pause and progress icons, a remaining-time label, a caption toggle and a slow-internet
 * banner, and it can open a full-screen dialog that moves the same player into a second
 * PlayerView. The host calls setUrl (and optionally setSubtitle), then playVideo or
 * playPauseVideo. buildMediaSource picks the source type, and setURIPlayVideo starts it with this
 * view as listener; onPlayerStateChanged and onPlayerError then swap icons and report to the host
 * through Callback. manualPlay, manualPause and playerError hold the user's last intent and the
 * error state, and they decide what resumePlayer, exitFullScreen and the play buttons do next.
 * Dialog-only views are filled in showFullScreenDialog, so code that touches them first checks
 * that alertDialog is showing.
 */
package com.veldazo.sdk.customView

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashChunkSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.CaptionStyleCompat
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.veldazo.sdk.R
import com.veldazo.sdk.Session
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.NetworkUtil
import kotlinx.android.synthetic.main.video_player.view.*
import java.util.concurrent.TimeUnit

class CustomVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener, Player.EventListener {

    /**
     * Set to true when the dialog opens and back to false in exitFullScreen. showHideSubtitle
     * touches the dialog's caption views only while this is true, because those lateinit views
     * exist only after the dialog has been built.
     */
    var isFullscreenVideo: Boolean = false
    /**
     * When false, the inline full-screen button does nothing.
     */
    var isFullScreen = true
    private val tag = CustomVideoPlayer::class.java.simpleName
    private var urlPath: Uri? = null
    /**
     * Must be assigned before any play click, ENDED or error event, or dialog exit, because all of
     * these call it unconditionally.
     */
    lateinit var callback: Callback
    lateinit var imageCard : ConstraintLayout
    var isShowSubtitle = true
    private var mediaSource: MediaSource? = null
    /**
     * Fallback position in ms. setURIPlayVideo receives it as the start position, and
     * getRemainingTime uses it while the player reports 0. The dialog's pause button stores the
     * position here, and ENDED resets it to 0.
     */
    var currentPosition: Long = 0
    /**
     * Set by onPause and consumed by onResume, so onResume reattaches and resumes only after a
     * matching onPause.
     */
    private var isPaused = false
    /**
     * Set when STATE_ENDED arrives; the next state callback consumes it and returns early.
     */
    var playEnded = false
    /**
     * manualPause and manualPlay record the last user action. resumePlayer checks manualPause
     * first, so pausing wins if both are ever set.
     */
    private var manualPause = false
    private var manualPlay = false
    var subtitleUrl: String? = null
    /**
     * Uses the main looper so the ticker may update views directly.
     */
    val mSeekbarUpdateHandler = Handler(Looper.getMainLooper())
    /**
     * Null until the first full-screen open. The check "not null and isShowing" guards every
     * access to the dialog's lateinit views.
     */
    private var alertDialog: Dialog? = null
    var imagePreviewLocalPath: String? = null
    private var slowInternetView: LinearLayout? = null
    var isSlowInternet = false
    private var language: String? = null
    /**
     * Set by enablePlay. When true, playVideo reuses the existing mediaSource and the dialog's
     * replay button is enabled.
     */
    private var enablePlayIcon = false
    /**
     * Replays still allowed. Each ENDED lowers it by one, never below 0, and passes the new value
     * to onVideoPlayCompleted.
     */
    private var replayCount: Int = 0
    /**
     * Set by onPlayerError for errors that are not retried. While true, the play buttons go
     * through playVideoAfterError, and exitFullScreen reports onVideoPlayError(null).
     */
    private var playerError = false
    /**
     * Permits one in-place decoder retry. READY clears it, so each successful start allows a new
     * retry.
     */
    private var decoderRetried = false

    /**
     * Runs once a second for as long as it stays posted; only startProgress and onDestroy remove
     * it. du_rem is updated only while the dialog shows, because that field is assigned in
     * showFullScreenDialog.
     */
    private val mUpdateSeekbar = object : Runnable {
        override fun run() {
            val remainingTime = getRemainingTime()
            exoDuration.text = remainingTime
            if (alertDialog != null && alertDialog!!.isShowing) {
                du_rem.text = remainingTime
            }
            mSeekbarUpdateHandler.postDelayed(this, 1000)
        }
    }

    /**
     * These views come from the full-screen layout and are assigned in showFullScreenDialog;
     * reading one earlier throws.
     */
    private lateinit var du_rem : TextView
    private lateinit var retryInternet : TextView
    private lateinit var closeButton : ImageView
    private lateinit var retryProgressBar : ProgressBar
    private lateinit var previewImage : ImageView

    private lateinit var replayCountTv : TextView
    private lateinit var replayCountContainer : LinearLayout
    private lateinit var replayLeft : TextView

    private  var backButton : ImageView? = null
    private  var playButton : ImageView? = null
    private lateinit var slowConnectionMsgFs : LinearLayout
    private lateinit var progressBarImageFs: ProgressBar
    private lateinit var exoPlay : ImageView
    private lateinit var exoPause : ImageView
    private lateinit var captionIconFs : AppCompatImageView
    private lateinit var exoProgress : DefaultTimeBar
    /**
     * Stays pointing at the last dialog's PlayerView after the dialog is dismissed.
     */
    private var exoVideoViewFs : PlayerView? = null
    private lateinit var exitButton : ImageButton
    private lateinit var subtitleContainerFs : LinearLayout
    private lateinit var internetDisconnected : LinearLayout

    /**
     * Events reported to the host: user play and pause, dialog open and close, completion with the
     * remaining replay count, and errors.
     */
    interface Callback {
        fun retryInternet()
        fun playVideo()
        fun pauseVideo()
        fun alertDialogOpened()
        fun alertDialogDismissed()
        fun onVideoPlayCompleted(replayCount : Int)
        fun onVideoPlayError(message: String?)
    }

    /**
     * View references below use the synthetic ids of video_player. Subtitle padding is given in
     * pixels.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.video_player, this, true)
        exoVideoView.subtitleView?.setStyle(getCaptionStyle())
        exoVideoView.subtitleView?.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        exoVideoView.subtitleView?.setPadding(132, 0, 132, 66)
        exoVideoView.setOnClickListener(this)
        exo_play_view.setOnClickListener(this)
        exo_pause_view.setOnClickListener(this)
        // Returning true consumes every touch, so the user cannot drag the time bar to seek.
        exo_progress.setOnTouchListener { _, _ -> true }
        exo_fullscreen_button.setOnClickListener(this)
        subtitleContainer.setOnClickListener(this)
        // subtitleUrl is still null here, so this hides the caption button until setSubtitle is
        // called.
        showHideSubtitle()
    }

    /**
     * White text on a transparent background with a subtitle_iap window colour. Edge type 2 is
     * CaptionStyleCompat's drop shadow, and a null typeface keeps the default.
     */
    private fun getCaptionStyle(): CaptionStyleCompat {
        return CaptionStyleCompat(
            Color.WHITE, 0, ContextCompat.getColor(context, R.color.subtitle_iap), 2, 0, null
        )
    }

    /**
     * Updates the flag and the inline banner, plus the dialog's banner if one has been built.
     * showFullScreenDialog calls this again so a newly built dialog matches the flag.
     */
    fun slowInternet(isSlow: Boolean) {
        isSlowInternet = isSlow
        slowInternet.visibility = if (isSlow) View.VISIBLE else View.GONE
        if (slowInternetView != null)
            slowInternetView!!.visibility = if (isSlow) View.VISIBLE else View.GONE
    }

    /**
     * Returns "-mm:ss" for duration minus position. A duration of 0 or less (unknown) counts as 0.
     * Hours are dropped: 3,725,000 ms left gives minutes 62-60=2 and seconds 3725-3720=5, so
     * "-02:05". For example, duration 125,000 and position 20,000 leave 105,000 ms, which gives
     * "-01:45". A negative seconds value prints as 00.
     */
    fun getRemainingTime(): String {
        val duration = if (ExoPlayerSingleton.exoPlayer.duration > 0)
            ExoPlayerSingleton.exoPlayer.duration
        else
            0
        val current =
            if (ExoPlayerSingleton.exoPlayer.currentPosition > 0) ExoPlayerSingleton.exoPlayer.currentPosition else currentPosition

        val millis = duration - current

        var minutes = TimeUnit.MILLISECONDS.toMinutes(millis) -
                TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(millis)
                )

        var seconds = TimeUnit.MILLISECONDS.toSeconds(millis) -
                TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(millis)
                )
        val s = if (seconds.toInt() < 0) "00".toLong() else seconds
        return "-" + String.format("%02d:%02d", minutes, s)
    }

    /**
     * Removing before posting keeps a single ticker loop however often this is called.
     */
    private fun startProgress() {
        mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar)
        mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 0)
    }

    /**
     * Needs mediaSource from setUrl. It hands the source, start position and subtitle URL to the
     * singleton, attaches the player to whichever PlayerView is visible, and starts the ticker.
     * After an error it re-prepares in place instead.
     */
    fun playPauseVideo() {
        Log.e(tag, "EXO PLAY")
        callback.playVideo()
        exo_pause_view.contentDescription = context.getString(R.string.play_icon)
        showPauseView()
        manualPlay = true
        manualPause = false
        if (playerError) {
            playVideoAfterError()
        } else {
            ExoPlayerSingleton.setURIPlayVideo(
                mediaSource!!,
                currentPosition,
                this,
                this,
                subtitleUrl
            )
            setSimpleExoPlayer()
            startProgress()
            showHideSubtitle()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.exo_pause_view -> {
                Log.e(tag, "EXO PAUSE")
                exo_pause_view.contentDescription = context.getString(R.string.pause_icon)
                showPlayView()
                manualPlay = false
                manualPause = true
                // Only stops playback; the remaining-time ticker keeps running.
                exoVideoView.player?.playWhenReady = false
                showController()
            }
            R.id.exo_play_view -> {
                Log.e(tag, "EXO PLAY")
                callback.playVideo()
                exo_pause_view.contentDescription = context.getString(R.string.play_icon)
                exoVideoView.player?.playWhenReady = true
                showPauseView()
                manualPlay = true
                manualPause = false
                if (playerError) {
                    playVideoAfterError()
                } else {
                    startProgress()
                }
            }
            R.id.exoVideoView -> {
                exoVideoViewClicked()
            }
            R.id.subtitleContainer -> {
                isShowSubtitle = !isShowSubtitle
                showHideSubtitle()
            }
            R.id.exo_fullscreen_button -> {
                if (isFullScreen) {
                    // Detaches the player from the inline view so that showFullScreenDialog can
                    // attach it to the dialog's PlayerView.
                    exoVideoView.player = null
                    callback.alertDialogOpened()
                    showFullScreenDialog()
                }
            }
        }
    }

    /**
     * The caption button is visible only when subtitleUrl is non-empty. Caption text and icon
     * follow isShowSubtitle in both the inline view and, while full screen, the dialog.
     */
    private fun showHideSubtitle() {
        if (subtitleUrl.isNullOrEmpty()) {
            if (isFullscreenVideo) {
                subtitleContainerFs.visibility = View.GONE
            }
            subtitleContainer.visibility = View.GONE
        } else {
            if (isFullscreenVideo) {
                subtitleContainerFs.visibility = View.VISIBLE
            }
            subtitleContainer.visibility = View.VISIBLE
        }
        if (isFullscreenVideo) {
            if (isShowSubtitle) {
                exoVideoViewFs?.subtitleView?.visibility = View.VISIBLE
                captionIconFs.setImageDrawable(context.resources.getDrawable(R.drawable.ic_caption_on))
            } else {
                exoVideoViewFs?.subtitleView?.visibility = View.GONE
                captionIconFs.setImageDrawable(context.resources.getDrawable(R.drawable.ic_caption_off))
            }
        }
        if (isShowSubtitle) {
            exoVideoView?.subtitleView?.visibility = View.VISIBLE
            subtitleIcon.setImageDrawable(context.resources.getDrawable(R.drawable.ic_caption_on))
        } else {
            exoVideoView?.subtitleView?.visibility = View.GONE
            subtitleIcon.setImageDrawable(context.resources.getDrawable(R.drawable.ic_caption_off))
        }
    }

    /**
     * Swaps the stream in place and keeps the position and play state. It is skipped after an
     * error or when bufferedPercentage is 100. It also removes this view as the player's listener,
     * and nothing in this method adds it back.
     */
    fun changeVideoURL(sourcePath: Uri) {
        if(!playerError && ExoPlayerSingleton.exoPlayer.bufferedPercentage != 100)
        {
            val playbackPosition: Long = ExoPlayerSingleton.exoPlayer.currentPosition
            val playWhenReady: Boolean = ExoPlayerSingleton.exoPlayer.playWhenReady
            mediaSource = null
            ExoPlayerSingleton.exoPlayer.removeListener(this)
            urlPath = sourcePath
            mediaSource = buildMediaSource(urlPath!!)
            if(subtitleUrl != null)
                // The subtitle track is merged with the new source so captions survive the swap.
                ExoPlayerSingleton.exoPlayer.setMediaSource(MergingMediaSource(mediaSource!!, ExoPlayerSingleton.getSubtitleSource(subtitleUrl)))
            else
                ExoPlayerSingleton.exoPlayer.setMediaSource(mediaSource!!)
            ExoPlayerSingleton.exoPlayer.prepare()
            ExoPlayerSingleton.exoPlayer.playWhenReady = playWhenReady && !playerError
            // Seeking after prepare restores the old position on the new source.
            ExoPlayerSingleton.exoPlayer.seekTo(playbackPosition)
            showHideSubtitle()
        }
    }

    /**
     * Re-prepares the media already set on the singleton. The position is read before prepare and
     * sought back afterwards, and the spinner stays until READY swaps it out.
     */
    fun playVideoAfterError()
    {
        Log.e(tag, "EXO PLAY AFTER ERROR")
        val playbackPosition: Long = ExoPlayerSingleton.exoPlayer.currentPosition
        showProgress()
        manualPlay = true
        manualPause = false
        ExoPlayerSingleton.exoPlayer.prepare()
        ExoPlayerSingleton.exoPlayer.playWhenReady = true
        startProgress()
        ExoPlayerSingleton.exoPlayer.seekTo(playbackPosition)
        playerError = false
        showHideSubtitle()
        Log.e(tag, "EXO PLAYING AFTER ERROR")
    }

    /**
     * Rebuilds the source from urlPath unless enablePlay was called, so urlPath must be set unless
     * enablePlay has been called. exoVideoViewClicked shows the controller while the new source
     * buffers.
     */
    fun playVideo() {
        showProgress()
        manualPlay = true
        if (!enablePlayIcon)
            mediaSource = buildMediaSource(urlPath!!)
        ExoPlayerSingleton.setURIPlayVideo(mediaSource!!, currentPosition, this, this, subtitleUrl)
        setSimpleExoPlayer()
        exoVideoViewClicked()
        startProgress()
        showHideSubtitle()
    }

    private fun seekToZero() {
        ExoPlayerSingleton.exoPlayer.seekTo(0, 0)
    }

    /**
     * Chooses by substring of the last path segment, tested in order. "clip.mp4" and "a.mp3"
     * become cached progressive sources, "master.m3u8" becomes HLS, and anything else such as
     * "x.mpd" becomes DASH. A URI with no path segment throws on the !!.
     */
    private fun buildMediaSource(uri: Uri): MediaSource {
        return if (uri.lastPathSegment!!.contains("mp3") || uri.lastPathSegment!!.contains("mp4")) {
            buildCacheVideo(uri)
        } else if (uri.lastPathSegment!!.contains("m3u8")) {
            val dataSourceFactory: DataSource.Factory =
                DefaultHttpDataSourceFactory(context.getString(R.string.app_name))
            HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(getMediaItem(uri))
        } else {
            val dashChunkSourceFactory: DashChunkSource.Factory =
                DefaultDashChunkSource.Factory(
                    DefaultHttpDataSourceFactory("ua", DefaultBandwidthMeter.Builder(context).build())
                )
            val manifestDataSourceFactory: DataSource.Factory =
                DefaultHttpDataSourceFactory(context.getString(R.string.app_name))
            DashMediaSource.Factory(dashChunkSourceFactory, manifestDataSourceFactory)
                .createMediaSource(
                    getMediaItem(uri)
                )
        }
    }

    private fun getMediaItem(uri: Uri): MediaItem {
        return MediaItem.Builder()
            .setUri(uri).build()
    }

    /**
     * Reads through ExoPlayerSingleton.simpleCache and falls back to HTTP, so progressive files
     * can be served from the cache.
     */
    private fun buildCacheVideo(uri: Uri): ProgressiveMediaSource {
        val dataSourceFactory: DataSource.Factory = CacheDataSourceFactory(
            ExoPlayerSingleton.simpleCache,
            DefaultHttpDataSourceFactory(context.getString(R.string.app_name))
        )
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(getMediaItem(uri))
    }

    /**
     * Builds the source immediately. This must happen before playPauseVideo, which dereferences
     * mediaSource.
     */
    fun setUrl(sourcePath: Uri) {
        Log.e(tag, "Play Video Url:$sourcePath")
        urlPath = sourcePath
        mediaSource = buildMediaSource(urlPath!!)
    }

    fun setUrl(sourcePath: Array<Uri>) {
    }

    /**
     * The subtitle takes effect at the next setURIPlayVideo or changeVideoURL, which merge it with
     * the media source.
     */
    fun setSubtitle(captionPath: String) {
        Log.e(tag, "Play subtitle Url:$captionPath")
        subtitleUrl = captionPath
        showHideSubtitle()
    }

    fun setLanguage(language: String) {
        Log.e(tag, "Play language :$language")
        this.language = language
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (playEnded) {
            // the first state change after playback ended only resets the flag
            playEnded = false
            exoVideoView.keepScreenOn = false
            exoVideoViewFs?.keepScreenOn = false
            // The early return also skips the buffering-timer check at the end of this method.
            return
        } else {
            // 4 is Player.STATE_ENDED, so the flag is set before the ENDED branch runs.
            if (playbackState == 4) {
                playEnded = true
            }
            when (playbackState) {
                Player.STATE_BUFFERING -> {
                    Log.e(tag, "ExoPlayer BUFFERING->2")
                    showController()
                    showProgress()
                    playEnded = false
                    exoVideoView.keepScreenOn = true
                    exoVideoViewFs?.keepScreenOn = true
                }
                // The count is lowered first so the dialog overlay and the callback both see the
                // new value; for example, 2 becomes 1. The player is then paused, rewound to 0 and
                // detached from both views.
                Player.STATE_ENDED -> {
                    Log.e("${tag}ExoPlayer ENDED->", "4")
                    subtractReplayCount()
                    if (alertDialog != null && alertDialog!!.isShowing) {
                        disableVideo()
                        onVideoPlayCompleted()
                    }
                    manualPlay = false
                    manualPause = false
                    ExoPlayerSingleton.exoPlayer.playWhenReady = false
                    currentPosition = 0
                    seekToZero()
                    callback.onVideoPlayCompleted(replayCount)
                    exoVideoView.keepScreenOn = false
                    exoVideoViewFs?.keepScreenOn = false
                    removeSimpleExoPlayer()
                }
                Player.STATE_IDLE -> {
                    playEnded = false
                    exoVideoViewClicked()
                    if (ExoPlayerSingleton.exoPlayer.playWhenReady) {
                        showController()
                    }
                    Log.e(tag, "ExoPlayer IDLE->1")
                    exoVideoView.keepScreenOn = false
                    exoVideoViewFs?.keepScreenOn = false
                }
                // If playing, the pause icon replaces the spinner. If the user paused, the play
                // icon is shown. If neither holds, the spinner stays.
                Player.STATE_READY -> {
                    Log.e(tag, "ExoPlayer READY->3")
                    hideController()
                    if (ExoPlayerSingleton.exoPlayer.playWhenReady) {
                        hideProgress()
                    } else if (manualPause) {
                        hideProgress()
                        showPlayView()
                    }
                    exoVideoView.keepScreenOn = true
                    exoVideoViewFs?.keepScreenOn = true
                    playEnded = false
                    decoderRetried = false
                }
            }
        }
        // A buffering period longer than 12 s triggers a speed check, and any other state cancels
        // it. While offline, the timer is neither started nor cancelled.
        if (NetworkUtil.getConnectivityStatus(context)) {
            if (playbackState == Player.STATE_BUFFERING) {
                startTimerBuffering()
            } else {
                removeTimerBuffering()
            }
        }
    }

    /**
     * Keeps the controls up with a 100,000 ms timeout and no hide on touch. hideController
     * restores 5000 ms and hide on touch.
     */
    private fun showController()
    {
        Log.e(tag, "Controller shown")
        if(alertDialog != null && alertDialog!!.isShowing) {
            exoVideoViewFs?.controllerAutoShow = true
            exoVideoViewFs?.controllerHideOnTouch = false
            exoVideoViewFs?.controllerShowTimeoutMs = 100000
            exoVideoViewFs?.showController()
        }
        exoVideoView.controllerAutoShow = true
        exoVideoView.controllerHideOnTouch = false
        exoVideoView.controllerShowTimeoutMs = 100000
        exoVideoView.showController()
    }

    private fun hideController()
    {
        Log.e(tag, "Controller hidden")
        if(alertDialog != null && alertDialog!!.isShowing){
            exoVideoViewFs?.controllerAutoShow = false
            exoVideoViewFs?.controllerHideOnTouch = true
            exoVideoViewFs?.controllerShowTimeoutMs = 5000
            exoVideoViewFs?.hideController()
        }

        exoVideoView.controllerAutoShow = false
        exoVideoView.controllerHideOnTouch = true
        exoVideoView.controllerShowTimeoutMs = 5000
        exoVideoView.hideController()
    }


    /**
     * Floors at 0, so a count of 0 stays 0 on each further ending.
     */
    private fun subtractReplayCount()
    {
        if (replayCount > 0)
            replayCount--
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        when (error.type) {
            ExoPlaybackException.TYPE_SOURCE ->
                Log.e(tag, "error -> TYPE_SOURCE")
            ExoPlaybackException.TYPE_RENDERER ->
                Log.e(tag, "error -> TYPE_RENDERER")
            ExoPlaybackException.TYPE_UNEXPECTED ->
                Log.e(tag, "error -> TYPE_UNEXPECTED")
            ExoPlaybackException.TYPE_REMOTE ->
                Log.e(tag, "error -> TYPE_REMOTE")
        }

        Log.e(tag, "error ->$error")
        error.printStackTrace()
        // Decoder and renderer errors are recognised only by the text of the error. They are
        // retried once in place without setting playerError or notifying the callback; a repeat
        // before the player is ready is reported like any other error.
        if (!decoderRetried && (error.toString().contains("MediaCodecVideoRenderer") || error.toString().contains("DecoderInitializationException"))) {
            Log.i(tag, "error suppressed :)")
            decoderRetried = true
            playVideoAfterError()
        }else {
            // Sets playWhenReady so the idle-after-error state plus playWhenReady makes
            // exoVideoViewClicked show the controller.
            playerError = true
            callback.onVideoPlayError(error.message)
            ExoPlayerSingleton.exoPlayer.playWhenReady = true
            exoVideoViewClicked()
            Log.e(tag, "error ->$error")
            error.printStackTrace()
        }
    }

    /**
     * This callback and the three below only log.
     */
    override fun onSeekProcessed() {
        Log.e("Seekbar", "Processed")
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        Log.e("isLoading ->", isLoading.toString())
    }

    override fun onPositionDiscontinuity(reason: Int) {
        Log.e("reason ->", reason.toString())
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        Log.e("repeatMode ->", repeatMode.toString())
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        Log.e("shuffleModeEnabled ->", shuffleModeEnabled.toString())
    }

    private fun showFullScreenDialog() {
        isFullscreenVideo = true
        val displayRectangle = Rect()
        // Requires the view's context to be an Activity. The visible frame measured here sizes the
        // dialog.
        val window = (context as Activity).window
        window.decorView.getWindowVisibleDisplayFrame(displayRectangle)
        // This MyDialog is held only until alertDialog is reassigned to the dialog created from
        // MyAlertDialog, which is the one shown.
        alertDialog = MyDialog()
        alertDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog!!.window?.setLayout(-1, -1)
        alertDialog!!.setCancelable(true)
        val AlertDialog = MyAlertDialog()
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView: View = inflater.inflate(R.layout.video_player_fs, null, false)
        // These lookups fill the lateinit dialog fields that other methods touch only while the
        // dialog is showing.
        previewImage = dialogView.findViewById(R.id.previewImage)
        progressBarImageFs = dialogView.findViewById(R.id.progressBarImage)
        du_rem = dialogView.findViewById(R.id.exo_duration_view)
        exoVideoViewFs = dialogView.findViewById(R.id.exoVideoView)
        exoPause = dialogView.findViewById(R.id.exo_pause_view)
        exoPlay = dialogView.findViewById(R.id.exo_play_view)
        closeButton = dialogView.findViewById(R.id.closeButton)
        imageCard = dialogView.findViewById(R.id.imageCard)
        closeButton.visibility = View.GONE
        internetDisconnected = dialogView.findViewById(R.id.internetDisconnected)
        retryInternet = dialogView.findViewById(R.id.retryInternet)
        retryProgressBar = dialogView.findViewById(R.id.progressBarRetry)
        backButton = dialogView.findViewById(R.id.backButton)
        playButton = dialogView.findViewById(R.id.playButton)
        playButton!!.visibility = View.GONE
        slowConnectionMsgFs = dialogView.findViewById(R.id.slowConnectionMsgFs)
        slowInternetView = dialogView.findViewById(R.id.slowInternet)
        replayCountContainer = dialogView.findViewById(R.id.replayCountContainer)
        replayCountTv = dialogView.findViewById(R.id.replayCountTv)
        replayLeft = dialogView.findViewById(R.id.replayLeft)
        exoProgress = dialogView.findViewById(R.id.exo_progress)
        exitButton = dialogView.findViewById(R.id.exit_fullscreen_button)
        subtitleContainerFs = dialogView.findViewById(R.id.subtitleContainer)
        captionIconFs = dialogView.findViewById(R.id.subtitleIcon)
        exoVideoViewFs?.subtitleView?.setStyle(getCaptionStyle())
        exoVideoViewFs?.subtitleView?.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        exoVideoViewFs?.subtitleView?.setPadding(132, 0, 132, 86)
        if (imagePreviewLocalPath != null)
            HelperFunctions.loadImageView(
                context,
                previewImage,
                imagePreviewLocalPath!!
            )
        previewImage.setOnClickListener {
        }
        subtitleContainerFs.setOnClickListener {
            isShowSubtitle = !isShowSubtitle
            showHideSubtitle()
        }
        // Re-applies the slow-internet flag now that slowInternetView exists, and copies the
        // inline slow-connection message.
        slowInternet(isSlowInternet)
        if (slowConnectionMsg.visibility == View.VISIBLE) {
            slowConnectionMsgFs.visibility = View.VISIBLE//slow speed message
        }
        exoProgress.setOnTouchListener { _, _ -> true }
        enablePlayRetryIcon()
        showHideSubtitle()
        // Moves the player into the dialog's view and seeks within window 0 to the current
        // position. Playback resumes only if the user last pressed play.
        exoVideoViewFs?.player = ExoPlayerSingleton.exoPlayer
        ExoPlayerSingleton.exoPlayer.seekTo(0, ExoPlayerSingleton.exoPlayer.currentPosition)
        ExoPlayerSingleton.exoPlayer.playWhenReady = manualPlay
        // Minimum size equals the visible display frame: a factor of 1.0 times its width and
        // height.
        dialogView.minimumWidth = 1.0f.times(
            displayRectangle.width()
        ).toInt()
        dialogView.minimumHeight = 1.0f.times(
            displayRectangle.height()
        ).toInt()
        AlertDialog.setView(dialogView)
        alertDialog = AlertDialog.create()
        // Replay from the end overlay hides the overlay and starts again through playVideo.
        playButton!!.setOnClickListener{
            playButton!!.contentDescription = context.resources.getString(R.string.play_icon)
            replayCountContainer.visibility = View.GONE
            imageCard.visibility = View.GONE
            playVideo()
            callback.playVideo()
            showHideSubtitle()
        }
        exoPlay.setOnClickListener{
            Log.e("Exoplayer", "PLAY")
            callback.playVideo()
            exoPause.contentDescription = context.getString(R.string.play_icon)
            exoVideoViewFs?.player?.playWhenReady = true
            showPauseView()
            manualPlay = true
            manualPause = false
            if (playerError) {
                playVideoAfterError()
            } else {
                showHideSubtitle()
            }
        }
        exoPause.setOnClickListener {
            // Saves the position so getRemainingTime and a later setURIPlayVideo have a fallback.
            currentPosition = ExoPlayerSingleton.exoPlayer.currentPosition
            Log.e("Exoplayer", "PAUSE")
            exoPause.contentDescription = context.getString(R.string.pause_icon)
            showPlayView()
            exoVideoViewFs?.player?.playWhenReady = false
            manualPlay = false
            manualPause = true
            showController()
            showHideSubtitle()
        }
        retryInternet.setOnClickListener {
            retryInternet.visibility = View.GONE
            retryProgressBar.visibility = View.VISIBLE
            // Checks connectivity after 1000 ms. If online, the host is told to retry and the
            // speed is rechecked; otherwise the retry button returns.
            Handler(Looper.getMainLooper()).postDelayed({
                if(NetworkUtil.getConnectivityStatus(context)){
                    callback.retryInternet()
                    Session.mInstance?.calculateInternetSpeed()
                }else {
                    retryProgressBar.visibility = View.GONE
                    retryInternet.visibility = View.VISIBLE
                }
            }, 1000)
        }
        exoVideoViewFs?.setOnClickListener{
            exoVideoViewClicked()
        }
        // Every exit route calls exitFullScreen. Its dismiss fires the dismiss listener, which
        // calls exitFullScreen again, so one exit can call callback.alertDialogDismissed more than
        // once.
        alertDialog!!.setOnCancelListener {
            exitFullScreen()
        }
        closeButton.setOnClickListener {
            exitFullScreen()
        }

        exitButton.setOnClickListener {
            exitFullScreen()
        }

        backButton?.setOnClickListener {
            exitFullScreen()
        }
        AlertDialog.setOnCancelListener {
            exitFullScreen()
        }
        // Returns the player to the inline view and resumes it only if the user last pressed play.
        alertDialog!!.setOnDismissListener {
            exitFullScreen()
            Log.e(tag, "Dialog Dismissed")
            exoVideoViewFs?.player = null
            exoVideoView?.player = ExoPlayerSingleton.exoPlayer
            if (manualPlay) {
                resumePlayer()
            }
        }
        // Seeds the label so it is correct before the next ticker run.
        du_rem.text = getRemainingTime()
        alertDialog!!.show()
        exoVideoViewFs?.showController()
        Log.d(
            tag,
            "exoPlayer.playbackState " + ExoPlayerSingleton.exoPlayer.playbackState
        )
        // && binds tighter than ||. The spinner shows for (playWhenReady and IDLE) or for
        // BUFFERING regardless of playWhenReady.
        if (ExoPlayerSingleton.exoPlayer.playWhenReady && ExoPlayerSingleton.exoPlayer.playbackState == Player.STATE_IDLE || ExoPlayerSingleton.exoPlayer.playbackState == Player.STATE_BUFFERING)
            showProgress()
        else {
            if (manualPlay)
                showPauseView()
            if (manualPause)
                showPlayView()
        }
    }

    /**
     * Acts only while the dialog shows. The replay button is enabled and clickable only after
     * enablePlay.
     */
    private fun enablePlayRetryIcon()
    {
        if(alertDialog!=null && alertDialog!!.isShowing
        ) {
            Log.e(tag, "alert play icon enabled")
            if (enablePlayIcon) {
                playButton!!.setImageResource(R.drawable.replay_button)
                playButton!!.isClickable = true
                playButton!!.isEnabled = true
            } else {
                playButton!!.setImageResource(R.drawable.replay_button_disabled)
                playButton!!.isClickable = false
                playButton!!.isEnabled = false
            }
        }
    }

    /**
     * The disconnected overlay exists only in the dialog, so both methods do nothing inline.
     */
    fun showInternetError()
    {
        if(alertDialog!=null && alertDialog!!.isShowing){
            internetDisconnected.visibility = View.VISIBLE
            retryProgressBar.visibility = View.GONE
            retryInternet.visibility = View.VISIBLE
        }
    }

    fun hideInternetError()
    {
        if(alertDialog!=null && alertDialog!!.isShowing){
            internetDisconnected.visibility = View.GONE
            retryProgressBar.visibility = View.GONE
        }
    }

    /**
     * Builder with a full-screen theme. Its setOnDismissListener override calls exitFullScreen
     * when a listener is registered.
     */
    inner class MyAlertDialog : AlertDialog.Builder(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

        override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener?): AlertDialog.Builder {
            Log.d(tag, "custom dismiss")
            exitFullScreen()
            return super.setOnDismissListener(onDismissListener)
        }

        override fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener?): AlertDialog.Builder {
            Log.d(tag, "custom cancel")
            return super.setOnCancelListener(onCancelListener)
        }
    }

    /**
     * Each override calls exitFullScreen as it runs, on registering a listener and on every key
     * down, key up or back press, before the default behaviour.
     */
    inner class MyDialog : Dialog(context, android.R.style.Theme_Black_NoTitleBar) {

        override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
            exitFullScreen()
            super.setOnCancelListener(listener)
        }

        override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
            exitFullScreen()
            super.setOnDismissListener(listener)
        }

        override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
            exitFullScreen()
            return super.onKeyUp(keyCode, event)
        }

        override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
            exitFullScreen()
            return super.onKeyDown(keyCode, event)
        }

        override fun onBackPressed() {
            exitFullScreen()
            super.onBackPressed()
        }
    }

    /**
     * Requires alertDialog to be non-null. After an error, the host is told again with a null
     * message.
     */
    private fun exitFullScreen()
    {
        isFullscreenVideo = false
        callback.alertDialogDismissed()
        alertDialog!!.dismiss()
        Log.e(tag, "Dialog Exit")
        if(playerError)
            callback.onVideoPlayError(null)
    }

    /**
     * Shows the end overlay with the replay and close buttons.
     */
    private fun onVideoPlayCompleted() {
        Log.e(tag, "Video Dialog Completed")
        exoPlay.visibility = View.VISIBLE
        progressBarImageFs.visibility = View.GONE
        exoPause.visibility = View.GONE
        imageCard.visibility = View.VISIBLE
        playButton!!.visibility = View.VISIBLE
        closeButton.visibility = View.VISIBLE
        manualPlay = false
    }

    /**
     * Uses the singular only when the count is 1: 0 gives "replays left", 1 gives "replay left"
     * and 3 gives "replays left". A negative count from setReplayCount hides the container.
     */
    private fun disableVideo() {
        Log.e(tag, "Disabled video")
        imageCard.visibility = View.VISIBLE
        replayCountContainer.visibility = View.VISIBLE
        if(replayCount <= 1 && replayCount != 0 ){
            replayLeft.text = "replay left"
        }else{
            replayLeft.text = "replays left"
        }
        if(replayCount >= 0)
            replayCountContainer.visibility = View.VISIBLE
        else
            replayCountContainer.visibility = View.GONE
        replayCountTv.text = replayCount.toString()
        replayCountTv.visibility = View.VISIBLE
        playButton!!.visibility = View.VISIBLE
        playButton!!.setImageResource(R.drawable.replay_button_disabled)
        playButton!!.isClickable = false
        playButton!!.isEnabled = false
        imageCard.isEnabled = false
    }

    /**
     * Must be called before playVideo or a dialog open for the reuse and replay-button effects to
     * apply.
     */
    fun enablePlay()
    {
        enablePlayIcon = true
    }

    fun setReplayCount(size : Int){
        replayCount = size
    }

    /**
     * Blocks all input and shows the spinner. enableVideoPlayer reverses this and retries if an
     * error is pending.
     */
    fun disableVideoPlayer() {
        Log.e(tag, "Player disabled")
        if(alertDialog!=null && alertDialog!!.isShowing) {
            exoVideoViewFs?.isClickable = false
            exoVideoViewFs?.isEnabled = false
            exoPlay.isClickable = false
            exoPause.isClickable = false
            exitButton.isClickable = false
            exitButton.isEnabled = false
        }
        exoVideoView.isClickable = false
        exoVideoView.isEnabled = false
        exo_play_view.isClickable = false
        exo_pause_view.isClickable = false
        exo_fullscreen_button.isClickable = false
        exo_fullscreen_button.isEnabled = false
        showProgress()
    }

    fun enableVideoPlayer() {
        Log.e(tag, "Player enabled")
        if(alertDialog!=null && alertDialog!!.isShowing) {
            exoVideoViewFs?.isClickable = true
            exoVideoViewFs?.isEnabled = true
            exoPlay.isClickable = true
            exoPause.isClickable = true
            exitButton.isClickable = true
            exitButton.isEnabled = true
        }
        exoVideoView?.isClickable = true
        exoVideoView?.isEnabled = true
        exo_play_view?.isClickable = true
        exo_pause_view?.isClickable = true
        exo_fullscreen_button?.isClickable = true
        exo_fullscreen_button?.isEnabled = true
        enablePlayRetryIcon()
        hideProgress()
        if (playerError)
            playVideoAfterError()
    }

    /**
     * Shows the controller only while loading: BUFFERING, or IDLE with playWhenReady set.
     * Otherwise it does nothing.
     */
    private fun exoVideoViewClicked()
    {
        Log.e(tag, "Video view->clicked")
        if((ExoPlayerSingleton.exoPlayer.playbackState == Player.STATE_BUFFERING) || (ExoPlayerSingleton.exoPlayer.playbackState == Player.STATE_IDLE && ExoPlayerSingleton.exoPlayer.playWhenReady))
        {
            showController()
        }
    }

    private fun showProgress()
    {
        Log.e(tag, "showProgress")
        showProgressView()
    }

    /**
     * Hiding progress means showing the pause icon, because the icons are mutually exclusive.
     */
    private fun hideProgress()
    {
        Log.e(tag, "hideProgress")
        showPauseView()
    }

    /**
     * Reattaches the player to whichever view is visible, then applies the last user intent.
     */
    fun onResume() {
        Log.d(tag, "onResume")
        if(isPaused) {
            isPaused = false
            if(alertDialog != null && alertDialog!!.isShowing) {
                exoVideoViewFs?.player = ExoPlayerSingleton.exoPlayer
            } else {
                exoVideoView.player = ExoPlayerSingleton.exoPlayer
            }
            Log.e(tag, "Player Resumed")
            resumePlayer()
        }
    }

    private fun resumePlayer()
    {
        if (manualPause) {
            ExoPlayerSingleton.onPause()
            Log.e(tag, "Player Paused ")
        } else if(manualPlay) {
            ExoPlayerSingleton.onResume()
            Log.e(tag, "Player Started ")
        }
    }

    /**
     * Detaches the player from the visible view and pauses the singleton.
     */
    fun onPause() {
        Log.d(tag, "onPause")
        isPaused = true
        if(alertDialog != null && alertDialog!!.isShowing) {
            exoVideoViewFs?.player = null
        } else {
            exoVideoView.player = null
        }
        ExoPlayerSingleton.onPause()
        Log.e(tag, "Player Paused - ")
    }

    /**
     * Records a user pause and hands this view to ExoPlayerSingleton.removeSimpleExoplayer.
     * isPaused is left unset, so onResume will not restart playback. exoPause exists only after a
     * dialog has been opened.
     */
    fun onPauseOther() {
        Log.d(tag, "onPause")
        Log.e("Exoplayer", "PAUSE")
        if (::exoPause.isInitialized)
            exoPause.contentDescription = context.getString(R.string.pause_icon)
        callback.pauseVideo()
        showPlayView()
        manualPlay = false
        manualPause = true
        ExoPlayerSingleton.removeSimpleExoplayer(this)
        Log.e(tag, "Player Paused")
    }

    /**
     * Stops both handler loops before releasing the singleton, so no queued runnable touches it
     * afterwards.
     */
    fun onDestroy() {
        Log.e(tag, "Player Destroyed")
        mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar)
        removeTimerBuffering()
        ExoPlayerSingleton.onDestroy()
        mediaSource = null
    }

    /**
     * This method and the two below set exactly one of play icon, pause icon or spinner, inline
     * and, while shown, in the dialog.
     */
    private fun showPlayView() {
        Log.d(tag, "showPlayView")
        if(alertDialog != null && alertDialog!!.isShowing) {
            exoPlay.visibility = View.VISIBLE
            progressBarImageFs.visibility = View.GONE
            exoPause.visibility = View.GONE
        }
        exo_play_view.visibility = View.VISIBLE
        exo_pause_view.visibility = View.GONE
        progressBarImage.visibility = View.GONE
    }

    private fun showPauseView() {
        Log.d(tag, "showPauseView")
        if (alertDialog != null && alertDialog!!.isShowing) {
            progressBarImageFs.visibility = View.GONE
            exoPause.visibility = View.VISIBLE
            exoPlay.visibility = View.GONE
        }
        exo_play_view.visibility = View.GONE
        exo_pause_view.visibility = View.VISIBLE
        progressBarImage.visibility = View.GONE
    }

    private fun showProgressView()
    {
        Log.d(tag, "showProgressView")
        if (alertDialog != null && alertDialog!!.isShowing) {
            progressBarImageFs.visibility = View.VISIBLE
            exoPause.visibility = View.GONE
            exoPlay.visibility = View.GONE
        }
        exo_play_view.visibility = View.GONE
        exo_pause_view.visibility = View.GONE
        progressBarImage.visibility = View.VISIBLE
    }

    /**
     * Posted 12,000 ms after buffering starts; it runs the session's speed check.
     */
    private val bufferHandler: Handler = Handler(Looper.getMainLooper())
    private val bufferRunnable = Runnable {
        Session.mInstance?.calculateInternetSpeed()
    }

    private fun startTimerBuffering() {
        removeTimerBuffering()
        bufferHandler.postDelayed(bufferRunnable, 12000)
    }

    private fun removeTimerBuffering() {
        bufferHandler.removeCallbacks(bufferRunnable)
    }

    /**
     * Attaches the player to the dialog's view while it shows, otherwise to the inline view.
     */
    private fun setSimpleExoPlayer() {
        if(alertDialog != null && alertDialog!!.isShowing) {
            exoVideoViewFs?.player = ExoPlayerSingleton.exoPlayer
        } else {
            exoVideoView?.player = ExoPlayerSingleton.exoPlayer
        }
    }

    /**
     * Always detaches the inline view, and the dialog's view as well while it shows.
     */
    fun removeSimpleExoPlayer() {
        if(alertDialog != null && alertDialog!!.isShowing) {
            exoVideoViewFs?.player = null
        }
        exoVideoView?.player = null
    }

}
