/*
 * Builds the whole multipart body in memory on each getBody call. Subclasses supply the text
 * fields through getParams and the files through getByteData, and getBodyContentType and getBody
 * must use the same boundary.
 */
package com.veldazo.sdk.volley

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import java.io.ByteArrayOutputStream

/**
 * POST of a multipart/form-data body: one text part per getParams entry, then one file part per
 * getByteData entry. The raw NetworkResponse goes to the listener.
 */
open class MultipartRequest(
    method: Int,
    url: String,
    private val listener: Response.Listener<NetworkResponse>,
    errorListener: Response.ErrorListener
) : Request<NetworkResponse>(method, url, errorListener) {

    /**
     * Made once, from the clock, when the request is built, so the content type and every boundary
     * line in the body agree.
     */
    private val boundary = "volley-" + System.currentTimeMillis()

    /**
     * File parts by form field name.
     */
    open fun getByteData(): Map<String, DataPart>? = null

    override fun getBodyContentType(): String = "multipart/form-data;boundary=$boundary"

    override fun getBody(): ByteArray {
        val body = ByteArrayOutputStream()
        // Multipart framing needs CRLF line ends; Kotlin's toByteArray encodes the text as UTF-8.
        fun line(text: String = "") = body.write("$text\r\n".toByteArray())
        params?.forEach { (name, value) ->
            line("--$boundary")
            line("Content-Disposition: form-data; name=\"$name\"")
            // The empty line ends the part's headers; its value follows.
            line()
            line(value)
        }
        getByteData()?.forEach { (name, part) ->
            line("--$boundary")
            line("Content-Disposition: form-data; name=\"$name\"; filename=\"${part.fileName}\"")
            line("Content-Type: ${part.type}")
            line()
            body.write(part.content)
            // Ends the raw bytes before the next boundary line.
            line()
        }
        // The two trailing dashes mark the final boundary.
        line("--$boundary--")
        return body.toByteArray()
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<NetworkResponse> =
        Response.success(response, HttpHeaderParser.parseCacheHeaders(response))

    override fun deliverResponse(response: NetworkResponse) {
        listener.onResponse(response)
    }

    class DataPart(val fileName: String, val content: ByteArray, val type: String)
}
