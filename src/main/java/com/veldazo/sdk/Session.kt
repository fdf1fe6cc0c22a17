/*
 * Application subclass that keeps app-wide state in its companion: the single instance, a tablet
 * flag, foreground and media flags, and a measured download rate. onCreate stores the instance and
 * builds a lifecycle helper whose callbacks keep currentRunningActivity and appInForeground up to
 * date. A speed test runs against that activity. calculateInternetSpeed starts an
 * InternetSpeedBuilder that collects samples. Five seconds later stopSpeedTest stops it, turns the
 * samples into speedRate, stamps lastSpeedTestTime, notifies CurrentlyPlaying and clears
 * isSpeedCalculating so another test may start.
 */
package com.veldazo.sdk

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.util.Log

import com.veldazo.sdk.customView.customMedia.CurrentlyPlaying
import com.veldazo.sdk.interaction.commonMC.view.CommonMcActivityView
import com.veldazo.sdk.utils.ChangeUrl
import com.veldazo.sdk.utils.HelperFunctions
import com.veldazo.sdk.utils.internet.InternetSpeedBuilder
import com.veldazo.sdk.utils.internet.ProgressionModel
import com.veldazo.sdk.utils.mobile.util.AbstractApplicationLifeCycleHelper

open class Session : Application(), BaseSession {

    override fun onCreate() {
        super.onCreate()
        // Set before initializeApplication so getInstance and absolutePath work from then on;
        // before this runs, getInstance returns null.
        mInstance = this
        initializeApplication()
    }

    fun calculateInternetSpeed() {
        // Skips the run while a test is in progress, or before any activity callback has set
        // currentRunningActivity, since reading an unset lateinit property throws.
        if (!isSpeedCalculating && ::currentRunningActivity.isInitialized)
            calculateInternetSpeed(currentRunningActivity)
    }

    val tag: String = Session::class.java.simpleName
    lateinit var currentRunningActivity: Activity
    private lateinit var applicationLifeCycleHelper: AbstractApplicationLifeCycleHelper

