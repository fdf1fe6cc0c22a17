/*
 * Fetches remote files and JSON over the shared Volley queue and reports results through callbacks
 * or lambdas. download first looks for an already stored copy, then checks connectivity, and only
 * then queues a raw byte request. That request writes the body under filesDir/subType and reports
 * the saved path. The instance keeps the latest callback, folder and fileName in fields, so a
 * later download call replaces the callback that an earlier pending request will report to.
 * onDestroy cancels requests queued with the class tag.
 */
package com.veldazo.sdk.https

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
import com.veldazo.sdk.utils.ChangeUrl
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.NetworkUtil
import com.veldazo.sdk.volley.VolleySingleton
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

class DownloadTask {

    val tag = DownloadTask::class.java.simpleName
    private var fileName: String? = null
    var folder : String? = null
    private var callback: Callbacks?= null

    /**
     * Volley request that hands the raw response body to mListener as bytes instead of decoding
     * it.
     */
    class InputStreamVolleyRequest(method: Int, mUrl: String, private val mListener: Response.Listener<ByteArray>,
                                   errorListener: Response.ErrorListener) : Request<ByteArray>(method, mUrl, errorListener) {
        private var responseHeaders: Map<String, String>? = null
        override fun parseNetworkResponse(response: NetworkResponse): Response<ByteArray> {
            responseHeaders = response.headers
            return Response.success(response.data,
                    HttpHeaderParser.parseCacheHeaders(response)
            )
        }

        override fun deliverResponse(response: ByteArray) {
            mListener.onResponse(response)
        }

        init{
            // Turns off Volley's cache, so each download fetches fresh bytes rather than a stored
            // entry.
            setShouldCache(false)
        }
    }
    /**
     * Each download call ends in at most one of these, and in none if its request is cancelled.
     */
    interface Callbacks {
        fun downloadError()
        fun internetDisconnected()
        fun onDownloadCompleted(fileDownloadedPath: String)
    }
    /**
     * When the file already exists for this url and subType, it completes at once with the stored
     * path. With no connection it reports internetDisconnected without queueing anything.
     */
    fun download(context: Context, subType: String, url: String, callback: Callbacks?) {
        this.callback = callback
        if (HelperFunctions.isFileAvailableInDir(url, subType))
            callback?.onDownloadCompleted(HelperFunctions.getDownloadedFilePath(url, subType))
        else {
            if (NetworkUtil.getConnectivityStatus(context))
                downloadVolley(url, context, subType)
            else this.callback?.internetDisconnected()
        }
    }
    private fun downloadVolley(url: String, context: Context, subType: String) {
        // The url is passed through ChangeUrl.changeUrl before it is fetched, but the stored-file
        // lookup and the file name use the unchanged url.
        val request = InputStreamVolleyRequest(Request.Method.GET, ChangeUrl.changeUrl(url),
                Response.Listener<ByteArray>{ response ->
                    folder = context.filesDir.absolutePath + File.separator + subType + File.separator
                    // Name the file after the last path segment of the URL, without query parameters
                    fileName = HelperFunctions.removeParamsUrl(url).substring(HelperFunctions.removeParamsUrl(url).lastIndexOf("/"))
                    // Example: if the cleaned url ends in /media/clip.mp4, substring keeps
                    // /clip.mp4 and this line leaves clip.mp4.
                    fileName = fileName?.replace("/","")
                    try {
                        HelperFunctions.createFilDir(folder)
                        val file1 = File(folder + "/" + fileName)
                        file1.createNewFile()
                        FileOutputStream(folder + "/" + fileName).use { outputStream ->
                            outputStream.write(response)
                        }
                    } catch (e: IOException) {
                        // On a create or write failure the listener returns early, so
                        // onDownloadCompleted is not also called.
                        callback?.downloadError()
                        return@Listener
                    }
                    callback?.onDownloadCompleted(folder + "/" + fileName)
                }, Response.ErrorListener { error: VolleyError ->
            if (error is NoConnectionError || error is TimeoutError)
                // Connection loss and timeouts are reported as internetDisconnected, and every
                // other Volley error becomes downloadError.
                callback?.internetDisconnected()
            else callback?.downloadError() })
        // Sets a 120000 ms timeout with one retry, and the retry's timeout grows by the default
        // backoff multiplier.
        request.retryPolicy = DefaultRetryPolicy(120000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        // The tag lets onDestroy cancel this request, while the JSON requests below are queued
        // without it and are not cancelled there.
        VolleySingleton.getInstance().addToRequestQueue(request,tag)
    }
    /**
     * Logs msg as an error and cancels pending tagged downloads, whose callbacks then never fire.
     */
    fun onDestroy(msg:String) {
        Log.e(tag,msg)
        VolleySingleton.getInstance().cancelPendingRequests(tag)
    }

    companion object {
        /**
         * Parses the body itself with JSONObject, so malformed JSON is reported through syncError
         * rather than as a Volley error.
         */
        fun downloadJsonUrl(context: Context,url: String, completion :((jsonObject: JSONObject) -> Unit),internetError: (() -> Unit),syncError: (() -> Unit)) {
            if (NetworkUtil.getConnectivityStatus(context)) {
                val stringRequest = StringRequest(
                        Request.Method.GET,url,
                        Response.Listener<String> { response ->
                            try {
                                val jsonResponse = JSONObject(response)
                                completion(jsonResponse)
                            } catch (jsonException: JSONException) {
                                syncError()
                            }

                        },
                        Response.ErrorListener { error ->
                            if (error is NoConnectionError || error is TimeoutError)
                                internetError()
                            else syncError()
                        })
                stringRequest.retryPolicy = DefaultRetryPolicy(120000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getInstance().addToRequestQueue(stringRequest)
            }
            else internetError()
        }
    }
    /**
     * Has the same contract as the companion version, but JsonObjectRequest parses the body, so
     * malformed JSON reaches the error listener and is reported as syncError there.
     */
    fun downloadJsonUrl(context: Context,url: String, completion :((jsonObject: JSONObject) -> Unit),internetError: (() -> Unit),syncError: (() -> Unit)) {
        if (NetworkUtil.getConnectivityStatus(context)) {
            val stringRequest = JsonObjectRequest(
                    Request.Method.GET,url,null,
                    Response.Listener<JSONObject> { response ->
                        try {
                            // This catch only sees a JSONException thrown by completion itself.
                            completion(response)
                        } catch (jsonException: JSONException) {
                            syncError()
                        }
                    },
                    Response.ErrorListener { error ->
                        if (error is NoConnectionError || error is TimeoutError)
                            internetError()
                        else syncError()
                    })
            stringRequest.retryPolicy = DefaultRetryPolicy(120000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
            VolleySingleton.getInstance().addToRequestQueue(stringRequest)
        }
        else internetError()
    }
}
