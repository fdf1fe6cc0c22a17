/*
 * Wraps Volley so that callers can send GET, POST, PUT and DELETE requests and image fetches
 * through plain Kotlin callbacks. Each helper follows the same steps. It takes the shared queue,
 * builds a success listener that logs and converts the body, and builds an error listener that
 * maps the VolleyError to an ErrorMsg plus optional server text. It then creates an anonymous
 * request that overrides headers, params or body, and enqueues it with a tag and a retry policy.
 * String requests share one lazily created queue, and images use a second one.
 */
package com.veldazo.ls.lib.webServices

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.widget.ImageView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NoConnectionError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageRequest
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.rollbar.android.Rollbar
import com.veldazo.ls.lib.application.RollbarConfig
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.utils.HelperFunctions.Companion.checkIsUnauthorized
import org.json.JSONArray
import org.json.JSONObject

class CustomVolley {

    /**
     * These are the categories reported to every error callback. NoConnectionError and
     * TimeoutError mirror the Volley error types, and SyncError covers every other failure,
     * including bodies that do not parse.
     */
    enum class ErrorMsg {
        NoConnectionError,
        SyncError,
        TimeoutError,
        BadRequestError
    }

    companion object {
        const val TAG = "CustomVolley"
        /**
         * This field is public and mutable, so outside code can replace it or set it to null.
         * After a reset to null, the next read of volleyRequestQueue builds a fresh queue.
         */
        var requestQueue: RequestQueue? = null

        /**
         * This queue is used only by getImage and is created on its first call.
         */
        private var imageRequestQueue: RequestQueue? = null

        //Get Volley Request Queue for post, put, delete or get requests
        val volleyRequestQueue: RequestQueue
            get() {
                // The queue is built once, on first use, from whatever Session.context holds at
                // that moment. Every string request then goes through this one queue.
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(Session.context)
                }
                return requestQueue!!
            }

        //Use this method to cancel all requests with the given tag
        fun cancel(tag: String) {
            // The field is read once into a local so the null check and the call see the same
            // queue. If no request has been made yet, nothing is cancelled. Requests cancelled
            // this way get neither callback.
            val queue = requestQueue
            queue?.cancelAll(tag)
        }

        // Start Post methods

        // Posts form parameters; a non-empty response is parsed as JSON, an empty one is passed to resp
        fun post(
            url: String,
            params: Map<String, String>,
            response: (JSONObject) -> Unit,
            error: (ErrorMsg, String?) -> Unit,
            timeout: Int,
            resp: (String) -> Unit,
            header: Map<String, String>? = null,
            tag: String = "post"
        ) {

            // Reading volleyRequestQueue here creates the shared queue on the first request.
            val requestQueue = volleyRequestQueue

            val res = Response.Listener<String> { res ->

                Log.d(
                    TAG,
                    "Url:" + url + ", Params: " + getStringMap(params) + ", header: " + getStringMap(
                        header
                    ) + ", response: " + res
                )
                // An empty body goes to resp as the empty string; any other body must be a JSON
                // object, or SyncError is reported.
                if (res.isNotEmpty()) {
                    val json = try { JSONObject(res) } catch (e: Exception) { error(ErrorMsg.SyncError, null); return@Listener }
                    response(json)
                } else {
                    resp(res)
                }
            }

            // Runs for every request failure. When checkIsUnauthorized returns true, neither
            // callback is called.
            val err = Response.ErrorListener { e ->
                if (checkIsUnauthorized(e)) return@ErrorListener
                Log.d(
                    TAG,
                    "Url:" + url + ", Params: " + getStringMap(params) + ", header: " + getStringMap(
                        header
                    )
                )
                // When networkResponse is null, for example on a transport failure that is neither
                // a timeout nor a lost connection, the dereference below throws. The catch then
                // reports SyncError with no text.
                try {
                    when (e) {
                        is NoConnectionError -> error(ErrorMsg.NoConnectionError, null)
                        is TimeoutError -> error(ErrorMsg.TimeoutError, "TimeoutError")
                        else -> error(ErrorMsg.SyncError, String(e.networkResponse.data))
                    }
                } catch (e: Exception) {
                    // If Rollbar has no instance, the call is skipped and only the callback below
                    // runs.
                    Rollbar.instance()?.log(e)
                    error(ErrorMsg.SyncError, null)
                }
            }

            // Because only getParams is overridden, Volley encodes params as a form body with its
            // default content type.
            val post = object : StringRequest(Request.Method.POST, url, res, err) {

                override fun getParams(): Map<String, String> {
                    return params
                }

                override fun getHeaders(): Map<String, String> {
                    // A null header map falls back to Volley's default headers. A supplied map
                    // replaces them entirely.
                    return header ?: super.getHeaders()
                }
            }

            post.tag = tag
            // The timeout is in milliseconds, with one retry and Volley's default backoff
            // multiplier of 1. For example, with timeout 5000 the first try waits 5000 ms and the
            // retry waits 5000 + 5000 × 1 = 10000 ms, so failure can take about 15 s to report.
            requestQueue.add(post).retryPolicy =
                DefaultRetryPolicy(timeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)

        }

