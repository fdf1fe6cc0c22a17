/*
 * Plays audio files through a single MediaPlayer and reports playback position and completion
 * through lambdas. Each new play releases the previous player. While audio plays, a self-reposting
 * runnable polls the position every 10 ms. start only runs when isPlaying, set by manual play and
 * pause, and isBackground, set by pause and resume, both allow it.
 */
package com.veldazo.sdk.customView

import android.media.MediaPlayer
import android.os.Handler
import android.util.Log
import java.io.IOException

class MediaCallback : MediaPlayer.OnCompletionListener {

    private var isPlaying = false
    private var isBackground = false
    var mediaPlayer: MediaPlayer? = null
    var completeCallback: () -> Unit = {}
    var progressCallback: (Int) -> Unit = {}

    override fun onCompletion(mp: MediaPlayer?) {
        // The player is released before notifying, so a completeCallback that starts the next file
        // begins from an empty state.
        removeRelease()
        completeCallback()
    }

    private fun removeRelease() {
        isPlaying = false
        handler.removeCallbacks(runnable)
        mediaPlayer?.release()
        mediaPlayer = null
    }

    var handler: Handler = Handler()
    private val runnable = object : Runnable {
        override fun run() {
            mediaPlayer?.let {
                progressCallback(it.currentPosition)
            }
            // The runnable reposts itself, so position updates continue until removeCallbacks is
            // called; currentPosition is in milliseconds.
            handler.postDelayed(this, 10)
        }
    }

    fun playAudioFromFilDir(audioPath: String, completeCallback: () -> Unit
                            , progressCallback: (Int) -> Unit) {
        // These replace any earlier lambdas. If setDataSource or prepare throws, the player is
        // released and completeCallback is never called.
        this.completeCallback = completeCallback
        this.progressCallback = progressCallback

        Log.i("play audio subType->", audioPath)
        try {
            removeRelease()
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setDataSource(audioPath)
            mediaPlayer!!.setOnCompletionListener(this)
            mediaPlayer!!.prepare()
            isPlaying = true
            start()
            Log.i("audio playing->", "started")
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            removeRelease()
        } catch (e: IOException) {
            e.printStackTrace()
            removeRelease()
        }
    }

    @Synchronized
    fun start() {
        if (!isBackground && isPlaying && mediaPlayer != null) {
            if (!mediaPlayer!!.isPlaying) {
                mediaPlayer!!.start()
            }
            handler.postDelayed(runnable, 10)
        }
    }

    fun playManually() {
        isPlaying = true
        start()
    }

    fun pauseManually() {
        handler.removeCallbacks(runnable)
        if (isPlaying) {
            mediaPlayer?.pause()
        }
        isPlaying = false
    }

    fun resume() {
        isBackground = false
        start()
    }


    /**
     * Unlike pauseManually, this leaves isPlaying set, so resume restarts the same file from where
     * it paused.
     */
    fun pause() {
        isBackground = true
        handler.removeCallbacks(runnable)
        if (isPlaying) {
            mediaPlayer?.pause()
        }
    }

    fun releasePlayer() {
        isPlaying = false
        handler.removeCallbacks(runnable)
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    fun playAllAudio(
        audioPath: ArrayList<String>,
        completeCallback: () -> Unit,
        progressCallback: (Int) -> Unit
    ) {
        // Each completion plays the next index. The outer progressCallback gets the file index
        // rather than a position, and a file that fails to load ends the chain without
        // completeCallback.
        fun play(index: Int) {
            if (index < audioPath.size) {
                progressCallback(index)
                val subId = audioPath[index]
                playAudioFromFilDir(subId, { play(index + 1) }, { })
            } else {
                completeCallback()
            }
        }
        play(0)
    }
}
