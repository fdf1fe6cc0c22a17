/*
 * Wraps a shared ExoPlayer, reached through ExoPlayerSingleton, in an inline player view and an
 * optional full-screen dialog, and keeps the play, pause, spinner, subtitle and replay controls in
 * step with playback. setUrl builds a media source from the URI. playVideo or playPauseVideo hand
 * that source to the singleton and attach the player to whichever PlayerView is on screen; the
 * inline view is detached before the dialog takes the player and is reattached when the dialog is
 * dismissed. Player events arrive through onPlayerStateChanged and onPlayerError. Those handlers,
 * the click handlers and the lifecycle methods all share the flags manualPlay, manualPause,
 * playerError and playEnded. The host must set callback before any click or player event, and must
 * forward onPause, onResume and onDestroy.
 */
package com.veldazo.dswplayer.customViews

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
import android.view.ViewGroup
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
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.CaptionStyleCompat
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.veldazo.dswplayer.R
import com.veldazo.dswplayer.application.Session
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.sdk.utils.NetworkUtil
import java.util.concurrent.TimeUnit

/**
 * Inflates video_player_dsw into itself and also acts as the click listener for its own controls
 * and the player event listener. Views that exist only in full screen are lateinit and are bound
 * in showFullScreenDialog, so every method that touches them checks isFullscreenVideo, a showing
 * alertDialog or isInitialized first.
 */
class CustomVideoPlayer : ConstraintLayout, View.OnClickListener, Player.EventListener {
    /**
     * Built by setUrl, changeVideoURL or playVideo. Every path that plays it uses !!, so setUrl
     * with a non-empty URI must come before the first play.
     */
    private var mediaSource: MediaSource? = null
    /**
     * Gates the full-screen button: when false, clicks on exo_fullscreen_button do nothing.
     * Compare isFullscreenVideo, which tracks whether the dialog is actually open.
     */
    var isFullScreen = true
    /**
     * The user's caption toggle. It controls whether the subtitle text is visible, while
     * subtitleUrl controls whether the toggle itself is shown.
     */
    var isShowSubtitle = true

    private lateinit var urlPath: Uri
    private val tag = CustomVideoPlayer::class.java.simpleName
    private var language: String? = null
    var subtitleUrl: String? = null
    var imagePreviewLocalPath: String? = null
    lateinit var callback: Callback

    /**
     * Set true when the dialog is built and false on exit. showHideSubtitle uses it to decide
     * whether the full-screen caption views may be touched.
     */
    var isFullscreenVideo = false
    /**
     * Holds a MyDialog only until showFullScreenDialog replaces it with the AlertDialog built from
     * MyAlertDialog. Checks of alertDialog?.isShowing therefore refer to that built dialog.
     */
    private var alertDialog: Dialog? = null
    private lateinit var exoPlay: ImageView
    private lateinit var exoPause: ImageView
    private var exoVideoViewFs: PlayerView? = null
    private lateinit var progressBarImageFs : ProgressBar
    private lateinit var captionIconFs: AppCompatImageView
    private lateinit var subtitleContainerFs :LinearLayout
    private lateinit var closeButton: ImageView
    lateinit var imageCard: ConstraintLayout
    private lateinit var previewImage: ImageView
    private lateinit var replayCountTv: TextView
    private lateinit var replayLeft: TextView
    private lateinit var replayCountContainer: LinearLayout
    private lateinit var du_rem : TextView
    private lateinit var internetDisconnected : LinearLayout
    private lateinit var exitButton : ImageButton
    private lateinit var playButton : ImageView
    private lateinit var retryInternet : TextView
    private lateinit var retryProgressBar : ProgressBar
    private lateinit var slowConnectionMsgFs: LinearLayout
    private lateinit var slowInternetView : LinearLayout
    private lateinit var backButton : ImageView
    /**
     * Replays still allowed. It is decremented on each STATE_ENDED with a floor of zero, and is
     * passed to callback.onVideoPlayCompleted and shown by disableVideo.
     */
    private var replayCount = 0
    /**
     * manualPlay and manualPause record the user's last choice. resumePlayer and the full-screen
     * dialog use them to restore that choice after lifecycle pauses and dialog changes.
     */
    private var manualPlay = false
    private var manualPause = false
    /**
     * Set by onPlayerError for errors it does not retry. Play clicks, enableVideoPlayer and
     * exitFullScreen check it to re-prepare the player or to report the error again.
     */
    private var playerError = false
    /**
     * Allows exactly one silent decoder retry. It is cleared again once the player reaches
     * STATE_READY, so a later decoder failure gets its own retry.
     */
    private var decoderRetried = false
    /**
     * When set, the next onPlayerStateChanged call only clears it and turns keepScreenOn off, then
     * returns.
     */
    var playEnded = false
    var isSlowInternet = false
    /**
     * Set by enablePlay. It switches the full-screen replay button to its active image, and it
     * stops playVideo from rebuilding mediaSource from urlPath.
     */
    private var enablePlayIcon = false
    /**
     * Playback position in ms that is passed to setURIPlayVideo. It is saved on a full-screen
     * pause and reset to 0 on end. remainingTime also falls back to it when the player reports no
     * position.
     */
    var currentPosition: Long = 0
    /**
     * Set by onPause so that onResume only reattaches the player after a matching pause.
     */
    private var isPaused = false

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    /**
     * Constructor work: it styles the inline subtitle view to match the full-screen one (which
     * uses a bottom padding of 86 instead of 66), routes the clicks of the inline controls to
     * onClick, and hides the caption toggle, because subtitleUrl is still null at this point.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val infalInflater = LayoutInflater.from(context)
        infalInflater.inflate(R.layout.video_player_dsw, this, true)
        val exoFullScreenButton = findViewById<ImageButton>(R.id.exo_fullscreen_button)
        exoFullScreenButton.setOnClickListener(this)
        findViewById<PlayerView>(R.id.exoVideoView).subtitleView?.setStyle(captionStyle)
        findViewById<PlayerView>(R.id.exoVideoView).subtitleView?.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        findViewById<PlayerView>(R.id.exoVideoView).subtitleView?.setPadding(132, 0, 132, 66)
        findViewById<PlayerView>(R.id.exoVideoView).setOnClickListener(this)
        findViewById<ImageButton>(R.id.exo_play_view).setOnClickListener(this)
        findViewById<ImageButton>(R.id.exo_pause_view).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.subtitleContainer).setOnClickListener(this)
        showHideSubtitle()
    }

    /**
     * Shows or hides the slow-connection banner in both views. showFullScreenDialog calls it again
     * with the stored flag, so a state set before the dialog existed is carried over.
     */
    fun slowInternet(isSlow : Boolean){
        isSlowInternet = isSlow
        findViewById<LinearLayout>(R.id.slowInternet).visibility = if(isSlow) View.VISIBLE else View.GONE
        // The fullscreen view only exists once the dialog has been built
        if (this::slowInternetView.isInitialized)
            slowInternetView.visibility = if(isSlow) View.VISIBLE else View.GONE
    }

