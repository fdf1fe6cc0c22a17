/*
 * Wraps one Android MediaPlayer that plays either a raw resource or a file path and reports the
 * end of playback to a single listener. Each play call releases the previous player before it
 * creates a new one, so at most one player is held at a time. When playback finishes, onCompletion
 * releases the player, clears the reference and then calls the stored listener. onPause and
 * onResume act on whichever player is current. A companion helper reads a file's duration in
 * milliseconds through MediaMetadataRetriever without needing an instance.
 */
package com.veldazo.dswplayer.customViews

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log

import java.io.File
import java.io.IOException

class CustomMediaPlayer : MediaPlayer.OnCompletionListener {
    interface OnPlayerListener {
        fun onPlayerCompleted()
    }

    var mediaPlayer: MediaPlayer? = null
    var playerListener: OnPlayerListener? = null
    var tag = CustomMediaPlayer::class.java.simpleName
    /**
     * MediaPlayer.create returns a player that is already prepared, so start can follow at once;
     * the listener is stored only after playback has started.
     */
    fun playAudioInRawFolder(context: Context?, localPath: Int, playerListener: OnPlayerListener) {
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer.create(context, localPath)
        mediaPlayer!!.setOnCompletionListener(this)
        mediaPlayer!!.start()
        this.playerListener = playerListener
    }

    /**
     * Unlike the raw variant, a null listener keeps the one stored earlier rather than clearing
     * it. prepare blocks the calling thread until the source is ready. On IllegalStateException or
     * IOException the half-built player is released and the reference set to null, so later
     * onPause and onResume calls skip it.
     */
    fun playAudioFromFilDir(audioPath: String, playerListener: OnPlayerListener?) {
        Log.i("play audio subType->", audioPath)
        try {
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setDataSource(audioPath)
            mediaPlayer!!.setOnCompletionListener(this)
            mediaPlayer!!.prepare()
            mediaPlayer!!.start()
            playerListener?.let {
                this.playerListener = it
            }
            Log.i("audio playing->", "started")
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            mediaPlayer?.release()
            mediaPlayer = null
        } catch (e: IOException) {
            e.printStackTrace()
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        stopPlayer()
    }

    /**
     * The player is released and nulled before the listener runs, so if the listener starts a new
     * playback, that new player is not released or cleared afterwards.
     */
    private fun stopPlayer() {
        try {
            mediaPlayer?.release()
            mediaPlayer = null
            playerListener?.onPlayerCompleted()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun onPause() {
        Log.e(tag, "OnPause")
        if (mediaPlayer != null) {
            mediaPlayer!!.pause()
        }
    }

    fun onResume() {
        Log.e(tag, "OnResume")
        if (mediaPlayer != null) {
            mediaPlayer!!.start()
        }
    }

    fun releasePlayer() {
        Log.e(tag, "Released")
        mediaPlayer?.stop()
        mediaPlayer?.release()
    }

    /**
     * releasePlayer keeps the reference, so this variant also sets it to null, which makes later
     * onPause and onResume calls do nothing.
     */
    fun stopPlaying() {
        releasePlayer()
        mediaPlayer = null
    }

    companion object {
        /**
         * Returns 0 when no file exists at the path. Otherwise the duration metadata string, in
         * milliseconds, is parsed to Int. The finally block releases the retriever even when
         * extraction or parsing throws.
         */
        fun getDuration(audioPath: String, context: Context): Int {
            val file = File(audioPath)
            if (!file.exists()) {
                return 0
            }
            val uri = Uri.parse(audioPath)
            val mmr = MediaMetadataRetriever()
            try {
                mmr.setDataSource(context, uri)
                val durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                Log.d("CustomMediaPlayer", durationStr!!)
                return durationStr.toInt()
            } finally {
                mmr.release()
            }
        }
    }
}
