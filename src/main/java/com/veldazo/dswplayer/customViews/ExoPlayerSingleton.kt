/*
 * Keeps one shared ExoPlayer and one on-disk video cache for the whole app, both built lazily on
 * first use. setURIPlayVideo loads a source, with an optional VTT subtitle track merged in, and
 * then seeks and starts playback. The view that held the player first gets its position saved and
 * the player paused. The object listens to the player itself and forwards errors and state changes
 * to whichever listener was passed most recently. onDestroy clears the media but keeps the player
 * for reuse.
 */
package com.veldazo.dswplayer.customViews

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.MimeTypes
import com.veldazo.dswplayer.LessonFlow
import com.veldazo.dswplayer.helpers.HelperFunctions
import java.io.File

@Suppress("DEPRECATION")
object ExoPlayerSingleton : Player.EventListener {
    /**
     * Built by getExoPlayer; nothing in this object releases it, so one instance outlives every
     * screen that uses it.
     */
    private var shared: SimpleExoPlayer? = null
    private var sharedCache: SimpleCache? = null
    /**
     * Compared in setURIPlayVideo to decide whether the player must be reloaded; onDestroy sets it
     * back to null so the next call always reloads.
     */
    private var lastMediaSource: MediaSource? = null
    /**
     * Only one listener is held at a time; each setURIPlayVideo call replaces it, and onDestroy
     * clears it.
     */
    private var playerEventListener: Player.EventListener? = null

    /**
     * Synchronized so that two first calls cannot each build a player.
     */
    @Synchronized
    fun getExoPlayer(): SimpleExoPlayer {
        if (shared == null) {
            // The first call needs LessonFlow.activityContext to be set; if it is null, player
            // stays null and the !! below throws.
            val context = LessonFlow.activityContext
            val player = context?.let {
                SimpleExoPlayer.Builder(it, DefaultRenderersFactory(it))
                    .setMediaSourceFactory(DefaultMediaSourceFactory(it))
                    .setTrackSelector(
                        DefaultTrackSelector(
                            it,
                            AdaptiveTrackSelection.Factory()
                        )
                    )
                    .setLoadControl(DefaultLoadControl())
                    .build()
            }
            shared = player
            // Registering this object is what lets onPlayerError and onPlayerStateChanged pass
            // events on to playerEventListener.
            player!!.addListener(this)
        }
        return shared!!
    }
    val exoPlayer: SimpleExoPlayer @JvmName("exoPlayer") get() = getExoPlayer()

    fun getSimpleCache(): SimpleCache {
        if (sharedCache == null) {
            // The cache lives in absolutePath/video and evicts least recently used data once it
            // exceeds 1024*1024*100 = 104,857,600 bytes.
            sharedCache = SimpleCache(
                File("${LessonFlow.absolutePath}/video"),
                LeastRecentlyUsedCacheEvictor((1024 * 1024 * 100).toLong()),
                null,
                null,
                false,
                false,
            )

        }
        return sharedCache!!
    }
    val simpleCache: SimpleCache @JvmName("simpleCache") get() = getSimpleCache()

    fun releaseCache() {
        // The cache is released before its files are deleted, and clearing the field lets
        // getSimpleCache build a new one. The deletion covers all of absolutePath, not only the
        // video folder.
        sharedCache?.release()
        sharedCache = null
        HelperFunctions.deleteFilDir(LessonFlow.absolutePath)
    }

    fun setURIPlayVideo(
        source: MediaSource,
        seekTo: Long,
        listener: Player.EventListener,
        customVideoPlayer: CustomVideoPlayer,
        subtitleUrl: String?
    ) {
        // When the same source is passed again, the loaded media is kept, and only the seek and
        // resume below run.
        if (lastMediaSource != source) {
            // Stores the current position in the outgoing view and pauses, before the new media
            // replaces it.
            removeSimpleExoplayer(customVideoPlayer)
            if (subtitleUrl != null)
                getExoPlayer().setMediaSource(
                    MergingMediaSource(
                        source, getSubtitleSource(subtitleUrl)
                    ), false
                )
            else
                getExoPlayer().setMediaSource(source)
            getExoPlayer().prepare()
        }

        // The seek and playWhenReady run on every call, so passing the same source with a new
        // seekTo only jumps within it.
        lastMediaSource = source
        getExoPlayer().playWhenReady = true
        getExoPlayer().seekTo(seekTo)
        playerEventListener = listener
    }

    fun getSubtitleSource(subtitleUrl: String): MediaSource {
        return SingleSampleMediaSource.Factory(DefaultHttpDataSourceFactory()).createMediaSource(
            Uri.parse(subtitleUrl),
            Format.createTextSampleFormat(
                null,
                MimeTypes.TEXT_VTT,
                Format.NO_VALUE,
                "en"
            ),
            C.TIME_UNSET
        )
    }

    fun removeSimpleExoplayer(player: CustomVideoPlayer) {
        player.removeSimpleExoPlayer()
        // The position is read before playWhenReady is cleared, so the view receives the point at
        // which playback stopped.
        player.currentPosition = getExoPlayer().currentPosition
        getExoPlayer().playWhenReady = false
    }

    fun onResume() {
        getExoPlayer().playWhenReady = true
    }

    fun onPause() {
        getExoPlayer().playWhenReady = false
    }

    fun onDestroy() {
        getExoPlayer().playWhenReady = false
        playerEventListener = null
        // The player itself is not released; later calls to getExoPlayer return it with an empty
        // playlist.
        getExoPlayer().clearMediaItems()
        lastMediaSource = null
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        playerEventListener?.onPlayerError(error)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        playerEventListener?.onPlayerStateChanged(playWhenReady, playbackState)
    }
}