    /**
     * Removing the pending runnable first keeps a single once-per-second refresh chain, however
     * many times playback is started.
     */
    private fun startProgress() {
        mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar)
        mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 0)
    }

    /**
     * Unlike a plain play click, this re-submits mediaSource to the singleton at currentPosition
     * and reattaches the player to the visible view. After an error it only re-prepares the
     * player.
     */
    fun playPauseVideo() {
        Log.e(tag, "EXO PLAY")
        callback.playVideo()
        findViewById<ImageButton>(R.id.exo_pause_view).contentDescription = context.getString(R.string.play_icon)
        showPauseView()
        manualPlay = true
        manualPause = false
        if (playerError) {
            playVideoAfterError()
        } else {
            ExoPlayerSingleton.setURIPlayVideo(mediaSource!!,currentPosition,this,this,subtitleUrl)
            setSimpleExoPlayer()
            startProgress()
            showHideSubtitle()
        }
    }

    /**
     * Click dispatch for the inline controls. The full-screen controls get their own lambdas in
     * showFullScreenDialog.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.subtitleContainer->{
                isShowSubtitle = !isShowSubtitle
                showHideSubtitle()
            }
            // Resumes the already attached player and does not reload the source. After an error,
            // playVideoAfterError re-prepares the player instead of only starting the time
            // refresh.
            R.id.exo_play_view -> {
                Log.e(tag, "EXO PLAY")
                callback.playVideo()
                findViewById<ImageButton>(R.id.exo_pause_view).contentDescription = context.getString(R.string.play_icon)
                findViewById<PlayerView>(R.id.exoVideoView).player?.playWhenReady = true
                showPauseView()
                manualPlay = true
                manualPause = false
                if (playerError) {
                    playVideoAfterError()
                } else {
                    startProgress()
                }
            }
            R.id.exo_pause_view -> {
                Log.e(tag, "EXO PAUSE")
                findViewById<ImageButton>(R.id.exo_pause_view).contentDescription = context.getString(R.string.pause_icon)
                showPlayView()
                manualPlay = false
                manualPause = true
                findViewById<PlayerView>(R.id.exoVideoView).player?.playWhenReady = false
                showController()
            }
            // The inline view is detached before the dialog is built, so the player is bound to
            // only one PlayerView while full screen is open.
            R.id.exo_fullscreen_button -> {
                if (isFullScreen) {
                    findViewById<PlayerView>(R.id.exoVideoView).setPlayer(null)
                    callback.alertDialogOpened()
                    showFullScreenDialog()
                }
            }
            R.id.exoVideoView -> exoVideoViewClicked()
        }
    }

    /**
     * The caption toggle is shown only when subtitleUrl is non-empty. Independently,
     * isShowSubtitle switches the subtitle text and the caption icon on or off. The full-screen
     * views are touched only while isFullscreenVideo is true, because captionIconFs and
     * subtitleContainerFs are bound only when the dialog is built.
     */
    private fun showHideSubtitle(){
        if (subtitleUrl.isNullOrEmpty()){
            if (isFullscreenVideo)
                subtitleContainerFs.visibility = View.GONE
            findViewById<LinearLayout>(R.id.subtitleContainer).visibility = View.GONE
        }
        else {
            if (isFullscreenVideo)
                subtitleContainerFs.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.subtitleContainer).visibility = View.VISIBLE
        }
        if (isFullscreenVideo){
            if(isShowSubtitle){
                exoVideoViewFs?.subtitleView?.visibility = View.VISIBLE
                captionIconFs.setImageDrawable(context.resources.getDrawable(R.drawable.ic_caption_on_dsw,))
            }
            else {
                exoVideoViewFs?.subtitleView?.visibility = View.GONE
                captionIconFs.setImageDrawable(context.resources.getDrawable(R.drawable.ic_caption_off_dsw))
            }
        }
        if (isShowSubtitle){
            findViewById<PlayerView>(R.id.exoVideoView)?.subtitleView?.visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.subtitleIcon).setImageDrawable(context.resources.getDrawable(R.drawable.ic_caption_on_dsw))
        }
        else {
            findViewById<PlayerView>(R.id.exoVideoView)?.subtitleView?.visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.subtitleIcon).setImageDrawable(context.resources.getDrawable(R.drawable.ic_caption_off_dsw))
        }
    }

    /**
     * Swaps the source while keeping position and play state. It acts only when no error is
     * pending and the buffer is not full. For example, at 40% buffered and 30 s in, the new source
     * is prepared and playback seeks back to 30000 ms. At 100% buffered the call is ignored.
     */
    fun changeVideoURL(sourcePath: Uri) {
        if(!playerError){
            if(ExoPlayerSingleton.exoPlayer.bufferedPercentage != 100){
                val positionMs = ExoPlayerSingleton.exoPlayer.currentPosition
                val playWhenReady = ExoPlayerSingleton.exoPlayer.playWhenReady

                mediaSource = null
                ExoPlayerSingleton.exoPlayer.removeListener(this)
                urlPath = sourcePath
                mediaSource = buildMediaSource(sourcePath)
                // With a subtitle URL, the video and subtitle sources are merged so the player
                // loads both together.
                if(subtitleUrl != null)
                    ExoPlayerSingleton.exoPlayer.setMediaSource(MergingMediaSource(mediaSource!!, ExoPlayerSingleton.getSubtitleSource(subtitleUrl!!)))
                else
                    ExoPlayerSingleton.exoPlayer.setMediaSource(mediaSource!!)
                ExoPlayerSingleton.exoPlayer.prepare()
                ExoPlayerSingleton.exoPlayer.playWhenReady = (playWhenReady && !playerError)
                ExoPlayerSingleton.exoPlayer.seekTo(positionMs)
                showHideSubtitle()
            }
        }
    }

    /**
     * Recovers in place: it re-prepares the current source, forces playback on, and seeks back to
     * the position read before prepare. Only then is playerError cleared.
     */
    fun playVideoAfterError() {
        Log.e(tag, "EXO PLAY AFTER ERROR")
        val positionMs = ExoPlayerSingleton.exoPlayer.currentPosition
        showProgress()
        manualPlay = true
        manualPause = false
        ExoPlayerSingleton.exoPlayer.prepare()
        ExoPlayerSingleton.exoPlayer.playWhenReady = true
        startProgress()
        ExoPlayerSingleton.exoPlayer.seekTo(positionMs)
        playerError = false
        showHideSubtitle()
        Log.e(tag, "EXO PLAYING AFTER ERROR")
    }

    /**
     * Used by the full-screen replay button. Unless enablePlay was called, it rebuilds the source
     * from urlPath, so urlPath must have been set through setUrl first.
     */
    fun playVideo (){
        showProgress()
        manualPlay = true

        if(!enablePlayIcon){
            mediaSource = buildMediaSource(urlPath)
        }
        ExoPlayerSingleton.setURIPlayVideo(mediaSource!!,currentPosition,this,this,subtitleUrl)
        setSimpleExoPlayer()
        exoVideoViewClicked()
        startProgress()
        showHideSubtitle()
    }

    /**
     * Seeks to window 0, position 0.
     */
    private fun seekToZero() {
        ExoPlayerSingleton.exoPlayer.seekTo(0, 0)
    }

    /**
     * Picks the source type from the URI's last path segment. "clip.mp4" or "track.mp3" gives a
     * cached progressive source, "master.m3u8" gives HLS, and anything else, such as
     * "manifest.mpd", is treated as DASH. A URI with no path segment throws at the !!.
     */
    private fun buildMediaSource(uri: Uri): MediaSource {
        val userAgent = context.getString(R.string.app_name)
        return if (uri.lastPathSegment!!.contains("mp3") || uri.lastPathSegment!!.contains("mp4")) {
            buildCacheVideo(uri)
        } else if (uri.lastPathSegment!!.contains("m3u8")) {
            HlsMediaSource.Factory(DefaultHttpDataSourceFactory(userAgent))
                    .createMediaSource(getMediaItem(uri))
        } else {
            DashMediaSource.Factory(
                    DefaultDashChunkSource.Factory(DefaultHttpDataSourceFactory("ua", DefaultBandwidthMeter.Builder(context).build())),
                    DefaultHttpDataSourceFactory(userAgent)).createMediaSource(getMediaItem(uri))
        }
    }
    private fun getMediaItem(uri: Uri?) :  MediaItem{
        return MediaItem.Builder().setUri(uri).build()
    }
    /**
     * Progressive media is read through ExoPlayerSingleton.simpleCache, so replays of the same URL
     * can come from the cache rather than the network.
     */
    private fun buildCacheVideo(uri: Uri): ProgressiveMediaSource {
        val cacheDataSourceFactory = CacheDataSourceFactory(ExoPlayerSingleton.simpleCache, DefaultHttpDataSourceFactory(context.getString(R.string.app_name)))
        return ProgressiveMediaSource.Factory(cacheDataSourceFactory)
                .createMediaSource(getMediaItem(uri))
    }

    /**
     * An empty URI string is ignored, which leaves the previous urlPath and mediaSource in place.
     */
    fun setUrl(sourcePath: Uri) {
        Log.e(tag, "Play Video Url:$sourcePath")
        if (sourcePath.toString().isNotEmpty()) {
            urlPath = sourcePath
            mediaSource = buildMediaSource(urlPath)
        }
    }

    fun setUrl(sourcePath: Array<Uri>) {
    }

    /**
     * Stores the caption URL and refreshes the toggle. It takes effect on playback the next time
     * the source is submitted through setURIPlayVideo or changeVideoURL.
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

    // --------------------Exo play listener methods
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // After an end, the next state callback is swallowed here. This also skips the
        // buffering-timer step at the bottom for that one call.
        if (playEnded){
            playEnded = false
            findViewById<PlayerView>(R.id.exoVideoView).keepScreenOn = false
            exoVideoViewFs?.keepScreenOn = false
            return
        }
        if (playbackState == 4) playEnded = true
        when (playbackState) {
            // In STATE_IDLE, when playWhenReady is still set, the spinner and a long-lived
            // controller are shown, so the user sees that playback is pending.
            Player.STATE_IDLE -> {
                playEnded = false
                exoVideoViewClicked()
                if(ExoPlayerSingleton.exoPlayer.playWhenReady) showController()
                Log.e(tag, "ExoPlayer IDLE->1")
                findViewById<PlayerView>(R.id.exoVideoView).keepScreenOn = false
                exoVideoViewFs?.keepScreenOn = false
            }
            // End of playback: one replay is used up. The full-screen overlay switches to the
            // completed state when the dialog is showing. Then the player is paused and rewound to
            // 0, the host is told how many replays remain, and both views are detached from the
            // player.
            Player.STATE_ENDED -> {
                Log.e(tag  + "ExoPlayer ENDED->", "4")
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
                findViewById<PlayerView>(R.id.exoVideoView).keepScreenOn = false
                exoVideoViewFs?.keepScreenOn = false
                removeSimpleExoPlayer()
            }
            Player.STATE_BUFFERING -> {
                Log.e(tag, "ExoPlayer BUFFERING->2")
                showController()
                showProgress()
                playEnded = false
                findViewById<PlayerView>(R.id.exoVideoView).keepScreenOn = true
                exoVideoViewFs?.keepScreenOn = true
            }
            // Ready: the controller is hidden. The spinner is replaced by the pause button when
            // playing, or by the play button when the user had paused.
            Player.STATE_READY -> {
                Log.e(tag, "ExoPlayer READY->3")
                hideController()
                if (ExoPlayerSingleton.exoPlayer.playWhenReady) hideProgress()
                else if (manualPause) {
                    hideProgress()
                    showPlayView()
                }
                findViewById<PlayerView>(R.id.exoVideoView).keepScreenOn = true
                exoVideoViewFs?.keepScreenOn = true
                playEnded = false
                decoderRetried = false
            }
        }
        // With a connection, buffering that lasts 12 s triggers an internet speed check, and any
        // other state cancels it. Without a connection the timer is neither started nor cancelled.
        if(NetworkUtil.getConnectivityStatus(context)){
            if (playbackState == Player.STATE_BUFFERING){
                startTimerBuffering()
            }
            else
                removeTimerBuffering()

        }
    }

    /**
     * Pins the controller open: it stays shown for 100000 ms and does not hide on touch. The
     * full-screen view gets the same settings only while the dialog is showing.
     */
    private fun showController() {
        Log.e(tag, "Controller shown")
        if (alertDialog != null && alertDialog!!.isShowing) {
            exoVideoViewFs?.controllerAutoShow = true
            exoVideoViewFs?.controllerHideOnTouch = false
            exoVideoViewFs?.controllerShowTimeoutMs = 100000
            exoVideoViewFs?.showController()
        }
        findViewById<PlayerView>(R.id.exoVideoView).controllerAutoShow = true
        findViewById<PlayerView>(R.id.exoVideoView).controllerHideOnTouch = false
        findViewById<PlayerView>(R.id.exoVideoView).controllerShowTimeoutMs = 100000
        findViewById<PlayerView>(R.id.exoVideoView).showController()
    }

    /**
     * Reverses showController: a 5000 ms timeout, hide on touch, and no auto show.
     */
    private fun hideController() {
        Log.e(tag, "Controller hidden")
        if (alertDialog != null && alertDialog!!.isShowing) {
            exoVideoViewFs?.controllerAutoShow = false
            exoVideoViewFs?.controllerHideOnTouch = true
            exoVideoViewFs?.controllerShowTimeoutMs = 5000
            exoVideoViewFs?.hideController()
        }
        findViewById<PlayerView>(R.id.exoVideoView).controllerAutoShow = false
        findViewById<PlayerView>(R.id.exoVideoView).controllerHideOnTouch = true
        findViewById<PlayerView>(R.id.exoVideoView).controllerShowTimeoutMs = 5000
        findViewById<PlayerView>(R.id.exoVideoView).hideController()
    }

    /**
     * Floors at zero, so for example 1 → 0 → 0 over two ends. A negative value set through
     * setReplayCount is left as it is.
     */
    private fun subtractReplayCount() {
        if (replayCount > 0) replayCount--
    }

    /**
     * Reports each error to the log first, then decides between a silent retry and reporting to
     * the host.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        when (error.type) {
            ExoPlaybackException.TYPE_SOURCE -> Log.e(tag,"error -> TYPE_SOURCE")
            ExoPlaybackException.TYPE_RENDERER -> Log.e(tag,"error -> TYPE_RENDERER")
            ExoPlaybackException.TYPE_UNEXPECTED  -> Log.e(tag,"error -> TYPE_UNEXPECTED")
            ExoPlaybackException.TYPE_REMOTE -> Log.e(tag,"error -> TYPE_REMOTE")
        }
        Log.e(tag, "error ->$error")
        error.printStackTrace()
        // Decoder-initialisation failures are recognised by the exception text and retried once
        // by re-preparing the player, with no error reported. A repeat failure before the player
        // is ready, or any other error, sets playerError, so the next play, enable or fullscreen
        // exit goes through the retry or report path.
        if (!decoderRetried && (error.toString().contains("MediaCodecVideoRenderer") || error.toString().contains("DecoderInitializationException"))) {
            Log.i(tag, "error suppressed :)")
            decoderRetried = true
            playVideoAfterError()
        } else {
            // Keeping playWhenReady true while the player is idle makes exoVideoViewClicked show
            // the spinner and controller instead of a play button.
            playerError = true
            callback.onVideoPlayError(error.message)
            ExoPlayerSingleton.exoPlayer.playWhenReady = true
            exoVideoViewClicked()
            Log.e(tag, "error ->$error")
            error.printStackTrace()
        }
    }

    /**
     * The remaining listener callbacks only log.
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

    /**
     * Host hooks. Errors come from onPlayerError, with a message, and from exitFullScreen, with
     * null. onVideoPlayCompleted receives the replays left after the decrement. retryInternet
     * fires only after a retry tap finds a connection.
     */
    interface Callback {
        fun onVideoPlayError(message: String?)
        fun playVideo()
        fun pauseVideo()
        fun alertDialogDismissed()
        fun alertDialogOpened()
        fun onVideoPlayCompleted(replayCount: Int)
        fun retryInternet()

    }

    /**
     * Builds and shows the full-screen player. The layout's views are bound first, because
     * slowInternet, showHideSubtitle and the listeners below dereference them. The player is then
     * moved to the new view, and the window's visible frame sets the layout's minimum size.
     */
    private fun showFullScreenDialog() {
        isFullscreenVideo = true
        val rectangle = Rect()
        val window: Window = (context as Activity).window
        window.decorView.getWindowVisibleDisplayFrame(rectangle)
        alertDialog = MyDialog()
        alertDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog!!.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        (alertDialog as MyDialog).setCancelable(true)
        val customAlertDialog = MyAlertDialog()
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val videoPlayer = inflater.inflate(R.layout.video_player_fs_dsw, null, false)
        exoPlay = videoPlayer.findViewById<View>(R.id.exo_play_view) as ImageView
        exoPause = videoPlayer.findViewById<View>(R.id.exo_pause_view) as ImageView
        exoVideoViewFs = videoPlayer.findViewById<View>(R.id.exoVideoView) as PlayerView
        closeButton = videoPlayer.findViewById<View>(R.id.closeButton) as ImageView
        closeButton.visibility = View.GONE
        imageCard = videoPlayer.findViewById<View>(R.id.imageCard) as ConstraintLayout
        du_rem = videoPlayer.findViewById(R.id.exo_duration_view)
        internetDisconnected = videoPlayer.findViewById(R.id.internetDisconnected)
        slowConnectionMsgFs = videoPlayer.findViewById(R.id.slowConnectionMsgFs)
        slowInternetView = videoPlayer.findViewById(R.id.slowInternet)
        progressBarImageFs = videoPlayer.findViewById(R.id.progressBarImage)
        retryInternet = videoPlayer.findViewById(R.id.retryInternet)
        retryProgressBar = videoPlayer.findViewById(R.id.progressBarRetry)
        previewImage = videoPlayer.findViewById<View>(R.id.previewImage) as ImageView
        backButton = videoPlayer.findViewById<View>(R.id.backButton) as ImageView
        playButton = videoPlayer.findViewById<View>(R.id.playButton) as ImageView
        playButton.visibility = View.GONE
        replayCountContainer = videoPlayer.findViewById<View>(R.id.replayCountContainer) as LinearLayout
        exitButton = videoPlayer.findViewById<View>(R.id.exit_fullscreen_button) as ImageButton
        subtitleContainerFs  = videoPlayer.findViewById<View>(R.id.subtitleContainer) as LinearLayout
        captionIconFs  = videoPlayer.findViewById<View>(R.id.subtitleIcon) as AppCompatImageView
        replayCountTv = videoPlayer.findViewById<View>(R.id.replayCountTv) as TextView
        replayLeft = videoPlayer.findViewById<View>(R.id.replayLeft) as TextView
        exoProgress = videoPlayer.findViewById(R.id.exo_progress)
        exoVideoViewFs?.subtitleView?.setStyle(captionStyle)
        exoVideoViewFs?.subtitleView?.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        exoVideoViewFs?.subtitleView?.setPadding(132, 0, 132, 86)
        imagePreviewLocalPath?.let {
            HelperFunctions.loadImageView(context, previewImage, it)
        }
        previewImage.setOnClickListener{}
        subtitleContainerFs.setOnClickListener{
            isShowSubtitle = !isShowSubtitle
            showHideSubtitle()
        }
        // Re-applies the stored slow-network state now that slowInternetView exists, and copies
        // the inline slow-connection message if it is visible.
        slowInternet(isSlowInternet)
        if(findViewById<LinearLayout>(R.id.slowConnectionMsg).visibility == View.VISIBLE){
            slowConnectionMsgFs.visibility = View.VISIBLE
        }
        // alertDialog is not yet showing here, so this call changes nothing. The replay icon's
        // enabled state comes from the later call in enableVideoPlayer.
        enablePlayRetryIcon()
        showHideSubtitle()
        exoVideoViewFs?.player = ExoPlayerSingleton.exoPlayer
        // Seeks to the current position in window 0, re-applying the position to the player after
        // it is bound to the new view. Play or pause then follows the user's last choice.
        ExoPlayerSingleton.exoPlayer.seekTo(0, ExoPlayerSingleton.exoPlayer.currentPosition)
        ExoPlayerSingleton.exoPlayer.playWhenReady = manualPlay
        videoPlayer.setMinimumWidth((rectangle.width() * 1f).toInt())
        videoPlayer.setMinimumHeight((rectangle.height() * 1f).toInt())
        customAlertDialog.setView(videoPlayer)
        alertDialog = customAlertDialog.create()
        // Replay: the completion overlay is hidden, the source is played again through playVideo,
        // and the host is notified.
        playButton.setOnClickListener{
            playButton.contentDescription = context.resources.getString(R.string.play_icon)
            replayCountContainer.visibility = View.GONE
            imageCard.visibility = View.GONE
            playVideo()
            callback.playVideo()
            showHideSubtitle()
        }
        exoPlay.setOnClickListener {
            Log.e("Exoplayer", "PLAY")
            callback.playVideo()
            findViewById<ImageButton>(R.id.exo_pause_view).contentDescription = context.getString(R.string.play_icon)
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
        // Saves the position before pausing, so that a later playPauseVideo or remainingTime can
        // use it.
        exoPause.setOnClickListener {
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
        // After a 1 s delay the connection is checked. When it is up, the host is asked to retry
        // and the spinner stays visible until hideInternetError. When it is down, the retry text
        // comes back.
        retryInternet.setOnClickListener {
            retryInternet.visibility = View.GONE
            retryProgressBar.visibility = View.VISIBLE
            Handler(Looper.getMainLooper()).postDelayed({
                if(NetworkUtil.getConnectivityStatus(context)){
                    callback.retryInternet()
                    Session.mInstance?.calculateInternetSpeed()
                }
                else{
                    retryProgressBar.visibility = View.GONE
                    retryInternet.visibility = View.VISIBLE
                }
            }, 1000)
        }
        exoVideoViewFs?.setOnClickListener { exoVideoViewClicked() }
        alertDialog!!.setOnCancelListener { exitFullScreen() }
        closeButton.setOnClickListener{ exitFullScreen() }
        exitButton.setOnClickListener{ exitFullScreen() }
        backButton.setOnClickListener{ exitFullScreen() }
        customAlertDialog.setOnCancelListener { exitFullScreen() }
        // On dismiss the player goes back to the inline view, and playback resumes only if the
        // user had been playing.
        alertDialog!!.setOnDismissListener {
            exitFullScreen()
            Log.e(tag, "Dialog Dismissed")
            exoVideoViewFs?.player= null
            findViewById<PlayerView>(R.id.exoVideoView)?.player = ExoPlayerSingleton.exoPlayer
            if (manualPlay) resumePlayer()
        }
        // Fills the remaining-time label at once rather than waiting for the next once-per-second
        // refresh.
        du_rem.text = remainingTime
        alertDialog!!.show()
        exoVideoViewFs?.showController()
        Log.d(tag, "exoPlayer.playbackState " + ExoPlayerSingleton.exoPlayer.playbackState)
        // && binds tighter than ||. So the spinner shows when the player is idle with
        // playWhenReady set, or when it is buffering in any state. Otherwise the button follows
        // manualPlay or manualPause; if neither is set, the button is left unchanged.
        if (ExoPlayerSingleton.exoPlayer.playWhenReady && ExoPlayerSingleton.exoPlayer.playbackState == Player.STATE_IDLE ||
                ExoPlayerSingleton.exoPlayer.playbackState == Player.STATE_BUFFERING) {
            showProgress()
        } else {
            if (manualPlay) showPauseView()
            if (manualPause) showPlayView()
        }
    }

    /**
     * Acts only while the dialog is showing, because playButton is bound only there.
     * enablePlayIcon selects the active or the disabled replay image, along with clickability.
     */
    private fun enablePlayRetryIcon() {
        if (alertDialog != null && alertDialog!!.isShowing) {
            Log.e(tag, "alert play icon enabled")
            if (enablePlayIcon) {
                playButton.setImageResource(R.drawable.replay_button_dsw)
                playButton.isClickable = true
                playButton.isEnabled = true
            } else {
                playButton.setImageResource(R.drawable.replay_button_disabled_dsw)
                playButton.isClickable = false
                playButton.isEnabled = false
            }
        }
    }

    /**
     * The banner and retry views exist only in the full-screen layout, so these calls do nothing
     * when the dialog is not showing.
     */
    fun showInternetError(){
        if (alertDialog != null && alertDialog!!.isShowing) {
            internetDisconnected.visibility = View.VISIBLE
            retryProgressBar.visibility = View.GONE
            retryInternet.visibility = View.VISIBLE
        }
    }

    fun hideInternetError(){
        if (alertDialog != null && alertDialog!!.isShowing) {
            internetDisconnected.visibility = View.GONE
            retryProgressBar.visibility = View.GONE
        }
    }

    /**
     * Notifies the host and dismisses the dialog. A pending error is reported again with a null
     * message, so the host can react after leaving full screen.
     */
    private fun exitFullScreen() {
        isFullscreenVideo = false
        callback.alertDialogDismissed()
        alertDialog!!.dismiss()
        Log.e(tag, "Dialog Exit")
        if (playerError) callback.onVideoPlayError(null)
    }

    /**
     * Full-screen completion overlay: the play button and the preview card come back, the close
     * button becomes visible, and manualPlay is cleared so that dismissing the dialog does not
     * resume playback.
     */
    private fun onVideoPlayCompleted() {
        Log.e(tag, "Video Dialog Completed")
        exoPlay.visibility = View.VISIBLE
        progressBarImageFs.visibility = View.GONE
        exoPause.visibility = View.GONE
        imageCard.visibility = View.VISIBLE
        playButton.visibility = View.VISIBLE
        closeButton.visibility = View.VISIBLE
        manualPlay = false
    }

    /**
     * Shows the replays that are left. For example, 1 gives "1 replay left", while 0 or 2 give
     * "replays left". The container stays visible for 0 and above and is hidden only for a
     * negative count. The replay button is disabled until enablePlayRetryIcon runs with
     * enablePlayIcon set.
     */
    private fun disableVideo() {
        Log.e(tag, "Disabled video")
        imageCard.visibility = View.VISIBLE
        replayCountContainer.visibility = View.VISIBLE
        if (replayCount <= 1 && replayCount != 0) replayLeft.text ="replay left" else replayLeft.text = "replays left"

        if(replayCount >= 0){
            replayCountContainer.visibility = View.VISIBLE
        }
        else{
            replayCountContainer.visibility = View.GONE
        }
        replayCountTv.text = replayCount.toString()
        replayCountTv.visibility = View.VISIBLE
        playButton.visibility = View.VISIBLE
        playButton.setImageResource(R.drawable.replay_button_disabled_dsw)
        playButton.isClickable = false
        playButton.isEnabled = false
        imageCard.isEnabled = false
    }

    /**
     * Takes effect the next time enablePlayRetryIcon or playVideo runs.
     */
    fun enablePlay() {
        enablePlayIcon = true
    }

    fun setReplayCount(replayCount: Int) {
        this.replayCount = replayCount
    }

    /**
     * Locks the controls in both views and shows the spinner. enableVideoPlayer reverses this.
     */
    fun disableVideoPlayer() {
        Log.e(tag, "Player disabled")
        if (alertDialog != null && alertDialog!!.isShowing) {
            exoVideoViewFs?.isClickable = false
            exoVideoViewFs?.isEnabled = false
            exoPlay.isClickable = false
            exoPause.isClickable = false
            exitButton.isClickable = false
            exitButton.isEnabled = false
        }
        findViewById<PlayerView>(R.id.exoVideoView).isClickable = false
        findViewById<PlayerView>(R.id.exoVideoView).isEnabled = false
        findViewById<ImageButton>(R.id.exo_play_view).isClickable = false
        findViewById<ImageButton>(R.id.exo_pause_view).isClickable = false
        findViewById<ImageButton>(R.id.exo_fullscreen_button).isClickable = false
        findViewById<ImageButton>(R.id.exo_fullscreen_button).isEnabled = false
        showProgress()
    }

    /**
     * Besides unlocking the controls, it retries playback when an error is pending.
     */
    fun enableVideoPlayer() {
        Log.e(tag, "Player enabled")
        if (alertDialog != null && alertDialog!!.isShowing) {
            exoVideoViewFs?.isClickable = true
            exoVideoViewFs?.isEnabled = true
            exoPlay.isClickable = true
            exoPause.isClickable = true
            exitButton.isClickable = true
            exitButton.isEnabled = true
        }
        findViewById<PlayerView>(R.id.exoVideoView).isClickable = true
        findViewById<PlayerView>(R.id.exoVideoView).isEnabled = true
        findViewById<ImageButton>(R.id.exo_play_view).isClickable = true
        findViewById<ImageButton>(R.id.exo_pause_view).isClickable = true
        findViewById<ImageButton>(R.id.exo_fullscreen_button).isClickable = true
        findViewById<ImageButton>(R.id.exo_fullscreen_button).isEnabled = true
        enablePlayRetryIcon()
        hideProgress()
        if (playerError) playVideoAfterError()
    }

    /**
     * Shows the spinner and controller only while loading: when buffering, or when idle with
     * playWhenReady set. The spinner update is posted to the main looper, so it runs after the
     * current message.
     */
    private fun exoVideoViewClicked() {
        Log.e(tag, "Video view->clicked")
        if (ExoPlayerSingleton.exoPlayer.playbackState == Player.STATE_BUFFERING || ExoPlayerSingleton.exoPlayer.playbackState == Player.STATE_IDLE &&
                ExoPlayerSingleton.exoPlayer.playWhenReady) {
            Handler(Looper.getMainLooper()).postDelayed({ showProgressView() }, 0)
            showController()
        }
    }

    private fun showProgress() {
        Log.e(tag, "showProgress")
        showProgressView()
    }

    /**
     * Hiding the spinner means showing the pause button, since showPauseView also hides the
     * progress bar.
     */
    private fun hideProgress() {
        Log.e(tag, "hideProgress")
        showPauseView()
    }

    /**
     * Reattaches the player to whichever view is visible, then restores the user's play or pause
     * choice.
     */
    fun onResume() {
        Log.d(tag, "onResume")
        if (isPaused) {
            isPaused = false
            if (alertDialog != null && alertDialog!!.isShowing) exoVideoViewFs?.player = ExoPlayerSingleton.exoPlayer
            else findViewById<PlayerView>(R.id.exoVideoView).player = ExoPlayerSingleton.exoPlayer
            Log.e(tag, "Player Resumed")
            resumePlayer()
        }
    }

    /**
     * manualPause takes priority over manualPlay. When neither is set, the player is left as it
     * is.
     */
    private fun resumePlayer() {
        if (manualPause) {
            ExoPlayerSingleton.onPause()
            Log.e(tag, "Player Paused ")
        } else if (manualPlay) {
            ExoPlayerSingleton.onResume()
            Log.e(tag, "Player Started ")
        }
    }

    /**
     * Detaches the visible view and pauses the singleton. isPaused lets onResume undo this.
     */
    fun onPause() {
        Log.d(tag, "onPause")
        isPaused = true
        if (alertDialog != null && alertDialog!!.isShowing) exoVideoViewFs?.player = null
        else findViewById<PlayerView>(R.id.exoVideoView).player = null
        ExoPlayerSingleton.onPause()
        Log.e(tag, "Player Paused - ")
    }

    /**
     * Pauses because something else started playing. exoPause exists only after full screen has
     * been opened, hence the isInitialized check.
     */
    fun onPauseOther() {
        Log.d(tag, "onPause")
        Log.e("Exoplayer", "PAUSE")
        if(this::exoPause.isInitialized)
            exoPause.contentDescription = context.getString(R.string.pause_icon)
        callback.pauseVideo()
        showPlayView()
        manualPlay = false
        manualPause = true
        ExoPlayerSingleton.removeSimpleExoplayer(this)
        Log.e(tag, "Player Paused")
    }

    /**
     * Stops the once-per-second time refresh, which otherwise re-posts itself indefinitely, before
     * releasing the singleton.
     */
    fun onDestroy() {
        Log.e(tag, "Player Destroyed")
        mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar)
        ExoPlayerSingleton.onDestroy()
        this.mediaSource = null
    }

    /**
     * showPlayView, showPauseView and showProgressView make exactly one of play, pause and spinner
     * visible. They update the full-screen copies too while the dialog is showing.
     */
    private fun showPlayView() {
        Log.d(tag, "showPlayView")
        if (alertDialog != null && alertDialog!!.isShowing) {
            exoPlay.visibility = View.VISIBLE
            progressBarImageFs.visibility = View.GONE
            exoPause.visibility = View.GONE
        }
        findViewById<ImageButton>(R.id.exo_play_view).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.exo_pause_view).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressBarImage).visibility = View.GONE
    }

    private fun showPauseView() {
        Log.d(tag, "showPauseView")
        if (alertDialog != null && alertDialog!!.isShowing) {
            progressBarImageFs.visibility = View.GONE
            exoPause.visibility = View.VISIBLE
            exoPlay.visibility = View.GONE
        }
        findViewById<ImageButton>(R.id.exo_play_view).visibility = View.GONE
        findViewById<ImageButton>(R.id.exo_pause_view).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressBarImage).visibility = View.GONE
    }

    private fun showProgressView() {
        Log.d(tag, "showProgressView")
        if (alertDialog != null && alertDialog!!.isShowing) {
            progressBarImageFs.visibility = View.VISIBLE
            exoPause.visibility = View.GONE
            exoPlay.visibility = View.GONE
        }
        findViewById<ImageButton>(R.id.exo_play_view).visibility = View.GONE
        findViewById<ImageButton>(R.id.exo_pause_view).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressBarImage).visibility = View.VISIBLE
    }

    /**
     * Detaches both views. The full-screen one is detached only while the dialog is showing.
     */
    fun removeSimpleExoPlayer() {
        if (alertDialog != null && alertDialog!!.isShowing) exoVideoViewFs?.player = null
        findViewById<PlayerView>(R.id.exoVideoView).player = null
    }

    /**
     * Attaches the player to the full-screen view when the dialog is showing, and otherwise to the
     * inline view.
     */
    private fun setSimpleExoPlayer() {
        if (alertDialog != null && alertDialog!!.isShowing) exoVideoViewFs?.player = ExoPlayerSingleton.exoPlayer
        else findViewById<PlayerView>(R.id.exoVideoView).player = ExoPlayerSingleton.exoPlayer
    }

    /**
     * A new style is built on each read. The arguments are: white text, a transparent background,
     * subtitle_dsw as the window colour, a drop-shadow edge with a transparent edge colour, and
     * the default typeface.
     */
    private val captionStyle: CaptionStyleCompat
        get() = CaptionStyleCompat(
                Color.WHITE,
                Color.TRANSPARENT,
                ContextCompat.getColor(context,R.color.subtitle_dsw),
                CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW,
                Color.TRANSPARENT,
                null)

    val mSeekbarUpdateHandler = Handler(Looper.getMainLooper())
    private lateinit var exoProgress : DefaultTimeBar
    /**
     * Updates the remaining-time labels, then re-posts itself every 1000 ms until removed by
     * startProgress or onDestroy.
     */
    private val mUpdateSeekbar: Runnable = object : Runnable {
        override fun run() {
            findViewById<TextView>(R.id.exoDuration).text = remainingTime
            if(alertDialog != null && alertDialog!!.isShowing)
                du_rem.text = remainingTime
            mSeekbarUpdateHandler.postDelayed(this, 1000)
        }
    }

    private val bufferHandler = Handler(Looper.getMainLooper())
    private val bufferRunnable = Runnable {
        Session.mInstance?.calculateInternetSpeed()
    }

    /**
     * Restarts the 12 s countdown, so that only buffering which lasts without a break triggers the
     * speed check.
     */
    private fun startTimerBuffering(){
        removeTimerBuffering()
        bufferHandler.postDelayed(bufferRunnable, 12000L)
    }

    private fun removeTimerBuffering(){
        bufferHandler.removeCallbacks(bufferRunnable)
    }

    /**
     * Formats the duration minus the position as "-mm:ss". An unknown duration counts as 0, and a
     * non-positive player position falls back to currentPosition. For example, 125000 − 20000 =
     * 105000 ms gives "-01:45". Whole hours are dropped, so 3723000 ms gives "-02:03". A negative
     * gap gives a minute of 0 and a second clamped to "00".
     */
    val remainingTime: String
        get() {
            val endTime = if ( ExoPlayerSingleton.exoPlayer.duration > 0) ExoPlayerSingleton.exoPlayer.duration else 0
            val currentTime = if (ExoPlayerSingleton.exoPlayer.currentPosition > 0 ) ExoPlayerSingleton.exoPlayer.currentPosition else currentPosition
            val timePeriodMs = endTime - currentTime
            val min = TimeUnit.MILLISECONDS.toMinutes(timePeriodMs) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timePeriodMs))

            var sec = TimeUnit.MILLISECONDS.toSeconds(timePeriodMs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timePeriodMs))
            if(sec.toInt() < 0) sec = "00".toLong()
            val str = String.format("%02d:%02d", min, sec)
            return "-$str"
        }

    /**
     * Full-screen dialog variant in which registering a dismiss or cancel listener, any key press
     * or release, and the back button all exit full screen first.
     */
    inner class MyDialog : Dialog(this@CustomVideoPlayer.context, android.R.style.Theme_Black_NoTitleBar) {

        override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
            exitFullScreen()
            super.setOnDismissListener(listener)
        }

        override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
            exitFullScreen()
            super.setOnCancelListener(listener)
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
     * Builder for the full-screen dialog. Registering a dismiss listener through it exits full
     * screen at once, while registering a cancel listener only logs.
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
}
