/*
 * Fetches JSON documents and downloads asset files with Volley, mapping every outcome onto
 * callbacks supplied by the caller. JSON fetches report through lambdas: bad JSON goes to
 * syncError, while no-connection and timeout failures go to internetError. File downloads reuse a
 * file already on disk for the same url and subType; otherwise they write the bytes under
 * filesDir/subType and report the saved path through Callbacks. Each download keeps its callback,
 * folder and file name on the instance, so one instance serves one download at a time.
 */
package com.veldazo.dswplayer.apiService

import android.content.Context
import android.util.Log

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.NoConnectionError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.veldazo.dswplayer.customViews.customMedia.components.ChangeDSWAssetsUrl
import com.veldazo.dswplayer.helpers.HelperFunctions
import com.veldazo.sdk.utils.NetworkUtil
import com.veldazo.sdk.volley.VolleySingleton

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

class DownloadTask {

    companion object {

        /**
         * Takes the body as a string and parses it here, so malformed JSON reaches syncError from
         * the success path; with no connectivity nothing is queued and internetError runs at once.
         */
        fun downloadJsonUrl(
            context: Context,
            url: String,
            completion: (JSONObject) -> Unit,
            internetError: () -> Unit,
            syncError: () -> Unit
        ) {
            if (NetworkUtil.getConnectivityStatus(context)) {
                val stringRequest = StringRequest(Request.Method.GET, url, {
                    try {
                        val dataObject = JSONObject(it)
                        completion(dataObject)
                    } catch (e: JSONException) {
                        syncError()
                    }
                }, { it: VolleyError ->
                    when (it) {
                        is NoConnectionError, is TimeoutError -> internetError()
                        else -> syncError()
                    }
                })
                // 120000 ms initial timeout, one retry, backoff multiplier 1.
                stringRequest.retryPolicy = DefaultRetryPolicy(
                    120000,
                    1,
                    1f
                )
                VolleySingleton.getInstance().addToRequestQueue(stringRequest)
            } else internetError()
        }
    }

    private var callback: Callbacks? = null
    var folder: String? = null
    private var fileName: String? = null
    val tag = DownloadTask::class.java.simpleName


    /**
     * When a file for this url and subType already exists, the network is skipped and the callback
     * gets the stored path synchronously, inside this call.
     */
    fun download(context: Context, subType: String, url: String, callback: Callbacks?) {
        this.callback = callback
        if (HelperFunctions.isFileAvailableInDir(url, subType)) {   // check if file already available in dir
            this.callback?.onDownloadCompleted(HelperFunctions.getDownloadedFilePath(url, subType))
        } else {
            if (NetworkUtil.getConnectivityStatus(context))
                downloadVolley(url, context, subType)
            else this.callback?.internetDisconnected()
        }
    }

    /**
     * Unlike the companion version, Volley parses the JSON itself, so a malformed body arrives as
     * a Volley error and goes to syncError through the else branch; the JSONException catch only
     * covers exceptions thrown from completion.
     */
    fun downloadJsonUrl(
        context: Context,
        url: String,
        completion: (JSONObject) -> Unit,
        internetError: () -> Unit,
        syncError: () -> Unit
    ) {
        if (NetworkUtil.getConnectivityStatus(context)) {
            val jsonRequest = JsonObjectRequest(Request.Method.GET, url, null, {
                try {
                    completion(it)
                } catch (e: JSONException) {
                    syncError()
                }
            }, {
                when (it) {
                    is NoConnectionError, is TimeoutError -> internetError()
                    else -> syncError()
                }
            })
            jsonRequest.retryPolicy = DefaultRetryPolicy(
                120000,
                1,
                1f
            )
            VolleySingleton.getInstance().addToRequestQueue(jsonRequest)
        } else internetError()
    }

    private fun downloadVolley(url: String, context: Context, subType: String) {
        val request =
            InputStreamVolleyRequest(Request.Method.GET, ChangeDSWAssetsUrl.changeUrl(url), {
                folder = "${context.filesDir.absolutePath}" +
                        File.separator + subType + File.separator
                // Query parameters are stripped and the text after the last slash becomes the file
                // name, e.g. .../img/a.png?x=1 gives a.png.
                val cleanUrl = HelperFunctions.removeParamsUrl(url)
                fileName = cleanUrl.substring(cleanUrl.lastIndexOf("/"))
                fileName = fileName?.replace("/", "")
                try {
                    HelperFunctions.createFilDir(folder)
                    val outputFile = File("$folder/$fileName")
                    outputFile.createNewFile()
                    // use closes the stream even when write throws; an IOException from creating
                    // the directory, creating the file or writing is reported as downloadError.
                    FileOutputStream("$folder/$fileName").use { fos -> fos.write(it) }
                    callback?.onDownloadCompleted(folder + "/" + fileName)
                } catch (e: IOException) {
                    callback?.downloadError()
                }
            }, {
                // No-connection and timeout failures map to internetDisconnected; every other
                // Volley error maps to downloadError.
                when (it) {
                    is NoConnectionError, is TimeoutError -> callback?.internetDisconnected()
                    else -> callback?.downloadError()
                }
            })
        request.retryPolicy = DefaultRetryPolicy(
            120000,
            1,
            1f
        )
        // Queued under the class-name tag, which onDestroy uses to cancel pending downloads.
        VolleySingleton.getInstance().addToRequestQueue(request, tag)
    }


    /**
     * Custom InputStreamVolleyRequest Extending Request
     */
    class InputStreamVolleyRequest(
        method: Int,
        mUrl: String,
        mListener: Response.Listener<ByteArray>,
        errorListener: Response.ErrorListener
    ) : Request<ByteArray>(method, mUrl, errorListener) {

        private var responseHeaders: Map<String, String>? = null
        private val mListener = mListener

        init {
            // Volley does not cache these responses.
            setShouldCache(false)
        }

        override fun deliverResponse(response: ByteArray) {
            mListener.onResponse(response)
        }

        /**
         * Hands the raw body bytes on unchanged, with cache metadata parsed from the response
         * headers.
         */
        override fun parseNetworkResponse(response: NetworkResponse): Response<ByteArray> {
            responseHeaders = response.headers
            return Response.success(
                response.data,
                HttpHeaderParser.parseCacheHeaders(response)
            )
        }
    }

    /**
     * A download call triggers at most one of these, after the on-disk check or after the network
     * request finishes.
     */
    interface Callbacks {
        fun onDownloadCompleted(fileDownloadedPath: String)
        fun downloadError()
        fun internetDisconnected()
    }


    /**
     * Logs msg at error level and asks VolleySingleton to cancel requests queued under tag; every
     * instance uses the same class-name tag, so file downloads started by other instances are
     * included.
     */
    fun onDestroy(msg: String) {
        Log.e(tag, msg)
        VolleySingleton.getInstance().cancelPendingRequests(tag)
    }
}
