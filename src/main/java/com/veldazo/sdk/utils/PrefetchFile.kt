package com.veldazo.sdk.utils

import android.content.Context
import com.veldazo.sdk.https.DownloadTask

/**
 * Downloads an interaction's media one file at a time into filesDir/<subType>/, where
 * HelperFunctions.isFileAvailableInDir finds it later; files already there are skipped. A lost
 * connection ends the run; a failed file is passed over.
 */
class PrefetchFile(
    private val context: Context,
    private val subType: String,
    private val urls: ArrayList<String>
) {
    var isFetching = false
        private set
    private val pending = ArrayDeque<String>()
    private val downloadTask = DownloadTask()

    fun startPrefetch() {
        pending.clear()
        pending.addAll(urls)
        isFetching = true
        fetchNext()
    }

    /**
     * Drops the files not yet started; a download in progress still completes.
     */
    fun removePendingTask() {
        pending.clear()
        isFetching = false
    }

    private fun fetchNext() {
        val url = pending.removeFirstOrNull()
        if (url == null) {
            isFetching = false
            return
        }
        downloadTask.download(context, subType, url, object : DownloadTask.Callbacks {
            override fun downloadError() = fetchNext()
            override fun internetDisconnected() = removePendingTask()
            override fun onDownloadCompleted(fileDownloadedPath: String) = fetchNext()
        })
    }
}