        /**
         * Sends a GET request and hands the body to response as a JSON object. A body that is
         * exactly "null" becomes a placeholder object instead of an error.
         */
        fun getResponseAsObject(
            url: String,
            response: (JSONObject) -> Unit,
            error: (ErrorMsg, String?) -> Unit,
            header: Map<String, String>? = null,
            timeout: Int,
            tag: String = "getResponseAsObject"
        ) {

            val requestQueue = volleyRequestQueue

            val res = Response.Listener<String> { res ->
                Log.d(
                    TAG,
                    "Url:" + url + ", header: " + getStringMap(header) + ", response: " + res
                )
                // This placeholder is built for every response but used only when the body is the
                // literal string "null". The caller then receives {"response":"null"}.
                val jsonObject = JSONObject()
                jsonObject.put("response", "null")
                // An empty body is not "null", so it reaches JSONObject("") and ends up as the
                // SyncError below.
                if (res != "null") {
                    val json = try {
                        JSONObject(res)
                    } catch (e: Exception) {
                        // The parse failure is logged first and then reported through the error
                        // callback.
                        RollbarConfig.log(e)
                        error(ErrorMsg.SyncError, null)
                        return@Listener
                    }
                    response(json)
                } else {
                    response(jsonObject)
                }
            }

            // Uses the same mapping as post: a lost connection, a timeout, or the server body as
            // text for other errors. The catch covers a missing networkResponse.
            val err = Response.ErrorListener { e ->
                if (checkIsUnauthorized(e)) return@ErrorListener
                try {
                    when (e) {
                        is NoConnectionError -> error(ErrorMsg.NoConnectionError, null)
                        is TimeoutError -> error(ErrorMsg.TimeoutError, "TimeoutError")
                        else -> error(ErrorMsg.SyncError, String(e.networkResponse.data))
                    }
                } catch (e: Exception) {
                    Rollbar.instance()?.log(e)
                    error(ErrorMsg.SyncError, null)
                }
            }

            // This is a GET with no params or body. Only the headers are customised.
            val jsonRequest =
                object : StringRequest(Request.Method.GET, url, res, err) {
                    override fun getHeaders(): Map<String, String> {
                        return header ?: super.getHeaders()
                    }
                }

            jsonRequest.tag = tag
            requestQueue.add(jsonRequest).retryPolicy =
                DefaultRetryPolicy(timeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)

        }

