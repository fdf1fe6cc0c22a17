/*
 * Keeps one app-wide ExoPlayer and one disk cache, each created lazily from the Session's
 * application context on first access. setURIPlayVideo loads a source, merged with a WebVTT
 * subtitle track when a URL is given, only when it differs from the last one, then starts playback
 * at the requested position. The singleton registers itself as a listener on the player and
 * forwards errors and state changes to whichever listener the latest setURIPlayVideo call
 * supplied. onDestroy clears that listener and the remembered source, so the next call loads
 * again.
 */
package com.veldazo.sdk.customView

import android.content.Context
import android.net.Uri

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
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
import com.veldazo.sdk.Session
import com.veldazo.sdk.utils.HelperFunctions

import java.io.File

object ExoPlayerSingleton : Player.EventListener {

    private var shared: SimpleExoPlayer? = null
    private var lastMediaSource: MediaSource? = null
    private var sharedCache: SimpleCache? = null
    private var playerEventListener: Player.EventListener? = null


    /**
     * Synchronized so concurrent first accesses build a single player; the listener is added only
     * at creation, so it is never registered twice.
     */
    val exoPlayer: SimpleExoPlayer
    @Synchronized get() {
        if (shared == null) {
            val context: Context = Session.getInstance()!!.applicationContext
            shared = SimpleExoPlayer.Builder(context, DefaultRenderersFactory(context))
                .setMediaSourceFactory(DefaultMediaSourceFactory(context))
                .setTrackSelector(DefaultTrackSelector(context, AdaptiveTrackSelection.Factory()))
                .setLoadControl(DefaultLoadControl())
                .build()
            shared!!.addListener(this)
        }
        return shared!!
    }

    val simpleCache: SimpleCache get() {
        if (sharedCache == null) {
            val context: Context = Session.getInstance()!!.applicationContext
            // Cached video lives under cacheDir/video and is evicted least-recently-used once it
            // exceeds 1024 * 1024 * 100 = 104,857,600 bytes.
            sharedCache = SimpleCache(
                File(context.cacheDir.absolutePath + "/video"),
                LeastRecentlyUsedCacheEvictor(1024 * 1024 * 100),
                null,
                null,
                false,
                false
            )
        }
        return sharedCache!!
    }

    /**
     * Releases the cache before deleting its files, then clears the field so the next simpleCache
     * access builds a new one; the deleted path is the entire cache directory, not only the video
     * subfolder.
     */
    fun releaseCache() {
        val context: Context = Session.getInstance()!!.applicationContext
        sharedCache?.release()
        sharedCache = null
        HelperFunctions.deleteFilDir(context.cacheDir.absolutePath)
    }


    fun setURIPlayVideo(
        source: MediaSource,
        seekTo: Long,
        listener: Player.EventListener,
        customVideoPlayer: CustomVideoPlayer,
        subtitleUrl: String?
    ) {
        //check if last media source is duplicate then simply pass the player
        if (lastMediaSource != source) {
            //now media source is new
            //first detach the old player from the view
            this.removeSimpleExoplayer(customVideoPlayer)
            // With a subtitle URL the video and subtitle sources are merged, and false is passed
            // as resetPosition, so the player keeps its current position.
            if (subtitleUrl != null) {
                exoPlayer.setMediaSource(
                    MergingMediaSource(
                        source,
                        getSubtitleSource(subtitleUrl)
                    ), false
                )

            } else {
                exoPlayer.setMediaSource(source)
            }
            exoPlayer.prepare()
        }
        // Runs even for a repeated source, so passing the same source again only resumes and seeks
        // without preparing again.
        lastMediaSource = source
        exoPlayer.playWhenReady = true
        exoPlayer.seekTo(seekTo)
        playerEventListener = listener

    }

    fun getSubtitleSource(subtitleUrl: String?): MediaSource {
        // C.TIME_UNSET leaves the subtitle duration unknown, and the language tag is fixed to en.
        val subtitleSource: MediaSource = SingleSampleMediaSource.Factory(DefaultHttpDataSourceFactory()).createMediaSource(
            MediaItem.Subtitle(Uri.parse(subtitleUrl), MimeTypes.TEXT_VTT, "en"), C.TIME_UNSET
        )
        return subtitleSource
    }

    fun removeSimpleExoplayer(player: CustomVideoPlayer) {
        player.removeSimpleExoPlayer()

        // Saves the shared player's position into the view's currentPosition, then pauses without
        // releasing the player.
        player.currentPosition = exoPlayer.currentPosition
        exoPlayer.playWhenReady = false

    }


    fun onResume() {
        exoPlayer.playWhenReady = true

    }


    fun onPause() {
        exoPlayer.playWhenReady = false

    }


    fun onDestroy() {
        exoPlayer.playWhenReady = false
        playerEventListener = null
        lastMediaSource = null
        exoPlayer.clearMediaItems()

    }


    override fun onPlayerError(error: ExoPlaybackException) {
        playerEventListener?.onPlayerError(error)
    }


    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        playerEventListener?.onPlayerStateChanged(playWhenReady, playbackState)
    }
}
