/*
 * Plays one audio clip at a time through a single android MediaPlayer held in mediaPlayer, from
 * either a raw resource or a file path. Each play call releases any previous player before
 * building a new one, and registers this object as completion listener, so onCompletion releases
 * the player and then notifies playerListener. onPause and onResume act on whatever player is
 * current, and stopPlaying releases and clears it. The companion's getDuration reads a file's
 * duration in milliseconds without playing it.
 */
package com.veldazo.sdk.customView

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log

import java.io.File
import java.io.IOException

class CustomMediaPlayer : MediaPlayer.OnCompletionListener {
    var tag = CustomMediaPlayer::class.java.simpleName

    var playerListener: OnPlayerListener? = null

    var mediaPlayer: MediaPlayer? = null

    fun playAudioInRawFolder(context: Context?, localPath: Int, playerListener: OnPlayerListener) {
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer.create(context, localPath)
        mediaPlayer!!.setOnCompletionListener(this)
        mediaPlayer!!.start()
        this.playerListener = playerListener
    }

    fun playAudioFromFilDir(audioPath: String, playerListener: OnPlayerListener?) {
        Log.i("play audio subType->", audioPath)
        try {
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setDataSource(audioPath)
            mediaPlayer!!.setOnCompletionListener(this)
            mediaPlayer!!.prepare()
            mediaPlayer!!.start()
            // A null listener leaves the previously stored one in place, so completion may still
            // notify an earlier caller.
            if (playerListener != null)
                this.playerListener = playerListener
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

    override fun onCompletion(mediaPlayer: MediaPlayer) {
        stopPlayer()
    }

    private fun stopPlayer() {
        try {
            mediaPlayer?.release()
            mediaPlayer = null
            if (playerListener != null)
                (playerListener as OnPlayerListener).onPlayerCompleted()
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
        if (mediaPlayer != null)
            mediaPlayer!!.start()
    }

    /**
     * Leaves mediaPlayer pointing at the released instance; stopPlaying is the variant that also
     * clears the field.
     */
    fun releasePlayer() {
        Log.e(tag, "Released")
        mediaPlayer?.stop()
        mediaPlayer?.release()
    }

    fun stopPlaying() {
        releasePlayer()
        mediaPlayer = null

    }

    interface OnPlayerListener {
        fun onPlayerCompleted()
    }

    companion object {
        /**
         * Returns the duration in milliseconds, or 0 when no file exists at audioPath; the finally
         * block releases the retriever even when extraction or parsing throws.
         */
        fun getDuration(audioPath: String, context: Context): Int {
            val file = File(audioPath)
            if (!file.exists())
                return 0
            val uri = Uri.parse(audioPath)
            val mmr = MediaMetadataRetriever()
            try {
                mmr.setDataSource(context, uri)
                val durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
                Log.d("CustomMediaPlayer", durationStr)
                return Integer.parseInt(durationStr)
            } finally {
                mmr.release()
            }
        }
    }

}