        /**
         * Sends a GET request whose body must be a JSON array. For example, "[1,2]" reaches
         * response as a two-element JSONArray.
         */
        fun getResponseAsArray(
            url: String, response: (JSONArray) -> Unit,
            error: (ErrorMsg, String?) -> Unit,
            header: Map<String, String>? = null,
            timeout: Int,
            tag: String = "getResponseAsArray"
        ) {

            val requestQueue = volleyRequestQueue

            val res = Response.Listener<String> { res ->
                Log.d(
                    TAG,
                    "Url:" + url + ", header: " + getStringMap(header) + ", response: " + res
                )
                // The body must be a JSON array; an object or empty body is reported as SyncError.
                val json = try { JSONArray(res) } catch (e: Exception) { error(ErrorMsg.SyncError, null); return@Listener }
                response(json)
            }

            val err = Response.ErrorListener { e ->
                if (checkIsUnauthorized(e)) return@ErrorListener
                try {
                    when (e) {
                        is NoConnectionError -> error(ErrorMsg.NoConnectionError, null)
                        is TimeoutError -> error(ErrorMsg.TimeoutError, "TimeoutError")
                        else -> error(ErrorMsg.SyncError, String(e.networkResponse.data))
                    }
                } catch (e: Exception) {
                    Rollbar.instance()?.log(e)
                    error(ErrorMsg.SyncError, null)
                }
            }

            val getRequest = object : StringRequest(Request.Method.GET, url, res, err) {
                override fun getHeaders(): Map<String, String> {
                    return header ?: super.getHeaders()
                }
            }

            getRequest.tag = tag
            requestQueue.add(getRequest).retryPolicy =
                DefaultRetryPolicy(timeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        }

        /**
         * Sends form parameters by POST and passes the body to response unparsed, so an empty body
         * arrives as "".
         */
        fun postStringResponse(
            url: String,
            params: Map<String, String>,
            response: (String) -> Unit,
            error: (ErrorMsg, String?) -> Unit,
            timeout: Int,
            header: Map<String, String>? = null,
            tag: String = "postStringResponse"
        ) {
            val requestQueue = volleyRequestQueue

            val res = Response.Listener<String> { res ->
                Log.d(
                    TAG,
                    "Url:" + url + ", Params: " + getStringMap(params) + ", header: " + getStringMap(
                        header
                    ) + ", response: " + res
                )
                response(res)
            }

            // The error is logged under the tag "shownError" before the unauthorized check.
            // Because of that order, errors that are then dropped still appear in the log.
            val err = Response.ErrorListener { e ->
                Log.d("shownError", e.toString())
                if (checkIsUnauthorized(e)) return@ErrorListener
                // The try serves the same purpose as in post: a missing networkResponse throws,
                // and the catch turns it into SyncError with null text.
                try {
                    if (e is NoConnectionError) {
                        error(ErrorMsg.NoConnectionError, null)
                    } else if (e is TimeoutError) {
                        error(ErrorMsg.TimeoutError, "TimeoutError")
                    } else {
                        error(ErrorMsg.SyncError, String(e.networkResponse.data))
                    }
                } catch (e: Exception) {
                    Rollbar.instance()?.log(e)
                    error(ErrorMsg.SyncError, null)
                }
            }

            val post = object : StringRequest(Request.Method.POST, url, res, err) {

                override fun getParams(): Map<String, String> {
                    return params
                }

                override fun getHeaders(): Map<String, String> {
                    return header ?: super.getHeaders()
                }
            }

            post.tag = tag
            requestQueue.add(post).retryPolicy =
                DefaultRetryPolicy(timeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        }

        /**
         * Sends a JSON object as the raw POST body and returns the response text unparsed. A
         * timeout here reports null text rather than "TimeoutError".
         */
        fun postStringResponseJsonParams(
            url: String,
            params: JSONObject,
            response: (String) -> Unit,
            error: (ErrorMsg, String?) -> Unit,
            timeout: Int,
            header: Map<String, String>? = null,
            tag: String = "postStringResponseJsonParams"
        ) {
            val requestQueue = volleyRequestQueue

            val res = Response.Listener<String> { res ->
                Log.d(
                    TAG,
                    "Url:" + url + ", Params: " + params + ", header: " + getStringMap(
                        header
                    ) + ", response: " + res
                )
                response(res)
            }
            val err = Response.ErrorListener { e ->
                Log.d("shownError", e.toString())
                if (checkIsUnauthorized(e)) return@ErrorListener
                // The error mapping here uses explicit null checks instead of a try/catch. If
                // networkResponse or its data is missing, SyncError is reported with null text.
                // Otherwise the raw error body is passed on.
                if (e is NoConnectionError) {
                    error(ErrorMsg.NoConnectionError, null)
                } else if (e is TimeoutError) {
                    error(ErrorMsg.TimeoutError, null)
                } else if (e.networkResponse?.data == null) {
                    error(ErrorMsg.SyncError, null)
                } else {
                    error(ErrorMsg.SyncError, String(e.networkResponse.data))
                }
            }
            val post = object : StringRequest(Request.Method.POST, url, res, err) {

                override fun getHeaders(): Map<String, String> {
                    return header ?: super.getHeaders()
                }

                // Because getBody is overridden, the request sends no form params. Kotlin's
                // toByteArray() encodes as UTF-8 by default, which matches the declared charset.
                override fun getBody(): ByteArray {
                    return params.toString().toByteArray()
                }

                // This replaces Volley's form content type, so the server reads the body as JSON.
                override fun getBodyContentType(): String {
                    return "application/json; charset=utf-8"
                }
            }
            post.tag = tag
            requestQueue.add(post).retryPolicy =
                DefaultRetryPolicy(timeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        }

        /**
         * Sends a JSON body with PUT and returns the response text unparsed. header is the second
         * parameter here, so callers who skip it must name the later arguments.
         */
        fun putStringResponse(
            url: String,
            header: Map<String, String>? = null,
            body: JSONObject,
            response: (String) -> Unit,
            error: (ErrorMsg, String?) -> Unit,
            timeout: Int,
            tag: String = "putStringResponseJsonParams"
        ) {
            val requestQueue = volleyRequestQueue
            val res = Response.Listener<String> {
                // The success body is written at error log level under the tag "success" before
                // being passed on.
                Log.e("success", it.toString())
                response(it)
            }

            val err = Response.ErrorListener { e ->
                Log.d("shownError", e.toString())

                if (checkIsUnauthorized(e)) return@ErrorListener

                if (e is NoConnectionError) {
                    error(ErrorMsg.NoConnectionError, null)
                } else if (e is TimeoutError) {
                    error(ErrorMsg.TimeoutError, null)
                } else if (e.networkResponse?.data == null) {
                    error(ErrorMsg.SyncError, null)
                } else {
                    error(ErrorMsg.SyncError, String(e.networkResponse.data))
                }
            }

            val put = object : StringRequest(Request.Method.PUT, url, res, err) {

                override fun getHeaders(): Map<String, String> {
                    return header ?: super.getHeaders()
                }

                override fun getBody(): ByteArray {
                    // The charset is named explicitly here. The result is the same UTF-8 bytes
                    // that postStringResponseJsonParams produces with the default.
                    return body.toString().toByteArray(charset("UTF-8"))
                }

                override fun getBodyContentType(): String {
                    return "application/json; charset=utf-8"
                }
            }
            // The default tag for this method is "putStringResponseJsonParams". Calling cancel
            // with that string therefore reaches PUT requests that used the default.
            put.tag = tag
            requestQueue.add(put).retryPolicy =
                DefaultRetryPolicy(timeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        }

        //	Send a DELETE request; success is reported as "Success"
        fun delete(
            url: String,
            response: (String) -> Unit,
            error: (ErrorMsg, String?) -> Unit,
            header: Map<String, String>? = null,
            timeout: Int,
            tag: String = "delete"
        ) {
            // Sends a DELETE request with optional headers. Error mapping uses the same
            // null-checked branches as putStringResponse.
            val requestQueue = volleyRequestQueue

            val res = Response.Listener<String> { res ->
                Log.d(
                    TAG,
                    "Url:" + url + ", header: " + getStringMap(header) + ", response: " + res
                )
                // The body is only logged. Every successful DELETE reports the fixed string
                // "Success", even when the server returned content.
                response("Success")
            }

            val err = Response.ErrorListener { e ->
                if (checkIsUnauthorized(e)) return@ErrorListener
                if (e is NoConnectionError) {
                    error(ErrorMsg.NoConnectionError, null)
                } else if (e is TimeoutError) {
                    error(ErrorMsg.TimeoutError, null)
                } else if (e.networkResponse?.data == null) {
                    error(ErrorMsg.SyncError, null)
                } else {
                    error(ErrorMsg.SyncError, String(e.networkResponse.data))
                }
            }

            val post = object : StringRequest(Request.Method.DELETE, url, res, err) {
                override fun getHeaders(): Map<String, String> {
                    return header ?: super.getHeaders()
                }
            }

            post.tag = tag
            requestQueue.add(post).retryPolicy =
                DefaultRetryPolicy(timeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)

        }

        /**
         * Builds a log-only text of a map by joining each entry as "key:value" followed by a tab.
         * For example, {a=1, b=2} gives "a:1\tb:2\t", and a null or empty map gives "".
         */
        private fun getStringMap(map: Map<String, String>?): String {
            var params: String = ""
            if (map != null) {
                for ((key, value) in map) {
                    params += "$key:$value\t"
                }
            }
            return params
        }

        /**
         * Fetches a bitmap from url. Unlike the string helpers, it takes a Context and has no
         * header or tag parameter.
         */
        fun getImage(
            context: Context,
            url: String, response: (Bitmap) -> Unit,
            error: (ErrorMsg, String?) -> Unit,
            timeout: Int
        ) {
            // The first call builds a separate queue from the given context, reused by later calls,
            // so these requests are not on the shared queue and cancel() cannot reach them.
            val requestQueue = imageRequestQueue
                ?: Volley.newRequestQueue(context.applicationContext).also { imageRequestQueue = it }

            // The decoded bitmap is forwarded as is, with no logging.
            val res = Response.Listener<Bitmap> { bitmap ->
                response(bitmap)
            }
            val err = Response.ErrorListener { e ->
                if (checkIsUnauthorized(e)) return@ErrorListener
                if (e is NoConnectionError) {
                    error(ErrorMsg.NoConnectionError, null)
                } else if (e is TimeoutError) {
                    error(ErrorMsg.TimeoutError, null)
                } else if (e.networkResponse?.data == null) {
                    error(ErrorMsg.SyncError, null)
                } else {
                    error(ErrorMsg.SyncError, String(e.networkResponse.data))
                }
            }
            // A max width and height of 0 make Volley decode the image at full size, so
            // CENTER_CROP has no bounds to apply. RGB_565 uses 2 bytes per pixel. For example, a
            // 1000×1000 image takes about 2,000,000 bytes instead of 4,000,000 with ARGB_8888.
            val getRequest = object : ImageRequest(
                url,
                res,
                0,
                0,
                ImageView.ScaleType.CENTER_CROP,
                Bitmap.Config.RGB_565,
                err
            ){
            }
            // No tag is set, so this request cannot be picked out by tag.
            requestQueue.add(getRequest).retryPolicy =
                DefaultRetryPolicy(timeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        }

        /**
         * Sends a GET request with optional headers and passes the body to response unparsed. An
         * empty body arrives as "".
         */
        fun getStringResponse(
            url: String,
            response: (String) -> Unit,
            error: (ErrorMsg, String?) -> Unit,
            header: Map<String, String>? = null,
            timeout: Int,
            tag: String = "getStringResponse"
        ) {

            val requestQueue = volleyRequestQueue

            val res = Response.Listener<String> { res ->
                Log.d(
                    TAG,
                    "Url:" + url + ", header: " + getStringMap(header) + ", response: " + res
                )
                response(res)
            }

            // The error is logged under "shownError" first. Then the unauthorized check runs and
            // the null-checked mapping is applied.
            val err = Response.ErrorListener { e ->
                Log.d("shownError", e.toString())
                if (checkIsUnauthorized(e)) return@ErrorListener
                if (e is NoConnectionError) {
                    error(ErrorMsg.NoConnectionError, null)
                } else if (e is TimeoutError) {
                    error(ErrorMsg.TimeoutError, null)
                } else if (e.networkResponse?.data == null) {
                    error(ErrorMsg.SyncError, null)
                } else {
                    error(ErrorMsg.SyncError, String(e.networkResponse.data))
                }
            }

            val getRequest = object : StringRequest(Request.Method.GET, url, res, err) {
                override fun getHeaders(): Map<String, String> {
                    return header ?: super.getHeaders()
                }
            }

            getRequest.tag = tag
            requestQueue.add(getRequest).retryPolicy =
                DefaultRetryPolicy(timeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        }

        /**
         * This overload is chosen when response takes a JSONObject and error takes only an
         * ErrorMsg. It sends no custom headers and sets no tag.
         */
        fun getStringResponse(
            url: String, response: (JSONObject) -> Unit,
            error: (ErrorMsg) -> Unit,
            timeout: Int
        ) {

            val requestQueue = volleyRequestQueue

            // Any body that is not a JSON object, including an empty one, is reported as
            // SyncError.
            val res = Response.Listener<String> { res ->
                val json = try { JSONObject(res) } catch (e: Exception) { error(ErrorMsg.SyncError); return@Listener }
                response(json)
            }

            val err = Response.ErrorListener { e ->
                Log.d("shownError", e.toString())
                if (checkIsUnauthorized(e)) return@ErrorListener
                if (e is NoConnectionError) {
                    error(ErrorMsg.NoConnectionError)
                } else if (e is TimeoutError) {
                    error(ErrorMsg.TimeoutError)
                } else if (e.networkResponse?.data == null) {
                    error(ErrorMsg.SyncError)
                } else {
                    // Both the missing-data branch and this one report plain SyncError. The caller
                    // never receives the server's error body here.
                    error(ErrorMsg.SyncError)
                }
            }

            // The anonymous subclass overrides nothing, so Volley's default headers are sent.
            val getRequest = object : StringRequest(Request.Method.GET, url, res, err) {

            }

            requestQueue.add(getRequest).retryPolicy =
                DefaultRetryPolicy(timeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        }

        /**
         * Sends a GET request and always hands response a JSON object. The body is parsed as an
         * object, and an empty body becomes the {"response":"null"} placeholder.
         */
        fun getResponseAsAny(
            url: String,
            response: (JSONObject) -> Unit,
            error: (ErrorMsg, String?) -> Unit,
            header: Map<String, String>? = null,
            timeout: Int,
            tag: String = "getResponseAsAny"
        ) {
            val requestQueue = volleyRequestQueue
            val res = Response.Listener<String> { res ->
                Log.d(
                    TAG,
                    "Url:" + url + ", header: " + getStringMap(header) + ", response: " + res
                )
                // An empty body is reported as {"response":"null"}, the same shape
                // getResponseAsObject uses for a literal "null" body. Any other body must be a
                // JSON object, or SyncError is reported.
                if (res.isNotEmpty()) {
                    val json = try { JSONObject(res) } catch (e: Exception) { error(ErrorMsg.SyncError, null); return@Listener }
                    response(json)
                } else if (res.isEmpty()) {
                    val output: JSONObject = JSONObject().put("response", "null")
                    response(output)
                }
            }

            // Uses the same null-checked error mapping as getStringResponse, without the
            // "shownError" log line.
            val err = Response.ErrorListener { e ->
                if (checkIsUnauthorized(e)) return@ErrorListener
                if (e is NoConnectionError) {
                    error(ErrorMsg.NoConnectionError, null)
                } else if (e is TimeoutError) {
                    error(ErrorMsg.TimeoutError, null)
                } else if (e.networkResponse?.data == null) {
                    error(ErrorMsg.SyncError, null)
                } else {
                    error(ErrorMsg.SyncError, String(e.networkResponse.data))
                }
            }

            val getRequest = object : StringRequest(Request.Method.GET, url, res, err) {
                override fun getHeaders(): Map<String, String> {
                    return header ?: super.getHeaders()
                }
            }

            // The tag defaults to the method name, so calling cancel("getResponseAsAny") stops
            // every pending request that was made with the default tag.
            getRequest.tag = tag
            requestQueue.add(getRequest).retryPolicy =
                DefaultRetryPolicy(timeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        }

    }
}