    override fun initializeApplication() {
        isTablet = resources.getBoolean(R.bool.isTablet)
        // The helper is handed this application; each override updates the shared state, and each
        // one that overrides a base callback then calls super.
        applicationLifeCycleHelper = object : AbstractApplicationLifeCycleHelper(this) {

            override fun onActivityCreated(
                activity: Activity,
                savedInstanceState: Bundle?
            ) {
                currentRunningActivity = activity
                Log.i(tag, "application created")
                super.onActivityCreated(activity, savedInstanceState)
            }

            override fun onActivityStarted(activity: Activity) {
                currentRunningActivity = activity
                Log.i(tag, "application started")
                super.onActivityStarted(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                // Resume and pause flip appInForeground per activity, while the foreground and
                // background hooks below set it for the app as a whole.
                currentRunningActivity = activity
                appInForeground = true
                Log.i(tag, "application resumed")
                super.onActivityResumed(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                currentRunningActivity = activity
                appInForeground = false
                Log.i(tag, "application paused")
                super.onActivityPaused(activity)
            }

            override fun applicationEnteredForeground() {
                appInForeground = true
                Log.d(tag, "Detected application has entered FOREGROUND.")
            }

            override fun applicationEnteredBackground() {
                appInForeground = false
                Log.d(tag, "Detected application has entered the BACKGROUND.")
            }

            // Unlike the other activity callbacks, this one leaves currentRunningActivity
            // unchanged.
            override fun onActivityDestroyed(activity: Activity) {
                Log.d(tag, "Detected application onActivityDestroyed")
                super.onActivityDestroyed(activity)
            }

        }
    }

    companion object {
        val TAG: String = Session::class.java.simpleName
        var mInstance: Session? = null
        var speedRate: Double = 3.072
        var isSpeedCalculating = false

        /**
         * The JvmName renames the property getter so it does not clash on the JVM with the
         * isTablet() function below.
         */
        @get:JvmName("isTabletValue") var isTablet = false
        fun isTablet() = isTablet

        var lastSpeedTestTime = 0L

        var appInForeground = true

        var audioPlaying = false

        var recording = false

        @Synchronized
        fun getInstance(): Session? {
            return mInstance
        }

        val absolutePath: String get() {
            // The !! throws a NullPointerException if no Session has run onCreate yet.
            return getInstance()!!.filesDir.absolutePath
        }

        fun calculateInternetSpeed(activity: Activity) {
            // Stays true until the delayed callback in stopSpeedTest clears it, which keeps the
            // instance-level calculateInternetSpeed from starting a second test.
            isSpeedCalculating = true
            var actualCount = 0
            val maxTestCount = 1
            val speedArray = arrayListOf<Float>()
            val builder = InternetSpeedBuilder(activity)
            builder.setOnEventInternetSpeedListener(object :
                InternetSpeedBuilder.OnEventInternetSpeedListener {
                override fun onTotalProgress(count: Int, progressModel: ProgressionModel) {
                    // Each total-progress event adds one sample: the reported download speed
                    // divided by 800000.
                    val downloadSpeed: Float = progressModel.downloadSpeed.toFloat() / 800000
                    speedArray.add(downloadSpeed)
                    actualCount = count
                    speedRate =
                        if (actualCount == maxTestCount)
                            speedArray[speedArray.size - 1].toDouble()
                        else downloadSpeed.toDouble()
                }

                override fun onDownloadProgress(count: Int, progressModel: ProgressionModel) {}
                override fun onUploadProgress(count: Int, progressModel: ProgressionModel) {}
            })
            val optimizedImageUrl =
                ChangeUrl.changeUrl("https://assets.example/nma-bandwidth-calculation/Image-4Mb.jpeg")
            builder.start(optimizedImageUrl, maxTestCount)
            // Schedules the stop at once, so the test lasts five seconds whatever the builder
            // reports meanwhile.
            stopSpeedTest(builder, speedArray)
        }

        // Stops the test after 5 seconds and stores the measured rate
        private fun stopSpeedTest(
            builder: InternetSpeedBuilder,
            speedList: ArrayList<Float>
        ) {
            // Handler() binds to the calling thread's Looper, so calculateInternetSpeed must run
            // on a thread that has one, such as the main thread.
            Handler().postDelayed({
                builder.stop()
                speedRate = getSpeed(speedList)
                lastSpeedTestTime = System.currentTimeMillis()
                // Rates above zero up to 0.512 count as slow, including the 0.1 fallback from
                // getSpeed; 0.0 or 0.6 fall through to the normal log.
                if (speedRate > 0.0 && speedRate <= 512.0 / 1000) {
                    // The early return happens only when the current activity is a
                    // CommonMcActivityView; both paths call speedCalculated and clear the flag.
                    if (mInstance?.currentRunningActivity is CommonMcActivityView) {
                        Log.e(HelperFunctions.tag, "Facing Slow Network")
                        CurrentlyPlaying.speedCalculated()
                        isSpeedCalculating = false
                        return@postDelayed
                    }
                }
                Log.e(
                    HelperFunctions.tag + " Internet Speed Rate",
                    speedRate.toString() + " Mbps"
                )
                CurrentlyPlaying.speedCalculated()
                isSpeedCalculating = false
            }, 5000L)
        }

        // Average of the last two samples, or 0.1 when there are too few samples
        private fun getSpeed(speedList: ArrayList<Float>): Double {
            // Needs at least five samples: with 1.0, 2.0, 2.0, 3.0, 5.0 the result is (3.0 + 5.0)
            // / 2 = 4.0, while four samples give 0.1.
            val size = speedList.size
            return if (size > 4)
                ((speedList[size - 1] + speedList[size - 2]).div(2)).toDouble()
            else 0.1
        }

    }

}
