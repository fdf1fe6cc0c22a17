package com.veldazo.sdk.volley

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.veldazo.sdk.Session

/**
 * One Volley queue for the app, made on first use from the application context of Session.
 */
class VolleySingleton private constructor(session: Session) {

    val requestQueue: RequestQueue = Volley.newRequestQueue(session.applicationContext)

    /**
     * Requests queued without a tag carry this class's name.
     */
    fun <T> addToRequestQueue(request: Request<T>, tag: String = TAG) {
        request.tag = tag
        requestQueue.add(request)
    }

    fun cancelPendingRequests(tag: Any) {
        requestQueue.cancelAll(tag)
    }

    companion object {
        private val TAG = VolleySingleton::class.java.simpleName
        private var instance: VolleySingleton? = null

        /**
         * Throws if called before Session.onCreate has set the instance.
         */
        @Synchronized
        fun getInstance(): VolleySingleton =
            instance ?: VolleySingleton(Session.getInstance()!!).also { instance = it }
    }
}
