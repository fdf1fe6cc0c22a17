/*
 * Keeps one dashboard response in a process-wide object and fetches it through
 * DashboardServices.getServices only when the cache is unloaded, empty or past expireTime. A
 * successful fetch sets a ten-minute data deadline and a two-minute class-reminder deadline. It
 * also posts runnables on a shared Handler that call whatever callbacks the screen has registered.
 * onResume re-arms those timers from the time left and stores the callbacks, and onPause clears
 * both.
 */
package com.veldazo.ls.lib.dataCenter

import android.os.Handler
import android.util.Log

import com.veldazo.ls.lib.features.dashboard.DashboardServices
import com.veldazo.ls.lib.webServices.CustomVolley

import org.json.JSONObject

/**
 * Provides Data for the DashboardHome.
 * Caches data for 10 minutes.
 * */
object DashboardHomeData {
    internal var isDataLoaded = false
    internal var dashboardData: DashboardServices.DashBoardResponseModel? = null
    /**
     * Milliseconds: 1000 * 60 * 10 = 600000, so the data stays valid for ten minutes.
     */
    private const val EXPIRE_RANGE = 1000 * 60 * 10
    private const val EXPIRE_RANGE_CLASS = 1000 * 60 * 2
    internal var expireTime: Long = 0
    internal var classExpireTime: Long = 0
    var isShowClassReminder = false
    private var callback: (() -> Unit)? = null
    private var removeClass: (() -> Unit)? = null
    internal val handler = Handler()
    /**
     * The lambda reads callback when it runs, not when it is posted, so a null set by onPause
     * makes it do nothing.
     */
    internal val runnable = Runnable { callback?.invoke() }
    internal val removeClassRunnable = Runnable { removeClass?.invoke() }

    fun reset() {
        isDataLoaded = false
    }

    fun getData(
        completion: (response: DashboardServices.DashBoardResponseModel) -> Unit,
        error: (error: CustomVolley.ErrorMsg) -> Unit,
    ) {
        // All three checks must pass, so reset() alone forces a refetch even inside the ten-minute
        // window.
        if (isDataLoaded && dashboardData != null && expireTime > System.currentTimeMillis()) {
            completion(dashboardData!!)
        } else {
            DashboardServices.getServices({
                isDataLoaded = true
                dashboardData = it
                expireTime = System.currentTimeMillis() + EXPIRE_RANGE
                classExpireTime = System.currentTimeMillis() + EXPIRE_RANGE_CLASS
                classReminder()
                completion(it)
                handler.postDelayed(runnable, EXPIRE_RANGE.toLong())
                handler.postDelayed(removeClassRunnable, EXPIRE_RANGE_CLASS.toLong())
                Log.d("checkDataLoaded", dashboardData?.feedbackRatingData.toString())
            }, error)
        }
    }

    fun updateFeedback(data: JSONObject) {
        Log.d("updateFeedback", data.toString())
        dashboardData?.feedbackRatingData = data
    }

    internal fun classReminder() {
        isShowClassReminder = classExpireTime > System.currentTimeMillis()
    }

    fun extendTime() {
        // Adds 240000 ms (four minutes), which affects the next onResume scheduling and the next
        // classReminder() call.
        classExpireTime += 1000 * 60 * 4
    }

    fun onResume(callback: () -> Unit, removeClass: () -> Unit) {
        handler.removeCallbacks(runnable)
        val expire = expireTime - System.currentTimeMillis()
        val classExpire = classExpireTime - System.currentTimeMillis()
        // Zero or negative time left skips posting. For example, an expireTime 5000 ms away posts
        // the runnable to run in 5000 ms.
        if (expire > 0) {
            handler.postDelayed(runnable, expire)
        }
        if (classExpire > 0) {
            handler.postDelayed(removeClassRunnable, classExpire)
        }
        this.removeClass = removeClass
        this.callback = callback
    }

    fun onPause() {
        this.callback = null
        this.removeClass = null
        handler.removeCallbacks(runnable)
        handler.removeCallbacks(removeClassRunnable)
    }
}
