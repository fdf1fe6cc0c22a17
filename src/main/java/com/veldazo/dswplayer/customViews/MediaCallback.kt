/*
 * Wraps an Android MediaPlayer to play one audio file, or a list of files in order. While audio
 * plays, a Handler loop reports the playback position every 10 ms. Two flags control whether start
 * really plays: isPlaying tracks manual play and pause, and isBackground tracks lifecycle pause
 * and resume. Completion, or a load failure, releases the player before the completion callback
 * runs.
 */
package com.veldazo.dswplayer.customViews

import android.media.MediaPlayer
import android.os.Handler
import android.util.Log
import java.io.IOException

class MediaCallback : MediaPlayer.OnCompletionListener {
    var mediaPlayer: MediaPlayer? = null
    var completeCallback: () -> Unit = {}
    var progressCallback: (p: Int) -> Unit = {}
    private var isPlaying = false
    /**
     * Handler() posts to the looper of the thread that created this object, so the progress
     * callbacks run there.
     */
    var handler = Handler()

    private fun removeRelease() {
        isPlaying = false
        handler.removeCallbacks(runnable)
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun onCompletion(mp: MediaPlayer?) {
        removeRelease()
        completeCallback()
    }

    /**
     * The runnable reports the position in milliseconds and schedules itself again. It stops only
     * when removeCallbacks is called in pause, pauseManually, releasePlayer or on completion.
     */
    private val runnable = object : Runnable {
        override fun run() {
            mediaPlayer?.let {
                progressCallback(it.currentPosition)
            }
            handler.postDelayed(this, 10)
        }
    }

    // Plays the files one after another, starting at index i, then calls finish.
    private fun playAudioFrom(
        audio: ArrayList<String>,
        progressCallback: (Int) -> Unit,
        media: MediaCallback,
        finish: () -> Unit,
        i: Int
    ) {
        // For three files, progressCallback receives 0, 1 and 2 as each file starts, and then
        // finish runs. An empty list calls finish at once. The callback gets a file index here,
        // not a position.
        if (i < audio.size) {
            progressCallback(i)
            // The next file starts only from this file's completion, so files play one at a time.
            // If a file fails to load, completion still fires and the next file starts.
            media.playAudioFromFilDir(audio[i], {
                playAudioFrom(audio, progressCallback,
                    media,
                    finish,
                    i + 1)
            }, {})
        } else {
            finish()
        }
    }

    fun playAllAudio(
        audioPath: ArrayList<String>,
        completeCallback: () -> Unit,
        progressCallback: (p: Int) -> Unit
    ) {
        playAudioFrom(audioPath, progressCallback, this, completeCallback, 0)
    }

    fun playAudioFromFilDir(
        audioPath: String,
        completeCallback: () -> Unit,
        progressCallback: (p: Int) -> Unit
    ) {
        // Each call replaces both callbacks, so only the latest caller is notified.
        this.completeCallback = completeCallback
        this.progressCallback = progressCallback
        Log.i("play audio subType->", audioPath)
        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer?.let {
                it.setDataSource(audioPath)
                it.setOnCompletionListener(this)
                // prepare blocks until the file is ready, so start can follow at once.
                it.prepare()
                isPlaying = true
                start()
                Log.i("audio playing->", "started")
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            // Treating the failure as a completion releases the player and runs completeCallback,
            // so a chain started by playAllAudio carries on.
            onCompletion(mediaPlayer)
        } catch (e: IOException) {
            e.printStackTrace()
            onCompletion(mediaPlayer)
        }
    }

    private var isBackground = false

    fun pause() {
        // A lifecycle pause keeps isPlaying, so resume can restart playback; pauseManually clears
        // it instead.
        isBackground = true
        handler.removeCallbacks(runnable)
        if (isPlaying)
            mediaPlayer?.pause()
    }

    fun resume() {
        isBackground = false
        start()
    }

    @Synchronized
    fun start() {
        // Playback starts only when neither a lifecycle pause nor a manual pause is in effect.
        if (!isBackground) {
            if (isPlaying) {
                if (!mediaPlayer!!.isPlaying)
                    mediaPlayer!!.start()
                handler.postDelayed(runnable, 10)
            }
        }
    }

    fun playManually() {
        isPlaying = true
        start()
    }

    fun pauseManually() {
        handler.removeCallbacks(runnable)
        if (isPlaying)
            mediaPlayer?.pause()
        isPlaying = false
    }

    fun releasePlayer() {
        // Unlike onCompletion, this stops and releases without calling completeCallback.
        isPlaying = false
        handler.removeCallbacks(runnable)
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
