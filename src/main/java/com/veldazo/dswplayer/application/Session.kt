/*
 * Holds process-wide playback, recording and network-speed state in companion fields, and keeps
 * the running Application as a singleton that onCreate sets. A speed test starts through the
 * instance calculateInternetSpeed, which blocks overlapping tests and then calls the companion
 * version with the current activity. That version registers a listener that stores each
 * total-progress sample in a list and updates speedRate as samples arrive. It then starts the test
 * and schedules a stop five seconds later. The delayed stop replaces speedRate with the result of
 * getSpeed, records the time, clears isSpeedCalculating and notifies CurrentlyPlaying.
 */
package com.veldazo.dswplayer.application

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.util.Log
import com.veldazo.dswplayer.LessonFlow
import com.veldazo.dswplayer.R
import com.veldazo.dswplayer.customViews.customMedia.CurrentlyPlaying
import com.veldazo.dswplayer.customViews.customMedia.components.ChangeDSWAssetsUrl
import com.veldazo.sdk.utils.internet.InternetSpeedBuilder
import com.veldazo.sdk.utils.internet.ProgressionModel
import com.veldazo.sdk.utils.mobile.util.AbstractApplicationLifeCycleHelper

open class Session : Application() {
    private val tag = Session::class.java.simpleName
    private var applicationLifeCycleHelper: AbstractApplicationLifeCycleHelper? = null
    /**
     * Must be assigned before the instance calculateInternetSpeed can start a test; until then
     * that call does nothing.
     */
    lateinit var currentRunningActivity: Activity
    companion object {
        var recording = false
        var audioPlaying = false
        var isSpeedCalculating = false
        var lastSpeedTestTime: Long = 0
        var appInForeground: Boolean = true

        /**
         * Returns null until onCreate has run.
         */
        @Synchronized
        fun getInstance(): Session? {
            return mInstance
        }

        val TAG = Session::class.java.simpleName
        /**
         * Holds this default until a test runs; each progress sample and the final average
         * overwrite it.
         */
        var speedRate = 3.072      //Default
        var mInstance: Session? = null
        val absolutePath: String
            get() {
                Log.d(
                    "tag",
                    "3333 DSW absolutePath - " + LessonFlow.absolutePath
                )
                return LessonFlow.absolutePath
            }

        /**
         * Sets isSpeedCalculating at once, so the instance wrapper refuses a second test until the
         * delayed stop clears the flag.
         */
        fun calculateInternetSpeed(activity: Activity) {
            isSpeedCalculating = true
            var actualCount: Int = 0
            val speedList: ArrayList<Float?> = ArrayList<Float?>()
            val internetSpeedBuilder: InternetSpeedBuilder =
                InternetSpeedBuilder(activity)
            internetSpeedBuilder.setOnEventInternetSpeedListener(object :
                InternetSpeedBuilder.OnEventInternetSpeedListener {
                override fun onDownloadProgress(
                    count: Int, progressModel: ProgressionModel
                ) {
                }

                override fun onUploadProgress(
                    count: Int,
                    progressModel: ProgressionModel
                ) {
                }

                override fun onTotalProgress(
                    count: Int,
                    progressModel: ProgressionModel
                ) {
                    var finalSpeed: Float = 0.0f
                    // Each sample is the reported download speed divided by 800000, and it is also
                    // kept in the list for the final average.
                    finalSpeed = (progressModel.getDownloadSpeed() / 800000)
                    speedList.add(finalSpeed)
                    actualCount = count
                    if (actualCount == 1) finalSpeed =
                        speedList.get(speedList.size - 1)!!

                    speedRate = finalSpeed.toDouble()
                }
            })

            val speedTestUrl: String =
                activity.resources.getString(R.string.download_test_url)
            val finalUrl: String = ChangeDSWAssetsUrl.changeUrl(speedTestUrl)
            internetSpeedBuilder.start(finalUrl, 1)
            stopSpeedTest(internetSpeedBuilder, speedList)
        }

        private fun stopSpeedTest(
            internetSpeedBuilder: InternetSpeedBuilder,
            speedList: ArrayList<Float?>
        ) {
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one; the stop fires five seconds after the test starts.
            Handler().postDelayed({
                internetSpeedBuilder.stop()
                speedRate = getSpeed(speedList)
                lastSpeedTestTime = System.currentTimeMillis()

                if (speedRate > 0 && speedRate <= 0.512) {
                    Log.e(TAG, "Facing Slow Network")
                } else {
                    Log.e("$TAG Internet Speed Rate", "$speedRate Mbps")
                }
                CurrentlyPlaying.speedCalculated()
                isSpeedCalculating = false
            }, 5000)
        }

        /**
         * Averages the last two samples only when more than four were collected; for example, five
         * samples ending in 2.0 and 4.0 give 3.0, while four or fewer samples give 0.1.
         */
        private fun getSpeed(speedList: ArrayList<Float?>): Double {
            var finalSpeed = 0.1
            if (speedList.size > 4) finalSpeed =
                ((speedList.get(speedList.size - 1)!!
                        + speedList.get(speedList.size - 2)!!) / 2).toDouble()
            return finalSpeed
        }
    }

    fun calculateInternetSpeed() {
        // Skipping the call while the activity is uninitialized avoids the exception that reading
        // a lateinit property would throw.
        if (isSpeedCalculating.not() && this::currentRunningActivity.isInitialized) {
            calculateInternetSpeed(currentRunningActivity)
        }
    }

    override fun onCreate() {
        super.onCreate()
        mInstance = this
    }
}
