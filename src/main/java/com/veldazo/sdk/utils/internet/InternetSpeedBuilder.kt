package com.veldazo.sdk.utils.internet

import android.app.Activity
import android.util.Log
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * Download speed test: start(url, count) fetches url count times on a worker thread and reports
 * the running speed to the listener on the activity's UI thread at each hundredth of the file and
 * at the end of each run; stop() ends the test.
 */
class InternetSpeedBuilder(private val activity: Activity) {

    interface OnEventInternetSpeedListener {
        fun onDownloadProgress(count: Int, progressModel: ProgressionModel)
        fun onUploadProgress(count: Int, progressModel: ProgressionModel)
        fun onTotalProgress(count: Int, progressModel: ProgressionModel)
    }

    private var listener: OnEventInternetSpeedListener? = null
    @Volatile
    private var running = false

    fun setOnEventInternetSpeedListener(listener: OnEventInternetSpeedListener) {
        this.listener = listener
    }

    /**
     * Runs are numbered from 1 to count.
     */
    fun start(url: String, count: Int) {
        running = true
        thread(name = "InternetSpeedBuilder") {
            for (run in 1..count) {
                if (!running) break
                download(url, run)
            }
        }
    }

    fun stop() {
        running = false
    }

    private fun download(url: String, run: Int) {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            val start = System.nanoTime()
            val step = maxOf(connection.contentLengthLong / REPORTS, BUFFER.toLong())
            var reported = 0L
            var received = 0L
            connection.inputStream.use { input ->
                val buffer = ByteArray(BUFFER)
                while (running) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    received += read
                    if (received - reported >= step) {
                        report(run, received, elapsedMs(start))
                        reported = received
                    }
                }
            }
            report(run, received, elapsedMs(start))
        } catch (e: IOException) {
            Log.e(TAG, "speed test failed: ${e.message}")
        } finally {
            connection.disconnect()
        }
    }

    private fun report(run: Int, received: Long, elapsedMs: Long) {
        val model = ProgressionModel()
        model.downloadSpeed = received * 8f * 1000 / maxOf(elapsedMs, 1L)
        activity.runOnUiThread {
            listener?.onDownloadProgress(run, model)
            listener?.onTotalProgress(run, model)
        }
    }

    /** The wall clock's time since start: the test measures the network, not the app's clock. */
    private fun elapsedMs(start: Long): Long = (System.nanoTime() - start) / 1_000_000

    companion object {
        private val TAG = InternetSpeedBuilder::class.java.simpleName
        private const val BUFFER = 8192
        private const val REPORTS = 100
    }
}
